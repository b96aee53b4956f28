/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib;

public final class HttpHost {

    private final org.apache.http.HttpHost host;

    public HttpHost(String hostname, int port, String scheme) {
        host = new org.apache.http.HttpHost(hostname, port, scheme);
    }

    /**
     * No library counterpart; DefaultHttpClient uses it for proxies.
     */
    public org.apache.http.HttpHost toApache() {
        return host;
    }

    @Override
    public String toString() {
        return host.toString();
    }
}
