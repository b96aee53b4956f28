/*
 * Supplies the body of a POST or PUT sent by HttpClientConnection: Apache HttpClient calls
 * writeTo, which writes the request body, gzip-compressed when the request asks for it. The entity
 * is write-only and can be used once. It cannot be resent, reports the length given at
 * construction and has no readable content.
 */
package com.huawei.ambp.ability.http;

import com.huawei.ambp.ability.log.Logger;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Implementation of the HttpEntity.
 *
 */
public class HttpClientEntity implements HttpEntity
{
    /**
     * Set only when writeTo catches an InterruptedException; isInterrupted and
     * getInterruptedException report it afterwards.
     */
    private InterruptedException interruptedException ;
    private BaseRequest mRequest;

    private long contentLength;

    public HttpClientEntity(BaseRequest request, long length)
    {
        mRequest = request;
        contentLength = length;
    }

    /**
     * Get RepeatAble
     */
    public  boolean isRepeatable()
    {
        // Returning false tells HttpClient that the body cannot be sent a second time, for example
        // on a retry.
        return false;
    }

    public  boolean isChunked()
    {
        return false;
    }

    public  long getContentLength()
    {
        return contentLength;
    }

    public  Header getContentType()
    {
        return null;
    }

    public  Header getContentEncoding()
    {
        return null;
    }

    public  InputStream getContent()
        throws IOException
    {
        // There is no readable stream; the body is produced only by writeTo.
        return null;
    }

    /**
     * Writes the request body, gzipped when the request asks for it
     */
    public  void writeTo(OutputStream outstream)
        throws IOException
    {
        OutputStream out = outstream;
        if (mRequest.isGZip())
        {
            // closing only flushes, so the underlying stream stays open
            FilterOutputStream filterOS = new FilterOutputStream(outstream)
            {
                public void close()
                    throws IOException
                {
                    try
                    {
                        flush();
                    }catch (IOException localIOException)
                    {
                        localIOException.printStackTrace();
                    }
                }
            };
            // GZIPOutputStream.close writes the gzip trailer before closing the stream it wraps,
            // and the wrapper above turns that final close into a flush.
            out = new GZIPOutputStream(filterOS);
        }

        try
        {
            // getBytes uses the platform default charset. A null body throws here, and the
            // exception is rethrown as an IOException, which fails the request.
            byte[] content = mRequest.getBody().getBytes();
            
            if (content != null)
            {
                out.write(content);
            }
        }catch (Exception e)
        {
            if (e instanceof InterruptedException)
            {
                interruptedException = (InterruptedException)e;
            }
            Logger.e("HttpClientEntity", " ", e);
            throw new IOException(e.toString());
        }finally
        {
            // Without gzip, out is outstream itself, so the caller's stream is closed here.
            out.close();
        }

    }

    public  boolean isStreaming()
    {
        return false;
    }

    public  void consumeContent()
        throws IOException
    {
    }

    /**
     * Compute interuption process
     */
    public boolean isInterrupted()
    {
        return interruptedException != null;
    }

    public InterruptedException getInterruptedException()
    {
        return interruptedException;
    }

}
