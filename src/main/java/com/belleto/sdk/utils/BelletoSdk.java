/*
 * Holds shared option keys, network type codes and endpoint settings. Most are constants, but
 * IP_DEFAULT, IsLocation and IsHasIp are mutable statics shared by the whole process.
 */
package com.belleto.sdk.utils;

public class BelletoSdk {

	

	protected static final String VERSION = "BelletoSdk_3.0.0";
	public static final String NET_WORK = "network_type";
	/**
	 * These codes are what BelletoUtils.getNetworkType returns.
	 */
	public static final int NET_WIFI = 0;
	public static final int NET_2G = 1;
	public static final int NET_3G = 2;
	/**
	 * saveIp overwrites this value, and getIp returns it as the fallback when nothing is stored.
	 */
	public static String IP_DEFAULT = "203.0.113.10";
	public static String IP_FUNCTION1 = "/tag";
	public static String IP_FUNCTION2 = "/dsearch2";
	public static final String DEFAULT = "default";
	public static final String IP = "ip";
	public static final String APPKEY = "appkey";
	/**
	 * GetOptions adds the coordinate option only while this is true.
	 */
	public static boolean IsLocation = true;
	public static final String RETRY = "retry";
	public static final String STOP = "stop";
	public static final String START = "start";
	public static final String RESUME = "resume";
	public static final String REQUEST_ID = "request_id";
	public static final String SERVICE_TYPE = "service_type";
	public static final String SAMPLE_EXT = "sample_ext";
	public static final String SAMPLE = "sample";
	public static final String SID = "sid";
	public static final String DURATION = "duration";
	public static final String SAMPLE_BYTES = "sample_bytes";
	public static final String SAMPLE_EXT_BYTES = "sample_ext_bytes";
	public static final String ERROR = "error";
	public static String SERVERS_DEFAULT = "search.example";
	public static String SERVERS_NAME_TAG = "http://search.example/dsearch2";

	/**
	 * saveIp sets this to true after storing a non-empty address.
	 */
	public static boolean IsHasIp = false;

}
