/*
 * Carries the request id, retry value and sid (default empty) for start calls.
 */
package com.belleto.sdk;

/**
 * start function inference parameters
 */
public class StartParam {
	public int request_id;

	public int retry;

	public String sid = "";
}
