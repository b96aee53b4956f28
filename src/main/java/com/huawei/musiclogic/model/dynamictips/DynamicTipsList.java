/*
 * Parses a JSON response whose "rc" array holds tip entries into two lists: entries whose action
 * name is exactly "Common", and all other entries. getTips then picks the message for a result
 * code. An entry for the given action and code wins; otherwise the first "Common" entry with that
 * code is used; otherwise the result is null. parseJson must run before getTips, because both
 * lists stay null until an "rc" array is parsed.
 */
package com.huawei.musiclogic.model.dynamictips;

import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.request.bean.BaseBean;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DynamicTipsList extends BaseBean {

    private static final String TAG = "DynamicTipsList";

    /**
     * Entries whose "if" value equals "Common" (case-sensitive); getTips matches these on result
     * code alone.
     */
    private List<TipsInfo> commonTipsList;

    /**
     * Every other entry, including one with no "if" key (its action name stays null); getTips
     * matches these on both action name and result code.
     */
    private List<TipsInfo> actionTipsList;

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        Logger.i(TAG, "parseJson(), jsonObject = " + jsonObject);

        // A null object or one without "rc" leaves both lists as they were: null, or the result of
        // an earlier parse.
        if (jsonObject != null && jsonObject.has("rc")) {
            JSONArray tipsInfoJA = jsonObject.getJSONArray("rc");
            // Fresh lists on each parse, so a new response replaces earlier tips rather than
            // adding to them.
            commonTipsList = new ArrayList<TipsInfo>();
            actionTipsList = new ArrayList<TipsInfo>();
            for (int i = 0; i < tipsInfoJA.length(); i++) {
                JSONObject tipsInfoJO = tipsInfoJA.getJSONObject(i);
                TipsInfo tInfo = new TipsInfo();
                tInfo.parseJson(tipsInfoJO);

                // 区分共用提示和ACTION专用提示
                if ("Common".equals(tInfo.actionName)) {
                    commonTipsList.add(tInfo);
                } else {
                    actionTipsList.add(tInfo);
                }
            }

            Logger.d(TAG,
                     "commonTipsList.size = " + commonTipsList.size() + ", actionTipsList,size = " + actionTipsList.size());
        }
    }

    /**
     * 内部类，保存一条错误信息
     */
    public class TipsInfo extends BaseBean {
        /**
         * Read from the entry's "if" key; null when the key is absent.
         */
        private String actionName;

        /**
         * Read from the entry's "rc" key, which here is a single code string, unlike the outer
         * object's "rc" array.
         */
        private String resultCode;

        private String resultMsg;

        /**
         * {@inheritDoc}
         */
        @Override
        public JSONObject packJson() throws JSONException {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            // Each field is set only when its key is present, so missing keys leave that field
            // null.
            if (jsonObject != null) {
                if (jsonObject.has("if")) {
                    actionName = jsonObject.getString("if");
                }

                if (jsonObject.has("rc")) {
                    resultCode = jsonObject.getString("rc");
                }

                if (jsonObject.has("dc")) {
                    resultMsg = jsonObject.getString("dc");
                }
            }
        }

        /**
         * 获取actionName
         */
        public String getActionName() {
            return actionName;
        }

        /**
         * 获取resultCode
         */
        public String getResultCode() {
            return resultCode;
        }

        /**
         * 获取resultMsg
         */
        public String getResultMsg() {
            return resultMsg;
        }
    }

    /**
     * 通过actionName和resultCode，得到最终需要显示的提示语
     *
     * @param actionName 正在执业ACTION名称
     * @param resultCode 返回码
     * @return <code>String</code> resultMsg 返回提示语
     */
    public String getTips(String actionName, String resultCode) {
        String tips = null;
        Logger.d(TAG, "getTips(), actionName = " + actionName + ", resultCode = " + resultCode);

        // Needs at least one parsed list and a non-empty code; otherwise the method logs a warning
        // and returns null.
        if ((commonTipsList != null || actionTipsList != null) && !TextUtils.isEmpty(resultCode)) {

            // 先通过actionName和resultCode，查找内容
            if (!TextUtils.isEmpty(actionName) && actionTipsList != null) {
                for (TipsInfo actionTipInfo : actionTipsList) {
                    // Calling equals on the non-empty arguments means entries whose name or code
                    // is null simply fail to match.
                    if (actionName.equals(actionTipInfo.getActionName()) && resultCode.equals(actionTipInfo.resultCode)) {
                        Logger.d(TAG,
                                 "actionTipInfo, resultCode = "
                                         + resultCode + ", actionName = " + actionName + ", resultMsg = "
                                         + actionTipInfo.getResultMsg());
                        tips = actionTipInfo.getResultMsg();
                        return tips;
                    }
                }
            }

            // 如果没找到，通过resultCode，查找内容
            if (commonTipsList != null) {
                for (TipsInfo commonTipInfo : commonTipsList) {
                    if (resultCode.equals(commonTipInfo.resultCode)) {
                        Logger.d(TAG,
                                 "commonTipInfo, resultCode = " + resultCode + ", resultMsg = "
                                         + commonTipInfo.getResultMsg());
                        tips = commonTipInfo.getResultMsg();
                        return tips;
                    }
                }
            }

            // Reached when neither list has a match for the code.
            Logger.w(TAG, "getTips(), tips is null.");
        } else {
            Logger.w(TAG, "tips list is or resultCode is null.");
        }

        return tips;
    }
}
