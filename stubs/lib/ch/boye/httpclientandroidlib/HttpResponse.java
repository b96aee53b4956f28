/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib;

import org.apache.http.StatusLine;

public interface HttpResponse {

    StatusLine getStatusLine();

    Header[] getAllHeaders();

    HttpEntity getEntity();
}
