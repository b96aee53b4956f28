/*
 * Stateless singleton holding request helpers: a User-Agent string built from Build, an
 * HMAC-SHA256 signature keyed by session id plus a stored value, a SHA-256 password digest, an MD5
 * cache key and a case-insensitive header lookup. All the digests pass through hex, which pads to
 * a fixed width.
 */
package com.huawei.musicsdk.support;

import android.os.Build;

import com.huawei.musicsdk.ability.runtime.ShareData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The platform's HTTP conventions: the x-hw-user-agent value, the signature of the Authorization
 * header, the one-way form in which passwords travel, and the names of the HTTP cache entries.
 */
public class HttpSupport {
    private static final HttpSupport INSTANCE = new HttpSupport();

    private HttpSupport() {
    }

    public static HttpSupport getInstance() {
        return INSTANCE;
    }

    /**
     * @return "Android/<release> (<model>)"
     */
    public String getUserAgent() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }

    /**
     * Signs the source with the session id and the platform's public shared secret (from the
     * system config): hex of HMAC-SHA256 keyed by sid + secret.
     *
     * @param sid the session id, "" before login
     * @param keySrc the text to sign (time stamp + action name)
     */
    public String encryptSid(String sid, String keySrc) throws Exception {
        String secret = ShareData.getInstance().getString(ShareData.KEY_SHARED_SEC, true, false);
        // A missing stored value counts as empty, so the key is then just sid.
        String key = sid + (secret == null ? "" : secret);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec((key.isEmpty() ? "-" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The 32-byte MAC comes back as 64 hex characters.
        return hex(mac.doFinal(keySrc.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * @return hex of the SHA-256 digest of the password; the platform compares digests only
     */
    public String encryptPsw(String psw) {
        return psw == null ? null : digest("SHA-256", psw);
    }

    /**
     * @return a file-name-safe key for the request's identity (hex MD5)
     */
    public String getCacheKey(String uniqueId) {
        // A 16-byte MD5 gives 32 hex characters, none of them a path separator.
        return digest("MD5", uniqueId);
    }

    /**
     * @return the value of the named header (any case), or null
     */
    public String getHttpHeadInfo(String name, Hashtable headers) {
        // A null table gives null. Hashtable holds no null values, so a match never yields the
        // string "null".
        if (headers != null) {
            Enumeration keys = headers.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                // name must not be null, since equalsIgnoreCase is called on it. The first match
                // in enumeration order wins.
                if (name.equalsIgnoreCase(String.valueOf(key))) {
                    return String.valueOf(headers.get(key));
                }
            }
        }
        return null;
    }

    /**
     * A missing algorithm, or null text through the NullPointerException it causes, surfaces as
     * IllegalStateException carrying the algorithm name.
     */
    private static String digest(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(algorithm, e);
        }
    }

    private static String hex(byte[] bytes) {
        // The width is twice the byte count, keeping leading zeros. For a 32-byte digest the
        // pattern is "%064x", so a first byte of 0x0a prints as "0a".
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }
}
