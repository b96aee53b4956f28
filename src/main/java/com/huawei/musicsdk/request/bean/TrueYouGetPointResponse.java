/*
 * Receives an XML Response through the Simple XML library: top-level Method, TransID, ErrorCode
 * and ErrorDesc strings plus an optional Data section mapped to DataEntity. Every element is
 * marked optional and both roots are non-strict. A reply that lacks some elements or carries extra
 * ones still maps, and any absent value stays null. Both classes are filled through constructors
 * whose parameter annotations repeat the field annotations. Every value, including Point, is kept
 * as a string.
 */
package com.huawei.musicsdk.request.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Response", strict = false)
public class TrueYouGetPointResponse {
    @Element(name = "Method", required = false)
    private String method;

    @Element(name = "TransID", required = false)
    private String transId;

    /**
     * Stored as raw text; this class does not interpret error codes, so success or failure checks
     * belong to the caller.
     */
    @Element(name = "ErrorCode", required = false)
    private String errorCode;

    @Element(name = "ErrorDesc", required = false)
    private String errorDesc;

    /**
     * Null whenever the reply has no Data element, so getDataEntity must be checked before reading
     * fields such as Point from it.
     */
    @Element(name = "Data", required = false)
    private DataEntity dataEntity;

    /**
     * Parameter annotations repeat the field annotations name for name, so a rename must be made
     * in both places to keep the two paired.
     */
    public TrueYouGetPointResponse(@Element(name = "Method", required = false) String method,
            @Element(name = "TransID", required = false) String transId,
            @Element(name = "ErrorCode", required = false) String errorCode,
            @Element(name = "ErrorDesc", required = false) String errorDesc,
            @Element(name = "Data", required = false) DataEntity dataEntity) {
        this.method = method;
        this.transId = transId;
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        this.dataEntity = dataEntity;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public DataEntity getDataEntity() {
        return dataEntity;
    }

    public void setDataEntity(DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    /**
     * Non-strict so that unknown child elements under Data are ignored instead of failing the
     * whole response.
     */
    @Root(strict = false)
    public static class DataEntity {
        @Element(name = "SSOID", required = false)
        private String ssoid;

        @Element(name = "VerifyStatus", required = false)
        private String verifyStatus;

        @Element(name = "AccessToken", required = false)
        private String accessToken;

        @Element(name = "DisplayName", required = false)
        private String displayName;

        @Element(name = "ThaiID", required = false)
        private String thaiId;

        @Element(name = "CardType", required = false)
        private String cardType;

        /**
         * Kept as text exactly as received; a caller needing a number must parse it and handle a
         * null or non-numeric value.
         */
        @Element(name = "Point", required = false)
        private String point;

        /**
         * Takes all seven values in one call; any element missing from the XML arrives here as
         * null.
         */
        public DataEntity(@Element(name = "SSOID", required = false) String ssoid,
                @Element(name = "VerifyStatus", required = false) String verifyStatus,
                @Element(name = "AccessToken", required = false) String accessToken,
                @Element(name = "DisplayName", required = false) String displayName,
                @Element(name = "ThaiID", required = false) String thaiId,
                @Element(name = "CardType", required = false) String cardType,
                @Element(name = "Point", required = false) String point) {
            this.ssoid = ssoid;
            this.verifyStatus = verifyStatus;
            this.accessToken = accessToken;
            this.displayName = displayName;
            this.thaiId = thaiId;
            this.cardType = cardType;
            this.point = point;
        }

        public String getSsoid() {
            return ssoid;
        }

        public void setSsoid(String ssoid) {
            this.ssoid = ssoid;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(String verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getThaiId() {
            return thaiId;
        }

        public void setThaiId(String thaiId) {
            this.thaiId = thaiId;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }
    }
}
