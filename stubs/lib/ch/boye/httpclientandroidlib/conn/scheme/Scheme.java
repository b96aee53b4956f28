/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.conn.scheme;

import org.apache.http.conn.scheme.SocketFactory;

public final class Scheme {

    final org.apache.http.conn.scheme.Scheme scheme;

    @SuppressWarnings("deprecation")
    public Scheme(String name, int port, SocketFactory factory) {
        scheme = new org.apache.http.conn.scheme.Scheme(name, factory, port);
    }
}
