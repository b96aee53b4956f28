/*
 * Tests the package's own JSONObject and JSONArray. A request body built from strings, an int, a
 * Vector, a nested object and an array must survive toString and reparsing with types intact.
 * Missing keys and malformed text must raise this package's JSONException.
 */
package com.huawei.tools.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Vector;

/** The JSON the request classes build and the response parsers read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONObjectTest {

    @Test
    public void requestBodyRoundTripsWithNestedObjectsArraysAndCollections() {
        JSONObject body = new JSONObject();
        body.put("userID", "u1");
        body.put("count", 20);
        // A Vector value comes back from parsing as a JSONArray, so index 1 reads "b".
        body.put("contentIDs", new Vector<String>(Arrays.asList("a", "b")));
        JSONObject langInfo = new JSONObject();
        langInfo.put("lang", "en");
        body.put("langInfo", langInfo);
        JSONArray list = new JSONArray();
        // put returns the object itself, so the filled object goes straight into the array.
        list.put(new JSONObject().put("code", "c1"));
        body.put("list", list);

        JSONObject parsed = new JSONObject(body.toString());
        assertEquals("u1", parsed.getString("userID"));
        assertEquals(20, parsed.getInt("count"));
        assertEquals("b", parsed.getJSONArray("contentIDs").getString(1));
        assertEquals("en", parsed.getJSONObject("langInfo").getString("lang"));
        assertEquals("c1", parsed.getJSONArray("list").getJSONObject(0).getString("code"));
        // A nested object reads back as a JSONObject through plain get as well.
        assertTrue(parsed.get("langInfo") instanceof JSONObject);
    }

    @Test
    public void missingKeysAndBadTextThrowThisPackagesException() {
        JSONObject parsed = new JSONObject("{\"resultCode\":\"000000\"}");
        assertFalse(parsed.has("tips"));
        // optString gives an empty string for a missing key, while getString below throws.
        assertEquals("", parsed.optString("tips"));
        try {
            parsed.getString("tips");
            fail("missing key");
        } catch (JSONException expected) {
            // callers catch com.huawei.tools.json.JSONException
        }
        try {
            new JSONArray("{not json");
            fail("bad text");
        } catch (JSONException expected) {
            // parse errors surface the same way
        }
    }
}
