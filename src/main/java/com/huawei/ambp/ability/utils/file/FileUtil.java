/*
 * Static helpers for local files: existence checks, directory creation, path and extension
 * parsing, deletion, copying, and whole-file reads and writes. Every stream is closed through
 * closeStream in a finally block, so a failing close is logged rather than thrown. I/O failures
 * are logged under TAG and turned into false or null return values, so callers check the result
 * instead of catching exceptions. getFileByPath creates the parent directories that createFile and
 * byteToFile need before they touch the file.
 */
package com.huawei.ambp.ability.utils.file;

import com.huawei.ambp.ability.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                // A close failure is only logged, so a finally block that calls this never throws
                // over the exception it is cleaning up after.
                stream.close();
            } catch (IOException e) {
                Logger.e(TAG, "closeStream failed", e);
            }
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void makeDirsIfNotExist(String dir) {
        if (dir != null) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * 取文件所在目录
     */
    public static String getFilePath(String fileName) {
        // For a bare name with no separator, getParentFile is null and an empty string comes back;
        // "a/b.mp3" gives "a".
        File parent = new File(fileName).getParentFile();
        return parent == null ? "" : parent.getPath();
    }

    /**
     * 取文件扩展名(不带点), 没有时返回空串
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = fileName;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Only the last path segment is kept, so a dot in a directory name, as in "a.b/readme", is
        // not taken for an extension.
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 取路径对应的文件, 并建好其所在目录
     */
    public static File getFileByPath(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * 创建文件(含目录), 失败时返回null
     */
    public static File createFile(String path) {
        File file = getFileByPath(path);
        try {
            // An existing file is returned as it is; only a false createNewFile or an IOException
            // leads to null.
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            Logger.e(TAG, "createFile failed: " + path, e);
        }
        return null;
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // Only plain files are deleted; a directory path returns false and is left alone.
        return file != null && file.isFile() && file.delete();
    }

    /**
     * 删除目录下的所有文件及子目录, 保留目录本身
     */
    public static void deleteAllFile(String dir) {
        if (dir == null) {
            return;
        }
        // listFiles is null when dir is missing or not a directory, and then nothing is done.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first, because File.delete removes a directory only
                // when it holds nothing.
                deleteAllFile(file.getPath());
            }
            file.delete();
        }
    }

    public static boolean fileCopy(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks, writing only the len bytes each read filled; dest is
            // overwritten from its start.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "fileCopy failed", e);
            return false;
        } finally {
            // Both streams are closed on every path, including when opening dest failed after src
            // was already open.
            closeStream(in);
            closeStream(out);
        }
    }

    public static byte[] fileToByte(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The whole file is held in memory; a missing or unreadable file is logged and gives
            // null.
            return out.toByteArray();
        } catch (IOException e) {
            Logger.e(TAG, "fileToByte failed: " + path, e);
            return null;
        } finally {
            closeStream(in);
        }
    }

    public static boolean byteToFile(byte[] data, String path) {
        OutputStream out = null;
        try {
            // getFileByPath creates missing parent directories before the stream opens; an
            // existing file is replaced.
            out = new FileOutputStream(getFileByPath(path));
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "byteToFile failed: " + path, e);
            return false;
        } finally {
            closeStream(out);
        }
    }
}
