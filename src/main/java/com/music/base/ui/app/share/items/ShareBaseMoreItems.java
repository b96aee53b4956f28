/*
 * Builds a four-entry share popup menu and carries out each share action, while subclasses supply
 * the shared content through the abstract getters. genItems wires each menu entry to doLineShare,
 * doFaceBookShare, doTwitterShare or doCopyURL. The Facebook, Twitter and copy actions pass their
 * URL through getShareUrlWithSSOID, which appends an encoded account id. Subclass templates are
 * split by bracket markers: square brackets hold the description and angle brackets hold the URL.
 * Each action closes the dialog with dismissDialog after the share starts, and the line and copy
 * actions also report the subclass's share target to GATool.
 */
package com.music.base.ui.app.share.items;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Base64;
import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.share.FacebookShareActivity;
import com.music.base.ui.music.detail.more.BaseMoreItem;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * implement the share functions
 *
 */
public abstract class ShareBaseMoreItems extends BaseMoreItem {
    /**
     * from share to other app
     */
    public static final int ACTION_SEND_SUCCESS = 789;

    /**
     * Title shown on the system chooser built in shareToOtherApp.
     */
    private static final String SHARE_OTHER_APP_TITLE = "Share";

    /**
     * Static, so one value is shared by every instance; setShareLabel writes it and
     * shareOtherSuccess sends it as the analytics label, so the two must run in that order.
     */
    public static String shareLabel = "";


    /**
     * Looked up once per instance when it is created; getShareUrlWithSSOID reads the account id
     * from it.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

	/**
	 * Default returned by getShareType; both subclasses shown override getShareType, so they never
	 * return this value.
	 */
	protected String ShareType  = "album";

    String TAG = "ShareBaseMoreItems";

    /**
     * constructor,
     *
     * @param context
     */
    public ShareBaseMoreItems(Context context) {
        super(context);
    }

    /**
     * Log tag used by shareToOtherApp; each subclass returns its own constant.
     */
    protected abstract String getTAG();

    /**
     * share content template string
     *
     * @return
     */
    protected abstract String getShareTemplate();

    /**
     * share description while facebook share
     *
     * @return
     */
    protected abstract String getFacebookShareDesc();

    /**
     * share name while facebook share
     *
     * @return
     */
    protected abstract String getFacebookShareName();

    /**
     * share pic url while facebook share
     *
     * @return
     */
    protected abstract String getFacebookSharePicurl();

    /**
     * share url while facebook share
     *
     * @return
     */
    protected abstract String getFacebookShareUrl();

    /**
     * share url while twitter share
     *
     * @return
     */
    protected abstract String getTwitterShareUrl();

    /**
     * share message while twitter share
     *
     * @return
     */
    protected abstract String getTwitterShareMsg();

    /**
     * share detail info while share to other app
     *
     * @return
     */
    protected abstract String getOtherAppShareInfo();

    /**
     * gen all items while menu show
     */
    @Override
    protected List<PopupMenuListItem> genItems() {
        // Entries are added in display order: system share, Facebook, Twitter, copy URL. Each
        // label is the resource string passed through ConfigMgr.getString.
        List<PopupMenuListItem> listItems = new ArrayList<PopupMenuListItem>();
        // share to others:
        PopupMenuListItem sysShareItem = new PopupMenuListItem();
        sysShareItem.setItemIcon(R.drawable.share_dialog_icon_line);
        sysShareItem.setItemName(
                ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_share_sysapp)));
        sysShareItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                doLineShare();
            }
        });
        listItems.add(sysShareItem);

        // share to facebook:
        PopupMenuListItem facebookShareItem = new PopupMenuListItem();
        facebookShareItem.setItemIcon(R.drawable.share_dialog_icon_facebook);
        facebookShareItem.setItemName(
                ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_share_facebook)));
        facebookShareItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                doFaceBookShare();
            }
        });
        listItems.add(facebookShareItem);

        // share to twitter
        PopupMenuListItem twitterShareItem = new PopupMenuListItem();
        twitterShareItem.setItemIcon(R.drawable.share_dialog_icon_twitter);
        twitterShareItem.setItemName(
                ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_share_twitter)));
        twitterShareItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                doTwitterShare();
            }
        });
        listItems.add(twitterShareItem);

        // copy share string:
        PopupMenuListItem copyShareItem = new PopupMenuListItem();
        copyShareItem.setItemIcon(R.drawable.share_dialog_icon_copy_url);
        copyShareItem.setItemName(
                ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_copy_url)));
        copyShareItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                doCopyURL();
            }
        });
        listItems.add(copyShareItem);
        return listItems;
    }

    /**
     * Returns originUrl unchanged when it contains play.google.com. Otherwise it appends a K
     * parameter holding the account id, trimmed, as UTF-8 bytes, Base64-encoded and then
     * URL-encoded. The appended text starts with '&', so originUrl is expected to already carry a
     * query string, and it must not be null.
     */
    protected String getShareUrlWithSSOID(String originUrl){

        String resultUrl = originUrl;

        if(!originUrl.contains("play.google.com")){
            String ssoId = mAccountLogic.getTrueId();
            ssoId = ssoId.trim();

            Logger.d(TAG,"");
            byte[] data = {};
            // Below API 19 the byte array stays empty, so K is appended with no id in it.
            if (Build.VERSION.SDK_INT >= 19) {
                data = ssoId.getBytes(StandardCharsets.UTF_8);
            }
            try {
                // Base64.DEFAULT ends its output with a newline, which trim removes before
                // URL-encoding; any '=' padding then becomes %3D, as in 'abc=' becoming 'abc%3D'.
                resultUrl = resultUrl + "&K=" + URLEncoder.encode(Base64.encodeToString(data ,Base64.DEFAULT).trim(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // This fallback skips both the trim and the URL-encoding, so the newline and
                // padding go into the URL unescaped.
                resultUrl = resultUrl+ "&K=" +Base64.encodeToString(data ,Base64.DEFAULT);
            }

        }

        return resultUrl;
    }

    /**
     * share to facebook
     */
    protected void doFaceBookShare() {
        // Hands the subclass fields to FacebookShareActivity as extras. Only the URL gets the
        // account parameter. The dialog is dismissed after the activity is started.
        Intent intent = new Intent(mContext, FacebookShareActivity.class);
        intent.putExtra("param_share_desc", getFacebookShareDesc());
        intent.putExtra("param_share_name", getFacebookShareName());
        intent.putExtra("param_share_picture", getFacebookSharePicurl());
        intent.putExtra("param_share_url", getShareUrlWithSSOID(getFacebookShareUrl()));
        intent.putExtra("share_type",getShareType());
        intent.putExtra("share_target",getShareSocailTarget());
        mContext.startActivity(intent);
        dismissDialog();
    }

    /**
     * share to twitter
     */
    protected void doTwitterShare() {
        // The tweet text is the message, a newline, then the URL with the account parameter;
        // builder.show() opens the composer.
        TweetComposer.Builder builder = new TweetComposer.Builder(mContext)
                .text(getTwitterShareMsg() + "\n" + getShareUrlWithSSOID(getTwitterShareUrl()));
        builder.show();
        dismissDialog();
    }

    /**
     * share to line
     */
    protected void doLineShare() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("line://msg/text/" + getOtherAppShareInfo()));
            mContext.startActivity(intent);
            dismissDialog();
            GATool.getInstance().trackSocialShareLine(getShareSocailTarget());
        } catch (Exception ex) {
            Toast.makeText(mContext, "No the application in the device!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copy share content to clipboardManager
     */
    protected void doCopyURL() {
        // Copies the Facebook share URL, with the account parameter added, rather than a separate
        // copy URL.
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String shareContent = getShareUrlWithSSOID(getFacebookShareUrl());
        if(!shareContent.contains("play.google.com")) {
            shareContent += "&type=copy";
        }

        ClipData clip = ClipData.newPlainText("url", shareContent);
        clipboard.setPrimaryClip(clip);
        GATool.getInstance().trackSocialShareURL(getShareSocailTarget());
        dismissDialog();
        ToastUtil.showToast(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_copy)));
    }

    /**
     * define the tags and brackets used in share template strings
     */
    public interface TemplateConstant {
        /**
         * Placeholders that subclasses replace with item values.
         */
        String TEMPLATE_SONG_TAG = "%songid%";
        String TEMPLATE_PLAYLIST_DESC_TAG = "%playlistdesc%";
        String TEMPLATE_PLAYLIST_TAG = "%playlistid%";
        String TEMPLATE_MUSIC_TAG = "%musicid%";
        String TEMPLATE_ALBUM_TAG = "%albumid%";
        String TEMPLATE_ARTIST_TAG = "%singerid%";

        String TEMPLATE_SNS_TAG = "%sns%";
        /**
         * These two values also serve as substrings that exclude matching package names in
         * shareToOtherApp.
         */
        String TEMPLATE_FACEBOOK_TAG = "facebook";
        String TEMPLATE_TWITTER_TAG = "twitter";
        String TEMPLATE_OTHER_TAG = "other";
        /**
         * Angle brackets mark the URL and square brackets mark the description inside a template.
         */
        String LEFT_BR = "<";
        String RIGHT_BR = ">";
        String LEFT_MID_BR = "[";
        String RIGHT_MID_BR = "]";
    }

    /**
     * get share description template string from server
     * eg: share the [top100], <http://share.example/> via %sns%
     *
     * @return
     */
    protected String getShareDescTemplate() {
        String shareTemplate = getShareTemplate();
        if (StringUtil.isNullOrEmpty(shareTemplate)) {
            shareTemplate = "";
        } else {
            // delete url
            int leftBrIndex = shareTemplate.lastIndexOf(TemplateConstant.LEFT_MID_BR);
            int rightBrIndex = shareTemplate.lastIndexOf(TemplateConstant.RIGHT_MID_BR);
            if (leftBrIndex >= 0 && rightBrIndex >= 0 && leftBrIndex < rightBrIndex) {
                Logger.d("SHARE", "desc : " + shareTemplate.substring(leftBrIndex + 1, rightBrIndex));
                shareTemplate = shareTemplate.substring(leftBrIndex + 1, rightBrIndex);
            }
        }

        return shareTemplate;
    }

    public String getShareType() {
        return ShareType;
    }

    /**
     * Empty here; subclasses override it to supply the analytics label used by the line, copy,
     * chooser and Facebook paths.
     */
    public String getShareSocailTarget() {
        return "";
    }

    /**
     * get share url template string from server
     * eg: share the [top100], <http://share.example/> via %sns%
     *
     * @return
     */
    protected String getShareUrlTemplate() {
        String shareTemplate = getShareTemplate();
        if (StringUtil.isNullOrEmpty(shareTemplate)) {
            shareTemplate = "";
        } else {
            int leftBrIndex = shareTemplate.lastIndexOf(TemplateConstant.LEFT_BR);
            int rightBrIndex = shareTemplate.lastIndexOf(TemplateConstant.RIGHT_BR);
            if (leftBrIndex >= 0 && rightBrIndex >= 0 && leftBrIndex < rightBrIndex) {
                Logger.d("SHARE", "url : " + shareTemplate.substring(leftBrIndex + 1, rightBrIndex));
                shareTemplate = shareTemplate.substring(leftBrIndex + 1, rightBrIndex);
            }
        }

        return shareTemplate;
    }

    /**
     * Replaces the last <...> section with url padded by spaces, then strips every remaining '<'
     * and '>'. For example, 'a <x> b' with url 'U' becomes 'a  U  b'. Text without a well-ordered
     * bracket pair is returned as is.
     */
    protected String getOtherAppShareText(String templateStr, String sns, String url) {
        int leftBrIndex = templateStr.lastIndexOf(TemplateConstant.LEFT_BR);
        int rightBrIndex = templateStr.lastIndexOf(TemplateConstant.RIGHT_BR);
        if (leftBrIndex >= 0 && rightBrIndex >= 0 && leftBrIndex < rightBrIndex) {
            String head = templateStr.substring(0, leftBrIndex);
            String end = templateStr.substring(rightBrIndex + 1);
            templateStr = head + " " + url + " " + end;
            templateStr = templateStr.replace("<", "").replace(">", "");
        }

        return templateStr;
    }

    /**
     * Share to other app by android system tools.
     *
     * @param context
     * @param shareInfo
     */
    private void shareToOtherApp(Context context, String shareInfo) {
        // Finds every activity that accepts a text/plain ACTION_SEND and builds one intent per
        // package, skipping packages whose name contains facebook or twitter. It then offers these
        // intents in a chooser.
        Logger.d(getTAG(), "shareToOtherApp, shareInfo:" + shareInfo);
        // Share to other app
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> resInfo = pManager.queryIntentActivities(it, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("text/plain");
                // add intent
                ActivityInfo activityInfo = info.activityInfo;
                Logger.d(getTAG(), "shareToOtherApp, find app:" + activityInfo.packageName);
                if (!activityInfo.packageName.contains(
                        TemplateConstant.TEMPLATE_FACEBOOK_TAG) && !activityInfo.packageName.contains(
                        TemplateConstant.TEMPLATE_TWITTER_TAG)) {
                    targeted.putExtra(Intent.EXTRA_TEXT, shareInfo);
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                }
            }

            // The first targeted intent becomes the chooser's base intent, and the remaining ones
            // are added below as EXTRA_INITIAL_INTENTS.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), SHARE_OTHER_APP_TITLE);
            if (null == chooserIntent) {
                Logger.w(getTAG(), "shareToOtherApp, chooserIntent is null ");
                return;
            }

            try {
                // mContext must be a MusicBaseActivity, because the chooser is started for a
                // result with request code ACTION_SEND_SUCCESS. A cast or launch failure is caught
                // and only logged.
                chooserIntent
                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                ((MusicBaseActivity) mContext).startActivityForResult(chooserIntent, ACTION_SEND_SUCCESS);

                // The label and analytics event are recorded as soon as the chooser opens, not
                // when a result comes back.
                setShareLabel();

                shareOtherSuccess();
            } catch (Exception ex) {
                Logger.w(getTAG(), "shareToOtherApp, exception occurs, " + ex);
            }
        }

    }

    public void setShareLabel(){
        shareLabel = getShareSocailTarget();
    }

    /**
     * Sends whatever label is stored in the static field, so a label set by another instance is
     * sent if setShareLabel was not called first.
     */
    public void shareOtherSuccess(){
        GATool.getInstance().trackEvent("Others", "Share",shareLabel);
    }
}
