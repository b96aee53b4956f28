/*
 * Sends one BaseRequest through Apache HttpClient and turns the reply into a BaseResponse. connect
 * builds a fresh client with the request's timeouts, creates the method object, copies the headers
 * and attaches a body for POST and PUT. It then executes the call, maps the HTTP status to a
 * ResponseCode and reads the body as bytes or as a UTF-8 string. Exceptions inside the send are
 * caught rather than thrown and leave the response code as Failed, and the stream and client are
 * released in every case.
 */
package com.huawei.ambp.ability.http;

import com.huawei.ambp.ability.log.Logger;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientConnection
{
    /**
     * TAG for debug.
     */
    private static final String TAG = "HttpClientConnection";
    
    /**
     * Passed to every HttpClientEntity as its declared length; -1 is the HttpEntity convention for
     * an unknown length.
     */
    private static long contentLength = -1;

    /**
     * Connets to the Internet.
     */
    public static BaseResponse connect(BaseRequest request)
    {
        // The request is attached so that readResponseData can later check isNeedByte on it.
        BaseResponse response = new BaseResponse();
        response.setRequest(request);
        HttpClient httpClient = null;
        HttpRequestBase httpRequest = null;
		InputStream is = null;

        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 
            request.getConnectionTimeOut());
        HttpConnectionParams.setSoTimeout(httpParameters, request.getReadTOut());
        // set the Buffer size used for receiving sockets
        HttpConnectionParams.setSocketBufferSize(httpParameters, 
            HttpConnector.SOCKET_BUFFERSIZE);
      
        // follow redirects
        httpParameters.setParameter(ClientPNames.HANDLE_REDIRECTS, 
            HttpConnector.IS_FOLLOW_REDIRECTS);

        // A new client is built for each call and shut down in the finally block, so no
        // connections are reused across calls. The retry handler, with 0 retries and false for
        // resending sent requests, means a failed call is attempted only once.
        httpClient = new DefaultHttpClient(httpParameters);
        ((DefaultHttpClient)httpClient).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        
		try
		{
		    // A null request method or a malformed URL throws here, so control falls to the catch
		    // blocks below and the response is marked Failed.
		    httpRequest = createHttpRequest(request);
            setConnectionProperty(httpRequest, request);
			setRequestHeaders(httpRequest, request);

            // Among the methods built here, only HttpPost and HttpPut implement
            // HttpEntityEnclosingRequest, so GET, DELETE, OPTIONS and TRACE are sent without the
            // body.
            if (httpRequest instanceof HttpEntityEnclosingRequest)
            {
                HttpEntityEnclosingRequest requestEntityRequest = (HttpEntityEnclosingRequest)httpRequest;
                HttpEntity requestEntity = new HttpClientEntity(request, contentLength);
                requestEntityRequest.setEntity(requestEntity);
            }

            HttpResponse httpResponse;
            if (!(httpClient instanceof HttpClient))
            {
                httpResponse = httpClient.execute(httpRequest);
            }
            else
            {
                // HttpInstrumentation.execute performs the call in place of calling
                // httpClient.execute directly.
                httpResponse =  HttpInstrumentation.execute((HttpClient) httpClient, httpRequest);
            }
			
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			// The raw status returned here is not used; only the mapped ResponseCode is kept on
			// the response.
			initResponseCode(response, responseCode);
			// The body is read whatever the status, so error replies such as 400 or 500 still
			// supply the data from which BaseHttpAccess parses a result code.
			if (httpResponse.getEntity()!= null)
			{
				 is = httpResponse.getEntity().getContent();
				 
				 Header contentEncoding = httpResponse.getEntity().getContentEncoding();
				 
				 // A reply marked with Content-Encoding gzip is decompressed before reading; any
				 // other encoding is read as it is.
				 if(contentEncoding != null 
					&& "gzip".equalsIgnoreCase(contentEncoding.getValue()))
				 {
					is = new GZIPInputStream(is);
				 }
				 
				readResponseData(is, response);
			}
			 
		}catch (IOException e)
		{
			response.setResponseCode(BaseResponse.ResponseCode.Failed);
			e.printStackTrace();
		}catch (Exception e)
		{
			// Catches runtime errors as well, such as a NullPointerException, so errors from
			// building or running the request do not propagate out of connect.
			response.setResponseCode(BaseResponse.ResponseCode.Failed);
			e.printStackTrace();
		}finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
        	// Runs even after a failure, so the connections of this per-call client are released.
        	httpClient.getConnectionManager().shutdown();
		}

        return response;
    }

    /**
     * Creates the http request matching the request method.
     */
    private static HttpRequestBase createHttpRequest(BaseRequest request)
        throws Exception
    {
        HttpRequestBase httpRequest = null;
        URI uri = parseURI(request);
            // Every RequestMethod value has a branch. A null method makes equals throw a
            // NullPointerException, which connect turns into Failed.
            if (request.getRequestMethod().equals(BaseRequest.RequestMethod.GET))
            {
                httpRequest = new HttpGet(uri);
            }
            else if (request.getRequestMethod().equals(BaseRequest.RequestMethod.POST))
            {
                httpRequest = new HttpPost(uri); 
            }else if (request.getRequestMethod().equals(BaseRequest.RequestMethod.PUT))
            {
                httpRequest = new HttpPut(uri);
            }else if (request.getRequestMethod().equals(BaseRequest.RequestMethod.DELETE))
            {
                httpRequest = new HttpDelete(uri);
            }else if (request.getRequestMethod().equals(BaseRequest.RequestMethod.OPTIONS))
            {
                httpRequest = new HttpOptions(uri);
            }else if (request.getRequestMethod().equals(BaseRequest.RequestMethod.TRACE))
            {
                httpRequest = new HttpTrace(uri);
            }
        
        return httpRequest;
    }

    /**
     * Parsers a given URIlike string into a<code>URI</code>.
     */
    private static URI parseURI(BaseRequest request)
        throws Exception
    {
        String requestUrl = request.getUrl();
        
        // new URL throws MalformedURLException for a string without a known protocol, and connect
        // then marks the response Failed.
        URL url = new URL(requestUrl);
        
        URI uri;
        // No using java.net.URI.create
        if (url.getPort() != -1)
        {
            uri =  new URI(url.getProtocol(), url.getHost() + ":" + url.getPort(), 
                url.getPath(), url.getQuery(), null);
        }else
        {
            uri =  new URI(url.getProtocol(), url.getHost(), url.getPath(), 
                url.getQuery(), null);
        }

        // The constructors quote every '%', so each escape the URL already held is put back.
        return new URI(uri.toString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
        
    }

    /**
     * set the connection property before connecting.
     */
    private static void setConnectionProperty(HttpRequestBase httpRequest, BaseRequest request)
    {
    }


    /**
     * Sets header of the request.
     */
    private static void setRequestHeaders(HttpRequestBase httpRequest, BaseRequest request)
    {               
        // Caller headers are applied first and runtime headers second. Because setHeader replaces
        // any earlier header of the same name, a runtime header such as Content-Encoding overrides
        // a caller value, and among duplicate caller keys the last one wins.
        List<NameValuePair> requestProperties = request.getRequestProperties();
        if (requestProperties != null)
        {
            for (NameValuePair nameValuePair : requestProperties)
            {
                httpRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        
        requestProperties = createRuntimeRequestHeaders(request);
        
        if (requestProperties != null)
        {
            for (NameValuePair nameValuePair : requestProperties)
            {
                httpRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        
    }
    
    
    /**
     * Create request header parameter
     */
    private static List<NameValuePair> createRuntimeRequestHeaders(BaseRequest request)
    {
        List<NameValuePair> requestProperties = new ArrayList<NameValuePair>();
        // Announces the gzip body that HttpClientEntity.writeTo produces when the same flag is
        // set.
        if (request.isGZip())
        {
            requestProperties.add(new BasicNameValuePair("Content-Encoding",
                "gzip"));
        }

        return requestProperties;
    }

    /**
     * Initializes a response code from the a server response code.
     */
    private static int initResponseCode(BaseResponse response, int responseCode)
    {
        Logger.i(TAG, "Response Code[" + responseCode + "]");

        // 200 and 201 both count as Succeed, and six other statuses map to their own codes.
        // Anything else, for example 204 or 503, becomes Failed.
        switch (responseCode)
        {
            case HttpStatus.SC_OK:
            case HttpStatus.SC_CREATED:
            {
                response.setResponseCode(BaseResponse.ResponseCode.Succeed);
                break;
            }

            case HttpStatus.SC_BAD_REQUEST:
            {
                response.setResponseCode(BaseResponse.ResponseCode.BadRequest);
                break;
            }

            case HttpStatus.SC_UNAUTHORIZED:
            {
                response.setResponseCode(BaseResponse.ResponseCode.UnAuthorized);
                break;
            }

            case HttpStatus.SC_FORBIDDEN:
            {
                response.setResponseCode(BaseResponse.ResponseCode.Forbidden);
                break;
            }

            case HttpStatus.SC_NOT_FOUND:
            {
                response.setResponseCode(BaseResponse.ResponseCode.NotFound);
                break;
            }

            case HttpStatus.SC_CONFLICT:
            {
                response.setResponseCode(BaseResponse.ResponseCode.Conflict);
                break;
            }

            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
            {
                response.setResponseCode(BaseResponse.ResponseCode.InternalError);
                break;
            }

            default:
            {
                response.setResponseCode(BaseResponse.ResponseCode.Failed);

                break;
            }
        }
        
        return responseCode;
    }

    /**
     * Gets the responseData from the response data.
     */
    private static void readResponseData(InputStream is, BaseResponse response)
    {
        ByteArrayOutputStream output = null;
        try
        {
            // Copies the stream in 1024-byte chunks until read returns -1, growing the buffer as
            // needed, so the whole body is held in memory.
            output = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024]; // A buffer for storing the data
            int length = is.read(buffer);
            while (length != -1)
            {
                output.write(buffer, 0, length);
                length = is.read(buffer);
            }


            // When needByte is set, the raw bytes are kept in byteData. Otherwise they are decoded
            // as UTF-8 into data, whatever charset the server declared.
            if (response.getRequest().isNeedByte())
            {
                response.setByteData(output.toByteArray());
            }else
            {
                response.setData(new String(output.toByteArray(), "UTF-8"));
            }

        }catch (Exception e1)
        {
            // A read error marks the response as Failed.
            response.setResponseCode(BaseResponse.ResponseCode.Failed);
            e1.printStackTrace();
        }finally
        {
            if (output != null)
            {
                try
                {
                    output.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
