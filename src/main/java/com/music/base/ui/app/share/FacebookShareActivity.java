/*
 * Shares an Open Graph article to Facebook, built from the name, URL, picture and description
 * intent extras, and rewards the user when the share completes. onCreate initializes the SDK and
 * registers the login and share callbacks on one CallbackManager. It then restores pendingAction
 * and calls updateUI, which runs the chain performPublish → handlePendingAction →
 * postStatusUpdate. pendingAction is the shared state: it is set before a publish-permission login
 * and consumed when the login succeeds or the profile changes. Each share callback ends the
 * activity with RESULT_OK; success also records tracking, requests a user-score increase and shows
 * the rate-app dialog.
 */
package com.music.base.ui.app.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToastUtil;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The activity which shares to Facebook
 * <p>
 */
public class FacebookShareActivity extends MusicBaseActivity {

    /**
     * membership of the interface Constant
     * <p>
     */
    public interface Constant {
        /**
         * Permission that performPublish requests through logInWithPublishPermissions and that
         * hasPublishPermission looks for in the current token's permission set.
         */
        String PERMISSION = "publish_actions";
        /**
         * Bundle key under which onSaveInstanceState stores pendingAction's enum name, for
         * onCreate to restore it with PendingAction.valueOf.
         */
        String PENDING_ACTION_BUNDLE_KEY = "com.drabevex.truemusic:PendingAction";
        /**
         * Intent extra keys read by initData; when the description extra is empty or missing,
         * postStatusUpdate uses the name in its place.
         */
        String PARAM_SHARE_NAME = "param_share_name";
        String PARAM_SHARE_URL = "param_share_url";
        String PARAM_SHARE_PICTURE = "param_share_picture";
        String PARAM_SHARE_DESC = "param_share_desc";

        /**
         * TwitterShareActivity reads this key and PARAM_SHARE_TARGET too, so callers of both share
         * screens pass the same tracking extras.
         */
        String PARAM_SHARE_TYPE = "share_type";

        /**
         * The value is passed unchanged to the Facebook share tracking call in onCompletePost,
         * even when the extra is absent.
         */
        String PARAM_SHARE_TARGET = "share_target";
    }

    private static final String TAG = "FacebookShareActivity";

    // callbackManager
    private CallbackManager callbackManager;
    // profile tracker
    private ProfileTracker profileTracker;
    // share diaglog
    private ShareDialog shareDialog;
    // can share link
    private boolean canPresentShareDialog;
    // can share Photos
    private boolean canPresentShareDialogWithPhotos;
    // share name
    protected String shareName;
    // share url
    protected String shareUrl;
    // share picture
    protected String sharePicture;
    // share description
    protected String shareDesc;

    /**
     * Looked up once, when the field is initialized; only sendAddUserScoreReq uses it.
     */
    private IApplicationLogic mApplicationLogic =
            (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    // enums pending
    private enum PendingAction {
        /**
         * Each value maps to one branch of handlePendingAction; NONE means no post is waiting for
         * a login or profile callback.
         */
        NONE, POST_PHOTO, POST_STATUS_UPDATE, POST_TOWALL
    }

    // set NONE for pending
    private PendingAction pendingAction = PendingAction.NONE;
    // facebook callback after share succuss or error
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {

        // A cancelled share still returns RESULT_OK, so the result code alone does not tell the
        // caller whether anything was posted.
        @Override
        public void onCancel() {
            setResult(Activity.RESULT_OK);
            finish();

        }

        @Override
        public void onError(FacebookException error) {
            Logger.d(TAG, "result : " + error.toString());
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Logger.d(TAG, "result : " + result.toString());
            // With the com.facebook.katana package installed, success always counts as a completed
            // post. Without it, only a non-null post id does; a null id just closes the activity
            // without tracking or reward.
            if (!hasFacebook()) {
                if (result.getPostId() != null) {
                    onCompletePost();
                }
                else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            else if (hasFacebook()) {
                onCompletePost();
            }
        }

        // Completion order: track the share, request the score and show the rate dialog, and only
        // then set the result and finish.
        private void onCompletePost() {
            getIntent().getStringExtra(Constant.PARAM_SHARE_TYPE);
            // get the param extra again
            String shareTarget = getIntent().getStringExtra(Constant.PARAM_SHARE_TARGET);

            GATool.getInstance().trackSocialShareFacebook(shareTarget);

            doFacebookShareFinish();
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize first
        FacebookSdk.sdkInitialize(this.getApplicationContext());

        // set callbackManager
        Logger.d(TAG, "before callbackManager");
        // One CallbackManager serves both the login callback and the share dialog callback;
        // onActivityResult forwards every result to it.
        callbackManager = CallbackManager.Factory.create();

        // Fills the share fields before updateUI at the end of onCreate makes the first publish
        // attempt.
        initData();

        Logger.d(TAG, "initData Name : " + shareName + " pic : " + sharePicture + " des : " + shareDesc + " url : "
                + shareUrl);

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Runs the pending post if one is queued; otherwise refreshes the UI, because
                // updateUI() starts a new publish of its own.
                Logger.d(TAG, "onSuccess");
                if (pendingAction != PendingAction.NONE) {
                    handlePendingAction();
                }
                else {
                    updateUI();
                }
            }

            @Override
            public void onCancel() {
                // Drops any queued post so that a later callback does not retry it, then closes.
                if (pendingAction != PendingAction.NONE) {
                    pendingAction = PendingAction.NONE;
                }
                Logger.d(TAG, "onCancel");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(final FacebookException exception) {
                // Only authorization failures clear the pending post; either way the activity
                // closes instead of prompting for login again.
                if (pendingAction != PendingAction.NONE && exception instanceof FacebookAuthorizationException) {
                    pendingAction = PendingAction.NONE;
                }
                Logger.d(TAG, "onError");
                setResult(Activity.RESULT_OK);
                finish();
            }

        });
        Logger.d(TAG, "call back " + callbackManager);

        shareDialog = new ShareDialog(this);
        // Share results from the dialog reach shareCallback only through callbackManager, so the
        // onActivityResult forwarding below is required.
        shareDialog.registerCallback(callbackManager, shareCallback);

        // onSaveInstanceState always writes this key, so any restored bundle carries a valid enum
        // name.
        if (savedInstanceState != null) {
            final String name = savedInstanceState.getString(Constant.PENDING_ACTION_BUNDLE_KEY);
            pendingAction = PendingAction.valueOf(name);
        }
        Logger.d(TAG, " PENDING : " + Constant.PENDING_ACTION_BUNDLE_KEY);

        // Content is set here directly because getLayoutResId returns 0.
        setContentView(R.layout.activity_facebook_share_layout);

        profileTracker = new ProfileTracker() {

            @Override
            protected void onCurrentProfileChanged(final Profile oldProfile, final Profile currentProfile) {
                Logger.d(TAG, "onCurrentProfileChange");
                // updateUI may itself start and clear a status post, so handlePendingAction
                // afterwards runs only what is still queued, for example a post that was waiting
                // for a permission login.
                updateUI();
                // It's possible that we were waiting for Profile to be populated in order to
                // post a status update.
                handlePendingAction();
            }

        };

        // Evaluated once; postStatusUpdate and postPhoto use these to choose the dialog, and
        // performPublish uses them to decide whether to proceed without a token.
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);

        Logger.d(TAG, " profileTracker : " + profileTracker + " " + canPresentShareDialog + " "
                + canPresentShareDialogWithPhotos);
        // First publish attempt; it normally happens without any user action on the screen.
        updateUI();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with deactivateApp in onPause for app-event logging.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(Constant.PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops profile callbacks, which would otherwise call updateUI and handlePendingAction
        // after the activity is destroyed.
        profileTracker.stopTracking();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(final View subView) {

    }

    // update UI
    private void updateUI() {
        // Apart from logging the token, updateUI only starts a status post; it changes no views.
        Logger.d(TAG, "getCurrentAccess: " + AccessToken.getCurrentAccessToken());

        onClickPostStatusUpdate();
    }

    // handle pending after callback
    private void handlePendingAction() {
        // The action is captured and cleared before dispatch, so a post that still cannot proceed
        // re-queues itself (postStatusUpdate and postPhoto set pendingAction again) instead of
        // leaving a stale value.
        final PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
            case POST_PHOTO:
                postPhoto();
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
            case POST_TOWALL:
                requestPost();
                break;
            default:
                break;
        }
    }

    private void onClickPostStatusUpdate() {
        // A status post may proceed without a login whenever the link share dialog can be shown.
        performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
    }

    private void postStatusUpdate() {
        final Profile profile = Profile.getCurrentProfile();
        // The App Link target URL is only logged; it does not affect the content.
        final Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
        }

        if (StringUtil.isNullOrEmpty(shareDesc)) {
            shareDesc = shareName;
        }

        // Open Graph article fields come straight from the intent extras; a null extra is passed
        // into the builder as is.
        final ShareOpenGraphObject object = new ShareOpenGraphObject.Builder().putString("og:url", shareUrl)
                .putString("og:title", shareName).putString("og:image", sharePicture).putString("og:description", shareDesc)
                .putString("og:type", "article").build();

        // The object is stored under the "article" property, and the preview property name below
        // must use the same key.
        final ShareOpenGraphAction action = new ShareOpenGraphAction.Builder().setActionType("news.publishes")
                .putObject("article", object).build();

        final ShareOpenGraphContent content = new ShareOpenGraphContent.Builder().setPreviewPropertyName("article")
                .setAction(action).build();

        // Uses the dialog when it is available. Otherwise it posts directly with ShareApi only
        // when there is a profile and the publish permission. Failing both, it re-queues
        // POST_STATUS_UPDATE for a later login or profile callback.
        if (canPresentShareDialog) {
            shareDialog.show(content);
        }
        else if (profile != null && hasPublishPermission()) {
            ShareApi.share(content, shareCallback);
        }
        else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
    }

    private void onClickPostPhoto() {
        performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos);
    }

    private void postPhoto() {

        // The shared photo is always the launcher icon, not the sharePicture extra.
        Bitmap image = BitmapFactoryInstrumentation.decodeResource(getResources(),
                com.huawei.ambp.R.drawable.ic_launcher);
        final SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image).build();
        final ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
        photos.add(sharePhoto);

        final SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().setPhotos(photos).build();
        if (canPresentShareDialogWithPhotos) {
            shareDialog.show(sharePhotoContent);
        }
        else if (hasPublishPermission()) {
            ShareApi.share(sharePhotoContent, shareCallback);
        }
        else {
            pendingAction = PendingAction.POST_PHOTO;
        }

    }

    private boolean hasPublishPermission() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // False when there is no current token at all.
        return accessToken != null && accessToken.getPermissions().contains(Constant.PERMISSION);
    }

    private void performPublish(final PendingAction action, final boolean allowNoToken) {
        // Example: a token without publish_actions queues the action and starts a permission
        // login, and the login onSuccess runs it. With no token and allowNoToken false, nothing
        // happens and pendingAction keeps its value.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            pendingAction = action;
            if (hasPublishPermission()) {
                // We can do the action right away.
                handlePendingAction();
            }
            else {
                // We need to get new permissions, then complete the action when we get called back.
                LoginManager.getInstance().logInWithPublishPermissions(this,
                        Arrays.asList(Constant.PERMISSION));
            }
        }
        else if (allowNoToken) {
            pendingAction = action;
            handlePendingAction();
        }
    }

    private void requestPost() {
        Logger.d(TAG, "requestPost");

        // Feed post parameters for the Graph API /me/feed request, taken from the same share
        // fields as the Open Graph article.
        final Bundle postParams = new Bundle();
        postParams.putString("name", shareName);
        postParams.putString("description", shareDesc);
        postParams.putString("link", shareUrl);
        postParams.putString("picture", sharePicture);

        final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", postParams,
                HttpMethod.POST, new GraphRequest.Callback() {
            // The response is not inspected: any completion shows the toast, sets RESULT_OK and
            // finishes.
            @Override
            public void onCompleted(final GraphResponse response) {
                Toast.makeText(FacebookShareActivity.this, "Share success!", Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        request.executeAsync();
    }

    @Override
    protected void initData() {
        // Extras that are absent leave the matching fields null.
        shareName = getIntent().getStringExtra(Constant.PARAM_SHARE_NAME);
        shareDesc = getIntent().getStringExtra(Constant.PARAM_SHARE_DESC);
        shareUrl = getIntent().getStringExtra(Constant.PARAM_SHARE_URL);
        sharePicture = getIntent().getStringExtra(Constant.PARAM_SHARE_PICTURE);
    }

    protected void doFacebookShareFinish() {
        sendAddUserScoreReq();
        RateAppUtil.showRateAppDialog(this);
    }

    private void sendAddUserScoreReq() {
        // The callback casts the output to CommonOutput. On success it refreshes the account area
        // of the sliding menu; otherwise it shows a toast built from the output.
        mApplicationLogic.addUserScore(new CommonInput(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(final OutputBase output, final Object... exInfo) {
                final CommonOutput comOutput = (CommonOutput) output;
                if (comOutput.success) {
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                }
                else {
                    ToastUtil.showToast(comOutput);
                }
            }

        }));
    }

    private boolean hasFacebook() {
        final PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; that
            // exception is turned into false.
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            Logger.d(TAG, "has facebook : " + true);
            return true;
        }
        catch (final PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "has facebook : " + false);
            return false;
        }

    }

}
