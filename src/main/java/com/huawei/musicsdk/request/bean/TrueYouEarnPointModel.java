/*
 * Maps a request body to XML with the Simple XML library. A Request root carries Method and OS
 * elements, preset to APPLYCAMPAIGN and android, plus a nested Parameter element built from
 * ParameterEntity. Setting strict = false on the root lets deserialisation skip elements that no
 * field names.
 */
package com.huawei.musicsdk.request.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Request", strict = false)
public class TrueYouEarnPointModel {
    /**
     * Has no required = false, so Simple XML treats Method as required; the preset value is sent
     * unless setMethod replaces it.
     */
    @Element(name = "Method")
    private String method = "APPLYCAMPAIGN";

    @Element(name = "OS")
    private String os = "android";

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public ParameterEntity getParameter() {
        return parameter;
    }

    public void setParameter(ParameterEntity parameter) {
        this.parameter = parameter;
    }

    /**
     * Also required by default, yet it starts null and is only filled through setParameter, so
     * that call comes before serialisation.
     */
    @Element(name = "Parameter")
    private ParameterEntity parameter;

    /**
     * AccessToken is the only element here left required; ThaiID, SSOID, CampaignCode and Channel
     * are optional and may stay null.
     */
    public static class ParameterEntity {
        @Element(name = "AccessToken")
        private String accessToken;

        @Element(name = "ThaiID", required = false)
        private String thaiID;

        @Element(name = "SSOID", required = false)
        private String ssoId;

        @Element(name = "CampaignCode", required = false)
        private String campaignCode;

        @Element(name = "Channel", required = false)
        private String channel;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getThaiID() {
            return thaiID;
        }

        public void setThaiID(String thaiID) {
            this.thaiID = thaiID;
        }

        public String getSsoId() {
            return ssoId;
        }

        public void setSsoId(String ssoId) {
            this.ssoId = ssoId;
        }

        public String getCampaignCode() {
            return campaignCode;
        }

        public void setCampaignCode(String campaignCode) {
            this.campaignCode = campaignCode;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}
