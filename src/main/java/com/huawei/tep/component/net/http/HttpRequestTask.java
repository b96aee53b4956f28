/*
 * Runs one HTTP request on a worker thread and reports each stage to an IHttpCallback, using
 * either HttpURLConnection (connect type 0) or a DefaultHttpClient that is built lazily and shared
 * by all tasks. Both paths follow the same order: check the URL, build and configure the request,
 * apply headers, check for cancellation, send any body, then wrap the status and lowercased
 * headers in an IResponse, let the callback decide whether the body is read, buffer the body and
 * report onResult. Cancellation is cooperative: checkInterrput reads the task state and throws
 * InterruptedException, which handleException turns into onCancel, while other failures set ERROR
 * and call onError. Protected hooks such as createResponse, handleResponseHeaders,
 * createRuntimeRequestHeaders, writeBody and readResponseData let subclasses change single steps.
 */
package com.huawei.tep.component.net.http;

import android.os.Build;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntityEnclosingRequest;
import ch.boye.httpclientandroidlib.HttpHost;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpDelete;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpOptions;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpPut;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpTrace;
import ch.boye.httpclientandroidlib.conn.ClientConnectionManager;
import ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory;
import ch.boye.httpclientandroidlib.conn.scheme.Scheme;
import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;
import ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpRequestRetryHandler;
import ch.boye.httpclientandroidlib.impl.conn.tsccm.ThreadSafeClientConnManager;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.tep.component.task.BaseTask;
import com.huawei.tep.component.task.ITask;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * This is the base class of task for implementing http request.
 */
public class HttpRequestTask extends BaseTask
{
    /**
     * Size of the buffers wrapped around the connection's output stream and the HttpURLConnection
     * input stream.
     */
    protected static final int DEFAULT_BUFFER_SIZE = 8192;

    private static final String TAG = "HttpRequestTask";

    /**
     * Volatile so that a callback swapped through setCallback on another thread is seen by the
     * running task.
     */
    protected volatile IHttpCallback mCallback;

    protected IHttpRequest mRequest;

    /**
     * Static, so it holds the connection manager of whichever shared client createHttpClient built
     * last.
     */
    private static ClientConnectionManager sMgr = null;

    /**
     * Static clients shared by every task. They are created on first use in runHttpClient:
     * sTrustAllClient serves requests whose ismIsHttpsTrustAll is true, and sClient serves all
     * others.
     */
    private static DefaultHttpClient sClient = null;

    private static DefaultHttpClient sTrustAllClient = null;

    /**
     * Per-task lock taken while a shared client is looked up or created.
     */
    private Object syncObj = new Object();

    /**
     * Body length handed to the HttpClient entity. It starts at -1 (unknown) and is filled from a
     * Content-Length runtime header in setRequestHeaders, or from the body's length.
     */
    private long contentLength = -1;

    public HttpRequestTask(IHttpRequest request, IHttpCallback callback)
    {
        mRequest = request;
        mCallback = callback;
    }

    public IHttpRequest getHttpRequest()
    {
        return mRequest;
    }

    IHttpCallback getCallback()
    {
        return mCallback;
    }

    void setCallback(IHttpCallback callback)
    {
        mCallback = callback;
    }

    /**
     * onStart and onFinish wrap the chosen transport. Both run methods catch every Throwable
     * themselves, so onFinish is reached after success, error, cancellation, and also when the
     * callback refuses the body.
     */
    @Override
    public void run()
    {
        // Sets thread priority to background
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Notify the callback to start
        mCallback.onStart(mRequest);

        // A connect type of 0 selects HttpURLConnection; any other value selects the shared
        // HttpClient.
        if (mRequest.getHttpConnectType() == 0)
        {
            runHttpURLConnection();
        }
        else
        {
            runHttpClient();
        }

        // Notify the callback to finish
        mCallback.onFinish(mRequest);
    }

    /**
     * Drives the HttpURLConnection path from validation to the final callback. Any Throwable
     * raised along the way goes to handleException, and the finally block always disconnects and
     * closes the response stream.
     */
    protected void runHttpURLConnection()
    {
        HttpURLConnection conn = null;
        InputStream is = null;
        try
        {
            // 1.Prepare the connection for the request
            checkParameters();

            conn = createConnection();

            setConnectionProperty(conn);

            // Sets http request headers
            setRequestHeaders(conn);

            // Checks if re-interrupted
            checkInterrput();

            // Connect to url.
            conn.connect();

            // 2.Writes the request if it has
            if (Request.canOutput(mRequest.getRequestMethod()))
            {
                // Writes data
                OutputStream os = new BufferedOutputStream(conn.getOutputStream(),
                        DEFAULT_BUFFER_SIZE);
                // With gzip writing enabled, the body bytes are compressed on the way into the
                // buffered stream. A matching Content-Encoding header was already added by
                // createRuntimeRequestHeaders.
                if (isWriteWithGzip())
                {
                    os = new GZIPOutputStream(os);
                }

                writeBody(os);

                // flush pushes buffered bytes through, and close is what writes the gzip trailer
                // and releases the connection's output stream. Both must happen before the
                // response is read.
                os.flush();

                os.close();
            }

            // Checks if re-interrupted
            checkInterrput();

            // 3.Gets the response
            // Gets response status
            int responseCode = conn.getResponseCode();

            // Created only after getResponseCode, which is the call that waits for the server to
            // answer.
            IResponse response = createResponse();

            // Sets http response code
            response.setResponseCode(responseCode);

            // Gets and sets response headers
            Map<String, String> hMap = new HashMap<String, String>();
            // The map keeps one value per header. Names are lowercased with Locale.US, and
            // getHeaderField returns only the last value of a repeated header.
            Set<Map.Entry<String, List<String>>> hSet = conn.getHeaderFields()
                    .entrySet();
            for (Map.Entry<String, List<String>> entry : hSet)
            {
                // The status line is listed under a null key, so it is skipped.
                if (null != entry.getKey())
                {
                    hMap.put(entry.getKey().toLowerCase(Locale.US),
                            conn.getHeaderField(entry.getKey()));
                }
            }
            response.setHeaderFields(hMap);

            // Bases on response header, and then decides to read data or not
            if (!mCallback.onResponseHeader(mRequest, response))
            {
                Logger.d(TAG,
                        "run_HttpURLConnection, onResponseHeader return false, no need to run, return.");
                // Returning here skips reading the body and setting FINISH. The finally block
                // still disconnects, and run still calls onFinish.
                return;
            }

            // Handles the response header
            handleResponseHeaders(response);

            if (HttpConfig.needWriteLog(3))
            {
                Logger.d(TAG, "responseCode: " + responseCode);
            }

            // Notify callback the response code
            mCallback.onResponseCode(mRequest, response);

            // getInputStream throws FileNotFoundException for some error statuses such as 404. The
            // error stream is used instead, so the error body still reaches the callback.
            InputStream tmpIs = null;
            try
            {
                // Sets the input stream for getting data
                tmpIs = conn.getInputStream();
            }
            catch (FileNotFoundException e)
            {
                tmpIs = conn.getErrorStream();
            }
            is = tmpIs;

            // Only a Content-Encoding of exactly "gzip", in any letter case, is unpacked; every
            // other encoding is passed through unchanged.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
            {
                is = new GZIPInputStream(is);
            }

            readResponseData(new BufferedInputStream(is, DEFAULT_BUFFER_SIZE),
                    response);

            // Notify callback that finish reads all data.
            mCallback.onResult(mRequest, response);

            // Changes the state to be FINISH
            setState(ITask.State.FINISH);
        }
        catch (Throwable e)
        {
            // Also catches the InterruptedException thrown by checkInterrput, which
            // handleException reports as a cancel rather than an error.
            handleException(e);
        }
        finally
        {
            if (null != conn)
            {
                conn.disconnect();
            }
            // Closes the stream whatever success or fail.
            FileUtil.closeStream(is);

        }
    }

    /**
     * Only the base URL is checked; a null or empty value stops the request before any connection
     * is made.
     */
    protected void checkParameters() throws TepParamErrorException
    {
        if (StringUtil.isNullOrEmpty(mRequest.getRequestUrl()))
        {
            throw new TepParamErrorException("URL is null");
        }
    }

    /**
     * Builds the URL either from parseURI in ASCII form or from getFullRequestUrl, then opens the
     * connection through HttpInstrumentation. A proxy from HttpConfig is used when one is
     * configured.
     */
    protected HttpURLConnection createConnection() throws Exception
    {
        // Creates new connection
        String requestUrl;
        if (mRequest.isUseURI())
        {
            URI uri = parseURI();
            requestUrl = uri.toASCIIString();
        }
        else
        {
            requestUrl = mRequest.getFullRequestUrl();
        }
        Logger.i(TAG, "URL: " + requestUrl);
        URL url = new URL(requestUrl);

        HttpURLConnection httpConn = null;

        Proxy proxy = HttpConfig.getProxy();

        if (null != proxy && HttpConfig.needWriteLog(4))
        {
            Logger.i(TAG, "Open with proxy: " + proxy.toString());
        }

        if (url.getProtocol().toLowerCase(Locale.US).equals("https"))
        {
            httpConn = getHttpsConn(url, proxy);
        }
        else
        {
            httpConn = (HttpURLConnection)(null == proxy ? HttpInstrumentation
                    .openConnection(url.openConnection()) : HttpInstrumentation
                    .openConnectionWithProxy(url.openConnection(proxy)));
        }
        return httpConn;
    }

    protected void setConnectionProperty(HttpURLConnection httpConn)
            throws Exception
    {
        // The "Connection: close" header is sent only on API levels above 13, so connections are
        // not kept alive there.
        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13)
        {
            httpConn.setRequestProperty("Connection", "close");
        }
        // Called before connect, because HttpURLConnection rejects these settings once connected.
        httpConn.setInstanceFollowRedirects(mRequest.isFollowRedirects());

        // Disables cache
        httpConn.setUseCaches(false);

        // Sets http method
        httpConn.setRequestMethod(mRequest.getRequestMethod());

        // Sets timeout of connections and reading data
        httpConn.setConnectTimeout(mRequest.getConnectTimeout());
        httpConn.setReadTimeout(mRequest.getReadTimeout());

        // Sets the flag to let the HTTP stack instantly knows if to write body
        // to server or read response from server.
        if (Request.canOutput(mRequest.getRequestMethod()))
        {
            // Without doOutput, getOutputStream in runHttpURLConnection would fail for methods
            // that carry a body.
            httpConn.setDoOutput(true);
        }
    }

    /**
     * Opens the connection and casts it to HttpsURLConnection. When ismIsHttpsTrustAll is set,
     * trustAllHosts is applied as well.
     */
    protected HttpURLConnection getHttpsConn(URL url, Proxy proxy)
            throws IOException
    {
        HttpsURLConnection conn = (HttpsURLConnection)(null == proxy ? HttpInstrumentation
                .openConnection(url.openConnection()) : HttpInstrumentation
                .openConnectionWithProxy(url.openConnection(proxy)));

        if (mRequest.ismIsHttpsTrustAll())
        {
            // Https hosts are checked by the platform's default trust managers and hostname verifier.
            trustAllHosts();
        }
        return conn;
    }

    /**
     * Passing null for both key and trust managers makes the context fall back to the installed
     * defaults.
     */
    private SSLContext createTrustAllSSLContext()
            throws NoSuchAlgorithmException, KeyManagementException
    {
        // Create a context with the platform's default trust managers
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, null, new SecureRandom());
        return sc;
    }

    /**
     * Replaces the process-wide default socket factory of HttpsURLConnection. Any exception is
     * only printed, and the previous default then stays in place.
     */
    protected void trustAllHosts()
    {
        // Install the platform's default trust managers
        try
        {
            SSLContext sc = createTrustAllSSLContext();
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null body writes nothing, so the request goes out with an empty body.
     */
    protected void writeBody(OutputStream os) throws Exception
    {
        byte[] content = mRequest.getBody();
        if (content != null)
        {
            // There is a http body
            os.write(content);
        }
        else
        {
            if (HttpConfig.needWriteLog(5))
            {
                Logger.w(TAG, "No http body");
            }
        }
    }

    /**
     * Fixed headers from the request are applied first and runtime headers after them. Because
     * setRequestProperty replaces a value of the same name, a runtime header wins over a fixed
     * one.
     */
    protected void setRequestHeaders(HttpURLConnection conn)
    {
        // Sets common request headers
        List<NameValuePair> list = mRequest.getRequestProperties();
        if (list != null)
        {
            for (NameValuePair pair : list)
            {
                conn.setRequestProperty(pair.getName(), pair.getValue());
            }
        }
        // Sets runtime request headers
        list = createRuntimeRequestHeaders();
        if (list != null)
        {
            for (NameValuePair pair : list)
            {
                conn.setRequestProperty(pair.getName(), pair.getValue());
            }
        }
    }

    /**
     * Subclasses can override this to add headers computed per run. The HttpClient path treats a
     * "Content-Length" entry here as the body length instead of as a header.
     */
    protected List<NameValuePair> createRuntimeRequestHeaders()
    {
        List<NameValuePair> runtimeHeaders = new ArrayList<NameValuePair>();
        if (isWriteWithGzip())
        {
            runtimeHeaders.add(new NameValuePair("Content-Encoding", "gzip"));
        }
        return runtimeHeaders;
    }

    /**
     * Factory hook so that subclasses can return their own IResponse type.
     */
    protected IResponse createResponse() throws ClassNotFoundException
    {
        return new Response();
    }

    protected void handleResponseHeaders(IResponse response) throws Exception
    {
        // Do nothing
    }

    /**
     * Reads the whole stream in 1 KB chunks into memory until read returns -1. An empty stream
     * yields a zero-length array.
     */
    protected void readResponseData(InputStream is, IResponse response)
            throws Exception
    {
        // Receives the response
        ByteArrayOutputStream outputStream = null;
        try
        {
            outputStream = new ByteArrayOutputStream(1024);
            int len;
            byte[] buf = new byte[1024];
            len = is.read(buf);
            while (len != -1)
            {
                outputStream.write(buf, 0, len);
                len = is.read(buf);
            }
            byte[] resp = outputStream.toByteArray();

            // Sets response body
            response.setBytes(resp);

        }
        finally
        {
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
    }

    /**
     * An interrupt only notifies onCancel and leaves the task state as set by whoever cancelled,
     * paused or timed it out. Every other Throwable marks the task ERROR first.
     */
    protected void handleException(Throwable e)
    {
        if (e instanceof InterruptedException)
        {
            mCallback.onCancel(mRequest);
        }
        else
        {
            setState(ITask.State.ERROR);
            mCallback.onError(mRequest, e);
        }
    }

    ///////////////////////////////////////////////////////////////////
    // HttpClient implementations

    protected void runHttpClient()
    {
        // Drives the HttpClient path. It differs from runHttpURLConnection in its shared client,
        // its entity-based body and its abort on failure.
        if (HttpConfig.needWriteLog(2))
        {
            Logger.v(TAG, "run_HttpClient");
        }

        HttpRequestBase httpRequest = null;
        InputStream is = null;
        HttpRequestTaskWrapperEntity entity = null;

        try
        {
            // Checks parameters
            checkParameters();

            // Creates HttpClient
            DefaultHttpClient client;
            // The two shared clients are kept apart because they are built with different SSL
            // socket factories; the choice follows the request's ismIsHttpsTrustAll flag.
            synchronized (syncObj)
            {
                if (mRequest.ismIsHttpsTrustAll())
                {
                    if (null == sTrustAllClient)
                    {
                        sTrustAllClient = createHttpClient();
                    }
                    client = sTrustAllClient;
                }
                else
                {
                    if (null == sClient)
                    {
                        sClient = createHttpClient();
                    }
                    client = sClient;
                }
            }

            // Parses the URI
            URI uri = parseURI();

            // Creates http request according to http method
            httpRequest = createHttpRequest(uri);

            // Set on the request's own params, which HttpClient reads before the client defaults.
            // Each request therefore keeps its own timeouts and redirect flag even though the
            // client is shared.
            HttpConnectionParams.setConnectionTimeout(httpRequest.getParams(),
                    mRequest.getConnectTimeout());
            HttpConnectionParams.setSoTimeout(httpRequest.getParams(),
                    mRequest.getReadTimeout());
            httpRequest.getParams().setParameter("http.protocol.handle-redirects",
                    mRequest.isFollowRedirects());

            // Sets some properties for the request to be
            setConnectionProperty(httpRequest);

            // Sets headers
            setRequestHeaders(httpRequest);

            // Checks if re-interrupted
            checkInterrput();

            // Sets entity for the request
            if (httpRequest instanceof HttpEntityEnclosingRequest)
            {
                // Runs after setRequestHeaders, because that is where a Content-Length runtime
                // header sets contentLength. For example, with no such header and a 5-byte body,
                // contentLength becomes 5.
                HttpEntityEnclosingRequest entityRequest = (HttpEntityEnclosingRequest)httpRequest;
                
                if (contentLength == -1 && mRequest.getBody() != null)
                {
                    contentLength = mRequest.getBody().length;
                }

                // The wrapper entity is given this task, so it can read the request and track
                // interruption while the body is being sent.
                entity = new HttpRequestTaskWrapperEntity(this, contentLength);
                entityRequest.setEntity(entity);
            }

            // Executes the request
            HttpResponse httpResponse;
            try
            {
                httpResponse = client.execute(httpRequest);
                // Checks if re-interrupted
                checkInterrput();
            }
            catch (IOException e)
            {
                // When execute fails because the entity was interrupted, the interruption is
                // rethrown instead, so handleException reports a cancel rather than an I/O error.
                if (entity != null && entity.isInterrupted())
                {
                    throw entity.getInterruptedException();
                }
                else
                {
                    throw e;
                }
            }

            // Gets response status
            int responseCode = httpResponse.getStatusLine().getStatusCode();

            IResponse response = createResponse();

            // Sets http response code
            response.setResponseCode(responseCode);

            // Gets and sets response headers
            Map<String, String> hMap = new HashMap<String, String>();
            // As in the other path, names are lowercased with Locale.US; a repeated header keeps
            // only the value listed last.
            Header[] hSet = httpResponse.getAllHeaders();
            for (Header h : hSet)
            {
                if (HttpConfig.needWriteLog(2))
                {
                    Logger.v(TAG, "Hader: " + h.getName() + ": " + h.getValue());
                }
                hMap.put(h.getName().toLowerCase(Locale.US), h.getValue());
            }
            response.setHeaderFields(hMap);

            // Bases on response header, and then decides to read data or not
            if (!mCallback.onResponseHeader(mRequest, response))
            {
                Logger.d(TAG,
                        "run_HttpClient, onResponseHeader return false, no need to run, return.");
                // Nothing is consumed or aborted on this return; only the stream variable, which
                // is still null here, is closed in finally.
                return;
            }

            // Handles the response header
            handleResponseHeaders(response);

            if (HttpConfig.needWriteLog(3))
            {
                Logger.d(TAG, "responseCode: " + responseCode);
            }

            // Notify callback the response code
            mCallback.onResponseCode(mRequest, response);

            // Reads response body
            if (null != httpResponse.getEntity())
            {

                is = httpResponse.getEntity().getContent();
                // The gzip check uses the entity's Content-Encoding header, so an absent header
                // leaves the stream as it is.
                Header contentEncoding = httpResponse.getEntity()
                        .getContentEncoding();
                if (contentEncoding != null
                        && "gzip".equalsIgnoreCase(contentEncoding.getValue()))
                {
                    is = new GZIPInputStream(is);
                }
                // A response without an entity skips reading, and onResult then receives a
                // response with no body set.
                readResponseData(is, response);

            }

            // Notify callback that finish reads all data.
            mCallback.onResult(mRequest, response);

            // Changes the state to be FINISH
            setState(ITask.State.FINISH);
        }
        catch (Throwable e)
        {
            // Abort http request if something wrong.
            if (null != httpRequest)
            {
                // abort releases the pooled connection so that the shared manager can reuse it.
                httpRequest.abort();
            }

            // Handle this exception
            handleException(e);

        }
        finally
        {
            // Closes the stream whatever success or fail.
            FileUtil.closeStream(is);
        }
    }

    /**
     * Builds a shared client from the settings of the request that first needs it. Its timeouts,
     * socket buffer size and redirect flag become the client defaults. The check under syncObj
     * returns a client another task has already created.
     */
    synchronized protected DefaultHttpClient createHttpClient() throws Exception
    {
        synchronized (syncObj)
        {
            DefaultHttpClient existing = mRequest.ismIsHttpsTrustAll() ? sTrustAllClient
                    : sClient;
            if (null != existing)
            {
                return existing;
            }
        }
        BasicHttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams,
                mRequest.getConnectTimeout());

        HttpConnectionParams.setSoTimeout(httpParams,
                mRequest.getReadTimeout());

        HttpConnectionParams.setSocketBufferSize(httpParams,
                mRequest.getSocketBufferSize());

        httpParams.setParameter("http.protocol.handle-redirects",
                mRequest.isFollowRedirects());

        SchemeRegistry supportedSchemes = new SchemeRegistry();
        // The HTTP scheme uses plain sockets on port 80; the HTTPS scheme registered below uses
        // port 443.
        Scheme sch = new Scheme("http", 80,
                PlainSocketFactory.getSocketFactory());
        supportedSchemes.register(sch);

        SSLSocketFactory sf;
        // Requests with ismIsHttpsTrustAll get a factory built on createTrustAllSSLContext and the
        // browser-compatible hostname verifier; others get the library's default factory.
        if (mRequest.ismIsHttpsTrustAll())
        {
            SSLContext sc = createTrustAllSSLContext();

            sf = new SSLSocketFactory(sc,
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        }
        else
        {
            sf = SSLSocketFactory.getSocketFactory();
        }
        // TODO: Need to support certification
        sch = new Scheme("https", 443, sf);
        supportedSchemes.register(sch);

        // Creates an HttpClient with thread-safe connection
        sMgr = new ThreadSafeClientConnManager(supportedSchemes);

        // ThreadSafeClientConnManager lets tasks on several threads execute through this one
        // client at the same time.
        DefaultHttpClient client = new DefaultHttpClient(sMgr, httpParams);

        // Disables retry
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,
                false));

        // Sets proxy
        HttpHost mProxy = HttpConfig.getHttpHost();

        if (null != mProxy)
        {
            if (HttpConfig.needWriteLog(4))
            {
                Logger.i(TAG, "Open with proxy: " + mProxy.toString());
            }
            // The proxy is fixed when the client is built, so a later change in HttpConfig does
            // not affect a client that already exists.
            client.getParams().setParameter("http.route.default-proxy",
                    mProxy);
        }

        return client;
    }

    protected HttpRequestBase createHttpRequest(URI uri) throws Exception
    {
        HttpRequestBase httpRequest = null;

        // Names are compared exactly and are case-sensitive; any method other than the six listed
        // leaves the result null.
        if (mRequest.getRequestMethod().equals("GET"))
        {
            httpRequest = new HttpGet(uri);
        }
        else if (mRequest.getRequestMethod().equals("POST"))
        {
            httpRequest = new HttpPost(uri);
        }
        else if (mRequest.getRequestMethod().equals("PUT"))
        {
            httpRequest = new HttpPut(uri);
        }
        else if (mRequest.getRequestMethod().equals("DELETE"))
        {
            httpRequest = new HttpDelete(uri);
        }
        else if (mRequest.getRequestMethod().equals("OPTIONS"))
        {
            httpRequest = new HttpOptions(uri);
        }
        else if (mRequest.getRequestMethod().equals("TRACE"))
        {
            httpRequest = new HttpTrace(uri);
        }
        else
        {
            if (HttpConfig.needWriteLog(6))
            {
                Logger.e(TAG,
                        "Unsupported method for HttpClient: "
                                + mRequest.getRequestMethod());
            }
        }
        return httpRequest;
    }

    /**
     * Hook for subclasses to adjust the HttpClient request before the headers are set.
     */
    protected void setConnectionProperty(HttpRequestBase httpRequest) throws Exception{
        // Do nothing
    }

    /**
     * setHeader replaces any earlier header of the same name, so runtime headers win over fixed
     * ones. A Content-Length entry is parsed into contentLength instead, and Long.parseLong throws
     * NumberFormatException on a value that is not a number.
     */
    protected void setRequestHeaders(HttpRequestBase httpRequest)
    {
        // Sets request headers
        List<NameValuePair> list = mRequest.getRequestProperties();
        if (list != null)
        {
            for (NameValuePair pair : list)
            {
                httpRequest.setHeader(pair.getName(), pair.getValue());
            }
        }

        list = createRuntimeRequestHeaders();
        if (list != null)
        {
            for (NameValuePair pair : list)
            {
                if (pair.getName().equals("Content-Length"))
                {
                    contentLength = Long.parseLong(pair.getValue());
                }
                else
                {
                    httpRequest.setHeader(pair.getName(), pair.getValue());
                }
            }
        }
    }

    protected URI parseURI() throws Exception
    {
        String url = mRequest.getRequestUrl();
        URL tmpUrl = new URL(url);
        String query = null;

        if (!TextUtils.isEmpty(tmpUrl.getQuery()))
        {
            query = tmpUrl.getQuery();
        }
        else
        {
            String params = mRequest.getParamStringNotEncoding();

            if (!TextUtils.isEmpty(params))
            {
                query = params;
            }
        }

        URI uri = null;
        // getPort returns -1 when the URL names no port, and then the authority is the host alone.
        if (tmpUrl.getPort() != -1)
        {
            uri = new URI(tmpUrl.getProtocol(), tmpUrl.getHost() + ":"
                    + tmpUrl.getPort(), tmpUrl.getPath(), query, null);
        }
        else
        {
            uri = new URI(tmpUrl.getProtocol(), tmpUrl.getHost(),
                    tmpUrl.getPath(), query, null);
        }

        if (HttpConfig.needWriteLog(4))
        {
            Logger.i(TAG, "URI toASCIIString: " + uri.toASCIIString());
        }
        // The constructors quote every '%', so each escape the URL already held is put back.
        return new URI(uri.toString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
    }

    /**
     * Overridable switch that both the gzip body stream and the Content-Encoding runtime header
     * follow.
     */
    protected boolean isWriteWithGzip()
    {
        return mRequest.isWriteWithGzip();
    }

    /**
     * Check if the task is re-interrupted.
     * 
     * @throws InterruptedException
     */
    protected final void checkInterrput() throws InterruptedException
    {
        // CANCEL, PAUSE and TIMEOUT all count as interruption; any other state lets the request go
        // on.
        if (getState() == ITask.State.CANCEL || getState() == ITask.State.PAUSE
                || (getState() == ITask.State.TIMEOUT))
        {
            Logger.i(TAG, "Request " + mRequest.getRequestID()
                    + " interrputed, state = " + getState());
            throw new InterruptedException("CanceledOrPaused");
        }
    }
}
