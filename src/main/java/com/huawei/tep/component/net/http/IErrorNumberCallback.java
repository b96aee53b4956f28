package com.huawei.tep.component.net.http;

/**
 * 标记接口: 实现它的回调在onError中收到带错误码的TepHttpException
 */
public interface IErrorNumberCallback extends IHttpCallback
{
}
