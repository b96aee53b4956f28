/*
 * Builds the text, links and picture URL used when an artist is shared to Facebook, Twitter or
 * other apps. It fills the %singerid% placeholder from the artist's name in descriptions and from
 * the artist id in URLs. setArtistInfo supplies the artist. Until it is set, the helpers fall back
 * to an empty id and an unknown-artist name, but getShareSocailTarget reads the artist directly.
 * The share template (new_singersharetemplate) and app logo are read through the application logic
 * resolved in the constructor.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.drabevex.truemusic.R;

public class ShareArtistMoreItems extends ShareBaseMoreItems {
    private static final String TAG = "ShareArtistMoreItems";
    /**
     * The artist being shared, or null before setArtistInfo is called.
     */
    private ArtistInfo mArtistInfo;
    private IApplicationLogic mApplicationLogic;

    public ShareArtistMoreItems(Context context) {
        super(context);
        mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    }

    public void setArtistInfo(ArtistInfo artistInfo) {
        this.mArtistInfo = artistInfo;
    }

    protected String getTAG() {
        return ShareArtistMoreItems.TAG;
    }

    protected String getShareTemplate() {
        return mApplicationLogic.getSysConfig("new_singersharetemplate");
    }

    protected String getFacebookShareDesc() {
        String shareDesc = getShareDescTemplate();

        if(!StringUtil.isNullOrEmpty(shareDesc)) {
            // In descriptions %singerid% is the artist name. The URL methods substitute the artist
            // id for the same placeholder.
            shareDesc = shareDesc.replace("%singerid%", getSingerName());
        }
        return shareDesc;
    }

    protected String getFacebookShareName() {
        return getSingerName();
    }

    protected String getFacebookSharePicurl() {
        PictureInfo pictureInfo = null;
        if(mArtistInfo != null) {
            pictureInfo = mArtistInfo.getPictureInfo();
        }
        // Uses the 600 image and falls back to the app logo. A non-http value is blanked, while a
        // null value is returned unchanged.
        String sharePicUrl = AppTool.get600ImageUrl(pictureInfo);
        if(StringUtil.isNullOrEmpty(sharePicUrl)) {
            sharePicUrl = mApplicationLogic.getSysConfig("applogo");
        }
        if(sharePicUrl != null && !sharePicUrl.startsWith("http")) {
            sharePicUrl = "";
        }

        return  sharePicUrl;
    }

    protected String getFacebookShareUrl() {
        String facebookShareUrl = getShareUrlTemplate();

        if(!StringUtil.isNullOrEmpty(facebookShareUrl)) {
            facebookShareUrl = facebookShareUrl.replace("%singerid%", getSingerId());
        }
        return  facebookShareUrl;
    }

    protected String getTwitterShareUrl() {
        String twitterShareUrl = getShareUrlTemplate();

        if(!StringUtil.isNullOrEmpty(twitterShareUrl)) {
            twitterShareUrl = twitterShareUrl.replace("%singerid%", getSingerId());
        }
        return twitterShareUrl;
    }

    protected String getTwitterShareMsg() {
        getSingerName();
        String twitterShareMsg = getShareDescTemplate();

        if(!StringUtil.isNullOrEmpty(twitterShareMsg)) {
            twitterShareMsg = twitterShareMsg.replace("%singerid%", getSingerName());
        }
        return  twitterShareMsg;
    }

    protected  String getOtherAppShareInfo() {
        StringBuilder shareInfoSB = new StringBuilder();
        String shareDescTemp = getShareDescTemplate();
        if(!StringUtil.isNullOrEmpty(shareDescTemp)) {
            shareDescTemp = shareDescTemp.replace("%singerid%", getSingerName());
        }
        String shareUrlTemp = getShareUrlTemplate();
        if(!StringUtil.isNullOrEmpty(shareUrlTemp)) {
            shareUrlTemp = shareUrlTemp.replace("%singerid%", getSingerId());
            // Only the other-app URL gets the SSOID appended. Facebook and Twitter URLs do not.
            shareUrlTemp = getShareUrlWithSSOID(shareUrlTemp);

        }
        // Result has the form "description<url>". A null template appends the text "null".
        shareInfoSB.append(shareDescTemp).append("<").append(shareUrlTemp).append(">");
        return  shareInfoSB.toString();
    }

    private  String getSingerId() {
        String singerId = "";
        if(mArtistInfo != null) {
            singerId = mArtistInfo.getArtistID();
        }
        // A null artist id becomes "" so the replace call never receives null.
        if(singerId == null) {
            singerId = "";
        }
        return singerId;
    }

    private  String getSingerName() {
        String singerName = "";
        if(mArtistInfo != null) {
            singerName = mArtistInfo.getArtistName();
        }
        if(StringUtil.isNullOrEmpty(singerName)) {
            // Without a context the fallback resource cannot be read, so fixed English text is
            // used.
            if(mContext == null) {
                singerName = "Unknown Artist";
                return singerName;
            }
            // The resource string serves as a ConfigMgr key, and the looked-up value is the
            // displayed fallback.
            singerName = ConfigMgr.getInstance().getString(mContext
                    .getString(R.string.gui_common_pagefield_unknown_singer));
        }
        return singerName;
    }
    /**
     * Builds "id,type,name" from the raw artist fields with no fallback or comma handling.
     * Requires mArtistInfo to be set.
     */
    public String getShareSocailTarget() {

        return mArtistInfo.getArtistID() + "," + getShareType() + "," + mArtistInfo.getArtistName();
    }
    public String getShareType() {
        return "artist";
    }
}
