/*
 * Decides when to offer the rate-app dialog using two ShareData strings: the time of the first
 * successful login, and a flag set once the dialog has been offered.
 */
package com.music.base.util;

import android.content.Context;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musicsdk.ability.runtime.ShareData;

public class RateAppUtil {

    public static void showRateAppDialog(final Context context) {
        AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.AccountLogic);
        if (mAccountLogic.isLogin()) {
            String strFromShare = ShareData.getInstance().getString("key_rate_app");
            // A missing value counts as not rated, and any stored text other than "true" (ignoring
            // case) also reads as false.
            Boolean hasRateApp = strFromShare == null ? false : Boolean.valueOf(strFromShare);
            if (!hasRateApp && (mAccountLogic.isLogin())) {
                // The flag is saved before showing, so the dialog is offered at most once.
                ShareData.getInstance().saveString("key_rate_app", "true");
                DialogUtil.showRateAppDialog(context);
            }
        }
    }

    public static void saveFirstLoginSuccess(){
        String timeStr = ShareData.getInstance().getString("login success");
        // Only the first call records a time; later logins keep the original.
        if(timeStr == null){
            ShareData.getInstance().saveString("login success",""+System.currentTimeMillis());
        }
    }

    public static boolean isTimeToShowRateDialog(){
        boolean result = false;
        String strFromShare = ShareData.getInstance().getString("key_rate_app");
        if(strFromShare == null) {
            String timeStr = ShareData.getInstance().getString("login success");
            if (timeStr != null){
                long firstLogin = Long.valueOf(timeStr);
                // Counts whole days since first login by integer division: 9.9 days gives 9 and
                // false, while 10 days gives true.
                long days = (System.currentTimeMillis() - firstLogin) / (1000 * 60 *60 * 24);
                if(days >= 10){
                    result = true;
                }
            }
        }
        return result;
    }
}
