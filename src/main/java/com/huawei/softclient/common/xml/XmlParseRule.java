/*
 * The hook the parser calls after each node to decide whether to stop early.
 */
package com.huawei.softclient.common.xml;

/**
 * 解析规则: 每解析完一个节点检查一次, 返回true时停止解析并返回已解析的结果
 */
public interface XmlParseRule<T> {

    boolean checkAbort(T result);
}
