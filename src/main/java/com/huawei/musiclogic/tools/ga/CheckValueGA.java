/*
 * Supplies null-safe GA parameter values: each check method returns its argument unchanged, or a
 * fixed default when the argument is null, so callers never pass null onward. One shared instance
 * is created lazily by getInstance and holds the defaults, which no shown code changes.
 * checkThaiID differs from the rest: it turns any non-null ID into the string "true" and null into
 * "false", so it reports presence rather than the value itself.
 */
package com.huawei.musiclogic.tools.ga;

/**
 * 检测GA参数工具类
 */

public class CheckValueGA {

    /**
     * The field is public and not final, so getInstance hands out whatever this field holds at the
     * moment of the call.
     */
    public static CheckValueGA instance;
    private String defaultSsoId = "";
    /**
     * This is the only default that is not empty, and checkThaiID returns it for a null ID.
     */
    private String defaultThaiID = "false";
    private String defaultErrorCode = "";
    private String defaultErrorDesc = "";
    private String defaultEarnPointCode = "";
    private String defaultEarnPointMessage = "";
    private String defaultCouponID = "";

    /**
     * 单例模式获取实例
     *
     * @return CheckValueGA实例
     */
    public static CheckValueGA getInstance() {
        if (null == instance) {
            instance = new CheckValueGA();
        }
        return instance;
    }

    /**
     * 検査CouponID是否合理。
     *
     * @param couponID couponID
     * @return CouponID
     */
    public String checkCouponID(String couponID) {
        if (null == couponID) {
            return defaultCouponID;
        }
        return couponID;
    }

    /**
     * 檢查SsoId是否合法
     *
     * @param ssoid SSOID
     * @return SSOID
     */
    public String checkSsoID(String ssoid) {
        if (null == ssoid) {
            return defaultSsoId;
        }
        return ssoid;
    }

    /**
     * 檢查ThaiId是否合法
     *
     * @param thaiID ThaiID
     * @return ThaiID
     */
    public String checkThaiID(String thaiID) {
        if (null == thaiID) {
            return defaultThaiID;
        }
        // Even an empty string counts as present here and yields "true".
        return "true";// 如果有值则返回true
    }

    /**
     * 檢查ErrorCode
     *
     * @param errorCode ErrorCode
     * @return ErrorCode
     */
    public String checkErrorCode(String errorCode) {
        if (null == errorCode) {
            return defaultErrorCode;
        }
        return errorCode;
    }

    /**
     * 檢查ErrorDesc
     *
     * @param errorDesc ErrorDesc
     * @return ErrorDesc
     */
    public String checkErrorDesc(String errorDesc) {
        if (null == errorDesc) {
            return defaultErrorDesc;
        }
        return errorDesc;
    }

    /**
     * 檢查EarnPointCode
     *
     * @param earnPointCode EarnPointCode
     * @return EarnPointCode
     */
    public String checkEarnPointCode(String earnPointCode) {
        if (null == earnPointCode) {
            return defaultEarnPointCode;
        }
        return earnPointCode;
    }

    /**
     * 檢查EarnPointMessage
     *
     * @param earnPointMessage EarnPointMessage
     * @return EarnPointMessage
     */
    public String checkEarnPointMessage(String earnPointMessage) {
        if (null == earnPointMessage) {
            return defaultEarnPointMessage;
        }
        return earnPointMessage;
    }

}
