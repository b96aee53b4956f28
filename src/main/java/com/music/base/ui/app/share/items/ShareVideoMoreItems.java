/*
 * Supplies share texts, links, image and a social target record for a music video described by a
 * MusicContent. Descriptions fill %songid% and %singerid% with the song and artist names. URLs
 * fill %musicid% with the music code and %sns% with the channel: facebook, twitter or other. The
 * name getters fall back to placeholder texts, but getShareSocailTarget reads musicContent
 * directly, so setMusicContent must be called before it.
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

public class ShareVideoMoreItems extends ShareBaseMoreItems {

	private static final String TAG = "ShareLiveVideoMoreItems";

	private IApplicationLogic mApplicationLogic;

	/**
	 * Null until setMusicContent is called; the share getters handle null, but the social target
	 * does not.
	 */
	private MusicContent musicContent;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public ShareVideoMoreItems(Context context) {
		super(context);
		mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
	}

	public void setMusicContent(MusicContent mcontent) {
		this.musicContent = mcontent;
	}

	/*---------------------------Share sdk interface----------------------------*/
    @Override
    protected String getShareTemplate() {
	    return mApplicationLogic.getSysConfig("musicvideosharetemplate");
    }
    
    /**
     * Drawable used for the share icon on the right of the title bar.
     */
    protected int getTitleRightIconResId(){
    	return R.drawable.title_bar_share_icon_selector;
    }
    
    @Override
	protected String getFacebookShareDesc() {
		String shareDesc = getShareDescTemplate();
		if (!StringUtil.isNullOrEmpty(shareDesc)) {
			// %songid% receives the song name, not an id; both placeholders always get a non-null
			// text from the name getters.
			shareDesc = shareDesc.replace("%songid%", getMusicName());
			shareDesc = shareDesc.replace("%singerid%", getSingerName());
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
	protected String getFacebookShareUrl() {
		String shareUrl = getShareUrlTemplate();
		if (!StringUtil.isNullOrEmpty(shareUrl)) {
			// The %sns% value records the channel, so each channel gets a distinct URL from the
			// same template.
			shareUrl = shareUrl.replace("%musicid%", getMusicId()).replace("%sns%", "facebook");
		}
		return shareUrl;
	}

	@Override
	protected String getTwitterShareUrl() {
		String shareUrl = getShareUrlTemplate();
		if (!StringUtil.isNullOrEmpty(shareUrl)) {
			shareUrl = shareUrl.replace("%musicid%", getMusicId()).replace("%sns%", "twitter");
		}
		return shareUrl;
	}

	@Override
	protected String getTwitterShareMsg() {
		getMusicName();
		String shareMsg = getShareDescTemplate();
		if (!StringUtil.isNullOrEmpty(shareMsg)) {
			shareMsg = shareMsg.replace("%songid%", getMusicName());
			shareMsg = shareMsg.replace("%singerid%", getSingerName());
		}
		return shareMsg;
	}

	@Override
	protected String getOtherAppShareInfo() {
		StringBuilder shareInfoSB = new StringBuilder();

		String shareDesc = getShareDescTemplate();
		if (!StringUtil.isNullOrEmpty(shareDesc)) {
			shareDesc = shareDesc.replace("%songid%", getMusicName());
			shareDesc = shareDesc.replace("%singerid%", getSingerName());
		}
		String shareUrl = getShareUrlTemplate();
		if (!StringUtil.isNullOrEmpty(shareUrl)) {
			// Here the channel is "other", and the SSO id is added only when the template is
			// non-empty; the result is "description<url>".
			shareUrl = shareUrl.replace("%musicid%", getMusicId()).replace("%sns%", "other");
			shareUrl = getShareUrlWithSSOID(shareUrl);
		}

		shareInfoSB.append(shareDesc).append("<").append(shareUrl).append(">");

		return shareInfoSB.toString();
	}

	/* ---------------------------Share sdk interface end---------------------------- */

	private String getMusicId() {
		String musicId = "";
		if (musicContent != null) {
			musicId = musicContent.getMusicCode();
		}
		// getMusicCode may return null; using "" keeps the replace calls from throwing.
		if (musicId == null) {
			musicId = "";
		}
		return musicId;
	}

	private String getMusicName() {
		String musicName = "";
		if (musicContent != null) {
			musicName = musicContent.getMusicName();
		}
		if (StringUtil.isNullOrEmpty(musicName)) {
			if (mContext == null) {
				musicName = "Unknown Music";
			} else {
				musicName = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_music));
			}
		}
		return musicName;
	}

	private String getSingerName() {
		// The artist text comes from AppTool. An empty result falls back to the literal English
		// text when there is no context, otherwise to a ConfigMgr lookup.
		String singerName = AppTool.getArtistName(musicContent);
		if (StringUtil.isNullOrEmpty(singerName)) {
			if (mContext == null) {
				singerName = "Unknown Artist";
			} else {
				singerName = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer));
			}
		}
		return singerName;
	}

	@Override
	public String getShareSocailTarget() {
		// 获取艺人
		String singerName = "";
		// Dereferences musicContent without a null check, so setMusicContent must have been
		// called.
		List<NamePair> singers = musicContent.getArtistNamePair();
		if (null != singers && singers.size() > 0) {
			// commas inside the artist name are replaced by spaces
			singerName = singers.get(0).getName().replace(",", " ");
		}

		// 获取专辑
		String albumName = "";
		List<NamePair> albums = musicContent.getAlbumInfos();
		if (null != albums && albums.size() > 0) {
			albumName = albums.get(0).getName();
		}

		String musicName = musicContent.getMusicName();
		String styleName = AppTool.getMusicStyleName(musicContent);

		StringBuilder strBuild = new StringBuilder();
		// Field order is code, type (from the inherited getShareType), artist, album, song and
		// style. Only the first artist has commas replaced; album and song names are appended as
		// given.
		strBuild.append(musicContent.getMusicCode()).append(",").append(getShareType()).append(",").append(singerName).append(",").append(albumName).append(",").append(musicName).append(",").append(styleName);
		// The schema field is always present and left empty when absent, which keeps the field
		// count at eight. For example, code "M1", artist "A, B", album "X", song "Y", style "Pop",
		// no schema and provider "CP" give "M1,<type>,A  B,X,Y,Pop,,CP".
		if (!StringUtil.isNullOrEmpty(musicContent.getSchemaId())) {
			strBuild.append(",").append(musicContent.getSchemaId());
		} else {
			strBuild.append(",");
		}
		strBuild.append(",").append(AppTool.getCpName(musicContent));
		return strBuild.toString();
	}

	@Override
	protected String getTAG() {
		return TAG;
	}
}
