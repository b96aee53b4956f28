/*
 * Shares the app itself. All text comes from the shareclienttext server config, which the base
 * class splits into a description and a URL, and the app name serves as the Facebook title and the
 * analytics target.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;

import com.huawei.ambp.R;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;

/**
 * Share the app
 *
 */
public class ShareClientMoreItems extends ShareBaseMoreItems {
    private static final String TAG = "ShareClientMoreItems";

    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.ApplicationLogic);

    /**
     * @param context
     */
    public ShareClientMoreItems(Context context) {
        super(context);
    }

    @Override
    protected String getShareTemplate() {
        // Fetched on each call; this class keeps no copy of the template.
        return mApplicationLogic.getSysConfig("shareclienttext");
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected String getFacebookShareDesc() {
        return getShareDescTemplate();
    }

    @Override
    protected String getFacebookShareName() {
        return getAppName();
    }

    @Override
    protected String getFacebookSharePicurl() {
        // Only values starting with http are kept; null or any other value becomes empty.
        String picUrl = mApplicationLogic.getSysConfig("applogo");
        if (picUrl == null || !picUrl.startsWith("http")) {
            picUrl = "";
        }

        return picUrl;
    }

    @Override
    protected String getFacebookShareUrl() {
        return getShareUrlTemplate();
    }

    @Override
    protected String getTwitterShareUrl() {
        return getShareUrlTemplate();
    }

    @Override
    protected String getTwitterShareMsg() {
        // The app name is fetched but discarded; the message is just the description part of the
        // template.
        getAppName();
        String shareMsg = getShareDescTemplate();
        return shareMsg;
    }

	 @Override
	 public String getShareType() {
		 return "etc";
	 }

    @Override
    protected String getOtherAppShareInfo() {
        StringBuilder shareInfoSB = new StringBuilder();
        String shareDesc = getShareDescTemplate();
        String shareUrl = getShareUrlTemplate();
        shareUrl = getShareUrlWithSSOID(shareUrl);
        shareInfoSB.append(shareDesc).append(TemplateConstant.LEFT_BR).append(shareUrl)
                .append(TemplateConstant.RIGHT_BR);
        return shareInfoSB.toString();
    }

	@Override
	public String getShareSocailTarget() {
		return getAppName();
	}

    private String getAppName() {
        // Falls back to a fixed name when no context is set.
        return mContext == null ? "True Music" : mContext.getString(R.string.app_name);
    }
}
