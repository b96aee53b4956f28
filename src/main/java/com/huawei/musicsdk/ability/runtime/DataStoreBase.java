/*
 * Base for key-value stores that pair a per-instance in-memory Hashtable cache with persistent
 * storage through the StorageAbility singleton. Each subclass supplies a store type and a default
 * store tag. Strings are cached under the key, prefixed with the tag when there is one, and
 * getString reads through to storage on a cache miss and caches what it finds. Beans and models
 * take the string path as JSON, while blobs skip the cache and go straight to storage.
 */
package com.huawei.musicsdk.ability.runtime;

import com.google.gson.Gson;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.storage.StorageAbility;
import com.huawei.musicsdk.request.bean.BaseBean;
import com.huawei.tools.json.JSONObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.Hashtable;

/**
 * 数据存储模块基类
 *
 */
public abstract class DataStoreBase {

	/**
	 * TAG
	 */
	private static final String TAG = "DataStoreBase";
	/**
	 * hashtable
	 */
	private Hashtable dataHolder = new Hashtable();
	/**
	 * object to use as a mutex.
	 */
	private final Object lock = new Object();

	/**
	 * get database type
	 * 
	 * @return the int representative of the database type.
	 */
	abstract protected int getStoreType();

	/**
	 * get storeTag
	 * 
	 * @return store tag.
	 */
	abstract protected String getStoreTag();

	/**
	 * Sets the blob root on the shared StorageAbility, so it applies to every store, not only this
	 * instance.
	 */
	public void setBlobRootPath(String blobRootPath) {
		StorageAbility.getInstance().setBlobRootPath(blobRootPath);
	}

	/**
	 * Ignores an empty key or a null value, so a null never replaces a cached entry; getString
	 * relies on this to avoid caching a storage miss.
	 */
	public void save(String key, Object value) {
		if (!StringUtil.isNullOrEmpty(key) && value != null) {
			synchronized (lock) {
				dataHolder.put(key, value);
			}
		}
	}

	public Object get(String key) {
		Object value = null;
		if (!StringUtil.isNullOrEmpty(key)) {
			synchronized (lock) {
				value = dataHolder.get(key);
			}
		}

		return value;
	}

	/**
	 * Also drops the key + KEY_ENCRYPT_PREFIX entry, so one call clears both the plain entry and
	 * the encrypted-copy cache entry for a key.
	 */
	public void remove(String key) {
		if (!StringUtil.isNullOrEmpty(key)) {
			synchronized (lock) {
				dataHolder.remove(key);
				dataHolder.remove(key + ShareData.KEY_ENCRYPT_PREFIX);
			}
		}
	}

	/**
	 * For example, key "k" with tag "u1" becomes "u1:k", while a null tag leaves "k".
	 */
	private static String toCacheKey(String key, String storeTag) {
		// Untagged entries keep the bare key, as save, get and remove use it.
		return null == storeTag ? key : storeTag + ":" + key;
	}

	/**
	 * Defaults: cache the value and write it to storage, without encryption.
	 */
	public void saveString(String key, String value) {
		saveString(key, value, true, false);
	}

	public String getString(String key) {
		return getString(key, true, false, false);
	}

	public void removeString(String key) {
		removeString(key, true);
	}

	public void saveString(String key, String value, boolean useStorage,
			boolean useEncrpt) {
		saveString(key, value, useStorage, useEncrpt, null);
	}

	public void saveString(String key, String value, boolean useStorage,
			boolean useEncrpt, String storeTag) {
		Logger.d(TAG, "saveString, key: " + key
				+ ", useStorage: " + useStorage + ", useEncrpt: " + useEncrpt);
		if (StringUtil.isNullOrEmpty(key) || StringUtil.isNullOrEmpty(value)) {
			return;
		}
		if (null == storeTag) {
			storeTag = getStoreTag();
		}
		// An encrypted save does not cache the plain value; it clears both cache entries for the
		// key so the next read goes to storage.
		if (useEncrpt) {
			remove(toCacheKey(key, storeTag));
		} else {
			save(toCacheKey(key, storeTag), value);
		}
		if (useStorage) {
			// Only a subclass whose getStoreTag returns null, such as ShareData, reaches storage
			// with a null tag.
			if (null == storeTag) {
				storeTag = getStoreTag();
			}
			if (useEncrpt) {
				StorageAbility.getInstance().saveWithEncrypt(getStoreType(),
						storeTag, key, value);
			} else {
				StorageAbility.getInstance().save(getStoreType(), storeTag, key,
						value);
			}

		}
	}

	public String getString(String key, boolean useStorage, boolean isEncrypt) {
		return getString(key, useStorage, isEncrypt, false);
	}

	public String getString(String key, boolean useStorage,
			boolean isEncrypt, boolean useDecrypt) {
		return getString(key, useStorage, isEncrypt, useDecrypt, null);
	}

	/**
	 * Reads the cache first and, on a miss with useStorage, falls back to storage. With isEncrypt
	 * and useDecrypt it reads the decrypted value and caches it under the plain key, while
	 * isEncrypt alone caches the raw stored value under the encrypted-copy key. Example: ShareData
	 * with key "key_sid", isEncrypt true and useDecrypt false looks up
	 * "key_sid_key_encrypt_prefix".
	 */
	public String getString(String key, boolean useStorage,
			boolean isEncrypt, boolean useDecrypt, String storeTag) {
		String value = null;
		if (StringUtil.isNullOrEmpty(key)) {
			return null;
		}
		if (null == storeTag) {
			storeTag = getStoreTag();
		}
		String cacheKey = toCacheKey(key, storeTag);
		String encryptKey = cacheKey + ShareData.KEY_ENCRYPT_PREFIX;
		// An encrypted value read without decryption is cached under the tagged key plus
		// KEY_ENCRYPT_PREFIX, keeping it apart from the plain entry for the same key.
		value = (String) get(isEncrypt && !useDecrypt ? encryptKey : cacheKey);
		if (useStorage && value == null) {
			if (null == storeTag) {
				storeTag = getStoreTag();
			}
			if (isEncrypt && useDecrypt) {
				value = StorageAbility.getInstance().getWithDecrypt(getStoreType(),
						storeTag, key);
			} else {
				value = StorageAbility.getInstance().get( getStoreType(),
						storeTag, key);
			}

			// A null from storage is not cached, so each later call that misses queries storage
			// again.
			save(isEncrypt && !useDecrypt ? encryptKey : cacheKey, value);
			Logger.d(TAG, "getString, key: " + key
					+ ", useStorage: " + useStorage + ", isEncrypt: " + isEncrypt
					+ ", useDecrypt: " + useDecrypt + ", storeTag: " + storeTag);
		} else {
			Logger.d(TAG, "getString, key: " + key
					+ ", useStorage: " + useStorage + ", isEncrypt: " + isEncrypt
					+ ", useDecrypt: " + useDecrypt + ", storeTag: " + storeTag);
		}
		return value;
	}

	public void removeString(String key, boolean useStorage) {
		removeString(key, useStorage, null);
	}

	public void removeString(String key, boolean useStorage, String storeTag) {
		if (!StringUtil.isNullOrEmpty(key)) {
			if (null == storeTag) {
				storeTag = getStoreTag();
			}
			if (useStorage) {
				// Removal in storage is done by saving null under the key. It goes first: a
				// getString on another thread that misses the cache then finds nothing in storage
				// to cache again.
				StorageAbility.getInstance().save( getStoreType(), storeTag,
						key, null);
			}
			remove(toCacheKey(key, storeTag));
		}
	}

	/**
	 * Any exception from packing or saving is logged and swallowed.
	 */
	public void saveBean(String key, BaseBean baseBean) {
		if (StringUtil.isNullOrEmpty(key) || null == baseBean) {
			return;
		}
		try {
			JSONObject jsonObj = baseBean.packJson();
			saveString(key, jsonObj.toString());
		} catch (Exception e) {
			Logger.e(TAG, "saveBean, exception occurs" + ", key = " + key
					+ ", baseBean = " + baseBean, e);
		}
	}

	/**
	 * Unlike saveBean there is no null check here; an empty key or empty JSON string is dropped by
	 * saveString.
	 */
	public void saveModel(String key, Object model) {
		String jsonStr = null;
		Gson gson = new Gson();
		if (gson instanceof Gson) {
			jsonStr = GsonInstrumentation.toJson(gson, model);
		} else {
			jsonStr = gson.toJson(model);
		}
		saveString(key, jsonStr);
		Logger.d("Subscription", "save package : " + jsonStr);
	}

	/**
	 * Fills the passed bean in place and returns it, or returns null when the key, bean or stored
	 * string is empty or parsing throws.
	 */
	public BaseBean getBean(String key, BaseBean baseBean) {
		if (StringUtil.isNullOrEmpty(key) || baseBean == null) {
			return null;
		}

		String beanStr = getString(key);
		if (StringUtil.isNullOrEmpty(beanStr)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(beanStr);
			baseBean.parseJson(jsonObject);
		} catch (Exception e) {
			Logger.e(TAG, "getUserInfo, exception occurs" + ", key = " + key
					+ ", baseBean = " + baseBean, e);
			baseBean = null;
		}
		return baseBean;
	}

	public void removeBean(String key) {
		removeString(key);
	}

	/**
	 * Blobs bypass the in-memory cache and go straight to storage under the same type and tag
	 * rules as strings.
	 */
	public void saveBlob(String key, byte[] blob, String storeTag) {
		if (StringUtil.isNullOrEmpty(key)) {
			return;
		}
		if (null == storeTag) {
			storeTag = getStoreTag();
		}
		StorageAbility.getInstance().saveBlob(getStoreType(), storeTag, key,
				blob);
	}

	public byte[] getBlob(String key, String storeTag) {
		if (StringUtil.isNullOrEmpty(key)) {
			return null;
		}
		if (null == storeTag) {
			storeTag = getStoreTag();
		}

		return StorageAbility.getInstance().getBlob(getStoreType(), storeTag, key);
	}

	/**
	 * Removal is a save of a null blob.
	 */
	public void removeBlob(String key, String storeTag) {
		if (!StringUtil.isNullOrEmpty(key)) {
			if (null == storeTag) {
				storeTag = getStoreTag();
			}
			StorageAbility.getInstance().saveBlob( getStoreType(), storeTag,
					key, null);
		}
	}
}
