/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.conn.scheme;

public final class SchemeRegistry {

    private final org.apache.http.conn.scheme.SchemeRegistry registry = new org.apache.http.conn.scheme.SchemeRegistry();

    public void register(Scheme scheme) {
        registry.register(scheme.scheme);
    }

    public org.apache.http.conn.scheme.SchemeRegistry toApache() {
        return registry;
    }
}
