/*
 * Parses the music tone lookup reply into a list of ToneInfo objects, filtering out tones by name.
 * Each element of toneInfos is parsed into a ToneInfo. Its lowercased name is then tested against
 * seven strings read from the app's resources through the Context held by SDKInit. A tone is kept
 * only if its name contains none of them. The list is created whenever the array is present, and
 * recordSum is not read.
 */
package com.huawei.musicsdk.request.myrbt.querymusictoneinfo;

import android.content.Context;

import com.huawei.musicsdk.R;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QueryMusicToneInfoRsp extends BaseResponse
{
    
    /**
     * ToneInfo objects that passed the name filter, in reply order; null if the reply had no
     * toneInfos key.
     */
    private Vector toneInfos;
    
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject != null)
        {
            if (jsonObject.has("toneInfos"))
            {
                JSONArray toneInfoAr = jsonObject.getJSONArray("toneInfos");
                // There is no length check here, unlike the other replies, so an empty array still
                // replaces the field with an empty Vector rather than leaving it null.
                if (toneInfoAr != null)
                {
                    toneInfos = new Vector();
                    for (int i = 0; i < toneInfoAr.length(); i++)
                    {
                        JSONObject toneInfoJO = toneInfoAr.getJSONObject(i);
                        
                        ToneInfo toneInfo = new ToneInfo();
                        toneInfo.parseJson(toneInfoJO);
                        // Both variables hold the same lowercased name. The nested checks
                        // therefore act as one rule: keep the tone only when none of the resource
                        // strings appears in that name.
                        String toneName = toneInfo.getToneName().toLowerCase();
                        String lowerCast = toneInfo.getToneName().toLowerCase();
                        // Every test fetches the Context and the resource string anew. The filter
                        // therefore needs SDKInit to already hold a Context whenever a reply with
                        // tones is parsed.
                        if (!toneName.contains(((Context) SDKInit.getInstance()
                                .getContext())
                                .getString(R.string.suffix_rbt_haveto_ban)))
                        {
                            if (!lowerCast.contains(((Context) SDKInit.getInstance()
                                    .getContext())
                                    .getString(R.string.rbt_test_format)))
                            {
                                if (!lowerCast.contains(((Context) SDKInit.getInstance()
                                    .getContext())
                                    .getString(R.string.sms_broadcast)))
                                {
                                    if (!lowerCast.contains(((Context) SDKInit.getInstance()
                                        .getContext())
                                        .getString(R.string.suffix_rbt_gmm_5b)))
                                    {
                                        if (!lowerCast.contains(((Context) SDKInit.getInstance()
                                            .getContext())
                                            .getString(R.string.suffix_rbt_super_buffet)))
                                        {
                                            if (!lowerCast.contains(((Context) SDKInit.getInstance()
                                                .getContext())
                                                .getString(R.string.suffix_rbt_student_sim)))
                                            {
                                                if (!lowerCast.contains(((Context) SDKInit.getInstance()
                                                    .getContext())
                                                    .getString(R.string.suffix_rbt_hbd_pri)))
                                                {
                                                    // Example: with three tones where only the second
                                                    // name contains one of the seven strings, the Vector
                                                    // ends up holding the first and third, in that
                                                    // order.
                                                    toneInfos.addElement(toneInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    public Vector getToneInfos()
    {
        return toneInfos;
    }
    
    public void setToneInfos(Vector toneInfos)
    {
        this.toneInfos = toneInfos;
    }
    
    @Override
    public String toString()
    {
        return "QueryMusicToneInfoRsp [toneInfos=" + toneInfos + "]";
    }
}
