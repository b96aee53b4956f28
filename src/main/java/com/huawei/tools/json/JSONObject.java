/*
 * Each method delegates to the wrapped framework object. Values going in pass through unwrap and
 * values coming out pass through wrap, so callers only ever see this package's types. Every
 * checked framework error is rethrown as the unchecked JSONException with the same message. wrap
 * and unwrap are package-private and also used by JSONArray, so both classes convert nested values
 * the same way.
 */
package com.huawei.tools.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON object, kept in the framework's org.json.JSONObject; nested objects and arrays are
 * handed out as this package's types, and a Collection or Map put in is stored as a JSON array or
 * object.
 */
public class JSONObject {

    /**
     * Package-private so JSONArray can reach the inner object when unwrapping. It is final, so
     * each wrapper stays bound to one framework object for its whole life.
     */
    final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String source) throws JSONException {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * Only stores the reference, so this wrapper and whoever holds the framework object see the
     * same state.
     */
    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    /**
     * Turns framework objects and arrays into wrappers over the same instance. Anything else
     * passes through unchanged, including null and the framework's null sentinel.
     */
    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    /**
     * Reverses wrap, checking wrappers first, then Collection, then Map. For example, a List
     * holding 1 and 2 becomes a framework array of those two numbers, and a Map becomes a
     * framework object.
     */
    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).json;
        }
        if (value instanceof Collection) {
            return new org.json.JSONArray((Collection<?>) value);
        }
        if (value instanceof Map) {
            return new org.json.JSONObject((Map<?, ?>) value);
        }
        return value;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public int length() {
        return json.length();
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public Object remove(String key) {
        // A missing key gives null, because the framework returns null and wrap lets it through. A
        // removed nested object or array comes back wrapped.
        return wrap(json.remove(key));
    }

    public JSONObject put(String key, Object value) throws JSONException {
        try {
            // In the Android org.json API, a null value removes the key, and a NaN or infinite
            // number throws and is rethrown here.
            json.put(key, unwrap(value));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
        return this;
    }

    public JSONObject put(String key, boolean value) throws JSONException {
        // The primitive overloads box the value and forward to put(String, Object), so every put
        // shares one unwrap and exception path.
        return put(key, Boolean.valueOf(value));
    }

    public JSONObject put(String key, int value) throws JSONException {
        return put(key, Integer.valueOf(value));
    }

    public JSONObject put(String key, long value) throws JSONException {
        return put(key, Long.valueOf(value));
    }

    public JSONObject put(String key, double value) throws JSONException {
        return put(key, Double.valueOf(value));
    }

    public Object get(String key) throws JSONException {
        try {
            // A missing key throws. A nested object or array comes back as a wrapper that shares
            // state with this object.
            return wrap(json.get(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String getString(String key) throws JSONException {
        try {
            // The typed getters rethrow a missing key, or a value that cannot be converted, as
            // this package's exception.
            return json.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int getInt(String key) throws JSONException {
        try {
            // Accepts a number or a numeric string and drops any fraction, so 3.9 gives 3.
            return json.getInt(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public long getLong(String key) throws JSONException {
        try {
            return json.getLong(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public boolean getBoolean(String key) throws JSONException {
        try {
            return json.getBoolean(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        try {
            // Fails unless the value is an object. The wrapper shares that object, so edits
            // through it change this one.
            return new JSONObject(json.getJSONObject(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        try {
            return new JSONArray(json.getJSONArray(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String optString(String key) {
        // Never throws: a missing key gives an empty string instead of null.
        return json.optString(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
