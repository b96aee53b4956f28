/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.params;

import org.apache.http.params.HttpParams;

public final class HttpConnectionParams {

    private HttpConnectionParams() {
    }

    public static void setConnectionTimeout(HttpParams params, int timeout) {
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, timeout);
    }

    public static void setSoTimeout(HttpParams params, int timeout) {
        org.apache.http.params.HttpConnectionParams.setSoTimeout(params, timeout);
    }

    public static void setSocketBufferSize(HttpParams params, int size) {
        org.apache.http.params.HttpConnectionParams.setSocketBufferSize(params, size);
    }
}
