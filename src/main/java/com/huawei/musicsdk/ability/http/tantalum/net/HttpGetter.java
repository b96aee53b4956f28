/*
 * Task that performs one HTTP request in exec and returns an HttpObject for the next task in the
 * chain. It applies the timeout and the stored request properties, and sends a body with POST
 * whenever getPostMessage returns one, which is how HttpPoster works. It then reads the status
 * code, the body and the first value of each header. A socket timeout is rethrown as
 * TimeoutException; any other I/O failure cancels the task with code 0 and returns null.
 */
package com.huawei.musicsdk.ability.http.tantalum.net;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.tantalum.Task;
import com.huawei.musicsdk.ability.http.tantalum.TimeoutException;
import com.huawei.musicsdk.ability.http.tantalum.util.LOR;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Fetches a URL with HTTP GET. Its result is an HttpObject holding the response code, the body as
 * a LOR (empty for an error without body) and the response headers; a connection that fails is
 * canceled with reason code 0, a timeout ends it with reason code 2.
 */
public class HttpGetter extends Task {
    private static final String TAG = "HttpGetter";
    /**
     * Milliseconds, used for both the connect and the read timeout when none is set.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    protected final String url;
    private final Hashtable<String, String> requestProperties = new Hashtable<String, String>();
    private int httpTimeout;
    /**
     * Stays -1 until a status line has been read, including after a connection failure.
     */
    private volatile int responseCode = -1;
    /**
     * Wall-clock time in milliseconds when exec began, kept for callers to read.
     */
    private long startTime;

    public HttpGetter(int priority, String url) {
        super(priority);
        this.url = url;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public void setRequestProperty(String key, String value) {
        requestProperties.put(key, value);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The body to send, or null for a GET.
     */
    protected byte[] getPostMessage() {
        return null;
    }

    @Override
    protected Object exec(Object in) throws TimeoutException {
        startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A timeout of 0 or below falls back to 30000 ms.
            int timeout = httpTimeout > 0 ? httpTimeout : DEFAULT_TIMEOUT;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            // Properties must be set before the connection is used; setRequestProperty after exec
            // has started has no effect on that request.
            for (Map.Entry<String, String> property : requestProperties.entrySet()) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            byte[] postMessage = getPostMessage();
            if (postMessage != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Declaring the exact length sends the body in one fixed-length request instead of
                // chunked encoding.
                connection.setFixedLengthStreamingMode(postMessage.length);
                OutputStream out = connection.getOutputStream();
                out.write(postMessage);
                out.close();
            }
            responseCode = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null; readAll
            // then yields an empty body.
            InputStream body = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();

            HttpObject httpObject = new HttpObject();
            httpObject.httpResultCode = responseCode;
            httpObject.out = new LOR(readAll(body));
            httpObject.respHeaders = new Hashtable();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // Skips the status line, which has a null key. Headers with several values keep
                // only the first.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    httpObject.respHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            Logger.i(TAG, "response " + responseCode + " from " + url);
            return httpObject;
        } catch (SocketTimeoutException e) {
            throw new TimeoutException("timeout: " + url);
        } catch (IOException e) {
            Logger.w(TAG, "connection failed: " + url + ", " + e);
            // Canceling here also cancels every chained task, so none receives the null result.
            cancel("connection failed: " + e, 0);
            return null;
        } finally {
            // Runs on success and on failure, so the connection is released in every case.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return bytes.toByteArray();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [url=" + url + ", responseCode=" + responseCode + "]";
    }
}
