/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.client.methods;

import ch.boye.httpclientandroidlib.HttpEntityEnclosingRequest;

import org.apache.http.HttpEntity;
import org.apache.http.protocol.HTTP;

import java.net.URI;

abstract class HttpEntityEnclosingRequestBase extends HttpRequestBase implements HttpEntityEnclosingRequest {

    private HttpEntity entity;

    HttpEntityEnclosingRequestBase(URI uri) {
        super(uri);
    }

    @Override
    public HttpEntity getEntity() {
        return entity;
    }

    @Override
    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean expectContinue() {
        return "100-continue".equalsIgnoreCase(getFirstHeader(HTTP.EXPECT_DIRECTIVE) == null ? null
                : getFirstHeader(HTTP.EXPECT_DIRECTIVE).getValue());
    }
}
