/*
 * Supplies share texts, links and image for a user's own playlist, read from a PlayListInfo. It
 * takes the id and name from PlayListInfo fields, uses its own template key, and reports a fixed
 * share type. Every getter reads mPlayListInfo on each call, so setListResultInfo must run before
 * sharing for real values; otherwise the placeholder name and an empty id are used.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.drabevex.truemusic.R;

public class ShareSelfListMoreItems extends ShareBaseMoreItems{
	
	private static final String TAG = "ShareSelfListMoreItems";
	
	private IApplicationLogic mApplicationLogic;
	/**
	 * Source of id, name and picture; it is null until setListResultInfo is called, and every
	 * reader checks it for null.
	 */
	private PlayListInfo mPlayListInfo;
	

	/**
	 * constructor
	 * @param context
	 */
	public ShareSelfListMoreItems(Context context) {
		super(context);
		mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
	}
	
	public void setListResultInfo(final PlayListInfo listResultInfo) {
		mPlayListInfo = listResultInfo;
	}

	/*---------------------------Share sdk interface----------------------------*/
	 @Override
	    protected String getShareTemplate() {
		    // Uses its own template key, read from system config on each call.
		    return mApplicationLogic.getSysConfig("new_musicplaylistsharetemplate");
	  }

	@Override
	protected String getFacebookShareDesc() {
		String shareDesc = getShareDescTemplate();
		if(!StringUtil.isNullOrEmpty(shareDesc)) {
        	shareDesc = shareDesc.replace("%playlistdesc%", getPlaylistName());
        }
		return shareDesc;
	}
	@Override
	public String getShareType(){
		// A constant type with no chart variant.
		return "myplaylist";
	}
	
	
	@Override
	protected String getFacebookShareName() {
		return getPlaylistName();
	}

	@Override
	protected String getFacebookSharePicurl() {
		PictureInfo pictureInfo = null;
    	if(mPlayListInfo != null) {
    		pictureInfo = mPlayListInfo.getPicture();
    	}
    	// The image is the list picture via AppTool, else the configured app logo. Non-http values
    	// such as "/img/a.jpg" become "", and a null stays null.
    	String sharePicUrl = AppTool.get600ImageUrl(pictureInfo);
    	if(StringUtil.isNullOrEmpty(sharePicUrl)) {
    		sharePicUrl = mApplicationLogic.getSysConfig("applogo");
    	}
    	if(sharePicUrl != null && !sharePicUrl.startsWith("http")) {
    		sharePicUrl = "";
    	}
		return sharePicUrl;
	}

	@Override
	protected String getFacebookShareUrl() {
		String shareUrl = getShareUrlTemplate();
		if(!StringUtil.isNullOrEmpty(shareUrl)) {
			// getPlaylistId returns "" rather than null, since String.replace throws on a null
			// replacement.
			shareUrl = shareUrl.replace("%playlistid%", getPlaylistId());
        }
		return shareUrl;
	}

	@Override
	protected String getTwitterShareUrl() {
		String shareUrl = getShareUrlTemplate();
		if(!StringUtil.isNullOrEmpty(shareUrl)) {
			shareUrl = shareUrl.replace("%playlistid%", getPlaylistId());
        }
		return shareUrl;
	}

	@Override
	protected String getTwitterShareMsg() {
		getPlaylistName();
		String shareMsg = getShareDescTemplate();
		if(!StringUtil.isNullOrEmpty(shareMsg)) {
			shareMsg = shareMsg.replace("%playlistdesc%", getPlaylistName());
        }
		return shareMsg;
	}

	@Override
	protected String getOtherAppShareInfo() {
		StringBuilder shareInfoSB = new StringBuilder();
		
		String shareDesc = getShareDescTemplate();
		if(!StringUtil.isNullOrEmpty(shareDesc)) {
			shareDesc = shareDesc.replace("%playlistdesc%", getPlaylistName());
        }
		String shareUrl = getShareUrlTemplate();
		if(!StringUtil.isNullOrEmpty(shareUrl)) {
			shareUrl = shareUrl.replace("%playlistid%", getPlaylistId());
			shareUrl = getShareUrlWithSSOID(shareUrl);
        }
		
		// Produces "description<url>", and the URL gets the SSO id only when its template is
		// non-empty.
		shareInfoSB.append(shareDesc).append("<").append(shareUrl).append(">");
		
		return shareInfoSB.toString();
	}
    /*---------------------------Share sdk interface end----------------------------*/
	
	private String getPlaylistId() {
		String playlistId = "";
		if(mPlayListInfo != null) {
			playlistId = mPlayListInfo.getPlayListID();
    	}
		// The stored id can itself be null, so it is normalized to "" after the read.
		if(playlistId == null) {
			playlistId = "";
    	}
		return playlistId;
	}
	
	private String getPlaylistName() {
		String playlistName = "";
		if(mPlayListInfo != null) {
			playlistName = mPlayListInfo.getPlayListName();
    	}
		// An empty or missing name falls back to the literal English text when there is no
		// context, otherwise to the ConfigMgr string looked up with the localized resource text as
		// key.
		if(StringUtil.isNullOrEmpty(playlistName)) {
			if(mContext == null) {
	    		playlistName = "Unknown Playlist";
	    	} else {
	    		playlistName = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_playlist));
	    	}
    	}

		return playlistName;
	}
	@Override
	protected String getTAG() {
		return TAG;
	}
}
