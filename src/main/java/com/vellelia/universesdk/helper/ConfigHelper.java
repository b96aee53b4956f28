/*
 * Holds one process-wide set of values. UniverseFragment writes the language and debug flag into
 * it each time its view is built, and the SSO-id and name relay callbacks write what the host
 * hands back. The views read all of them from here rather than keeping copies.
 */
package com.vellelia.universesdk.helper;

/**
 * The Universe screens' shared settings: the signed-in user's SSO id and TrueID name, the
 * language, the API token and whether this is a debug environment.
 */
public class ConfigHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same fields.
     */
    private static final ConfigHelper INSTANCE = new ConfigHelper();

    private String ssoid = "";
    private String usernameTrueId = "";
    /**
     * Thai is the default until setIsThaiLang is called, which matches the default
     * UniverseFragment uses for a missing argument.
     */
    private boolean isThai = true;
    private String tokenApiM = "";
    private boolean debugEnvironment;

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public String getSsoid() {
        return ssoid;
    }

    /** A null id is kept as "" (no user). */
    public void setSsoid(String ssoid) {
        this.ssoid = ssoid == null ? "" : ssoid;
    }

    public String getUsernameTrueId() {
        return usernameTrueId;
    }

    public void setUsernameTrueId(String usernameTrueId) {
        this.usernameTrueId = usernameTrueId == null ? "" : usernameTrueId;
    }

    public boolean isThai() {
        return isThai;
    }

    public void setIsThaiLang(boolean isThai) {
        this.isThai = isThai;
    }

    /**
     * Only picks between two strings the caller has already translated and does no lookup of its
     * own: with isThai true it returns th, otherwise en.
     */
    public String getStringByLang(String en, String th) {
        return isThai ? th : en;
    }

    public String getTokenApiM() {
        return tokenApiM;
    }

    public void setTokenApiM(String tokenApiM) {
        this.tokenApiM = tokenApiM;
    }

    public boolean isDebugEnvironment() {
        return debugEnvironment;
    }

    public void setDebugEnvironment(Boolean debugEnvironment) {
        // Unboxes with a guard, so a null Boolean is stored as false instead of throwing.
        this.debugEnvironment = debugEnvironment != null && debugEnvironment;
    }
}
