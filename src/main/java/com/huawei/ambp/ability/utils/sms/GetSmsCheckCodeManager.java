/*
 * Registers a receiver for incoming SMS from chosen sender numbers and offers helpers to process
 * the lists it delivers. register builds an SmsBroadcastReceiver, keeps it in the single field and
 * registers it on the given Context; cancelRegister unregisters that same object, so it must
 * follow a register call on the same context. Callers receive entries through IsmsHelper as
 * vectors of sender, body and formatted time. assembleSms joins the bodies, getSmsCheckCode cuts
 * the text between two flags out of that joined text, and isLatestSms picks the newest entry by
 * parsing the time field with the pattern the receiver writes.
 */
package com.huawei.ambp.ability.utils.sms;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.huawei.ambp.ability.utils.string.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Class contain utility methods for handling SMS.
 *
*/

public class GetSmsCheckCodeManager {
    private static final String TAG = "GetSmsCheckCodeManager";

    /**
     * Smsaction string value.
     */
    private static final String SMSACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Same pattern SmsBroadcastReceiver uses to format the third element of each entry, so
     * isLatestSms can parse it back.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static GetSmsCheckCodeManager instance = null;

    /**
     * Holds only the receiver from the latest register call; cancelRegister unregisters whichever
     * receiver this field holds.
     */
    private SmsBroadcastReceiver smsBroadReceiver;


    /**
     * Get the Singleton instance of the class.
     *
     * @return GetSmsCheckCodeManager instance.
     */
    public static synchronized GetSmsCheckCodeManager getInstance() {
        if (null == instance) {
            instance = new GetSmsCheckCodeManager();
        }
        return instance;
    }



    /**
     * Assemble message bodies of collected SMS.
     *
     * @param collectedSms Collect sms list.
     * @return Assembled Sms content.
     */
    public String assembleSms(final Vector<Vector<String>> collectedSms) {
        // Stays null for an empty list, so callers get null rather than an empty string. Bodies
        // are element 1 of each entry, joined with no separator, e.g. "Code [12" and "34]" give
        // "Code [1234]".
        String strContent = null;
        if (collectedSms.size() > 0) {
            int len = collectedSms.size();
            for (int i = 0; i < len; i++) {
                if (StringUtil.isNullOrEmpty(strContent)) {
                    strContent = collectedSms.elementAt(i).elementAt(1);
                } else {
                    strContent = strContent + collectedSms.elementAt(i).elementAt(1);
                }
            }
        }
        return strContent;
    }

    /**
     * cancel OTP Related SMS Broadcast Register.
     *
     * @param context Application context.
     */
    public void cancelRegister(final Context context) {
        context.unregisterReceiver(smsBroadReceiver);
    }

    /**
     * Check if text occurs in sourceText.
     *
     * @param sourceText sourceText
     * @param text sub strings of source text.
     */
    public boolean containsAny(final String sourceText, final String text) {
        // Removing every occurrence shortens the string only if text occurs at least once;
        // getSmsCheckCode never passes an empty text because getFlag substitutes defaults.
        return sourceText.length() != sourceText.replace(text, "").length();
    }

    /**
     * Filter a specified text with matchLeftFlag from left and matchRightFlag from right.
     *
     * @param collected collected.
     * @param matchLeftFlag start character of message.
     * @param matchRightFlag end character of message.
     * @return OTP.
     */
    public String getSmsCheckCode(final Vector<Vector<String>> collected, final String matchLeftFlag,
            final String matchRightFlag) {
        // left character defaults to [
        String flagLeft = matchLeftFlag;
        // right character defaults to ]
        String flagRight = matchRightFlag;
        // OTP
        String checkCode = null;

        // Null or empty flags fall back to "[" and "]".
        flagLeft = getFlag(flagLeft, "[");
        flagRight = getFlag(flagRight, "]");
        if (collected.size() > 0) {
            String processedSms = assembleSms(collected);
            if (!StringUtil.isNullOrEmpty(processedSms) && (containsAny(processedSms, flagLeft))
                    && (containsAny(processedSms, flagRight))) {
                // The +1 steps past a one-character left flag, and the right flag is searched from
                // there. For "Your code [ 4821 ] now" start is 11, end is 17, and the trimmed
                // result is "4821".
                int start = processedSms.indexOf(flagLeft) + 1;
                int end = processedSms.indexOf(flagRight, start);
                // With no right flag after the left one, indexOf returns -1 and checkCode stays
                // null; "[]" gives an empty string.
                if (end >= start) {
                    checkCode = processedSms.substring(start, end).trim();
                }
            }
        }
        return checkCode;
    }

    /**
     * Filter the sender number and content of the latest SMS.
     *
     * @param collected collected.
     */
    public String[] isLatestSms(final Vector<Vector<String>> collected) {
        String[] latestSms = null;
        if (collected.size() > 0) {
            // Index of the newest entry so far. Each pass reparses that entry's date and compares
            // it with the candidate; equal times keep the earlier index, and a one-element list
            // returns entry 0.
            int maxSmsIndex = 0;
            Date tempDate;
            Date date;
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            int len = collected.size();
            // Holds the sender (element 0) and body (element 1) of the chosen entry.
            latestSms = new String[2];
            for (int i = 1; i < len; i++) {
                String strDate = collected.elementAt(maxSmsIndex)
                        .elementAt(2);
                date = null;
                try {
                    date = sdf.parse(strDate);
                } catch (ParseException e) {
                    Log.d(TAG, "Exception  e" + e.toString());
                }
                String strTempDate = collected.elementAt(i).elementAt(2);
                tempDate = null;
                try {
                    tempDate = sdf.parse(strTempDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A candidate whose time fails to parse is never chosen.
                if (tempDate != null && tempDate.after(date)) {
                    maxSmsIndex = i;
                }
            }

            latestSms[0] = collected.elementAt(maxSmsIndex).elementAt(0);
            latestSms[1] = collected.elementAt(maxSmsIndex).elementAt(1);


        }
        return latestSms;
    }

    /**
     * Register sms auto filter broadcast and receive a certain number sms.
     *
     * @param ismsHelper     Sms helper.
     * @param context        Application.
     * @param matchSender Phone number which sms content is equal to that.
     */
    public void register(final IsmsHelper ismsHelper, final Context context,
            final String matchSender) {
        smsBroadReceiver = new SmsBroadcastReceiver(ismsHelper, matchSender);
        IntentFilter smsMonitorFilter = new IntentFilter();
        smsMonitorFilter.addAction(SMSACTION);
        context.registerReceiver(smsBroadReceiver, smsMonitorFilter);
    }
    /**
     * Register sms auto filter broadcast and receive a certain number sms.
     *
     * @param ismsHelper     Sms helper.
     * @param context        Application.
     * @param matchSenders each input is a source phone number.
     */

    public void register(final IsmsHelper ismsHelper, final Context context,
            final String[] matchSenders) {
        smsBroadReceiver = new SmsBroadcastReceiver(ismsHelper, matchSenders);
        IntentFilter smsMonitorFilter = new IntentFilter();
        smsMonitorFilter.addAction(SMSACTION);
        context.registerReceiver(smsBroadReceiver, smsMonitorFilter);
    }


    /**
     * Returns defaultFlag when flag is null or empty, otherwise flag unchanged.
     */
    private String getFlag(final String flag, final String defaultFlag) {
        String resultFlag = flag;
        if (StringUtil.isNullOrEmpty(resultFlag)) {
            resultFlag = defaultFlag;
        }
        return resultFlag;
    }

}
