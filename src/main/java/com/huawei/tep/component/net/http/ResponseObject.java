/*
 * Kept at runtime so code can read, by reflection, the result class named on a request class.
 */
package com.huawei.tep.component.net.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求类上的注解: 服务器响应对应的结果类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseObject
{
    Class<?> type();
}
