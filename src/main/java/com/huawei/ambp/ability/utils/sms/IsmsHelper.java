package com.huawei.ambp.ability.utils.sms;

import java.util.Vector;

/**
 *This interface is used to send collected SMS data.
 *
*/


public interface IsmsHelper {
    /**
     * Send the received SMS which have been filtered by the sender number.
     *
     * @param collectedSms The vector<vector<String>> eg:  sender,message.body,date.
     */

    void smsStatusCallBack(Vector<Vector<String>> collectedSms);
}
