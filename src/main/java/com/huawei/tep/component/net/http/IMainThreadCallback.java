package com.huawei.tep.component.net.http;

/**
 * 标记接口: 实现它的回调被派发到UI线程执行
 */
public interface IMainThreadCallback extends IHttpCallback
{
}
