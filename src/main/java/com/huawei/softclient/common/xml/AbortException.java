/*
 * An unchecked exception that carries the partly parsed result out of the parser once a parse rule
 * asks it to stop.
 */
package com.huawei.softclient.common.xml;

/**
 * 解析规则要求停止解析, 带着已解析的结果
 */
class AbortException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Object parseResult;

    AbortException(Object parseResult) {
        this.parseResult = parseResult;
    }

    Object getParseResult() {
        return parseResult;
    }
}
