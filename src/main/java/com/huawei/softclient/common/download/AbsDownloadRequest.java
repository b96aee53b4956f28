/*
 * Downloads a URL into a file at savePath and relays each download event to an optional callback.
 * The constructor configures the request. sendHttpRequest applies the shared static timeouts and
 * headers, builds a task through createTask and hands it to the global download task manager. The
 * task reports back through the on* methods, which forward to the delegate. onResponseHeader
 * records the status code and rejects any status other than 200 or 206. onError maps a Throwable
 * to a numeric code and sends it through onConnError, which also posts messages to the handler
 * when one is set.
 */
package com.huawei.softclient.common.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.DownloadRequest;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.net.http.UnsupportedHttpCodeException;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * HTTP下载
 *
 */
public class AbsDownloadRequest extends DownloadRequest implements IHttpDownloadCallback
{
	 // Log TAG
    private static final String TAG = "AbsDownloadRequest";

    // HTTP响应码：0 ---> 未响应
    protected static final int HTTP_RESP_CODE_0 = 0;

    // HTTP公共应答码：200
    private static final int HTTP_RESP_CODE_200 = 200;

    // HTTP公共应答码：206
    private static final int HTTP_RESP_CODE_206 = 206;
    
  //账户名
  	private String accountName = "";
  	/**
  	 * 记录返回码
  	 */
  	private int responseCode;
  	/**
  	 * Created lazily by putAlphaData, so getAlphaMap returns null until the first put.
  	 */
  	private Map<String, Object> alphaMap = null;
  	/**
  	 * Set by sendHttpRequest; until then it is null and cancelRequest does nothing.
  	 */
  	protected ITask task;
  	/**
  	 * 默认连接超时 unit：ms.
  	 */
  	private static int sDefaultConnectTimeout = 60000;
  	
  	/**
  	 * 默认读取超时 unit:ms.
  	 */
  	private static int sDefaultReadTimeout = 60000;
  	protected Context context;
  	/**
  	 * When non-null, onConnError posts error messages to it before calling the delegate.
  	 */
  	protected Handler handler;
  	protected String savePath;
  	protected String mSecurity;
  	protected IHttpDownloadCallback mDownloadCallback;
  	
  	/**
      * 获得socket最大连接超时数
      * 
      * @return int
      */
    public static int getsDefaultConnectTimeout()
    {
        return sDefaultConnectTimeout;
    }
    
    /**
     * 获得HTTP连接最大读取超时数
     * 
     * @return int
     */
    public static int getsDefaultReadTimeout()
    {
        return sDefaultReadTimeout;
    }
    
    /**
     * 设置socket最大连接超时数
     * 
     * @param aSDefaultConnectTimeout 最大连接超时间
     */
    public static void setsDefaultConnectTimeout(final int aSDefaultConnectTimeout)
    {
        // Static, so the new value applies to every instance, but only at each one's next
        // sendHttpRequest; tasks already running keep the value they were given.
        sDefaultConnectTimeout = aSDefaultConnectTimeout;
    }
    
    /**
     * 设置HTTP连接最大读取超时数
     * 
     * @param aSDefaultReadTimeout 最大读取超时时间
     */
    public static void setsDefaultReadTimeout(final int aSDefaultReadTimeout)
    {
        sDefaultReadTimeout = aSDefaultReadTimeout;
    }
	
	/**
	 * A fresh formatter is built on each call, so no SimpleDateFormat instance is shared between
	 * threads; the output is 14 digits, year down to second, in UTC.
	 */
	private static DateFormat newGMTFormat()
	{
		// get GMT/UTC time
		DateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.US);
		TimeZone gmtTime = TimeZone.getTimeZone("UTC");
		timeFormat.setTimeZone(gmtTime);

		return timeFormat;
	}

	/**
	 * Only marks the task's state as cancelled; stopping the transfer is left to the task.
	 */
	public final void cancelRequest()
	{
		if (task != null)
			task.setState(ITask.State.CANCEL);
	}

	public String dealWithTimeStamp()
	{
		DateFormat gmtFmt = AbsDownloadRequest.newGMTFormat();
		Calendar cal = Calendar.getInstance();
		// Formats the current instant in UTC whatever the device time zone is.
		return gmtFmt.format(cal.getTime());
	}
	public String getAccountName()
	{
		return accountName;
	}
	public Map<String, Object> getAlphaMap()
	{
		return alphaMap;
	}
	public int getResponseCode()
	{
		return responseCode;
	}
	
	/**
	 * 获取默认时区相对UTC的偏移，单位为小时
	 */
	public String getTimeZone()
	{
		// unit is : ms
		int defaultOffset = TimeZone.getDefault().getRawOffset();

		// unit is : hour
		float tempf = ((float) (defaultOffset) * 1f) / (3600 * 1000);

		// Uses the raw offset, which excludes daylight saving. For example, +8 h is 28800000 ms /
		// 3600000 = 8.0, giving "8.0", and −3.5 h gives "-3.5".
		String timeZone = Float.toString(tempf);

		return timeZone;
	}
	/**
	 * savePath serves both as this object's save path and as the request file name; with the temp
	 * dir turned off, the file is written directly at that path.
	 */
	public AbsDownloadRequest(Context context,final String httpUrl, final String savePath,IHttpDownloadCallback downloadCallback, String sercurity) {
		super();
		this.context = context;
		setHttpConnectType((byte) 0);

		setRequestUrl(httpUrl);
		setIsUseURI(false);
		this.savePath = savePath;
		setFileName(savePath);
		setUsingTempDir(false);
		mSecurity = sercurity;
		// With a null callback no delegate is set, so each on* method does only its own work.
		// onConnError calls back only once the handler has posted.
		if(downloadCallback!=null)
		{
			mDownloadCallback = downloadCallback;	
		}else{
			mDownloadCallback=null;
		}
	}
	
	@Override
	public void onCancel(final IHttpRequest request)
	{
		Log.i(TAG, "request has been canceled");
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onCancel(request);
		}
	}
	
	/**
	 * For error 0, 200 or 206, posts two messages: what=1003 with this request as obj, then
	 * what=error with desc. Every other code posts only the second. For example, ECONNREFUSED
	 * arrives here as 1000 and yields one message, what=1000.
	 */
	@Override
	public void onConnError(final IHttpRequest request,
			final int error,final String desc)
	{
		if(handler != null){
			switch(error){
			case HTTP_RESP_CODE_0:
			case HTTP_RESP_CODE_200:
			case HTTP_RESP_CODE_206:
				handler.sendMessage(handler.obtainMessage(1003, this));
				handler.sendMessage(handler.obtainMessage(error, desc));
				break;
			case 1000:
			case 1002:
				handler.sendMessage(handler.obtainMessage(error, desc));
				break;
			default:
				handler.sendMessage(handler.obtainMessage(error, desc));
				break;				
			}
		}		
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onConnError(request, error, desc);
		}
	}
	@Override
	public void onError(final IHttpRequest request,Throwable e)
	{
		// Branch order matters. The offline check comes first, so any error while no network is
		// active becomes 1002. SocketTimeoutException is tested before its parent
		// InterruptedIOException. UnsupportedEncodingException is tested before IOException. A
		// Throwable that is not an Exception, such as an Error, matches no branch and only reaches
		// the delegate below.
		Logger.e(TAG, "HTTP failed. URL: onError========" + request.getRequestUrl(), e);
		String msg = e.getMessage();
		// 如果是HTC G11手机，则Sleep 2s
		if(isHtcG11())
		{
			// Blocks the calling thread for 2 s on one specific device model, before the network
			// check runs.
			SystemClock.sleep(2000);
		}
		if(!isOnline()){			
			handleException(e,1002);			
		}else if (null != msg && msg.contains("ENOSPC"))
		{
			onConnError(request, 2001, e.toString());
		}
		else if(e instanceof SecurityException)
		{
			Logger.e(TAG, "1runTask");
			hanlderException(e);			
		}
		else if (e instanceof SocketTimeoutException)
		{
			handleException(e,1001);			
		}
		else if (e instanceof InterruptedIOException)
		{
			Logger.e(TAG, "2runTask");
			handlerInterruptedIOException(e);
		}
		else if(e instanceof InterruptedException)
		{
			Logger.e(TAG, "==========SocketTimeoutException========"+e.toString());
			Logger.e(TAG, "3runTask");
			handlerInterruptedException((InterruptedException)e);
		}
		else if (e instanceof SocketException)
		{
			Logger.e(TAG, "4runTask", e);
			msg = e.getMessage();
			// Maps substrings of the socket message: ECONNREFUSED gives 1000, ENETUNREACH gives
			// 1002, ETIMEDOUT gives 1001, and anything else, including a null message, gives 1003.
			if (msg != null && msg.indexOf("ECONNREFUSED") >= 0)
			{
				handleException(e,1000);			
			}
			else if (msg != null && msg.indexOf("ENETUNREACH") >= 0)
			{
				handleException(e,1002);			
			}
			else if (msg != null && msg.indexOf("ETIMEDOUT") >= 0)
			{
				handleException(e,1001);			
			}
			else 
			{
				handleException(e,1003);			
			}
		}
		else if (e instanceof UnsupportedEncodingException)
		{
			Logger.e(TAG, "5runTask");
			// responseCode is whatever onResponseHeader last stored, or 0 if no header has
			// arrived. A 0 then makes onConnError post the extra 1003 message.
			onConnError(request, responseCode, e.toString());
		}
		else if (e instanceof JSONException)
		{
			Logger.e(TAG, "6runTask");
			onConnError(request, responseCode, e.toString());
		}
		else if (e instanceof IOException)
		{
			Logger.e(TAG + "IOException", e.toString());
			hanlderException(e);	
		}
		else if(e instanceof Exception)
		{
			Logger.e(TAG, "8::runTask::"+e.toString(), e);
			Logger.d(TAG, "runTask"+"::Exception");
			hanlderException(e);
		}
		// Runs after the mapping above, so the delegate gets both onConnError and onError for the
		// same failure.
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onError(request, e);
		}
	}
	/**
	 * Not part of the callback interface; it only logs, and setError reaches it.
	 */
	public void onError(int pResponseCode, String pException)
	{
		Log.i(TAG, "error has happened");
	}
	@Override
	public void onFinish(final IHttpRequest request)
	{
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onFinish(request);
		}		
	}
	@Override
	public void onPause(final IHttpRequest request)
	{
		Log.i(TAG, "pause");
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onPause(request);
		}
	}
	@Override
	public void onProcess(final IHttpRequest request, long total,
			long done)
	{
		Log.i(TAG, "on process");
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onProcess(request, total, done);
		}
	}
	@Override
	public void onResponseCode(final IHttpRequest request, final IResponse resp)
			throws UnsupportedHttpCodeException
	{
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onResponseCode(request, resp);
		}
		
	}
	
	@Override
	public boolean onResponseHeader(final IHttpRequest request,final IResponse response)throws InterruptedException
	{
		// true tells the caller to read the body; it stays true when response is null, so no
		// checks run in that case.
		boolean isNeedRead = true;
		if (response != null)
		{	
			if (response != null)
			{
				Log.d(TAG, "onResponseHeader:"
						+ response.getResponseCode());
				// Stored so that later error mapping can report the last HTTP status.
				responseCode = response.getResponseCode();
			}
			if (mDownloadCallback != null)
			{
				// The delegate sees the header before the checks below, so it is notified even
				// when this method then returns false or throws.
				mDownloadCallback.onResponseHeader(request, response);
			}
		
			String resultCode = response.getHeaderField("resultCode");
			// The header is matched as "1998", or as "10007 " with a trailing space, which a header
			// value never keeps; other values fall through to the HTTP status check. A match reports
			// the trimmed code through onConnError and returns false so the body is not read.
			if (!StringUtil.isNullOrEmpty(resultCode)
					&& (resultCode.equals("1998") || resultCode
							.equals("10007 ")) )
			{
				if (mDownloadCallback != null)
				{
					mDownloadCallback.onConnError(request, Integer.valueOf(resultCode.trim()),
							null);
				}
				isNeedRead = false;
			}
			else{
				// Only 200 and 206 pass. Any other status, for example 404, throws
				// IllegalStateException out of this method.
				int respCode = response.getResponseCode();
				switch (respCode)
				{
					case HTTP_RESP_CODE_200:
					case HTTP_RESP_CODE_206:
					{
						break;
					}
					default:
					{
						String exp = "error resp code："
									+ response.getResponseCode();
						throw new IllegalStateException(exp);
					}
				}
			}
		}
		return isNeedRead;
	}
	@Override
	public void onResult(final IHttpRequest request, final IResponse response)
	{
		Log.i(TAG, "on result");
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onResult(request, response);
		}
	}
	
	@Override
	public void onStart(final IHttpRequest request)
	{
		Log.i(TAG, "on start");
		if (mDownloadCallback != null)
		{
			mDownloadCallback.onStart(request);
		}
	}
	
	/**
	 * The HashMap accepts null keys and values, and a repeated key overwrites the earlier value.
	 */
	public void putAlphaData(String key, Object value)
	{
		if (alphaMap == null)
			alphaMap = new HashMap<String, Object>();
		alphaMap.put(key, value);
	}
	/**
	 * Timeouts and Cache-Control are added before createHeadMsg. The task is stored in the field
	 * so that cancelRequest can reach it.
	 */
	public void sendHttpRequest()
	{
		//获得socket最大连接超时时间
		setConnectTimeout(AbsDownloadRequest.getsDefaultConnectTimeout());
		//获得HTTP连接最大读取超时时间
		setReadTimeout(AbsDownloadRequest.getsDefaultReadTimeout());
		//头消息 Cache-Control:
		this.addRequestProperty("Cache-Control", "max-age="+String.valueOf(3600));
		createHeadMsg();
		task =createTask();
		getTaskManager().runTask(task);
	}
	public void setAccountName(String name)
	{
		this.accountName = name;
	}
	
	public void setResponseCode(int respCode)
	{
		responseCode = respCode;
	}
	
	/**
	 * 创建头消息
	 */
	protected void createHeadMsg()
	{
		addRequestProperty("Content-Type",
				"text/xml");
		addRequestProperty("Accept",
				"*/*");
		addRequestProperty("Connection",
				"close");
		addRequestProperty("Accept-Charset",
				"UTF-8");
		// The timestamp is taken when the headers are built, that is, at send time.
		String timeStamp = dealWithTimeStamp();
		//安全保护
		addRequestProperty("security", mSecurity);
		addRequestProperty("timestamp", timeStamp);
		addRequestProperty("x-hw-modle-id",
				"");
		// 时区
		addRequestProperty("x-hw-timezone", getTimeZone());
	}
	protected ITask createTask()
	{
		ITask httpTask = null;		
		// The parent directory is everything before the last '/'. For example, "/data/x/f.bin"
		// creates "/data/x". When savePath contains no '/', no directory is created and null is
		// returned.
		int index = savePath.lastIndexOf("/");
		if (index >= 0)
		{
			String path = savePath.substring(0, index);			
			FileUtil.makeDirsIfNotExist(path);
			// This object serves as both the request and the callback of the task.
			httpTask = new HttpDownloadTask(this, this);
			((HttpDownloadTask) httpTask).setFileName(savePath);		
		}
		return httpTask;
	}
	protected TaskManager getTaskManager()
	{
		// Protected, so subclasses can supply a different manager.
		return com.huawei.softclient.common.global.Context.getInstance().getDownloadTaskManager();
	}
	/**
	 * Reports with this object as the request, using the code the caller chose.
	 */
	protected void handleException(Throwable e,int errorDesc)
	{
		onConnError(this, errorDesc, e.toString());
	}

	
	protected void handlerError(Error e)
	{
		onConnError(this, responseCode, e.toString());
	}   
	
	protected void handlerInterruptedException(InterruptedException e)
	{		
		hanlderException(e);
	}
	
	protected void handlerInterruptedIOException(Throwable e)
	{
		hanlderException(e);
	}
	
	/**
	 * Reuses the last HTTP status as the error code. For example, after a 200 header an
	 * IOException reaches onConnError as 200, so the handler gets a 1003 message and then a 200
	 * message.
	 */
	protected void hanlderException(Throwable e)
	{
		onConnError(this, responseCode, e.toString());
	}
	/**
	 * Forwards to the two-argument onError, which only logs.
	 */
	protected void setError(int pResponseCode, String pException)
	{
		onError(pResponseCode, pException);
	}
	
	private boolean isHtcG11() {
		// true only for one exact model string, matched case-sensitively.
		String model = Build.MODEL;
		if("HTC Incredible S".equals(model))
		{
			return true;
		}
		else{
			return false;
		}		
	}
	/**
	 * 获取当前网络状态
	 * 
	 * @return 有网络时返回true, 无网络时返回false
	 */
	private Boolean isOnline() {
		// Reads the application from the global context singleton rather than the context field.
		// Returns true when the active network is connected or connecting, false when there is no
		// active network.
		ConnectivityManager cm = (ConnectivityManager) com.huawei.softclient.common.global.Context.getInstance().getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null && ni.isConnectedOrConnecting())?true:false;	
		} 
}
