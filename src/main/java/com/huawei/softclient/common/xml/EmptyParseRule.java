/*
 * A parse rule whose check is always false, so parsing always runs to the end.
 */
package com.huawei.softclient.common.xml;

/**
 * 从不停止解析的规则
 */
class EmptyParseRule<T> implements XmlParseRule<T> {

    @Override
    public boolean checkAbort(T result) {
        return false;
    }
}
