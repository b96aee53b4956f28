/*
 * Finds the response class named by the ResponseObject annotation on a request's class. The
 * annotation is read on the first lookup for each class, and the result is cached in a static map
 * after that.
 */
package com.huawei.tep.component.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取请求的注解信息
 */
public class AnnotationUtil
{
    private static Map<Class<?>, Class<?>> respMap = new HashMap<Class<?>, Class<?>>();

    
    /**
     * 获取请求类上的注解信息中的Response
     * 
     * @param request 请求对象
     * @return 响应类型
     */
    public static <T> Class<?> getResponseType(T request)
    {
        Class<?> clazz = request.getClass();
        Class<?> responseClazz = respMap.get(clazz);
        if (responseClazz == null)
        {
            // The request's class must carry ResponseObject, because getAnnotation returns null
            // when it is absent.
            ResponseObject respObj = clazz.getAnnotation(ResponseObject.class);
            assert respObj.type() != null;
            respMap.put(clazz, respObj.type());
            responseClazz = respObj.type();
        }

        return responseClazz;
    }
}
