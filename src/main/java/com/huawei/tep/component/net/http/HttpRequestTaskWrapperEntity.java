/*
 * Adapts HttpRequestTask.writeBody to HttpClient's HttpEntity, so the request body is produced
 * while HttpClient sends the request. It reports the length given at construction, is neither
 * chunked, repeatable nor streaming, and exposes no readable content. If writeBody fails with an
 * InterruptedException, the entity stores it before wrapping it in an IOException, so
 * runHttpClient can rethrow the original after execute fails.
 */
package com.huawei.tep.component.net.http;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;

import com.huawei.ambp.ability.log.Logger;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

class HttpRequestTaskWrapperEntity implements HttpEntity
{
    private InterruptedException interruptedException;

    private HttpRequestTask task;

    /**
     * -1 when the length is unknown, as set by runHttpClient.
     */
    private long contentLength;

    public HttpRequestTaskWrapperEntity(HttpRequestTask task, long contentLength)
    {
        super();
        this.task = task;
        this.contentLength = contentLength;
    }

    public void consumeContent() throws IOException
    {
    }

    public InputStream getContent() throws IOException
    {
        // No readable content: HttpClient obtains the body only through writeTo.
        return null;
    }

    public Header getContentEncoding()
    {
        return null;
    }

    public long getContentLength()
    {
        return contentLength;
    }

    public Header getContentType()
    {
        return null;
    }

    public boolean isChunked()
    {
        return false;
    }

    public boolean isRepeatable()
    {
        // Not repeatable, so HttpClient cannot resend the body; retries are disabled in
        // createHttpClient, so it is never asked to.
        return false;
    }

    public boolean isStreaming()
    {
        return false;
    }

    public void writeTo(OutputStream outstream) throws IOException
    {
        OutputStream os = outstream;
        boolean gzip = task.isWriteWithGzip();
        if (gzip)
        {
            // Closing only flushes, so the underlying stream stays open.
            os = new FilterOutputStream(outstream) {
                @Override
                public void close() throws IOException
                {
                    try
                    {
                        flush();
                    }
                    catch (IOException e)
                    {
                        Logger.i("HttpRequestWrapperEntity", "");
                    }
                }
            };
            // Closing this gzip stream after writeBody writes the gzip trailer, while the
            // flush-only wrapper keeps HttpClient's own stream open for HttpClient to finish.
            os = new GZIPOutputStream(os);
        }
        
        try
        {
            task.writeBody(os);

            if (gzip)
            {
                // Without gzip the stream is left open and unflushed here; HttpClient handles it.
                os.close();
            }
        }
        catch (Exception e)
        {
            // The original exception is kept because the IOException thrown below carries only its
            // text.
            if (e instanceof InterruptedException)
            {
                interruptedException = (InterruptedException)e;
            }
            Logger.w("HttpRequestWrapperEntity", e);
            throw new IOException(e.toString());
        }
    }

    public boolean isInterrupted()
    {
        return interruptedException != null;
    }

    public InterruptedException getInterruptedException()
    {
        return interruptedException;
    }
}
