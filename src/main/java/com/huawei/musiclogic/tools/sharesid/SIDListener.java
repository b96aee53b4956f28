/*
 * Callbacks SID uses to report a finished save and the user/sid map it read, called on SID's
 * worker threads.
 */
package com.huawei.musiclogic.tools.sharesid;

import java.util.HashMap;

public interface SIDListener
{
    void onSaveSucess();

    void onGetSuccess(HashMap<String,String> map);
}
