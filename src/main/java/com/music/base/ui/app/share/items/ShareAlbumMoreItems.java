/*
 * Builds the text, links and picture URL used when an album is shared to Facebook, Twitter or
 * other apps. It fills the %albumid% and %singerid% placeholders in description and URL templates
 * obtained from the base class. setAlbumInfo supplies the album. Until it is set, the name and id
 * helpers fall back to empty ids and unknown-album or unknown-artist names, but
 * getShareSocailTarget reads the album directly. System config values such as the album share
 * template and app logo are read through the application logic resolved in the constructor.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.drabevex.truemusic.R;

public class ShareAlbumMoreItems extends ShareBaseMoreItems {
    private static final String TAG = "ShareAlbumMoreItems";


    /**
     * The album being shared, or null before setAlbumInfo is called.
     */
    private AlbumInfo mAlbumInfo;
    private IApplicationLogic mApplicationLogic;

    public ShareAlbumMoreItems(Context context) {
        super(context);
        // Resolved once from LogicCenter and reused for every system config lookup in this class.
        mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    }


    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.mAlbumInfo = albumInfo;
    }


    protected String getTAG() {
        return ShareAlbumMoreItems.TAG;
    }

    protected String getShareTemplate() {
        return mApplicationLogic.getSysConfig("new_albumsharetemplate");
    }

    protected String getFacebookShareDesc() {
        String shareTemp = getShareDescTemplate();
        if(!StringUtil.isNullOrEmpty(shareTemp)) {
            // In description text, %albumid% is filled with the album name. The URL methods put
            // the album code there instead.
            shareTemp = shareTemp.replace("%albumid%", getAlbumName());
            shareTemp = shareTemp.replace("%singerid%", getSingerName());
        }
        return shareTemp;
    }

    protected String getFacebookShareName() {
        return getAlbumName();
    }

    protected String getFacebookSharePicurl() {
        PictureInfo pictureInfo = null;
        if(mAlbumInfo != null) {
            pictureInfo = mAlbumInfo.getPictureInfo();
        }


        // Tries the 240 image first and falls back to the configured app logo. Any result not
        // starting with http is then blanked, so a logo value of "logo.png" becomes "".
        String sharePicUrl = AppTool.get240ImageUrl(pictureInfo);
        if(StringUtil.isNullOrEmpty(sharePicUrl)) {
            sharePicUrl = mApplicationLogic.getSysConfig("applogo");
        }

        if(sharePicUrl == null || !sharePicUrl.startsWith("http")) {
            sharePicUrl = "";
        }

        return sharePicUrl;
    }

    protected String getFacebookShareUrl() {
        String shareTemp = getShareUrlTemplate();
        if(!StringUtil.isNullOrEmpty(shareTemp)) {
            shareTemp = shareTemp.replace("%albumid%", getAlbumId());
        }
        return shareTemp;
    }

    protected String getTwitterShareUrl() {
        String shareTemp = getShareUrlTemplate();
        if(!StringUtil.isNullOrEmpty(shareTemp)) {
            shareTemp = shareTemp.replace("%albumid%", getAlbumId());
        }
        return  shareTemp;
    }

    protected String getTwitterShareMsg() {
        getAlbumName();

        String shareTemp = getShareDescTemplate();
        if(!StringUtil.isNullOrEmpty(shareTemp)) {
            shareTemp = shareTemp.replace("%albumid%", getAlbumName());
            shareTemp = shareTemp.replace("%singerid%", getSingerName());
        }

        return shareTemp;
    }


    protected String getOtherAppShareInfo() {
        StringBuilder shareInfoSB = new StringBuilder();

        String shareDescTemp = getShareDescTemplate();
        if(!StringUtil.isNullOrEmpty(shareDescTemp)) {
            shareDescTemp = shareDescTemp.replace("%albumid%", getAlbumName());
            shareDescTemp = shareDescTemp.replace("%singerid%", getSingerName());
        }


        String shareUrlTemp = getShareUrlTemplate();
        if(!StringUtil.isNullOrEmpty(shareUrlTemp)) {
            shareUrlTemp = shareUrlTemp.replace("%albumid%", getAlbumId());
            // Only this other-app path passes the URL through getShareUrlWithSSOID. The Facebook
            // and Twitter URLs are returned without it.
            shareUrlTemp = getShareUrlWithSSOID(shareUrlTemp);
        }

        // Produces "description<url>", e.g. "Hits by Ann" and "u" give "Hits by Ann<u>". A null
        // template appends the text "null".
        shareInfoSB.append(shareDescTemp).append("<").append(shareUrlTemp).append(">");

        return shareInfoSB.toString();
    }

    private String getAlbumId() {
        String albumId = "";
        if(mAlbumInfo != null) {
            albumId = mAlbumInfo.getAlbumCode();
        }

        // Covers an album whose code is null, so replace() never receives null.
        if(albumId == null) {
            albumId = "";
        }
        return  albumId;
    }

    private String getAlbumName() {
        String albumName = "";
        if(mAlbumInfo != null) {
            albumName = mAlbumInfo.getAlbumName();
        }

        if(StringUtil.isNullOrEmpty(albumName)) {

            // Without a context the resource cannot be read, so fixed English text is returned.
            if(mContext == null) {
                albumName = "Unknown Album";
                return  albumName;
            }

            // The localized resource string is used as a key into ConfigMgr, whose value becomes
            // the fallback name.
            albumName = ConfigMgr.getInstance().getString(mContext
                    .getString(R.string.gui_common_pagefield_unknown_album));
        }

        return albumName;
    }

    private String getSingerName() {

        // mAlbumInfo is passed as is, even when it is null. Empty results fall back like the album
        // name does.
        String singerName = AppTool.getArtistName(mAlbumInfo);
        if(StringUtil.isNullOrEmpty(singerName)) {
            if(mContext == null) {
                singerName = "Unknown Artist";
                return  singerName;
            }

            singerName = ConfigMgr.getInstance().getString(mContext
                    .getString(R.string.gui_common_pagefield_unknown_singer));
        }

        return singerName;
    }
    /**
     * Builds "code,type,artist,album". Commas in the artist name become spaces so that field adds
     * no separators, e.g. "A,B" gives "A B". Requires mAlbumInfo to be set.
     */
    public String getShareSocailTarget() {
        String artistName = AppTool.getArtistName(mAlbumInfo);
        artistName = artistName.replace(",", " ");
        String albumName = mAlbumInfo.getAlbumName();
        return mAlbumInfo.getAlbumCode() + "," + getShareType() + "," + artistName + "," + albumName;
    }
    public String getShareType() {
        return "album";
    }
}
