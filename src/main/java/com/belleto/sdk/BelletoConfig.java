package com.belleto.sdk;

import android.content.Context;

/**
 * SDK初始参数设置
 *
 */
public class BelletoConfig {
    /**
     * Timeouts are passed straight to BelletoHttp.doPost as the per-request timeout for each phase;
     * callers may override the instance fields below.
     */
    static final int STARTTIMEOUT = 3072;            //start超时时间
    static final int RESUMETIMEOUT = 5120;           //resume超时时间
    static final int STOPTIMEOUT = 15360;            //stop超时时间
    static final int DURATION = 15360;

    public String appkey;                            //应用的key
    public Context context;                          //为应用的Context
    public BelletoListener listener;                  //为语音识别结果的接口
    public int startTimeout = STARTTIMEOUT;          //识别请求阶段的超时时间
    public int resumeTimeout = RESUMETIMEOUT;        //识别resum阶段的超时时间
    public int stopTimeout = STOPTIMEOUT;            //识别stop阶段的超时时间
}
