/*
 * Every call goes to the wrapped framework array. Each checked org.json.JSONException is rethrown
 * as this package's unchecked one, so callers need no checked catch.
 */
package com.huawei.tools.json;

/**
 * A JSON array, kept in the framework's org.json.JSONArray; nested objects and arrays are
 * handed out as this package's types.
 */
public class JSONArray {

    final org.json.JSONArray json;

    public JSONArray() {
        json = new org.json.JSONArray();
    }

    public JSONArray(String source) throws JSONException {
        try {
            json = new org.json.JSONArray(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public JSONArray put(Object value) {
        // The value is unwrapped first, so a wrapper, Collection or Map is stored as a framework
        // array or object rather than as the Java object.
        json.put(JSONObject.unwrap(value));
        return this;
    }

    public Object get(int index) throws JSONException {
        try {
            // A nested framework object or array comes back as a new wrapper over the same
            // instance, so changes made through it reach this array.
            return JSONObject.wrap(json.get(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String getString(int index) throws JSONException {
        try {
            // An out-of-range index or a null element is rethrown as this package's exception.
            return json.getString(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        try {
            // Fails unless the element is an object. The returned wrapper shares that element with
            // this array.
            return new JSONObject(json.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
