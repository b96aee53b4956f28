/*
 * Stores response bodies on disk and their etags in SharedPreferences, so that requests can be
 * served from cache and revalidated. Entries are keyed by an MD5 of URL, parameters and uid, with
 * any sid pair removed first. Entries are split into zones: a shared public zone, or one per user
 * named by the MD5 of the uid. The zone name serves both as a subdirectory and as a
 * preference-file suffix. Nothing happens until initHttpCacheMgr receives a non-empty root; before
 * that, lookups return null and writes are ignored.
 */
package com.huawei.softclient.common.request;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.MD5Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.global.Context;
import com.huawei.tep.component.net.http.IResponse;

import java.io.File;
import java.util.Map;

/**
 * This is the wrapper for http cache.
 */
public class HttpCacheMgr {
    private static final String TAG = "HttpCacheMgr";

    public static final int HTTP_CACHE_STRATEGY_NO_CACHE = 0;

    public static final int HTTP_CACHE_STRATEGY_CACHE_FIRST = 1;

    private static final String SHARE_FER_PREFIX = "httpCacheShareRef_";

    private static final String SHARE_REF_ETAG_KEY_PREFIX = "etag_";

    /**
     * Stored in place of an empty etag, so an entry without an etag is still found.
     * getCacheMetaInfo turns it back into an empty string.
     */
    private static final String NO_ETAG_FLAG = "#NOETAG#";

    private static final String CACHE_FILE_EXT = ".hc";

    private static final String SHARP = "#";

    static HttpCacheMgr mInstance = new HttpCacheMgr();

    private boolean enabled = false;

    private String mCachePath;

    private final String mCacheSubPath = "/.httpcache";

    private final String mCachePublicZone = "public";

    private HttpCacheMgr() {
    }

    /**
     * A null or empty root changes nothing. A later call with another root switches the path and
     * leaves enabled true.
     */
    public void initHttpCacheMgr(String root) {
        Logger.d(TAG, "Init http cache:" + root);
        if (!StringUtil.isNullOrEmpty(root)) {
            enabled = true;
            mCachePath = root + mCacheSubPath + "/";
            FileUtil.makeDirsIfNotExist(root);
            FileUtil.makeDirsIfNotExist(mCachePath);
            FileUtil.makeDirsIfNotExist(mCachePath + mCachePublicZone);
        }
    }

    public static synchronized HttpCacheMgr getInstance() {
        return mInstance;
    }

    /**
     * The key is memoised on the request, so the hash is computed once per request object.
     */
    private String getCacheKey(AbsRequest absRequest) {
        String cacheKey;
        if (absRequest.cacheKey != null) {
            cacheKey = absRequest.cacheKey;
        } else {
            String rUrl = absRequest.getRequestUrl();
            Logger.d(TAG, "Orignal url:" + rUrl);
            rUrl = removeSid(rUrl);
            String params = absRequest.getParamStringNotEncoding();
            Logger.d(TAG, "Orignal param:" + params);
            if (params != null) {
                params = removeSid(params);
            }
            // Null params become the text null. For example, url u, params a=1 and uid 7 hash
            // "u#a=1#7", and the stored key is that MD5 followed by .hc.
            String md5 = rUrl + SHARP + params + SHARP;
            md5 += (StringUtil.isNullOrEmpty(absRequest.uid) ? "" : absRequest.uid);
            Logger.d(TAG, "Final cache key:" + md5);
            md5 = MD5Util.enCodeMD5(md5) + CACHE_FILE_EXT;
            Logger.d(TAG, "After MD5:" + md5);
            cacheKey = md5;
            absRequest.cacheKey = md5;
        }
        return cacheKey;
    }

    /**
     * Removes the first sid=value pair and one adjoining ampersand, so keys do not change when
     * only the sid does. For example, a=1&sid=9&b=2 becomes a=1&b=2, sid=9&b=2 becomes b=2, and
     * sid=9 alone becomes empty.
     */
    private String removeSid(String origArg) {
        String line = origArg;
        int pos = line.indexOf("sid=");
        if (pos >= 0) {
            int end = line.indexOf("&", pos + 4);
            boolean hasEndSig = true;
            if (end < 0) {
                end = line.length();
                hasEndSig = false;
            }
            if (pos == 0) {
                // sid at the front, need not & anymore
                if (hasEndSig) {
                    line = line.substring(end + 1, line.length());
                } else {
                    line = "";
                }
            } else {
                int offset = 1;
                // Without a preceding ampersand only the pair itself is cut, e.g. u?sid=9&b=2
                // becomes u?&b=2.
                if ('&' != line.charAt(pos - 1)) {
                    offset = 0;
                }
                if (hasEndSig) {
                    line = line.substring(0, pos - offset) + line.substring(end, line.length());
                } else {
                    line = line.substring(0, pos - offset);
                }
            }
        }
        return line;
    }

    /**
     * Get cache meta info.
     *
     * @param absRequest The absRequest
     * @return cache metainfo
     */
    HttpCacheMetaInfo getCacheMetaInfo(AbsRequest absRequest) {
        HttpCacheMetaInfo mi = null;
        if (enabled) {
            String key = getCacheKey(absRequest);
            String uid = absRequest.uid;
            // Same zone choice as the cache directory, so preference file and body file line up.
            String s = StringUtil.isNullOrEmpty(uid) ? mCachePublicZone : MD5Util.enCodeMD5(uid);
            SharedPreferences pref = Context.getInstance().getApplication()
                    .getSharedPreferences(SHARE_FER_PREFIX + s,
                            Activity.MODE_PRIVATE);
            if (pref != null) {
                Logger.d(TAG, "Get http cache metafile, uid:" + uid);
                String etag = pref.getString(SHARE_REF_ETAG_KEY_PREFIX + key, "");
                // An absent or empty stored etag counts as no cache entry, so null is returned.
                if (!StringUtil.isNullOrEmpty(etag)) {
                    Logger.d(TAG, "Get http cache metainfo:" + absRequest.getFullRequestUrl() + ", params:"
                            + absRequest.getParamStringNotEncoding() + ", uid:" + uid + ", etag:" + etag);
                    mi = new HttpCacheMetaInfo();
                    if (etag.equals(NO_ETAG_FLAG)) {
                        etag = "";
                    }
                    mi.etag = etag;
                }
            }
        }
        return mi;
    }

    /**
     * Wraps cached bytes as status 200 with no headers, so onCacheResult receives them like a
     * fresh response.
     */
    IResponse genCacheResponse(byte[] buff) {
        FakeResponse resp = new FakeResponse();
        resp.setResponseCode(200);
        resp.setBytes(buff);
        return resp;
    }

    byte[] getCache(AbsRequest absRequest) {
        byte[] resp = null;
        if (enabled) {
            String key = getCacheKey(absRequest);
            String uid = absRequest.uid;
            String sSub = StringUtil.isNullOrEmpty(uid) ? mCachePublicZone : MD5Util.enCodeMD5(uid);
            String file = mCachePath + sSub + "/" + key;
            if (FileUtil.isFileExists(file)) {
                Logger.d(TAG, "Get http cache data:" + absRequest.getFullRequestUrl() + ", params:"
                        + absRequest.getParamStringNotEncoding() + ", uid:" + uid);
                resp = FileUtil.fileToByte(file);
            }
        }
        return resp;
    }

    void updateCache(AbsRequest absRequest, byte[] cache) {
        if (enabled) {
            String key = getCacheKey(absRequest);
            String uid = absRequest.uid;
            Logger.d(TAG, "Begin to update http cache:" + absRequest.getFullRequestUrl() + ", params:"
                    + absRequest.getParamStringNotEncoding() + ", uid:" + uid);
            String sSub = StringUtil.isNullOrEmpty(uid) ? mCachePublicZone : MD5Util.enCodeMD5(uid);
            String file = mCachePath + sSub + "/" + key;
            // Any old file is deleted before the new bytes are written.
            if (FileUtil.isFileExists(file)) {
                FileUtil.deleteFile(file);
            }
            FileUtil.byteToFile(cache, file);
        }
    }

    void updateCacheMetaInfo(AbsRequest absRequest, String etag) {
        if (enabled) {
            String key = getCacheKey(absRequest);
            String uid = absRequest.uid;
            Logger.d(TAG, "Begin to update http cache meta info:" + absRequest.getFullRequestUrl() + ", params:"
                    + absRequest.getParamStringNotEncoding() + ", uid:" + uid + ", etag:" + etag);
            String sSub = StringUtil.isNullOrEmpty(uid) ? mCachePublicZone : MD5Util.enCodeMD5(uid);
            SharedPreferences pref = Context.getInstance().getApplication()
                    .getSharedPreferences(SHARE_FER_PREFIX + sSub,
                            Activity.MODE_PRIVATE);
            if (pref != null) {
                // A null or empty etag is stored as NO_ETAG_FLAG, so the entry still registers as
                // cached.
                String final_etag = StringUtil.isNullOrEmpty(etag) ? NO_ETAG_FLAG : etag;
                Editor editor = pref.edit();
                editor.putString(SHARE_REF_ETAG_KEY_PREFIX + key, final_etag);
                editor.commit();
            }
        }
    }

    /**
     * Clears the public zone's preferences first. It then clears the preferences of every zone
     * directory under the cache path, since directory names match the preference suffixes, and
     * finally deletes the cached files.
     */
    public void clearAllCache() {
        if (enabled) {
            Logger.d(TAG, "Begin to clear all http cache");
            SharedPreferences pref = Context.getInstance().getApplication()
                    .getSharedPreferences(SHARE_FER_PREFIX + mCachePublicZone,
                            Activity.MODE_PRIVATE);
            Editor editor = pref.edit();
            editor.clear();
            editor.commit();

            File[] zones = new File(mCachePath).listFiles();
            if (zones != null) {
                for (File zone : zones) {
                    if (zone.isDirectory()) {
                        Editor zoneEditor = Context.getInstance().getApplication()
                                .getSharedPreferences(SHARE_FER_PREFIX + zone.getName(),
                                        Activity.MODE_PRIVATE).edit();
                        zoneEditor.clear();
                        zoneEditor.commit();
                    }
                }
            }

            FileUtil.deleteAllFile(mCachePath);
        }
    }

    /**
     * Minimal in-memory response. Header lookups always return null, and setHeaderFields discards
     * its input.
     */
    static class FakeResponse implements IResponse {
        private int mCode;

        private byte[] mData;

        @Override
        public byte[] getBytes() {
            return mData;
        }

        @Override
        public String getHeaderField(String arg0) {
            return null;
        }

        @Override
        public int getResponseCode() {
            return mCode;
        }

        @Override
        public void setBytes(byte[] arg0) {
            mData = arg0;
        }

        @Override
        public void setHeaderFields(Map<String, String> arg0) {
        }

        @Override
        public void setResponseCode(int arg0) {
            mCode = arg0;
        }
    }

    /**
     * Holds the etag read from preferences. An empty string means the entry is cached without an
     * etag.
     */
    public static class HttpCacheMetaInfo {
        public String etag;
    }
}
