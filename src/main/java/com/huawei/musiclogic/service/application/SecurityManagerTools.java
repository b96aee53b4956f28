/*
 * Holds one security mode for the app, cached in a lazily created singleton and stored as text
 * under SECURITY_STATE in ShareData. getSecurityMode loads the stored mode on first use, or
 * STATE_EVERY when none is stored. saveSecurityMode writes both storage and the cache.
 */
package com.huawei.musiclogic.service.application;

import android.content.Context;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;

public class SecurityManagerTools {
    private static SecurityManagerTools mSecurityManager;

    /**
     * The mode returned when nothing is stored.
     */
    private int defultMode = STATE_EVERY;

    /**
     * Null means not loaded yet; after the first read or save it holds the current mode.
     */
    private Integer securityMode;

    public static final String SECURITY_STATE = "security.state";

    public static final String SECURITY_ACTION = "security.action";

    public static final int STATE_ALWAYS = 0x00;
    
    public static final int STATE_NEVNER_ASK = 0x01;
    
    public static final int STATE_EVERY = 0x02;
    
    private SecurityManagerTools() {
    }

    public static SecurityManagerTools getInstance() {
        if (mSecurityManager == null) {
            mSecurityManager = new SecurityManagerTools();
        }
        return mSecurityManager;
    }

    public void saveSecurityMode(Context context, int mode) {
        // The mode is not checked against the three constants; any int is stored as its decimal
        // text, e.g. 1 as "1".
        String strMode = String.valueOf(mode);
        ShareData.getInstance().saveString(SecurityManagerTools.SECURITY_STATE, strMode);
        securityMode = mode;
    }

    public int getSecurityMode(Context context) {
        if (securityMode == null) {
            String strMode = ShareData.getInstance().getString(SECURITY_STATE);
            // The mode is read from storage once and cached. saveSecurityMode updates this
            // cache, so a new mode is seen at once.
            securityMode = StringUtil.isNullOrEmpty(strMode) ? defultMode : Integer.parseInt(strMode);
        }
        return securityMode;
    }
}
