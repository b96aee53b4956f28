/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib;

public interface HttpEntityEnclosingRequest extends org.apache.http.HttpEntityEnclosingRequest {
}
