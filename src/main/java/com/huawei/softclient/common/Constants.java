package com.huawei.softclient.common;

/**
 * Constants
 */
public class Constants  {
    
    /** invalid sdk version */
    public static final int INVALID_SDK_VERSION = -1;
    /** invalid h */
    public static final int INVALID_H = -1;
    
    /** invalid purchase error code */
    public static final String INVALID_PURCHASE = "10007 ";
    /** invalid url error code */
    public static final String INVALID_URL = "1998 ";
    
    /** string res */
    public static final String RES_TYPE_STRING = "string";
    /** id res */
    public static final String RES_TYPE_ID = "id";
    
}
