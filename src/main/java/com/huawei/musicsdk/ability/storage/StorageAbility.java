package com.huawei.musicsdk.ability.storage;

import com.huawei.musicsdk.support.StorageSupport;

/**
 * The NJS storage Operation
 */
public class StorageAbility {
    private static final String TAG = "StorageAbility";

    /**
     * Created eagerly during class initialization, so every caller shares this one instance and no
     * lazy locking is needed.
     */
    private static StorageAbility mInstance = new StorageAbility();

    private StorageAbility() {
    }

    /**
     * Returns the shared instance. The class holds no state of its own and passes each call
     * straight to the StorageSupport singleton.
     */
    public static StorageAbility getInstance() {
        return mInstance;
    }

    /**
     * set the root path of blob storage
     *
     * @param path the root path of blob storage
     */
    public void setBlobRootPath(String path) {
        // Passes the path on unchanged; this class neither validates nor normalizes it.
        StorageSupport.getInstance().setBlobRootPath(path);
    }

    /**
     * store key-value into key-value storage, and the key-value belongs to common type and general tag.
     *
     * @param key key
     * @param value value
     */
    public void save(String key, String value) {
        // The two-argument form leaves the choice of storage type and tag to StorageSupport,
        // unlike the overload that takes them explicitly.
        StorageSupport.getInstance().save(key, value);
    }

    /**
     * store key-value into storage, and the parameters decide which storage, storage type and which tag
     *
     * @param type storage type
     * @param tag storage tag
     * @param key key
     * @param value value
     */
    public void save(int type, String tag, String key, String value) {
        StorageSupport.getInstance().save(type, tag, key, value);
    }

    /**
     * Get corresponding key from key-value storage which belongs to common type and general tag
     *
     * @param key key
     * @return value according to key
     */
    public String get(String key) {
        return StorageSupport.getInstance().get(key);
    }

    /**
     * according to the parameters, get corresponding key from storage
     *
     * @param type storage type
     * @param tag storage tag
     * @param key key
     * @return value according to key
     */
    public String get(int type, String tag, String key) {
        return StorageSupport.getInstance().get(type, tag, key);
    }

    /**
     * encrypt and store the key-value into key-value storage
     *
     * @param key key
     * @param value value
     */
    public void saveWithEncrypt(String key, String value) {
        // Encryption happens inside StorageSupport. A value stored here should be read back with
        // getWithDecrypt rather than get.
        StorageSupport.getInstance().saveWithEncrypt(key, value);
    }

    /**
     * according to the parameters, encrypt and store the key-value into storage
     *
     * @param type storage type
     * @param tag storage tag
     * @param key key
     * @param value value
     */
    public void saveWithEncrypt(int type, String tag, String key, String value) {
        StorageSupport.getInstance().saveWithEncrypt(type, tag, key, value);
    }

    /**
     * decrypt the key-value from key-value storage.
     *
     * @param key key
     * @return value according to key
     */
    public String getWithDecrypt(String key) {
        // Pairs with saveWithEncrypt. Reading a plainly saved value through this path relies on
        // whatever StorageSupport does with data it cannot decrypt.
        return StorageSupport.getInstance().getWithDecrypt(key);
    }

    /**
     * according to the parameters, decrypt the corresponding key from storage
     *
     * @param type storage type
     * @param tag storage tag
     * @param key key
     * @return value according to key
     */
    public String getWithDecrypt(int type, String tag, String key){
        return StorageSupport.getInstance().getWithDecrypt(type, tag, key);
    }

    /**
     * according to the parameters, get corresponding blob from blob storage
     *
     * @param type storage type
     * @param tag storage tag
     * @param key key
     * @return value according to key
     */
    public byte[] getBlob(int type, String tag, String key){
        // Blobs are kept apart from key-value entries, so a key written with save is not visible
        // here.
        return StorageSupport.getInstance().getBlob(type, tag, key);
    }

    /**
     * according to the parameters, store the blob into blob storage
     *
     * @param type storage type
     * @param tag storage tag
     * @param key key
     * @param blob blob
     */
    public void saveBlob(int type, String tag, String key, byte[] blob){
        // The byte array is passed as given. Whether StorageSupport copies it or keeps the
        // reference is decided there.
        StorageSupport.getInstance().saveBlob(type, tag, key, blob);
    }
}
