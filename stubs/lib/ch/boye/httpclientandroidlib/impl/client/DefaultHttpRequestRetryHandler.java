/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.impl.client;

public class DefaultHttpRequestRetryHandler extends org.apache.http.impl.client.DefaultHttpRequestRetryHandler {

    public DefaultHttpRequestRetryHandler(int retryCount, boolean requestSentRetryEnabled) {
        super(retryCount, requestSentRetryEnabled);
    }
}
