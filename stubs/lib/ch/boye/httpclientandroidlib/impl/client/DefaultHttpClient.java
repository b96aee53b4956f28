/*
 * Stand-in for httpclientandroidlib (not served by any registry): hands on to Apache HttpClient 4.5
 * (org.apache.http), with only the members the app calls.
 */
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpHost;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.conn.ClientConnectionManager;

import org.apache.http.HeaderElement;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultHttpClient extends org.apache.http.impl.client.DefaultHttpClient {

    private static final String DEFAULT_PROXY = "http.route.default-proxy";

    public DefaultHttpClient(ClientConnectionManager manager, HttpParams params) {
        super(manager, params);
    }

    /**
     * Runs the request on Apache HttpClient and hands its response back in this library's types.
     */
    public HttpResponse execute(HttpRequestBase request) throws IOException {
        // Apache's client expects an org.apache.http.HttpHost under this key, while the library's
        // callers put its own HttpHost there. The wrapped host is therefore written back into the
        // client's params, so the swap happens on the first call only.
        Object proxy = getParams().getParameter(DEFAULT_PROXY);
        if (proxy instanceof HttpHost) {
            getParams().setParameter(DEFAULT_PROXY, ((HttpHost) proxy).toApache());
        }
        final org.apache.http.HttpResponse response = super.execute(request);
        // Unlike the library's response, this one offers only the status line, headers and entity,
        // and builds new wrappers on every call, so two calls give different objects over the same
        // data.
        return new HttpResponse() {
            @Override
            public StatusLine getStatusLine() {
                return response.getStatusLine();
            }

            @Override
            public Header[] getAllHeaders() {
                org.apache.http.Header[] headers = response.getAllHeaders();
                Header[] result = new Header[headers.length];
                for (int i = 0; i < headers.length; i++) {
                    result[i] = wrap(headers[i]);
                }
                return result;
            }

            @Override
            public HttpEntity getEntity() {
                return response.getEntity() == null ? null : wrap(response.getEntity());
            }
        };
    }

    private static Header wrap(final org.apache.http.Header header) {
        if (header == null) {
            return null;
        }
        return new Header() {
            @Override
            public String getName() {
                return header.getName();
            }

            @Override
            public String getValue() {
                return header.getValue();
            }

            @Override
            public HeaderElement[] getElements() throws ParseException {
                return header.getElements();
            }
        };
    }

    private static HttpEntity wrap(final org.apache.http.HttpEntity entity) {
        return new HttpEntity() {
            @Override
            public Header getContentEncoding() {
                return wrap(entity.getContentEncoding());
            }

            @Override
            public Header getContentType() {
                return wrap(entity.getContentType());
            }

            @Override
            public boolean isRepeatable() {
                return entity.isRepeatable();
            }

            @Override
            public boolean isChunked() {
                return entity.isChunked();
            }

            @Override
            public long getContentLength() {
                return entity.getContentLength();
            }

            @Override
            public InputStream getContent() throws IOException {
                return entity.getContent();
            }

            @Override
            public void writeTo(OutputStream outstream) throws IOException {
                entity.writeTo(outstream);
            }

            @Override
            public boolean isStreaming() {
                return entity.isStreaming();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void consumeContent() throws IOException {
                entity.consumeContent();
            }
        };
    }
}
