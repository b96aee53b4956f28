package com.huawei.ambp.ability.http;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.threadpool.ThreadPoolUtil;
import com.huawei.ambp.ability.threadpool.ThreadTask;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The all http access must extend this class, This class define the basic http
 * access flow, the concrete http access has special flow.
 * 
 * 
 */
public abstract class BaseHttpAccess
{
    /**
     * Debug Tag
     */
    private static final String TAG = "BaseHttpAccess";

    /**
     * Runs the request on the thread pool and reports the result to the callback
     * 
     */
    protected void send(final int action, final IHttpCallBack httpCallback)
    {
        // The whole exchange runs off the calling thread, so the callbacks fire on a pool thread,
        // not the caller's.
        ThreadTask runnable = new ThreadTask()
        {
            @Override
            public void run()
            {
                // The progress callback is called with true before the request is built, and with
                // false only after onResult; an exception thrown in between skips both later
                // calls.
                httpCallback.onProgress(true);

                BaseRequest request = buildRequest(action);
                BaseResponse response = HttpConnector.connect(request);
                // A missing response code counts as Failed, so the switch below never sees null.
                if (response.getResponseCode() == null)
                {
                    response.setResponseCode(BaseResponse.ResponseCode.Failed);
                }

                // Only the listed HTTP outcomes have their body parsed; any other code, such as
                // Failed or ParamError, gets result code -1 instead.
                switch (response.getResponseCode())
                {
                    case Succeed:
                    case BadRequest:
                    case UnAuthorized:
                    case Forbidden:
                    case NotFound:
                    case Conflict:
                    case InternalError:
                    {

                        // The result code and description come from the body even for error
                        // statuses, so the server's own error details reach the callback.
                        parserResultCode(action, response);
                            // handleResponse runs only on success, so subclasses never see error
                            // bodies in it.
                            if (response.getResponseCode() == BaseResponse.ResponseCode.Succeed)
                            {
                            Logger.e(TAG, "handleResponse()");    
                            response.setObj(handleResponse(action, response));
                            }

                        break;
                    }

                    default:
                    {
                        response.setResultCode(-1);

                        break;
                    }
                }

                httpCallback.onResult(action, response);
                httpCallback.onProgress(false);
            }
        };

        ThreadPoolUtil.execute(runnable);
    }

    /**
     * Cancels the request; does nothing by default.
     * 
     */
    protected void cancel()
    {
    }

    /**
     * Define the request method
     * 
     * @param action
     * @return
     * 
     */
    protected BaseRequest.RequestMethod getRequestMethod(int action)
    {
        return BaseRequest.RequestMethod.GET;
    }

    /**
     * Define the request content Type , will through the response
     * 
     * @param action
     * @return
     * 
     */
    protected BaseRequest.ContentType getContentType(int action)
    {
        return BaseRequest.ContentType.XML;
    }

    /**
     * Post the Data whether will transfer GZip, mainly deal with performance
     * 
     * @param action
     * @return
     * 
     */
    protected boolean isGZip(int action)
    {
        return false;
    }

    /**
     * Set whether jump the ssl.
     * 
     */
    protected boolean isTrustAll(int action)
    {
        return false;
    }

    /**
     * Whether output is byte stream, if not will be string
     * 
     * @param action
     * @return
     * 
     */
    protected boolean isNeedByte(int action)
    {
        return false;
    }

    /**
     * Set connection type.
     * 
     */
    protected BaseRequest.ConnectionType getConnectionType(int action)
    {
        return BaseRequest.ConnectionType.HTTP_URL;
    }

    /**
     * Connect timeout in milliseconds.
     * 
     */
    protected int getConnectionTimeOut(int action)
    {
        return BaseRequest.CONNECT_TIMEOUT;
    }

    /**
     * Read timeout in milliseconds.
     * 
     */
    protected int getReadTimeOut(int action)
    {
        return BaseRequest.READ_TIMEOUT;
    }

    /**
     * Define the special handle, used to get the special data type
     * 
     * @param action
     * @param response
     * @return
     * 
     */
    protected abstract Object handleResponse(int action, BaseResponse response);

	/**
	 * Parse the result code and description from the JSON or XML response.
	 */

	private void parserResultCode(int action, BaseResponse response)
	{
		String data = response.getData();
		 JSONObject jsonObject = null;
		if (data != null)
		{
			// Byte responses are skipped because getData holds no text for them.
			if (getContentType(action) == BaseRequest.ContentType.JSON && !isNeedByte(action))
			{
				int resultCode = -1;
				String resultDesc = null;
				try
				{
					jsonObject =  JSONObjectInstrumentation.init(data);
					// A JSON body without a Result object leaves the result code and description
					// unset.
					if (jsonObject.has("Result"))
					{
						JSONObject resultObj = jsonObject.getJSONObject("Result");
						resultCode = resultObj.getInt("resultCode");
						resultDesc = resultObj.getString("resultDesc");

						response.setResultCode(resultCode);
						response.setResultDesc(resultDesc);
					}
				} catch (JSONException e)
				{
					// A malformed body is only logged; the response keeps its transport code.
					Logger.e(TAG, e.toString());
				}

			}
			else if (getContentType(action) == BaseRequest.ContentType.XML && !isNeedByte(action))
			{
				HttpResultCodeHandler login = new HttpResultCodeHandler();
				// Index 0 holds the result code and index 1 the description; either may be null.
				String[] retArr = login.doParse(data);

				if (retArr[0] != null)
				{
					// A non-numeric code here throws NumberFormatException out of the pool task.
					response.setResultCode(Integer.parseInt(retArr[0]));
				}
				if (retArr[1] != null)
				{
					response.setResultDesc(retArr[1]);
				}

			}

		}
	}

    /**
     * Get Url.
     * 
     */
    protected abstract String getUrl(int action);

    /**
     * Get Body.
     * 
     */
    protected abstract String getBody(int action);

    /**
     * Get Request Properties.
     * 
     */
    protected abstract List<NameValuePair> getRequestProperties(int action);

    /**
     * Builds the request from the settings for the action.
     * 
     */
    protected BaseRequest buildRequest(int action)
    {
        // Each setting comes from a per-action hook, so subclasses can vary one property per
        // action without building the request themselves.
        BaseRequest request = new BaseRequest();
        request.setUrl(getUrl(action));
        request.setBody(getBody(action));
        request.setRequestMethod(getRequestMethod(action));
        request.setContentType(getContentType(action));
        request.setRequestProperties(getRequestProperties(action));
        request.setNeedByte(isNeedByte(action));
        request.setGZip(isGZip(action));
        request.setConnectionType(getConnectionType(action));
        request.setConnectionTimeOut(getConnectionTimeOut(action));
        request.setReadTOut(getReadTimeOut(action));
        request.setTrustAll(isTrustAll(action));

        return request;
    }
}
