/*
 * Shows the signed-in user's account page and lets the user edit parts of it. On each resume it
 * asks the account logic for the user profile, and the success callback fills the nickname, codes,
 * phone, linked-account status and related rows from the cached profile. Every tap goes through
 * one onClick switch, which opens a dialog or another activity, or sends an update request whose
 * callback redraws the profile and refreshes the sliding menu's account area. Picture picking uses
 * ShowGetPicUtil, and its camera, gallery and crop results return through onActivityResult. A
 * static photo.png under the user head-picture path is shared by all instances through
 * initPhotoFile and getPhoto.
 */
package com.music.base.ui.account.userinfo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musiclogic.trueutil.PackageChangeConfig;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.music.base.Contextor;
import com.music.base.ui.MusicBaseFragment;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.account.login.FacebookLoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.app.reward.RewardActivity;
import com.music.base.ui.app.reward.RewardWebviewActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ShowGetPicUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.music.base.widget.dialog.InputNumDialog;
import com.vellelia.universesdk.views.AvatarImageView;
import com.drabevex.truemusic.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

/**
 * Extends MusicBaseFragment and is the click listener for every view it wires up, so each tap on
 * those views reaches the single onClick switch below.
 */
public class UserInfoActivity extends MusicBaseFragment implements View.OnClickListener {

    /**
     * BIND_REQUEST_CODE tags both the Facebook bind and the phone bind activities.
     * onActivityResult reloads the profile only when that request code returns with result code
     * 45. KEY_IS_BIND_FB is the boolean extra that puts the Facebook login screen into bind mode.
     */
    public static interface Constants {
        int BIND_REQUEST_CODE = 123;
        int BIND_RESULT_CODE = 456;
        String KEY_IS_BIND_FB = "key_is_to_bind";
    }

    /**
     * Used as the log tag, as the caller tag in every CommonInput, and as the value returned by
     * getTAG.
     */
    private final static String TAG = "UserInfoActivity";

    /**
     * Built once in initViewAndEventListeners with its title and OK/skip labels, then reused.
     * doClickFriendCode replaces its listener and text before each show.
     */
    private InputNumDialog inputNumDialog;

    /**
     * Looked up from the LogicCenter singleton when the field is initialised and cast to the
     * concrete AccountLogic. Serves login checks, the cached profile, names and ids, and the
     * nickname and friend-code update requests.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    /**
     * Its ordered-package list decides in showUserProfile whether the phone row can be edited.
     */
    private SubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.SubscripionLogic);

    private PackageChangeConfig packageChangeConfig;

    /**
     * Filled by showUserProfile from the cached profile. myFriendCodeTv, accountMobileTv and
     * facebookStatusTv are also tap targets.
     */
    private TextView nickNameTv, trueIDStatusTv, facebookStatusTv, myCodeTv, myFriendCodeTv, accountMobileTv;

    private ImageView vipIconIv;

    private TextView vipDescTv, vipTimeInfoTv, vipTimeDescTv;

    /**
     * Decoded from the cropped photo bytes in getBitMap and recycled by beforeLogOut.
     */
    private Bitmap mMyBitmap = null;

    /**
     * PNG bytes read back from rawPhotoFile by getBitMap. getImageToView sends them on only when
     * they are non-null.
     */
    private byte[] mContent;

    /**
     * Reassigned from ShowGetPicUtil.getPhotoFile on every camera, gallery and crop result before
     * it is used.
     */
    private File rawPhotoFile;

    /**
     * Static, so every instance writes and reads the same photo.png. initPhotoFile replaces it,
     * and getPhoto creates it on first use.
     */
    private static File photo;

    private AvatarImageView avatarImageView;

    /**
     * Decoded from the shared photo file by getPhotoBitMap and recycled by beforeLogOut.
     */
    private Bitmap mLocalPhotoBitmap = null;

    /**
     * Takes no arguments and attaches no Bundle, so all state comes from the account and
     * subscription logic at runtime.
     */
    public static final UserInfoActivity newInstance() {
        UserInfoActivity f = new UserInfoActivity();
        return f;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_userinfo_layout;
    }

    /**
     * VIP row. A tap opens the club screen only while the free-trial flag is off.
     */
    private RelativeLayout mVipRelyout;

    /**
     * Binds every view, registers this fragment as the click listener, and chooses which account
     * block is visible from the login type. It finishes by preparing the photo file and the
     * avatar. The profile values themselves arrive later through resumeData.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {

        nickNameTv = (TextView) subView.findViewById(R.id.my_account_nickname_text);

        RelativeLayout photoLayout = (RelativeLayout) subView.findViewById(R.id.my_account_photo_bg);
        photoLayout.setOnClickListener(this);
        avatarImageView = (AvatarImageView) subView.findViewById(R.id.avatar_image_view);
        TextView editNameBtn = (TextView) subView.findViewById(R.id.edit_txt);
        // The local resource string is passed as a key to ConfigMgr.getString, and its result
        // becomes the label. The same pattern is used for every label on this page.
        editNameBtn.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_pagefield_default_nickname_display)));
        editNameBtn.setOnClickListener(this);

        mVipRelyout = (RelativeLayout) subView.findViewById(R.id.vip_upgrade_lay);
        mVipRelyout.setOnClickListener(this);
        vipIconIv = (ImageView) subView.findViewById(R.id.vip_upgrade_icon);
        vipDescTv = (TextView) subView.findViewById(R.id.vip_upgrade_text);
        vipTimeDescTv = (TextView) subView.findViewById(R.id.vip_upgrade_time_desc);
        vipTimeInfoTv = (TextView) subView.findViewById(R.id.vip_upgrade_time_info);

        // Exactly one of the two account blocks is visible. A TrueId login shows the TrueId block
        // and hides the Facebook block, and any other login does the opposite.
        boolean isLoginByTrueId = mAccountLogic.isLogin(IAccountLogic.LoginType.TrueId);
        subView.findViewById(R.id.trueid_account_info_lay).setVisibility(isLoginByTrueId ? View.VISIBLE : View.GONE);
        subView.findViewById(R.id.facebook_account_info_lay).setVisibility(isLoginByTrueId ? View.GONE : View.VISIBLE);

        trueIDStatusTv = (TextView) subView.findViewById(R.id.true_status_txt);
        accountMobileTv = (TextView) subView.findViewById(R.id.current_login_account_txt);
        facebookStatusTv = (TextView) subView.findViewById(R.id.facebook_status_txt);
        myFriendCodeTv = (TextView) subView.findViewById(R.id.myfriend_code_value_txt);
        // Tapping the friend-code value opens the code entry dialog through doClickFriendCode.
        myFriendCodeTv.setOnClickListener(this);

        myCodeTv = (TextView) subView.findViewById(R.id.mycode_status_txt);
        Button logoutBtn = (Button) subView.findViewById(R.id.login_out_btn);
        logoutBtn.setOnClickListener(this);

        ((TextView) subView.findViewById(R.id.my_account_mobile_text)).setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_pagefield_phone_num)));
        ((TextView) subView.findViewById(R.id.my_true_content_lay)).setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_pagefield_true_id)));
        ((Button) subView.findViewById(R.id.login_out_btn)).setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_pagefield_logout)));
        ((TextView) subView.findViewById(R.id.my_account_nickname_text)).setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_pagefield_default_nickname_display)));

        ((TextView) subView.findViewById(R.id.mycode_text)).setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_myaccount_my_code)));
        ((TextView) subView.findViewById(R.id.myfriend_code_text)).setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_myaccount_friend_code)));

        // Both the friend-code label and its info icon reach the same case in onClick, which falls
        // through to doShowGetFriendInfo.
        subView.findViewById(R.id.myfriend_code_text).setOnClickListener(this);
        subView.findViewById(R.id.myfriend_info_icon).setOnClickListener(this);
        // Tapping the TrueId block launches the package named in resources, or opens its store
        // page when it is not installed.
        subView.findViewById(R.id.trueid_account_info_lay).setOnClickListener(this);
        subView.findViewById(R.id.point_info_layout).setOnClickListener(this);

        // Created once here. The empty third argument leaves the initial text blank until
        // doClickFriendCode sets the current code.
        inputNumDialog = new InputNumDialog(getActivity(), ConfigMgr.getInstance().getString(
                getString(R.string.gui_referral_code_popup_title)), "", ConfigMgr.getInstance().getString(
                getString(R.string.gui_referral_code_popup_ok)), ConfigMgr.getInstance().getString(
                getString(R.string.gui_referral_code_popup_skip)));
        // initPhotoFile creates the head-picture directory if needed and points the static photo
        // at photo.png before the avatar is bound.
        initPhotoFile();
        showPhoto();

    }

    /**
     * The avatar view is keyed by the account's TrueId. setUseThai gets true for any current
     * language other than "en": "en" gives false, and every other value gives true.
     */
    private void showPhoto() {
        avatarImageView.setSSOID(mAccountLogic.getTrueId());
        avatarImageView.setUseThai(!LangUtil.getCurrentLang(getContext()).equals("en"));
    }

    @Override
    protected void initData() {
    }

    @Override
    public String getTitleContentText() {
        // The page title comes from ConfigMgr, keyed by the local resource string.
        return ConfigMgr.getInstance().getString(getString(R.string.gui_userinfo_pagetitle_my_account));
    }

    @Override
    protected String getGAEventPage() {
        // The GA page name. doClickLogout and doClickEditNickName use it to build the dialog
        // button tracking data.
        return "My Account";
    }

    /**
     * Runs on every resume, so the page redraws after returning from the bind, club or reward
     * screens. showPackageInfo runs right away, before the profile response arrives.
     */
    @Override
    protected void resumeData() {
        super.resumeData();
        sendGetUserProfileReq();

        showPackageInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_out_btn:
            doClickLogout();

            break;
        case R.id.my_account_photo_bg:
            doClickUserPhoto();

            break;

        case R.id.edit_txt:
            doClickEditNickName();

            break;
        case R.id.vip_upgrade_lay:
            // While the free trial is on, a tap on the VIP row does nothing.
            if (!PackageChangeConfig.isFreeTrialOn()) {
                doClickMusicClub();
            }
            break;
        case R.id.trueid_account_info_lay:
            doClickTrueId();
            break;
        case R.id.current_login_account_txt:
            doClickBindAccount();
            break;
        case R.id.point_info_layout:
            doClickPoint();
            break;
        case R.id.facebook_status_txt:
            doClickBindFacebook();
            break;
        case R.id.myfriend_code_text:// fall down
        case R.id.myfriend_info_icon:
            Logger.d(TAG, "get friend info click");
            doShowGetFriendInfo();
            break;
        case R.id.myfriend_code_value_txt:
            doClickFriendCode();
            break;
        default:
            break;
        }
    }

    /**
     * Opens the Facebook login screen in bind mode under BIND_REQUEST_CODE, so onActivityResult
     * can reload the profile. showUserProfile disables this row once a Facebook id is bound.
     */
    private void doClickBindFacebook() {
        Intent intent = new Intent(getActivity(), FacebookLoginActivity.class);
        intent.putExtra(Constants.KEY_IS_BIND_FB, true);
        this.startActivityForResult(intent, Constants.BIND_REQUEST_CODE);
    }

    /**
     * The extra marks the club screen as opened from inside another page.
     */
    private void doClickMusicClub() {
        Intent intent = new Intent(getActivity(), MusicClubActivity.class);
        intent.putExtra("is_not_first_level", true);
        startActivity(intent);
    }

    /**
     * Uses the same request code as the Facebook bind, so both bind flows share the reload path in
     * onActivityResult.
     */
    private void doClickBindAccount() {
        Intent intent = new Intent(getActivity(), BindPhoneNumActivity.class);
        this.startActivityForResult(intent, Constants.BIND_REQUEST_CODE);
    }

    /**
     * The listener is replaced on every open. OK closes the dialog, shows the loading view and
     * sends the code; the request callback hides the loading view again. The info link opens the
     * same friend page as the label, and cancel only dismisses.
     */
    private void doClickFriendCode() {
        inputNumDialog.setListener(new InputNumDialog.ClickListener() {
            @Override
            public void onClickOk(View v, String result) {
                inputNumDialog.dismiss();
                showLoadingView();
                sendUpdateFriendCodeRequest(result);
            }

            @Override
            public void onInfoClick() {
                doShowGetFriendInfo();
            }

            @Override
            public void onClickCancel(View v) {
                inputNumDialog.dismiss();
            }
        });

        // When the cached profile or its music info is missing, the dialog opens with an empty code.
        UserInfo userInfo = mAccountLogic.getUserProfile();
        String friendCode = (userInfo == null || userInfo.getMusicUserInfo() == null) ? ""
                : userInfo.getMusicUserInfo().getReferenceCode();

        Logger.d(TAG, "friend code : " + friendCode);

        inputNumDialog.setEditText(friendCode);
        inputNumDialog.show();
    }

    /**
     * Redraws every account field from the cached profile. With no cached profile it sends a
     * profile request and returns, and that request's success callback calls this method again. An
     * exception thrown part way is caught, so fields set before that point keep their new text and
     * the rest keep their old text.
     */
    private void showUserProfile() {
        try {
            UserInfo userInfo = mAccountLogic.getUserProfile();

            if (userInfo == null) {
                sendGetUserProfileReq();
                return;
            }

            String trueId = "";
            String phoneNumber = "";
            String facebookId = "";

            // Each id's type string picks the local slot it fills: "0" fills phoneNumber, "13"
            // fills facebookId and "14" fills trueId. Other types are ignored. A later entry of
            // the same type overwrites an earlier one, and an empty or null vector leaves all
            // three as "".
            Vector<UserID> userIDs = userInfo.getUserIDs();
            if (userIDs != null && !userIDs.isEmpty()) {
                for (UserID userID : userIDs) {
                    if ("0".equals(userID.getType())) {
                        phoneNumber = userID.getId();
                    } else if ("13".equals(userID.getType())) {
                        facebookId = userID.getId();
                    } else if ("14".equals(userID.getType())) {
                        trueId = userID.getId();
                    }
                }
            }

            if (StringUtil.isNullOrEmpty(phoneNumber)) {
                mAccountLogic.getPhoneNumber();
            }
            if (StringUtil.isNullOrEmpty(facebookId)) {
                mAccountLogic.getFacebookId();
            }
            if (StringUtil.isNullOrEmpty(trueId)) {
                mAccountLogic.getTrueId();
            }
            Logger.d(TAG, "showUserProfile,  phoneNumber: " + phoneNumber + ", facebookId: " + facebookId
                    + ", trueId: " + trueId);

            // My code shows the internal user id. The friend code comes from the music user info's
            // reference code.
            String myCode = userInfo.getInternalUserID();
            String friendCode = userInfo.getMusicUserInfo().getReferenceCode();
            myCodeTv.setText(myCode);
            // With no friend code yet, the row shows the configured "add" prompt instead, which
            // invites a tap.
            if (!StringUtil.isNullOrEmpty(friendCode)) {
                myFriendCodeTv.setText(friendCode);
            } else {
                myFriendCodeTv.setText(ConfigMgr.getInstance().getString(
                        getString(R.string.gui_myaccount_friend_code_add)));
            }
            String trueName = mAccountLogic.getTrueName();
            // Shows the TrueId display name when there is one, otherwise the raw id. The view is
            // disabled so it is shown as read-only.
            trueIDStatusTv.setText(StringUtil.isNullOrEmpty(trueName) ? trueId : trueName);
            trueIDStatusTv.setEnabled(false);

            List<UserOrderServiceInfo> mUserOrderServiceInfos = mSubscriptionLogic.getOrderedPackages();

            // The phone row is editable when the user has no ordered packages or no bound phone.
            // For example, one ordered package plus a bound phone gives false, so the arrow is
            // hidden and the row is disabled. Zero packages gives true even with a phone bound.
            boolean canUpdate = mUserOrderServiceInfos.isEmpty() || StringUtil.isNullOrEmpty(phoneNumber);
            // An empty phone shows the configured "bind mobile" prompt. Otherwise the number is
            // shown with its country code removed by AppTool.
            accountMobileTv.setText(StringUtil.isNullOrEmpty(phoneNumber) ? ConfigMgr.getInstance().getString(
                    getString(R.string.gui_userinfo_pagefield_bind_mobile)) : AppTool.removeCountryCode(phoneNumber));

            ImageView arrow = (ImageView) subMainView.findViewById(R.id.current_login_account_right_arrow);
            arrow.setVisibility(canUpdate ? View.VISIBLE : View.GONE);

            // The listener is attached here, not in init, so the phone row only reacts to taps
            // once a profile has been drawn, and then only while canUpdate holds.
            accountMobileTv.setOnClickListener(this);
            accountMobileTv.setEnabled(canUpdate);

            String facebookName = mAccountLogic.getFacebookName();

            // A non-empty Facebook id counts as bound. The label is then the plain resource
            // "bound" string when no Facebook name is cached, or the configured bound text
            // otherwise, and the arrow is hidden. An unbound row shows the bind prompt and stays
            // enabled.
            boolean isBindFacebook = !StringUtil.isNullOrEmpty(facebookId);
            if (isBindFacebook) {
                facebookStatusTv.setText(StringUtil.isNullOrEmpty(facebookName) ? getString(R.string.gui_userinfo_pagefield_bound) :
                        ConfigMgr.getInstance().getString(
                        getString(R.string.gui_userinfo_pagefield_binded_facebook)));
                subMainView.findViewById(R.id.facebook_account_arrow).setVisibility(View.GONE);
            } else {
                facebookStatusTv.setText(ConfigMgr.getInstance().getString(
                        getString(R.string.gui_userinfo_pagefield_bind_facebook)));
            }

            facebookStatusTv.setOnClickListener(this);
            facebookStatusTv.setEnabled(!isBindFacebook);

            // Nickname fallback order: music nickname, then TrueId name, then Facebook name, then
            // the configured default. For example, an empty nickname with trueName "A" shows "A".
            // If all three are empty, the default label is shown.
            String nickName = (userInfo.getMusicUserInfo() == null) ? null : userInfo.getMusicUserInfo().getNickName();
            if (StringUtil.isNullOrEmpty(nickName)) {
                nickName = StringUtil.isNullOrEmpty(trueName) ? null : trueName;
            }

            if (StringUtil.isNullOrEmpty(nickName)) {
                nickName = StringUtil.isNullOrEmpty(facebookName) ? ConfigMgr.getInstance().getString(
                        getString(R.string.gui_userinfo_pagefield_default_nickname_display)) : facebookName;
            }
            nickNameTv.setText(nickName);

            // The head-figure URL is only logged here; the avatar itself is loaded by showPhoto
            // from the TrueId.
            String photoUrl = userInfo.getMusicUserInfo() == null ? null : userInfo.getMusicUserInfo()
                    .getHeadFigureURL();
            Logger.d(TAG, "photoUrl = " + photoUrl);

        } catch (Exception e) {
        }
    }

    /**
     * Runs on each resume. The point arrow is made INVISIBLE, which keeps its layout space, unlike
     * GONE.
     */
    private void showPackageInfo() {
        Logger.d(TAG, "showPackageInfo");
        mSubscriptionLogic.getOrderedPackages();

        subMainView.findViewById(R.id.point_arrow).setVisibility(View.INVISIBLE);

    }

    /*
     * send request of UserProfile
     */
    private void sendGetUserProfileReq() {
        // Fetches the profile under a named callback tag. On success it redraws the page and
        // refreshes the sliding menu's account area. On failure the page keeps whatever it last
        // showed.
        mAccountLogic.getUserProfile(new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... info) {

                if (output.success) {
                    showUserProfile();
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                }
            }

        }, "GETUSERPROFILE_LOGIC_CALLBACK_TAG")

        );
    }

    /**
     * The extra tells the reward screen it was not opened as a first-level page.
     */
    private void doClickPoint() {
        Intent in = new Intent(getActivity(), RewardActivity.class);
        in.putExtra("isFirstLevelActivity", false);
        startActivity(in);
    }

    /**
     * Opens the friend-code help page in the reward web view, passing the current language code as
     * the lang query parameter. The title is the configured friend-code label.
     */
    private void doShowGetFriendInfo() {
        String currentLang = LangUtil.getCurrentLang(getActivity());
        Intent in = new Intent(getActivity(), RewardWebviewActivity.class);
        in.putExtra("url", "https://cms.example/gift/GetFriend?view=app&lang="
                + currentLang);
        in.putExtra("title",
                ConfigMgr.getInstance().getString(getString(R.string.gui_myaccount_friend_code)));
        startActivity(in);

    }

    /**
     * Asks for confirmation first. On OK, the GA-tracking base handler runs, then the dialog
     * closes, the bitmaps are freed, and the host activity performs the logout. The cast means
     * this fragment must be hosted by TabMainActivity when OK is pressed.
     */
    private void doClickLogout() {

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {

            @Override
            public void onClick(DialogInterface dialog, int witch) {
                super.onClick(dialog, witch);
                dialog.dismiss();
                // Freeing the bitmaps before logout(true) means they are released before the host
                // activity starts the logout.
                beforeLogOut();
                ((TabMainActivity) getActivity()).logout(true);
            }
        };
        DialogUtil.showAlertDialog(getActivity(), ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title)), ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_pagefield_logout_confirm_ccontent)), okClick, GABean.genDialogBtnGA(
                getGAEventPage(), null));
    }

    /**
     * Frees both decoded bitmaps. recycleBitmap skips any that are null or already recycled.
     */
    private void beforeLogOut() {
        recycleBitmap(mMyBitmap);
        recycleBitmap(mLocalPhotoBitmap);
    }

    /**
     * getLaunchIntentForPackage returns null when the package named in resources is not installed.
     * In that case the code opens its Play Store page with ACTION_VIEW and returns early.
     */
    private void doClickTrueId() {
        PackageManager manager = getActivity().getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(getString(R.string.trueid_package_name));
        if (i == null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + getString(R.string.trueid_package_name))));
            return;
        }
        // Adds the launcher category to the returned launch intent before starting the app.
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(i);
    }

    /**
     * Guards against null and double recycling, so calling this twice on the same bitmap is
     * harmless.
     */
    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Shows the picture source dialog with the application context from Contextor.
     * onActivityResult handles the camera, gallery and crop results.
     */
    private void doClickUserPhoto() {
        ShowGetPicUtil.getInstance(Contextor.getInstance().getContext()).showDialog();
    }

    /**
     * The save button only acts when the dialog is a CustomAlertDialog. A name that is empty after
     * trimming returns without dismissing, so the dialog stays open: "  " trims to "" and nothing
     * is sent. A valid name is sent before the dialog closes.
     */
    private void doClickEditNickName() {
        DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_pagefield_default_nickname_display)),
                getString(R.string.gui_common_pagedialog_btn_save)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof CustomAlertDialog) {
                    super.onClick(dialog, which);
                    CustomAlertDialog cDialog = (CustomAlertDialog) dialog;
                    String newAccountName = cDialog.getEditText().trim();
                    if (StringUtil.isNullOrEmpty(newAccountName)) {
                        return;
                    }
                    sendUpdateNickNameRequest(newAccountName);
                    dialog.dismiss();
                }
            }
        };

        DialogUtil.showEditNickNameDialog(getActivity(), rightBtnClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /*
     * send request of updateNickName
     */
    protected void sendUpdateNickNameRequest(String nickName) {
        // The output goes to ToastUtil on both success and failure. Only a success redraws the
        // profile from the cache and refreshes the sliding menu.
        mAccountLogic.updateNickName(new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... info) {
                ToastUtil.showToast((CommonOutput) output);
                if (output.success) {
                    showUserProfile();
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                }
            }

        }), nickName);
    }

    /*
     * send request of updatePhoto
     */
    protected void sendUpdatePhotoRequest(String fileType, byte[] photoBytes) {

    }

    /*
     * send request of update friend code
     */
    protected void sendUpdateFriendCodeRequest(final String friendCode) {
        // The callback hides the loading view first, pairing with showLoadingView in the dialog's
        // OK handler, so it is cleared on failure too.
        mAccountLogic.updateFriendCode(new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... info) {
                hideLoadingView();
                ToastUtil.showToast((CommonOutput) output);
                if (output.success) {
                    showUserProfile();
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                }
            }

        }), friendCode);
    }

    /**
     * Cancelled results skip all picture handling. The bind check below runs apart from the
     * picture switch and needs BIND_REQUEST_CODE together with result code 45. For example,
     * request 123 with RESULT_OK matches no picture case and does not trigger a reload.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        Logger.d(TAG, "onActivityResult  resultCode:" + resultCode + " requestCode : " + requestCode);
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
            case 906: // cropped image
                if (data != null) {

                    getImageToView(data);
                }
                break;
            case 907: // camera
                // The camera file is rotated and passed to startPhotoZoom only when the SD card is
                // available; otherwise the result is dropped.
                rawPhotoFile = ShowGetPicUtil.getInstance().getPhotoFile();
                if (FileUtils.checkSDCardavailable()) {
                    ShowGetPicUtil.getInstance().rotaingPic(rawPhotoFile);
                    ShowGetPicUtil.getInstance().startPhotoZoom(Uri.fromFile(rawPhotoFile));
                }
                break;
            case 908: // gallery
                try {
                    // Any failure here, such as missing data, an empty cursor or a missing column,
                    // is logged, and no crop is started.
                    doGetPhotoSuccess(data);
                } catch (Exception e) {
                    Logger.e(TAG, "doGetPhotoSuccess, exception occurs", e);
                }
                break;
            default:
                break;
            }
        }

        if (requestCode == Constants.BIND_REQUEST_CODE && resultCode == 45) {
            Logger.i(TAG, "onActivityResult, refresh userProfile");
            sendGetUserProfileReq();
        }

        // The super call runs last, after both the picture handling and the bind reload.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the MediaStore DATA column for the picked URI. When a path comes back, a file URI
     * is used instead; otherwise the original URI is kept. Either one is passed to startPhotoZoom.
     * data must be non-null and the cursor must have a row, and onActivityResult catches any
     * exception.
     */
    private void doGetPhotoSuccess(final Intent data) {
        rawPhotoFile = ShowGetPicUtil.getInstance().getPhotoFile();
        Uri uri = data.getData();
        Logger.d(TAG, "IMAGE_REQUEST_CODE, E, photofile = " + rawPhotoFile + ", uri = " + uri.getPath());

        String pojo[] = { MediaStore.Images.Media.DATA };
        CursorLoader cursorLoader = new CursorLoader(Contextor.getInstance().getContext(), uri, pojo, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        cursor.moveToFirst();
        String picPath = cursor.getString(cursor.getColumnIndex(pojo[0]));
        if (!StringUtil.isNullOrEmpty(picPath)) {
            uri = Uri.fromFile(new File(picPath));
        }
        ShowGetPicUtil.getInstance().startPhotoZoom(uri);
    }

    /**
     * Takes the cropped bitmap from the "data" extra and rewrites rawPhotoFile with it as PNG. The
     * file is then read back into mContent, which is sent as a "png" photo update. Without extras
     * the method does nothing.
     */
    private void getImageToView(final Intent data) {
        Bundle extras = data.getExtras();
        FileOutputStream os = null;
        if (extras != null) {
            Bitmap cphoto = extras.getParcelable("data");
            rawPhotoFile = ShowGetPicUtil.getInstance().getPhotoFile();

            // Deleting and then recreating gives an empty file. A failure in either step is only
            // logged, and the write below is still attempted.
            if (rawPhotoFile.exists()) {
                if (!rawPhotoFile.delete()) {
                    Logger.w(TAG, "getImageToView::rawPhotoFile.delete() false");
                }
            }
            try {
                if (!rawPhotoFile.createNewFile()) {
                    Logger.w(TAG, "getImageToView::rawPhotoFile.createNewFile() already exists");
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
            try {
                os = new FileOutputStream(rawPhotoFile);
                cphoto.compress(Bitmap.CompressFormat.PNG, 75, os);
            } catch (FileNotFoundException e) {
                Logger.i(TAG, e.toString());
            } finally {
                // The stream is closed in finally, so the file handle is released even when the
                // write throws.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Logger.e(TAG, e.toString());
                    }
                }
            }
            cphoto = ImageUtil.toRoundBitmap(cphoto);
            getBitMap(rawPhotoFile);
            if (mContent != null) {
                sendUpdatePhotoRequest("png", mContent);
            }
        }
    }

    /**
     * Reads the file through the ContentResolver as a file URI into mContent. mMyBitmap is then
     * decoded from those bytes and is null when mContent is null. Read failures are logged and not
     * rethrown.
     */
    private void getBitMap(File file) {
        ContentResolver cr = Contextor.getInstance().getContext().getContentResolver();
        try {
            mContent = readStream(cr.openInputStream(Uri.parse(Uri.fromFile(file).toString())));

        } catch (FileNotFoundException e) {
            Logger.i(TAG, e.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        mMyBitmap = getPicFromBytes(mContent, null);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams on
     * success. For example, a 2500-byte stream is read as 1024, 1024 and 452 bytes. An empty
     * stream returns a zero-length array, and read exceptions propagate to the caller.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;

    }

    /**
     * method to get picture from bytes
     * 
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        if (bytes != null) {
            opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Logger.i(TAG, "opts.inSampleSize = " + opts.inSampleSize);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }
        return bitmap;
    }

    /**
     * this method is used for initializing the photo file.
     * 
     */
    public static synchronized void initPhotoFile() {

        String headPath = PathMgr.getInstance().getUserHeadPicPath();
        Logger.i(TAG, "headPath = " + headPath);
        FileUtil.makeDirsIfNotExist(headPath);
        photo = new File(headPath, "photo.png");

    }

    /**
     * method to get photo file.
     * 
     */
    public static File getPhoto() {
        if (photo == null) {
            initPhotoFile();
        }
        return photo;
    }

    /**
     * Uses the same delete, create and write-as-PNG sequence as getImageToView, but targets the
     * shared photo file through getPhoto.
     */
    private void savePhoto(Bitmap photoBitmap) {

        if (UserInfoActivity.getPhoto().exists()) {
            if (!UserInfoActivity.getPhoto().delete()) {
                Logger.w(TAG, "savePhoto::UserInfoActivity.getPhoto().delete() false");
            }
        }
        try {
            if (!UserInfoActivity.getPhoto().createNewFile()) {
                Logger.w(TAG, "savePhoto::UserInfoActivity.getPhoto().createNewFile() already exists");
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        // to write data in the photo
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(UserInfoActivity.getPhoto());
            photoBitmap.compress(Bitmap.CompressFormat.PNG, 75, os);
        } catch (FileNotFoundException e) {
            Logger.i(TAG, e.toString());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Reads the static photo field directly rather than through getPhoto, so initPhotoFile must
     * have run first, as initViewAndEventListeners does. A read failure leaves pContent null, so
     * mLocalPhotoBitmap becomes null.
     */
    private void getPhotoBitMap() {
        ContentResolver cr = this.getActivity().getContentResolver();
        byte[] pContent = null;
        try {
            pContent = readStream(cr.openInputStream(Uri.parse(Uri.fromFile(photo).toString())));
        } catch (FileNotFoundException e) {
            Logger.i(TAG, e.toString());

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        mLocalPhotoBitmap = getPicFromBytes(pContent, null);

    }

}
