/*
 * Shares one song. setMusicContent should be called before sharing: most getters fall back to
 * defaults when no content is set, but getShareSocailTarget reads it directly. Templates come from
 * the new_musicsharetemplate config. In the description, %songid% and %singerid% are replaced by
 * the song and artist names, and in the URL, %musicid% is replaced by the music code. Missing
 * names fall back to localized unknown texts.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.drabevex.truemusic.R;

import java.util.List;

/**
 * Share the music
 *
 */
public class ShareMusicMoreItems extends ShareBaseMoreItems {
    private static final String TAG = "ShareMusicMoreItems";

    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.ApplicationLogic); 

    /**
     * The song being shared; it stays null until setMusicContent is called.
     */
    private MusicContent musicContent;




    /**
     * @param context
     */
    public ShareMusicMoreItems(Context context) {
        super(context);
    }
    
    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected String getShareTemplate() {
        return mApplicationLogic.getSysConfig("new_musicsharetemplate");
    }

    @Override
    protected String getFacebookShareDesc() {
        // For example, 'Hear %songid% by %singerid%' with song 'Song A' and artist 'Artist B'
        // becomes 'Hear Song A by Artist B'.
        String shareDesc = getShareDescTemplate();
        if (!StringUtil.isNullOrEmpty(shareDesc)) {
            shareDesc = shareDesc.replace(TemplateConstant.TEMPLATE_SONG_TAG, getMusicName());
            shareDesc = shareDesc.replace(TemplateConstant.TEMPLATE_ARTIST_TAG, getSingerName());
        }
        return shareDesc;
    }

    @Override
    protected String getFacebookShareName() {
        return getMusicName();
    }

    @Override
    protected String getFacebookSharePicurl() {
        PictureInfo pictureInfo = null;
        if (musicContent != null) {
            pictureInfo = musicContent.getPictureInfo();
        }
        // Prefers the 600-size cover from AppTool and falls back to the applogo config. Any value
        // not starting with http is blanked, while a null from both sources is returned as null.
        String sharePicUrl = AppTool.get600ImageUrl(pictureInfo);
        if (StringUtil.isNullOrEmpty(sharePicUrl)) {
            sharePicUrl = mApplicationLogic.getSysConfig("applogo");
        }
        if (sharePicUrl != null && !sharePicUrl.startsWith("http")) {
            sharePicUrl = "";
        }

        return sharePicUrl;
    }

	 @Override
	 public String getShareType() {
		 return "song";
	 }

    @Override
    protected String getFacebookShareUrl() {
        String shareUrl = getShareUrlTemplate();
        if (!StringUtil.isNullOrEmpty(shareUrl)) {
            // %musicid% becomes the music code, or empty when there is no content or no code.
            shareUrl = shareUrl.replace(TemplateConstant.TEMPLATE_MUSIC_TAG, getMusicId());
        }

        return shareUrl;
    }

    @Override
    protected String getTwitterShareUrl() {
        String shareUrl = getShareUrlTemplate();
        if (!StringUtil.isNullOrEmpty(shareUrl)) {
            shareUrl = shareUrl.replace(TemplateConstant.TEMPLATE_MUSIC_TAG, getMusicId());
        }
        return shareUrl;
    }

    @Override
    protected String getTwitterShareMsg() {
        // The name is fetched and discarded; the replacements below fetch it again.
        getMusicName();
        String shareMsg = getShareDescTemplate();
        if (!StringUtil.isNullOrEmpty(shareMsg)) {
            shareMsg = shareMsg.replace(TemplateConstant.TEMPLATE_SONG_TAG, getMusicName());
            shareMsg = shareMsg.replace(TemplateConstant.TEMPLATE_ARTIST_TAG, getSingerName());
        }
        return shareMsg;
    }

    @Override
    protected String getOtherAppShareInfo() {
        StringBuilder shareInfoSB = new StringBuilder();
        String shareDesc = getShareDescTemplate();
        if (!StringUtil.isNullOrEmpty(shareDesc)) {
            shareDesc = shareDesc.replace(TemplateConstant.TEMPLATE_SONG_TAG, getMusicName());
            shareDesc = shareDesc.replace(TemplateConstant.TEMPLATE_ARTIST_TAG, getSingerName());
        }
        String shareUrl = getShareUrlTemplate();
        if (!StringUtil.isNullOrEmpty(shareUrl)) {
            shareUrl = shareUrl.replace(TemplateConstant.TEMPLATE_MUSIC_TAG, getMusicId());
            shareUrl = getShareUrlWithSSOID(shareUrl);
        }
        shareInfoSB.append(shareDesc).append(TemplateConstant.LEFT_BR).append(shareUrl)
                .append(TemplateConstant.RIGHT_BR);
        return shareInfoSB.toString();
    }

    /**
     * Get the music id
     *
     * @return
     */
    private String getMusicId() {
        String musicId = "";
        if (musicContent != null) {
            musicId = musicContent.getMusicCode();
        }
        if (musicId == null) {
            musicId = "";
        }
        return musicId;
    }

    /**
     * Get the music name, or the unknown music text
     *
     * @return
     */
    private String getMusicName() {
        String musicName = "";
        if (musicContent != null) {
            musicName = musicContent.getMusicName();
        }
        if (StringUtil.isNullOrEmpty(musicName)) {
            if (mContext == null) {
                musicName = "Unknown Music";
            } else {
                musicName = ConfigMgr.getInstance().getString(
                        mContext.getString(R.string.gui_common_pagefield_unknown_music));
            }
        }
        return musicName;
    }

    /**
     * Get the singer name
     *
     * @return
     */
    private String getSingerName() {
        // Null or empty artist names fall back to the localized unknown-singer text, or to a fixed
        // English text without a context.
        String singerName = AppTool.getArtistName(musicContent);
        if (StringUtil.isNullOrEmpty(singerName)) {
            if (mContext == null) {
                singerName = "Unknown Artist";
            } else {
                singerName = ConfigMgr.getInstance().getString(
                        mContext.getString(R.string.gui_common_pagefield_unknown_singer));
            }
        }
        return singerName;
    }

	@Override
	public String getShareSocailTarget() {
		String artistName = "";
		// Builds a comma-joined label: code, type, first artist with commas turned into spaces,
		// first album, name, style, schema id or empty, and CP name. For example, code 'm1',
		// artist 'A, B', album 'X', name 'N', style 'S', no schema and CP 'C' give 'm1,song,A
		// B,X,N,S,,C'.
		List<NamePair> artists = musicContent.getArtistNamePair();
		if(artists != null && artists.size() > 0){
			artistName = artists.get(0).getName().replace(",", " ");
		}
	
		String albumName = "";
		List<NamePair> album = musicContent.getAlbumInfos();
		if(album != null && album.size() > 0){
			albumName = album.get(0).getName();
		}	
	
		String name = musicContent.getMusicName();
		String styleName = AppTool.getMusicStyleName(musicContent);
		String itemId = musicContent.getMusicCode();
		String label = itemId + "," +
			 getShareType() + "," +
			 artistName + ","+
			 albumName + ","+
			 name +","+
			 styleName ;
		if (!StringUtil.isNullOrEmpty(musicContent.getSchemaId())) {
			label = label + "," +musicContent.getSchemaId();
		} else {
			label = label + "," ;
		}
		return  label + "," +
			AppTool.getCpName(musicContent);
	}
	
}
