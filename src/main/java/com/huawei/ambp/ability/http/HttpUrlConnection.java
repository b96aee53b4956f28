/*
 * Runs one blocking HTTP exchange. It configures the method, timeouts, redirects and headers from
 * the BaseRequest, and writes a UTF-8 body only for POST or PUT, gzip-compressed when asked. It
 * then maps the status to a ResponseCode and reads the success or error stream into text or bytes.
 * Every path returns a BaseResponse, and finally always releases the stream and the connection.
 */
package com.huawei.ambp.ability.http;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Sends a BaseRequest through java.net.HttpURLConnection.
 */
public class HttpUrlConnection
{
    private static final String TAG = "HttpUrlConnection";

    /**
     * Connects on the current thread; any I/O failure gives ResponseCode.Failed.
     */
    public static BaseResponse connect(BaseRequest request)
    {
        BaseResponse response = new BaseResponse();
        response.setRequest(request);
        HttpURLConnection conn = null;
        InputStream is = null;
        try
        {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The enum constant name is used as the HTTP verb, e.g. POST gives "POST".
            conn.setRequestMethod(request.getRequestMethod().name());
            conn.setConnectTimeout(request.getConnectionTimeOut());
            conn.setReadTimeout(request.getReadTOut());
            conn.setInstanceFollowRedirects(HttpConnector.IS_FOLLOW_REDIRECTS);
            conn.setUseCaches(false);
            if (request.getRequestProperties() != null)
            {
                for (NameValuePair pair : request.getRequestProperties())
                {
                    conn.setRequestProperty(pair.getName(), pair.getValue());
                }
            }
            // For other methods any body is not written.
            if (request.getBody() != null && (request.getRequestMethod() == BaseRequest.RequestMethod.POST
                || request.getRequestMethod() == BaseRequest.RequestMethod.PUT))
            {
                conn.setDoOutput(true);
                // The header must be set before getOutputStream connects, because request headers
                // cannot change afterwards.
                if (request.isGZip())
                {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                OutputStream os = conn.getOutputStream();
                os = request.isGZip() ? new GZIPOutputStream(os) : os;
                os.write(request.getBody().getBytes("UTF-8"));
                // Closing the GZIP stream writes its trailer; without it the server would receive
                // a truncated body.
                os.close();
            }
            // getResponseCode sends the request if nothing was written yet, and blocks until the
            // status line arrives.
            int code = conn.getResponseCode();
            Logger.i(TAG, "Response Code[" + code + "]");
            response.setResponseCode(toResponseCode(code));
            is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // Statuses of 400 and above use the error stream, which can be null when the server
            // sends no body; then neither data nor byteData is set.
            if (is != null)
            {
                // Response decompression follows the server's Content-Encoding header, independent
                // of isGZip.
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
                {
                    is = new GZIPInputStream(is);
                }
                ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1)
                {
                    output.write(buffer, 0, length);
                }
                if (request.isNeedByte())
                {
                    response.setByteData(output.toByteArray());
                }
                else
                {
                    response.setData(new String(output.toByteArray(), "UTF-8"));
                }
            }
        }
        catch (IOException e)
        {
            // This overrides any code already set, so a 200 whose body read fails ends as Failed.
            Logger.e(TAG, "connect failed", e);
            response.setResponseCode(BaseResponse.ResponseCode.Failed);
        }
        finally
        {
            FileUtil.closeStream(is);
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * 201 counts as success alongside 200; redirects that were not followed, and any other status,
     * fall to Failed.
     */
    private static BaseResponse.ResponseCode toResponseCode(int code)
    {
        switch (code)
        {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_CREATED:
                return BaseResponse.ResponseCode.Succeed;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return BaseResponse.ResponseCode.BadRequest;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return BaseResponse.ResponseCode.UnAuthorized;
            case HttpURLConnection.HTTP_FORBIDDEN:
                return BaseResponse.ResponseCode.Forbidden;
            case HttpURLConnection.HTTP_NOT_FOUND:
                return BaseResponse.ResponseCode.NotFound;
            case HttpURLConnection.HTTP_CONFLICT:
                return BaseResponse.ResponseCode.Conflict;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                return BaseResponse.ResponseCode.InternalError;
            default:
                return BaseResponse.ResponseCode.Failed;
        }
    }
}
