/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.conn.scheme;

public class PlainSocketFactory extends org.apache.http.conn.scheme.PlainSocketFactory {
}
