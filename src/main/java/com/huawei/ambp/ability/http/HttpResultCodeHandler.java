/*
 * Walks an XML body with a pull parser and collects the text of resultCode and resultDesc
 * elements, at any depth, into a two-slot array.
 */
package com.huawei.ambp.ability.http;

import android.util.Xml;

import com.huawei.ambp.ability.log.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the resultCode and resultDesc elements of an xml response body.
 */
public class HttpResultCodeHandler
{
    private static final String TAG = "HttpResultCodeHandler";

    /**
     * @return index 0 the result code, index 1 the description; null where the element is missing
     */
    public String[] doParse(String xml)
    {
        String[] result = new String[2];
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // The whole document is scanned, so a later duplicate element overwrites an earlier
            // value; e.g. <r><resultCode> 0 </resultCode></r> gives ["0", null].
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event == XmlPullParser.START_TAG && "resultCode".equals(parser.getName()))
                {
                    result[0] = parser.nextText().trim();
                }
                else if (event == XmlPullParser.START_TAG && "resultDesc".equals(parser.getName()))
                {
                    // Unlike the code, the description keeps its surrounding whitespace.
                    result[1] = parser.nextText();
                }
            }
        }
        catch (Exception e)
        {
            // Malformed or null input keeps whatever was found before the failure; the returned
            // array itself is never null.
            Logger.e(TAG, "parse result code failed", e);
        }
        return result;
    }
}
