package com.huawei.tep.component.net.http;

/**
 * http请求常量 <br>
 */
public interface HttpConstant
{
}
