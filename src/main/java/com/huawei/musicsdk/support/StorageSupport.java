/*
 * Singleton that routes every call through the Android Context from SDKInit. Strings go to a
 * SharedPreferences file chosen by type and tag, encrypted strings pass through crypt on their way
 * in and out, and blobs go to files under blobFile's path. SDKInit must have a context before any
 * call. Otherwise writes do nothing, reads give null, and blobs work only when setBlobRootPath was
 * set.
 */
package com.huawei.musicsdk.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.init.SDKInit;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The store behind ShareData (type 0), PersonalData (1) and HttpCacheData (2): key/value pairs in
 * one SharedPreferences file per type and tag, values saved "with encrypt" AES-encrypted with a
 * key of this device and app, and blobs as files under the blob root path, type/tag/key.
 * Saving a null value or blob removes the entry. Nothing is stored before SDKInit has a context.
 */
public class StorageSupport {
    private static final String TAG = "StorageSupport";
    private static final StorageSupport INSTANCE = new StorageSupport();

    /**
     * When unset, blobFile falls back to the context cache directory. Changing it later moves
     * where blobs are looked up, so blobs saved earlier are no longer found.
     */
    private String blobRootPath;

    private StorageSupport() {
    }

    public static StorageSupport getInstance() {
        return INSTANCE;
    }

    public void setBlobRootPath(String path) {
        blobRootPath = path;
    }

    /**
     * Uses type 0 with no tag, so the file is "musicsdk_0_common".
     */
    public void save(String key, String value) {
        save(0, null, key, value);
    }

    /**
     * apply() writes to disk asynchronously, but get sees the new value at once through the same
     * SharedPreferences. Without a context the value is silently dropped, with only a warning
     * logged.
     */
    public void save(int type, String tag, String key, String value) {
        SharedPreferences preferences = preferences(type, tag);
        if (preferences != null) {
            if (value == null) {
                preferences.edit().remove(key).apply();
            } else {
                preferences.edit().putString(key, value).apply();
            }
        }
    }

    public String get(String key) {
        return get(0, null, key);
    }

    /**
     * Returns null both for a missing key and when there is no context.
     */
    public String get(int type, String tag, String key) {
        SharedPreferences preferences = preferences(type, tag);
        return preferences == null ? null : preferences.getString(key, null);
    }

    public void saveWithEncrypt(String key, String value) {
        saveWithEncrypt(0, null, key, value);
    }

    /**
     * When crypt fails it returns null, and save then removes the key, so a failed encryption also
     * erases the previous value.
     */
    public void saveWithEncrypt(int type, String tag, String key, String value) {
        save(type, tag, key, value == null ? null : crypt(true, value));
    }

    public String getWithDecrypt(String key) {
        return getWithDecrypt(0, null, key);
    }

    /**
     * A value written by plain save, or encrypted on another device or app, fails to decrypt, and
     * this returns null.
     */
    public String getWithDecrypt(int type, String tag, String key) {
        String value = get(type, tag, key);
        return value == null ? null : crypt(false, value);
    }

    public byte[] getBlob(int type, String tag, String key) {
        File file = blobFile(type, tag, key);
        try {
            // Gives null when there is no root, no such file, or a read error, which is only
            // logged.
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (Exception e) {
            Logger.e(TAG, "getBlob failed: " + file, e);
            return null;
        }
    }

    public void saveBlob(int type, String tag, String key, byte[] blob) {
        File file = blobFile(type, tag, key);
        if (file == null) {
            return;
        }
        if (blob == null) {
            // A null blob deletes the file; a missing file is ignored.
            file.delete();
            return;
        }
        // Creates the type and tag directories on first write. FileOutputStream truncates an
        // existing file, so a failed write can leave it partial.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(blob);
        } catch (Exception e) {
            Logger.e(TAG, "saveBlob failed: " + file, e);
        }
    }

    private static Context context() {
        // May be null before SDK initialisation. preferences and blobFile check for that, and
        // crypt catches the resulting exception.
        return (Context) SDKInit.getInstance().getContext();
    }

    private static SharedPreferences preferences(int type, String tag) {
        Context context = context();
        if (context == null) {
            Logger.w(TAG, "no context, storage unavailable");
            return null;
        }
        // Type 2 with tag "img" maps to "musicsdk_2_img". A null tag and the tag "common" share
        // one file.
        return context.getSharedPreferences("musicsdk_" + type + "_" + (tag == null ? "common" : tag),
                Context.MODE_PRIVATE);
    }

    private File blobFile(int type, String tag, String key) {
        Context context = context();
        // An explicit root wins. Otherwise the cache dir is used, and with neither no path exists.
        String root = blobRootPath != null ? blobRootPath
                : context != null ? context.getCacheDir().getAbsolutePath() : null;
        if (root == null) {
            return null;
        }
        // For example, root/2/common/<key>; the key is used directly as a file name.
        return new File(new File(new File(root, String.valueOf(type)), tag == null ? "common" : tag), key);
    }

    /**
     * AES/CBC with a random IV written before the cipher text, Base64 as a whole.
     */
    private static String crypt(boolean encrypt, String text) {
        try {
            Context context = context();
            // The key depends on the package name and ANDROID_ID, so a change to either makes
            // earlier values undecryptable.
            String seed = context.getPackageName()
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The first 16 bytes of the SHA-256 give an AES-128 key.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (encrypt) {
                byte[] iv = new byte[16];
                // A fresh IV on each save means the same value is stored as different text each
                // time.
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                // The layout is the 16 IV bytes followed by the cipher text. A 5-byte value pads
                // to 16, giving 32 bytes and 44 Base64 characters.
                byte[] all = Arrays.copyOf(iv, iv.length + sealed.length);
                System.arraycopy(sealed, 0, all, iv.length, sealed.length);
                return Base64.encodeToString(all, Base64.NO_WRAP);
            }
            byte[] all = Base64.decode(text, Base64.NO_WRAP);
            // The first 16 decoded bytes are the IV and the rest is decrypted. Input shorter than
            // 16 bytes throws and ends in null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e(TAG, "crypt failed", e);
            return null;
        }
    }
}
