/*
 * Receives SMS-received broadcasts, decodes every PDU in the intent into sender, body and a
 * formatted timestamp, and keeps those whose sender matches one of the configured numbers. Matched
 * entries from one broadcast are handed to IsmsHelper.smsStatusCallBack in a single call. Nothing
 * is delivered when none match or no callback was given. GetSmsCheckCodeManager creates and
 * registers instances of this class.
 */
package com.huawei.ambp.ability.utils.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.huawei.ambp.ability.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * It  is used to filter the received SMS matching with certain SMS number.
 *
*/

public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static final String DATE_FORMAT ="yyyy-MM-dd hh:mm:ss";
    /**
     * A null array or null entries are tolerated by isMatchSendNumber; a null array makes every
     * sender fail.
     */
    private String mSMSSenderNumbers[];
    private IsmsHelper isCheckCodeSms;
    /**
     * Replaced with a fresh vector on each broadcast, so the callback receives only that
     * broadcast's matches.
     */
    Vector<Vector<String>> collectedSms = new Vector<>();

    /**
     * Create a receiver that accepts SMS from a single sender number.
     *
     * @param senderNumber sender number.
     * @param checkCodeSms callback receiving the matched SMS.
     */
    public SmsBroadcastReceiver(final IsmsHelper checkCodeSms, final String senderNumber) {
        isCheckCodeSms = checkCodeSms;
        mSMSSenderNumbers = new String[] {
            senderNumber
        };
    }

    /**
     * Create a receiver that accepts SMS from any of the given sender numbers.
     *
     * @param senderNumbers sender number.
     * @param checkCodeSms callback receiving the matched SMS.
     */
    public SmsBroadcastReceiver(final IsmsHelper checkCodeSms, final String[] senderNumbers) {
        isCheckCodeSms = checkCodeSms;
        mSMSSenderNumbers = senderNumbers;
    }

    /**
     * Identify whether the current message is matched with the SMS and used to receive SMS.
     *
     * @param context context
     * @param intent intent
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ACTION)) {
            collectedSms = new Vector<>();
            Object[] messages = (Object[]) intent.getExtras().get("pdus");
            SmsMessage[] smsMessage = new SmsMessage[messages.length];

            for (int n = 0; n < messages.length; n++) {
                // Each PDU becomes its own entry, so a message split into several PDUs arrives as
                // several entries in PDU order, which assembleSms can join.
                smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
                String sender = smsMessage[n].getOriginatingAddress();
                String content = smsMessage[n].getMessageBody();
                Date date = new Date(smsMessage[n].getTimestampMillis());
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
                // Becomes the third element, later parsed by isLatestSms with the same pattern.
                String sendtime = format.format(date);
                if (isMatchSendNumber(sender)) {
                    Vector<String> v = new Vector<>();
                    v.addElement(sender);
                    v.addElement(content);
                    v.addElement(sendtime);
                    collectedSms.addElement(v);
                    Logger.d("sms content", "sms content received");
                }
            }

            if (isCheckCodeSms != null && !collectedSms.isEmpty()) {
                isCheckCodeSms.smsStatusCallBack(collectedSms);
            }

        }
    }

    /**
     * Whether the source number is matched with the sender number.
     *
     * @param sourceNumber Source number of SMS messages.
     * @return true if the source number matches one of the sender numbers.
     */
    private boolean isMatchSendNumber(final String sourceNumber) {
        // An exact match with any configured number passes at once. Otherwise each non-null number
        // is tried as a suffix, so sender "+4412345" matches configured "12345". A null list or
        // null sender always fails.
        boolean result = true;
        if (null == mSMSSenderNumbers || null == sourceNumber) {
            result = false;
        } else {
            List<String> list = Arrays.asList(mSMSSenderNumbers);
            if (!list.contains(sourceNumber)) {
                result = false;
                for (String num : list) {
                    if (null != num) {
                        result = sourceNumber.endsWith(num) || sourceNumber.equals(num);
                        if (result) {
                            break;
                        }

                    }
                }

            }
        }
        return result;
    }
}
