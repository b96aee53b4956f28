/*
 * Packs files and directory trees into zip archives and extracts them, using java.util.zip streams
 * and reporting the outcome as a boolean or only through the log. zip and zipMultiFile prepare the
 * target with mkdirFiles and pass one ZipOutputStream down to fileZip or directoryZip, which
 * recurse and rethrow any failure as a RuntimeException so the public method catches it and
 * returns false. unZipMultiFile extracts every entry through ZipFile under a canonical-path check,
 * while unZip walks a ZipInputStream through the recursive fileUnZip toward one target path.
 * bundleZip cuts one file into numbered single-entry zip pieces, and bundleUnzip appends the first
 * entry of each piece into one output file.
 */
package com.huawei.ambp.ability.utils.encode;

import android.os.Environment;

import com.huawei.ambp.ability.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip and unzip helpers.
 */
public class ZipUtil {
    /**
     * Log tag shared by every message this class writes through Logger.
     */
    private static final String TAG = "ZipUtil";

    /**
     * Zips a file or directory.
     *
     * @param zipBeforePath zipBeforePath
     * @param zipAfterPath zipAfterPath
     * @param callBack  callBack
     * @return boolean
     */
    public static boolean zip(String zipBeforePath, String zipAfterPath, IZipCallBack callBack) {
        boolean result = true;
        ZipOutputStream zipOutputStream = null;
        try {
            // mkdirFiles creates the parent directories and an empty file first; FileOutputStream
            // then truncates any existing content.
            zipOutputStream = new ZipOutputStream(new FileOutputStream(mkdirFiles(zipAfterPath)));
            // A directory is zipped with entry names relative to itself, while a single file
            // becomes one entry under its bare name with progress sent to callBack.
            fileZip(zipOutputStream, new File(zipBeforePath), callBack);
        } catch (Exception exception) {
            Logger.e(TAG, "Zip file  fail" + exception.toString());
            result = false;
            return result;
        } finally {
            // Closing the ZipOutputStream writes the archive's central directory, so this runs on
            // both the success and the failure path; without it the zip could not be read.
            if (null != zipOutputStream) {
                try {
                    zipOutputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * Lists the entries of a zip package.
     *
     * @param zipFileString zipFileString
     * @param bContainFolder IsContainFodler
     * @param bContainFile IsContainFile
     * @return List<File>
     */
    public static List<File> listFilesFromZipPkg(String zipFileString, boolean bContainFolder, boolean bContainFile) {
        Logger.d(TAG, "listFilesFromZipPkg");
        List<File> fileList = new ArrayList<File>();
        ZipInputStream zInputStream = null;
        try {
            zInputStream = new ZipInputStream(new FileInputStream(zipFileString));
            ZipEntry zipEntry;
            String szName;
            // Entries are read one after another from their local headers; only names and types
            // are inspected, no data is extracted.
            while ((zipEntry = zInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with "/", so the last character is dropped:
                    // "docs/img/" becomes "docs/img".
                    szName = szName.substring(0, szName.length() - 1);
                    // The File only carries the entry name as a relative path; nothing is created
                    // on disk.
                    File folder = new File(szName);
                    if (bContainFolder) {
                        fileList.add(folder);
                    }
                } else {
                    File file = new File(szName);
                    if (bContainFile) {
                        fileList.add(file);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "", e);
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        } finally {
            if (zInputStream != null)
                try {
                    zInputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, "", e);
                }
        }
        return fileList;
    }

    /**
     * Zips multiple files into one zip.
     * @param files files
     * @param zipAfterPath path
     * @return boolean
     */
    public static boolean zipMultiFile(List<File> files, String zipAfterPath) {
        boolean result = true;
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(mkdirFiles(zipAfterPath)));
            // Each input lands at the top level under its own name; a directory "logs" holding
            // "a.txt" gives the entries "logs/" and "logs/a.txt". Two inputs with the same name
            // make ZipOutputStream throw on the duplicate entry, which ends in false.
            for (File file : files) {
                directoryZip(zipOutputStream,file,file.getName());
            }
        } catch (Exception exception) {
            Logger.e(TAG, "Zip file  fail" + exception.toString());
            result = false;
            return result;
        } finally {
            if (null != zipOutputStream) {
                try {
                    zipOutputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Unzips all entries into a directory.
     *
     * @param zipFile zipFile
     * @param saveFile saveFile
     * @return boolean
     */
    public static boolean unZipMultiFile(String zipFile, String saveFile) {
        InputStream in = null;
        OutputStream out = null;
        File desDir = new File(saveFile);

        // File.delete only removes a file or an empty directory, so an existing non-empty
        // directory stays and is extracted into.
        if (desDir.exists()) {
            desDir.delete();
        }
        File file = new File(saveFile);
        if (!file.exists()) {
            // If the target directory cannot be created the method returns false before the zip is
            // opened.
            boolean ismakeDir = file.mkdirs();
            if (!ismakeDir) {
                Logger.i(TAG, "Unzip file mkdirs fail");
                return false;
            }
        }
        // The trailing separator lets entry names be appended directly: "out" and "a/b.txt" give
        // "out/a/b.txt".
        if (!saveFile.endsWith(File.separator)) {
            saveFile = saveFile + File.separator;
        }
        try {
            ZipFile zf = new ZipFile(zipFile);
            // targetDir ends in a separator, so a sibling such as "/out2" does not pass the prefix
            // check meant for "/out"; the entry "/" that zip writes for a directory is "/out" itself.
            String targetDir = new File(saveFile).getCanonicalPath() + File.separator;
            // ZipFile reads the central directory, so entries come in directory order and each can
            // be opened on its own.
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                in = zf.getInputStream(entry);
                String str = saveFile + entry.getName();
                File desFile = new File(str);
                // reject entries that would escape the target directory
                if (!(desFile.getCanonicalPath() + File.separator).startsWith(targetDir)) {
                    throw new IOException("Zip entry outside target dir");
                }
                // A directory entry only creates the directory; its stream is closed at once since
                // there is nothing to copy.
                if (entry.isDirectory()) {
                    desFile.mkdirs();
                    in.close();
                    continue;
                }
                // Parent directories are made here because a file entry may come before its
                // directory entry, or have none.
                if (!desFile.exists()) {
                    File fileParentDir = desFile.getParentFile();
                    if (!fileParentDir.exists()) {
                        fileParentDir.mkdirs();
                    }
                    desFile.createNewFile();
                }
                // A new stream is opened for every entry and closed once that entry is written.
                out = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024];
                int realLength;
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                in.close();
                out.close();
            }
        } catch (Exception exception) {
            // Any failure, the escape check included, returns false; files already written by
            // earlier entries stay on disk.
            return false;
        } finally {
            // These closes cover an exception in the middle of an entry, when the current pair of
            // streams is still open.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Unzips into the given file.
     *
     * @param unZipBeforePath unZipBeforePath
     * @param unZipAfterPath unZipAfterPath
     * @return boolean
     */
    public static boolean unZip(String unZipBeforePath, String unZipAfterPath) {
        boolean result = true;
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(unZipBeforePath));
            // An existing target is deleted first; as with File.delete elsewhere, this only
            // succeeds for a file or an empty directory.
            File unZipFileDir = new File(unZipAfterPath);
            File tmpdirFile = new File(unZipAfterPath);
            if (unZipFileDir.exists()) {
                tmpdirFile.delete();
            }
            File unZipFile = new File(unZipAfterPath);
            // getParentFile is null for a bare file name, in which case no directory is created.
            File fileParentDir = unZipFile.getParentFile();
            if (null != fileParentDir && !fileParentDir.exists()) {
                if (!fileParentDir.mkdirs()) {
                    // Closing here and again in finally is harmless, since closing an
                    // already-closed ZipInputStream has no further effect.
                    zipInputStream.close();
                    return result = false;
                }
            }
            // fileUnZip consumes all remaining entries of the stream, each call reading one entry
            // and recursing for the next.
            fileUnZip(zipInputStream, unZipFile);
        } catch (Exception exception) {
            result = false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Adds a file or directory tree to the zip under the given base name.
     *
     * @param out out
     * @param f f
     * @param base base
     */
    private static void directoryZip(ZipOutputStream out, File f, String base) {
        FileInputStream fis = null;
        try {
            if (f.isDirectory()) {
                File[] fl = f.listFiles();
                // A trailing "/" is what makes ZipEntry.isDirectory report a directory; with an
                // empty base this writes the entry "/".
                out.putNextEntry(new ZipEntry(base + "/"));
                // An empty base stays empty so children get bare names; otherwise children are
                // prefixed, e.g. "a" and "b.txt" give "a/b.txt".
                base = base.length() == 0 ? "" : base + "/";
                // listFiles returns null when the directory cannot be read; the exception is
                // caught and rethrown, so the whole zip fails.
                for (File temp : fl) {
                    directoryZip(out, temp, base + temp.getName());
                }
            } else {
                // A file entry is named by the whole relative path built up by the recursion.
                out.putNextEntry(new ZipEntry(base));
                fis = new FileInputStream(f);
                byte[] b = new byte[1024 * 10];
                while (true) {
                    int length = fis.read(b);
                    if (length == -1) {
                        break;
                    }
                    out.write(b, 0, length);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            throw new RuntimeException(exception);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Zips a file or directory, reporting progress for a single file.
     *
     * @param zos zos
     * @param file file
     */
    private static void fileZip(ZipOutputStream zos, File file, IZipCallBack callBack) {
        FileInputStream fis = null;
        long cur = 0;
        try {
            // A directory gets no progress reporting; only the single-file branch calls callBack.
            if (file.isDirectory()) {
                directoryZip(zos, file, "");
            } else {
                zos.putNextEntry(new ZipEntry(file.getName()));
                fis = new FileInputStream(file);
                byte[] b = new byte[1024 * 10];
                while (true) {
                    int length = fis.read(b);
                    if (length == -1) {
                        break;
                    }
                    zos.write(b, 0, length);
                    // cur is the running byte count and the total is file.length(); a 25600-byte
                    // file read in full 10240-byte chunks reports 10240, 20480 and 25600, each
                    // against 25600.
                    if (null != callBack) {
                        cur += length;
                        callBack.onProgress(cur ,file.length());
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            throw new RuntimeException(exception);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Extracts the next entry into the given file, then recurses for the rest.
     *
     * @param zis zis
     * @param file file
     */
    private static void fileUnZip(ZipInputStream zis, File file) {
        FileOutputStream fos = null;
        try {
            // One entry is handled per call and the method recurses for the next, so the stack
            // depth grows with the number of entries.
            final ZipEntry entry = zis.getNextEntry();
            // A null entry means the stream is exhausted and ends the recursion.
            if (entry == null) {
                return;
            }
            if (entry.isDirectory()) {
                // A failed mkdirs is only logged, for example when the directory already exists,
                // and extraction continues.
                boolean ismkdirs = file.mkdirs();
                if (!ismkdirs) {
                    Logger.e(TAG, "Unzip file mkdirs fail");
                }
                fileUnZip(zis, file);
            } else {
                if (file.exists()) {
                    boolean isDelete = file.delete();
                    if (!isDelete) {
                        Logger.e(TAG, "Unzip file delete fail");
                    }
                }
                // createNewFile failing is only logged; the FileOutputStream below creates or
                // truncates the file anyway.
                boolean isCreate = file.createNewFile();
                if (!isCreate) {
                    Logger.e(TAG, "Unzip file create fail");
                }
                fos = new FileOutputStream(file);
                byte[] b = new byte[1024 * 10];
                while (true) {
                    // zis.read returns -1 at the end of the current entry, not of the whole
                    // archive.
                    int length = zis.read(b);
                    if (length == -1) {
                        break;
                    }
                    fos.write(b, 0, length);
                }
                // The recursive call runs while fos is still open; it is closed in finally as the
                // recursion unwinds.
                fileUnZip(zis, file);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            throw new RuntimeException(exception);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Ensures the parent directory and the file exist before a stream is opened on them; failures
     * are only logged, so the caller's FileOutputStream is where a real problem surfaces.
     */
    private static File mkdirFiles(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            Logger.e(TAG,"Parentfile mkdirs fail");
        }
        // createNewFile returns false for an existing file, which is logged but still returned for
        // writing.
        if (!file.createNewFile()) {
            Logger.e(TAG,"File create fail");
        }
        return file;
    }

    /**
     * Splits the file at path into pieces written beside it as path.zip.001, path.zip.002 and so
     * on, each a separate zip with one entry named after the file, with errors only printed.
     */
    public static void bundleZip(String path , int fileSize) {
        byte data[] = null;
        if (fileSize > 0) {
            // A fileSize below 1024 still gives a 1024-byte buffer. A larger buffer is allowed,
            // but only its first 1024 bytes are ever used.
            data = new byte[Math.max(fileSize, 1024)];
        } else {
            data = new byte[1024];
        }
        ZipOutputStream out = null;
        BufferedInputStream origin = null;
        FileInputStream fi = null;
        try {
            File file = new File(path);
            fi = new FileInputStream(file);
            origin = new BufferedInputStream(fi, 1024);
            ZipEntry entry = null;
            int count;
            // index grows by 1024 per read whatever count was, so it counts reads times 1024
            // rather than exact bytes.
            int index = 0;
            while ((count = origin.read(data, 0, 1024)) != -1) {
                // A new piece starts at index 0, 10240, 20480 and so on; its number is index /
                // 10240 + 1, so index 20480 opens ".zip.003".
                if (index % (1024 * 10) == 0) {
                    String filePathsString = file.getAbsolutePath() + ".zip.00" + (index / (1024 * 10) + 1);
                    FileOutputStream dest = new FileOutputStream(filePathsString);
                    out = new ZipOutputStream(new BufferedOutputStream(dest));
                    entry = new ZipEntry(file.getName());
                    out.putNextEntry(entry);
                }
                // out is null only between closing one piece and opening the next, which the check
                // above always covers, so this guard keeps the write from failing.
                if (out != null) {
                    out.write(data, 0, count);
                }
                index += 1024;
                // After every tenth read the piece is closed and out set to null so the finally
                // block does not close it a second time.
                if ((index % (1024 * 10) == 0) && (index != 0)) {
                    if (out != null) {
                        try {
                            out.close();
                            out = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Closes the last piece when the file length was not a multiple of ten reads.
            if (null != out) {
                try {
                    out.close();
                    out = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != origin) {
                try {
                    origin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != out) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != fi){
                try {
                    fi.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Rebuilds one file from pieces by appending, in the given order, the data of the first entry
     * of each existing archive to new.vcf at the root of external storage, replacing any earlier
     * copy; paths that do not exist are skipped.
     */
    public static void bundleUnzip(String[] path) {
        final String outPutFilePathString = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/new.vcf";
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            File file = new File(outPutFilePathString);
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte data[] = new byte[1024];
            for (int i = 0; i < path.length; i++) {
                File zipFile = new File(path[i]);
                if (zipFile.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(zipFile.getAbsolutePath());
                    // Each piece gets its own stream chain, and in is reassigned for every piece.
                    ZipInputStream unzipfile = new ZipInputStream(fileInputStream);
                    in = new BufferedInputStream(unzipfile);
                    unzipfile.getNextEntry().setMethod(ZipOutputStream.STORED);
                    int count;
                    // Reading stops at -1, the end of the first entry, so any further entries in a
                    // piece are not copied.
                    while ((count = in.read(data, 0, 1024)) != -1) {
                        out.write(data, 0, count);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
