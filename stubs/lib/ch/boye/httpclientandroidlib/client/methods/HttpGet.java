/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpGet extends HttpRequestBase {

    public HttpGet(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
