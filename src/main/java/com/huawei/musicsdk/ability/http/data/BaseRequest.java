/*
 * Models one JSON-over-HTTP call that a subclass defines by supplying the action path, body,
 * parameters and response type. The constructor fixes the URL as server address plus action path
 * and builds the default headers once. send rebuilds the body, merges the stored sid into it and
 * passes the request object itself to HttpAbility. The response object is created lazily through
 * the subclass factory, and a no-op callback stands in when none is given. Cache key and zone are
 * derived from URL and body and kept until resetCacheIdentifier recomputes them.
 */
package com.huawei.musicsdk.ability.http.data;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.HttpAbility;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.support.HttpSupport;
import com.huawei.tools.json.JSONObject;

import java.util.Hashtable;

public abstract class BaseRequest {

    private static final String TAG = "BaseRequest";

    private Object invoker;
    private BaseCallback mCallback;
    private String cacheKey;
    private String cacheZone;
    protected String httpUrl;
    protected String httpParam;
    protected String httpBody;
    protected Hashtable httpHeads;
    private BaseResponse response;

    // 请求超时时间
    protected int httpTimeout;

    // 下面部分为通用的属性
    /**连接服务器产生的有效用户ID*/
    protected UserID userId = null;
    /** 登录成功后，服务器下发的会话ID */
    protected String sid=null;

    /**
     * 统计ID
     */
    protected String startNote;

    /**
     * 统计ID
     */
    protected String noteNo;

    // 结果回调线程
    private boolean isCallbackOnMainThread = false;

    /**
     * Default 0; it is only stored, returned and printed here, so its meaning is decided by
     * whoever reads getCacheStrategy.
     */
    private int cacheStrategy = 0;

    private boolean isFinished;

    // 默认GA的操作命名
    private String gaOperationName = "default";

    public BaseRequest(Object invoker){
        initRequest(invoker, null);
    }

    public BaseRequest(Object invoker, BaseCallback callback){
        initRequest(invoker, callback);
    }

    /**
     * 初始化请求
     *
     * @param invoker  请求发送者
     * @param callback 回调接口
     */
    private void initRequest(Object invoker, BaseCallback callback) {
        this.invoker = invoker;
        this.mCallback = callback;
        // Putting NoCallback in place of a null callback lets any code call mCallback without a
        // null check; setCallback keeps this invariant by ignoring null.
        if(mCallback == null) {
            mCallback = new NoCallback();
        }

        // 赋值
        httpUrl = getServerUrl()+getActionName();
        // URL and headers are computed inside the superclass constructor, so subclass overrides of
        // getServerUrl, getActionName and genHttpHeader run before the subclass's own fields are
        // assigned and must not depend on them. At this point sid and userId are still null, so
        // the Authorization header always uses the stored sid here.
        httpHeads = genHttpHeader();
    }

    /**
     * @return the invoker
     */
    public Object getInvoker() {
        return invoker;
    }

    /**
     * get response callback interface
     * @return response callback interface
     */
    public BaseCallback getCallback() {
        return mCallback;
    }

    public void setCallback(BaseCallback callback) {
        if(callback != null){
            mCallback = callback;
        }
    }

    // 获取响应
    public BaseResponse getResponse(){
        // Created on first access through the subclass factory and reused after that until
        // resetResponse clears it, so the next call builds a fresh object.
        if(response == null){
            response = genActualResponse();
        }
        return response;
    }

    /**
     * 重置响应
     */
    public void resetResponse() {
        response = null;
    }

    /**
     * @return HTTP URL
     */
    public String getHttpUrl() {
        return httpUrl;
    }

    /**
     * @return HTTP parameters
     */
    public String getHttpParam() {
        return httpParam;
    }

    /**
     * just for post
     *
     * @return HTTP body
     */
    public String getHttpBody(){
        return httpBody;
    }

    public int getHttpMethod() {
        return 1;
    }

    /**
     * @return the httpTimeout
     */
    public int getHttpTimeout() {
        return httpTimeout;
    }

    /**
     * @param httpTimeout the httpTimeout to set
     */
    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public Hashtable getHttpHeader(){
        return httpHeads;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * the phone number of user
     *
     * @param phone
     */
    public void setPhoneNumber(String phone) {
        // Replaces any earlier userId with a new one of type "0"; getCurUserID returns an id set
        // this way ahead of any stored account.
        userId = new UserID();
        userId.setId(phone);
        userId.setType("0");
    }

    /**
     *
     * Set facebook account
     */
    public void setFacebookId(String id) {
        // Like setPhoneNumber but with type "13", the same type getCurUserID gives an account read
        // from key_facebook_account.
        userId = new UserID();
        userId.setId(id);
        userId.setType("13");
    }

    /**
     * if new request need SID ,use userSetSid
     *
     * @param sid
     *            type String
     */
    public void setSid(String sid) {
        // Only changes the field; the Authorization header was already built in the constructor,
        // so this value reaches it only if genHttpHeader is run again.
        this.sid = sid;
    }

    /**
     * get starNote
     *
     * @return StartNote, typeString
     */
    public String getStartNote() {
        return startNote;
    }

    /**
     * set the starNote
     *
     * @param startNote
     *            type String
     */
    public void setStartNote(String startNote) {
        this.startNote = startNote;
    }

    /**
     * get the noteNo
     *
     * @return NoteNo, type String
     */
    public String getNoteNo() {
        return noteNo;
    }

    /**
     * set the noteNo
     *
     * @param noteNo
     *            type String
     */
    public void setNoteNo(String noteNo) {
        this.noteNo = noteNo;
    }

    public boolean isCallbackOnMainThread() {
        return isCallbackOnMainThread;
    }

    public void setCallbackOnMainThread(boolean isCallbackOnMainThread) {
        this.isCallbackOnMainThread = isCallbackOnMainThread;
    }

    /**
     * 生成请求的实体BODY
     *
     * @return BODY的主体
     */
    public abstract String genHttpBody();

    /**
     * 生成响应对象
     *
     * @return 返回对象
     */
    protected abstract BaseResponse genActualResponse();

    /**
     * 获取UserID
     *
     * @return UserID
     */
    protected UserID getCurUserID() {
        // Picks the first identity found: an id set on this request, then the stored phone number,
        // then the key_trueid_account value with type "14", then key_facebook_account with type
        // "13"; if every one is empty it returns null. The stored phone number takes its type from
        // user_type, and keeps the UserID default when that value is null.
        UserID userID = null;
        if (userId != null) {
            userID = userId;
        } else {
            String phoneNumber = ShareData.getInstance().getString("key_phonenum", true, true, true);
            String userType = ShareData.getInstance().getString("user_type");
            if (!StringUtil.isNullOrEmpty(phoneNumber)) {
                userID = new UserID();
                userID.setId(phoneNumber);
                if (userType != null) {
                    userID.setType(userType);
                }
            } else {
                String trueIdAccount = ShareData.getInstance().getString("key_trueid_account", true, false);
                if (!StringUtil.isNullOrEmpty(trueIdAccount)) {
                    userID = new UserID();
                    userID.setId(trueIdAccount);
                    userID.setType("14");
                } else {
                    String facebookAccount = ShareData.getInstance().getString("key_facebook_account", true, false);
                    if (!StringUtil.isNullOrEmpty(facebookAccount)) {
                        userID = new UserID();
                        userID.setId(facebookAccount);
                        userID.setType("13");
                    }
                }
            }
        }

        return userID;
    }

    /**
     * 发起请求
     */
    public void send() {
        // 重构HTTP请求内容
        httpBody = genHttpBody();

        // append sid, if exists
        if (!getActionName().equals("/pe/restservices/saes_pe/UserManage/musicUserlogIn")) {
            // The body is regenerated from genHttpBody on every send, so a repeated send starts
            // again from the bare body and merges the currently stored sid. The login action skips
            // the merge, and addSid excludes further actions itself.
            httpBody = addSid(httpBody);
        }

        // toString includes body and headers, so this debug line logs the full request content.
        Logger.d(TAG, "send request: " + this.toString());
        HttpAbility.getInstance().sendHttpRequest(this);
    }

    private String addSid(String httpBody) {
        // Four more actions never receive the sid; for all other actions the stored sid is merged
        // only when both it and the body are non-empty.
        if (!getActionName().equals("/pe/restservices/ums/SysConfigManage/querySysConfigInfo")
                && !getActionName().equals("/pe/restservices/saes_appserver/SoftwareManage/checkUpdate")
                && !getActionName().equals("/pe/restservices/saes_appserver/ColumnManage/queryColumnInfoEx")
                && !getActionName().equals("/pe/restservices/saes_pe/SysConfigManage/queryResourceInfo")) {
            String sid = ShareData.getInstance().getString("key_sid", true, false);
            if (!StringUtil.isNullOrEmpty(sid) && !StringUtil.isNullOrEmpty(httpBody)) {
                try {
                    StringBuffer body = new StringBuffer();
                    // The body must parse as a JSON object; put overwrites any sid key that
                    // genHttpBody already wrote.
                    JSONObject json = new JSONObject(httpBody);
                    json.put("sid", sid);
                    body.append(json.toString());
                    httpBody = body.toString();
                } catch (Exception e) {
                    // A body that does not parse only prints the stack trace, and the original
                    // body is returned unchanged.
                    e.printStackTrace();
                }
            }
        }
        return httpBody;
    }


    public void cancel() {
    }

    /**
     * 获取服务地址
     *
     * @return 服务地址
     */
    protected String getServerUrl() {
        // Read once, in the constructor, to build httpUrl; overriding it changes the host for that
        // request type.
        return SDKInit.getInstance().getOseServerUrl();
    }

    /**
     * 接口路径
     *
     * @return 接口路径
     */
    protected abstract String getActionName();

    /**
     * 获取HTTP参数
     *
     * @return HTTP参数
     */
    protected abstract String genHttpParam();

    /**
     * 获取DynamicTips使用的actionName
     *
     * @return actionName
     */
    public final String getActionNameForDynamicTips() {
        String actionName = getActionName();
        if (StringUtil.isNullOrEmpty(actionName) ||
                !actionName.contains("/")) {
            return null;
        }

        // Keeps the last three path segments. "/pe/restservices/saes_pe/UserManage/musicUserlogIn"
        // splits into six parts, the first of them empty, giving
        // "/saes_pe/UserManage/musicUserlogIn". A path with three parts or fewer, such as "/a/b",
        // returns null, as does an empty path or one without a slash. split drops trailing empty
        // parts, so "/a/b/c/" gives "/a/b/c".
        String[] tmpStrings = actionName.split("/");
        int length = tmpStrings.length;
        if (length > 3) {
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("/");
            strBuffer.append(tmpStrings[length - 3]);
            strBuffer.append("/");
            strBuffer.append(tmpStrings[length - 2]);
            strBuffer.append("/");
            strBuffer.append(tmpStrings[length - 1]);
            return strBuffer.toString();
        }

        return null;
    }

    /**
     * 默认的HTTP头
     *
     * @return HTTP头的哈希散列表
     */
    protected Hashtable<String, String> genHttpHeader() {

        Hashtable<String, String> heads = new Hashtable<String, String>();
        heads.put("Content-Type", "application/json");

        // =========================================Http Head Auth==================================================
        String actualSid = sid;
        // An sid set on the request takes precedence; otherwise the stored sid is used, except for
        // the login action, which keeps the empty value in its Authorization header.
        if (StringUtil.isNullOrEmpty(actualSid)
                && !getActionName().equals("/pe/restservices/saes_pe/UserManage/musicUserlogIn")) {
            //when login, the sid not need in http head
            String sid = ShareData.getInstance().getString("key_sid", true, false);
            actualSid = sid;
        }

        heads.put("Authorization", HttpHeadUtil.getInstance().getHeadOfAuthorization(actualSid, getActionName()));
        heads.put("lang", "en_US");

        // =========================================Hw User Agent========================================
        heads.put("x-hw-user-agent", HttpSupport.getInstance().getUserAgent());

        return heads;
    }

    public int getCacheStrategy() {
        return cacheStrategy;
    }

    public void setCacheStrategy(int cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    /**
     * 重置缓存标识,使httpBody更新后,可以生成正确的CacheKey
     */
    public void resetCacheIdentifier() {
        // Call after changing httpUrl or httpBody. getCacheKey keeps its first value, and a key
        // computed before send is built from a body without the merged sid, so it differs from one
        // computed afterwards.
        cacheKey = generateCacheKey();
        cacheZone = generateCacheZone();
    }

    public String getCacheKey() {
        if (cacheKey == null) {
            cacheKey = generateCacheKey();
        }
        return cacheKey;
    }

    /**
     *
     *  生成缓存控制的键值
     *
     * @return  字符串形式的缓存键值
     */
    protected String generateCacheKey() {
        // Key input is the URL followed directly by the body. Before send httpBody is null, so
        // genHttpBody is called just for the key, and httpBody is not set.
        StringBuffer uniqueId = new StringBuffer(httpUrl);
        uniqueId.append(httpBody == null ? genHttpBody() : httpBody);
        Logger.d(TAG, "generateCacheKey, uniqueId = " + uniqueId.toString());
        return HttpSupport.getInstance().getCacheKey(uniqueId.toString());
    }

    public String getCacheZone() {
        // With the default generateCacheZone returning null, the stored value stays null and this
        // check re-runs the generator on every call.
        if(cacheZone == null){
            cacheZone = generateCacheZone();
        }
        return cacheZone;
    }

    /**
     * 生成缓存控制的区域
     *
     * @return  字符串形式的缓存区域
     */
    protected String generateCacheZone() {
        return null;
    }

    public String getGAOperationName() {
        return gaOperationName;
    }

    public void setGaOperationName(String gaOperationName) {
        this.gaOperationName = gaOperationName;
    }

    public String getGALabelName() {
        // By default the body is passed through JsonPackUtil.hideAccountInfos; a subclass
        // returning false from isHideAccountInfoWithGA gets the raw body instead. Before send
        // httpBody is still null.
        return isHideAccountInfoWithGA() ? JsonPackUtil.hideAccountInfos(httpBody) : httpBody;
    }

    protected boolean isHideAccountInfoWithGA() {
        // 默认是要隐藏账号信息，个别请求如果是需要返回账号信息，则需要改写该函数，使用http的原始body结构上报GA
        return true;
    }

    private long requestStartTime;
    private long requestCost;
    public void requestStart() {
        requestStartTime = System.currentTimeMillis();
    }

    public void requestFinish() {
        // Assumes requestStart ran first; otherwise requestStartTime is 0 and the cost equals the
        // current time in epoch milliseconds.
        requestCost = System.currentTimeMillis() - requestStartTime;
    }

    public long genRequestCost() {
        // Returns 0 until requestFinish has run.
        return requestCost;
    }

    @Override
    public String toString() {
        return "BaseRequest [invoker=" + invoker + ",\n httpUrl=" + httpUrl
                + ",\n httpBody=" + httpBody + ",\n httpMethod=" + getHttpMethod()
                + ",\n httpHeader=" + httpHeads + ",\n httpTimeout=" + httpTimeout
                + ",\n response=" + response + ",\n cacheStrategy=" + cacheStrategy + ",\n cacheZone= "
                + cacheZone + ",\n cacheKey=" + cacheKey + "]";
    }

    static class NoCallback implements BaseCallback {
        @Override
        public void onServerSuccess(BaseRequest request) {}
        @Override
        public void onServerError(BaseRequest request) {}
        @Override
        public void onConnError(BaseRequest request) {}


    }
}
