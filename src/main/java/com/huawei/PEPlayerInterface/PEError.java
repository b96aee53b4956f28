/*
 * Mutable holder; both public int fields are read and written directly.
 */
package com.huawei.PEPlayerInterface;

/* The player's last error: its code and the media player's own error (spec) */
public class PEError {

	public int code;

	public int spec;
}
