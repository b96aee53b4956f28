/*
 * Unchecked exception for a badly defined XML mapping file, carrying either a message or a cause.
 */
package com.huawei.softclient.common.database;

/**
 * 映射的xml配置文件定义错误
 */
public class XmlDefineException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public XmlDefineException(String message) {
		super(message);
	}

	public XmlDefineException(Throwable cause) {
		super(cause);
	}
}
