/*
 * Describes an XML Request for the Simple XML library with Method, OS and Parameter elements, all
 * marked optional. The nested ParameterEntity holds only an AccessToken. Both classes take their
 * values through constructors whose parameters carry the same @Element names as the fields, so
 * Simple XML can build them through those constructors when reading XML.
 */
package com.huawei.musicsdk.request.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Request", strict = false)
public class TrueYouGetPointModel {
    /**
     * The constructor assigns all three fields unconditionally, so these field presets are always
     * overwritten; passing null for method, for example, leaves null rather than AUTHEN.
     */
    @Element(name = "Method", required = false)
    private String method = "AUTHEN";

    @Element(name = "OS", required = false)
    private String os = "android";

    @Element(name = "Parameter", required = false)
    private ParameterEntity parameter;

    /**
     * The element names on these parameters must match those on the fields so that Simple XML can
     * pair each parameter with its field.
     */
    public TrueYouGetPointModel(@Element(name = "Method", required = false) String method,
            @Element(name = "OS", required = false) String os,
            @Element(name = "Parameter", required = false) ParameterEntity parameter) {
        this.method = method;
        this.os = os;
        this.parameter = parameter;
    }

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

    public static class ParameterEntity {
        @Element(name = "AccessToken", required = false)
        private String accessToken;

        /**
         * The only way to create this entity, so the token must be supplied at construction; the
         * setter can change it afterwards.
         */
        public ParameterEntity(@Element(name = "AccessToken", required = false) String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
