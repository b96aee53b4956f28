/*
 * Supplies the share texts, links and image for a playlist or chart, built from a ListResultInfo
 * and templates from server config. Callers set the list info, the list id and the chart flag
 * before sharing, and every share getter reads them again on each call. Templates come from the
 * inherited description and URL template getters. The placeholders %playlistdesc% and %playlistid%
 * are filled from getPlaylistName and getPlaylistId, which fall back to a placeholder name or an
 * empty id when data is absent.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.drabevex.truemusic.R;

public class SharePlayListMoreItems extends ShareBaseMoreItems {
	
	private static final String TAG = "SharePlayListMoreItems";

	/**
	 * Looked up once in the constructor; it serves system config values such as the share template
	 * and the fallback logo.
	 */
	private IApplicationLogic mApplicationLogic;
	
	private ListResultInfo mListResultInfo;
	
	/**
	 * Used only in the social target string; it is set separately and is not read from
	 * mListResultInfo.
	 */
	private String listId;
	
	/**
	 * Switches the share type between playlist and chart; it stays false until setChart is called.
	 */
	private boolean isChart = false;
	
	/**
	 * constructor
	 * @param context
	 */
	public SharePlayListMoreItems(Context context) {
		super(context);
		mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
	}
	
	public boolean isChart() {
		return isChart;
	}

	public void setChart(boolean isChart) {
		this.isChart = isChart;
	}

	public void setListResultInfo(final ListResultInfo listResultInfo) {
		mListResultInfo = listResultInfo;
	}
	
	public String getListId() {
		return listId;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	/*---------------------------Share sdk interface----------------------------*/
	 @Override
	    protected String getShareTemplate() {
		    // The template is read from system config on every call, so a config change takes
		    // effect on the next share.
		    return mApplicationLogic.getSysConfig("new_listsharetemplate");
	  }

	    @Override
		public String getShareType() {
			String shareType = "playlist";
			if(isChart()) {
				shareType = "chart";
			}
			return shareType;
		}
	    
	    
	@Override
	public String getShareSocailTarget() {
		// Joins id, type and name with commas: listId "123", chart flag set and name "Top Hits"
		// give "123,chart,Top Hits".
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(listId);
		strBuild.append(",");
		strBuild.append(getShareType());
		strBuild.append(",");
		strBuild.append(getPlaylistName());
	 
		return strBuild.toString();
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
	protected String getFacebookShareName() {
		return getPlaylistName();
	}

	@Override
	protected String getFacebookSharePicurl() {
		PictureInfo pictureInfo = null;
    	if(mListResultInfo != null) {
    		pictureInfo = mListResultInfo.getPicture();
    	}
    	// The image is the URL AppTool.get600ImageUrl gives for the list picture, else the
    	// configured app logo. A value not starting with http, such as "/img/a.jpg", becomes "",
    	// while a null from config is returned as null.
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
			// String.replace substitutes every occurrence, and getPlaylistId never returns null,
			// which matters because replace throws on a null replacement.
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
		
		shareInfoSB.append(shareDesc).append("<").append(shareUrl).append(">");
		
		return shareInfoSB.toString();
	}
    /*---------------------------Share sdk interface end----------------------------*/
	
	private String getPlaylistId() {
		// Reads the list code from the core info; a missing list info, core info or code yields
		// "", so the placeholder replacement never receives null.
		String playlistId = "";
		if((mListResultInfo != null) && (mListResultInfo.getCoreInfo() != null)) {
			playlistId = mListResultInfo.getCoreInfo().getListCode();
    	}
		if(playlistId == null) {
			playlistId = "";
    	}
		return playlistId;
	}
	
	private String getPlaylistName() {
		String playlistName = "";
		if((mListResultInfo != null) && (mListResultInfo.getCoreInfo() != null)) {
			playlistName = mListResultInfo.getCoreInfo().getListName();
    	}
		// An empty or null name is replaced by the literal English fallback when there is no
		// context, otherwise by the ConfigMgr string keyed by the localized resource text.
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
