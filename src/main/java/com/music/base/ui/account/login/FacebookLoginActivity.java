/*
 * Runs a Facebook sign-in and turns its result into either an app login or an account bind, chosen
 * by the "key_is_to_bind" intent extra. onCreate registers a callback with the SDK's LoginManager.
 * It then either fetches the profile at once, when a token exists and the app is logged in, or
 * starts the read-permission login. The SDK result comes back through onActivityResult into
 * callbackManager, and a success triggers the Graph "me" request. That profile's id and name are
 * cached in ShareData and passed to loginByFacebook or bindAccount, while every cancel, error or
 * empty profile simply finishes the activity.
 */
package com.music.base.ui.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.ToastUtil;
import com.drabevex.truemusic.R;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Logs in or binds an account through Facebook.
 */
public class FacebookLoginActivity extends MusicBaseActivity{

    private static final String TAG = "FacebookLoginActivity";
    private ProfileTracker profileTracker;
    private CallbackManager callbackManager;
    /**
     * Account logic is looked up once from LogicCenter when the activity is constructed and serves
     * both the isLogin checks and the login and bind requests.
     */
    private IAccountLogic mAccountLogic = (IAccountLogic)(LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic));
    @Override
    protected String getTAG() {
        return TAG;
    }
    @Override
    protected int getLayoutResId() {
        return 0;
    }
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
    }
    /**
     * The true default never takes effect, because getData overwrites it from the intent and a
     * missing extra yields false, so a launch without the extra performs a login.
     */
    private boolean isBindFb = true;
    private void getData(){
       isBindFb = getIntent().getBooleanExtra("key_is_to_bind", false);
       Logger.d(TAG, "getData, isBindFb = " + isBindFb);
    }
    @Override
    protected void initData() {
        getData();
        showLoadingView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(getApplicationContext());
        Logger.d(TAG,"before callbackManager");
        // The manager must exist before any login starts, because onActivityResult forwards every
        // result to it; it routes the SDK outcome to the callback registered below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.d(TAG, "onSuccess");
                // Success only means the SDK now holds a token; the account id still has to come
                // from the Graph profile request.
                getProfile();
            }
            @Override
            public void onCancel() {
                Logger.d(TAG, "cancel");
                // Cancel and error both end the screen without a message, returning to whichever
                // activity launched it.
                finish();
            }
            @Override
            public void onError(FacebookException error) {
                Logger.d(TAG, "onError");
                finish();
            }
        });
        if (savedInstanceState != null) {
            savedInstanceState.getString("com.drabevex.truemusic:PendingAction");
        }
        setContentView(R.layout.activity_facebook_share_layout);
        // The tracker reruns updateUI whenever the current profile changes until onDestroy stops
        // it.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                Logger.d(TAG, "onCurrentProfileChange");
                updateUI();
            }
        };
        // Skipping the login dialog needs both the SDK token and the app's own login state; if
        // either is missing, updateUI starts a fresh Facebook login.
        if (AccessToken.getCurrentAccessToken() != null && mAccountLogic.isLogin()) {
            getProfile();
        } else {
            updateUI();
        }
    }
    private void updateUI() {
        Logger.d(TAG,"getCurrentAccess: " + AccessToken.getCurrentAccessToken());
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken == null || !mAccountLogic.isLogin()){
            // Only "public_profile" is requested; the outcome arrives through onActivityResult and
            // callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }
    private void getProfile(){
        // The request runs asynchronously, and onCompleted later receives the parsed profile or
        // null.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse graphResponse) {
                        if(user != null){
                            String facebookaccount = user.optString("id");
                            // The display name joins the first and last names with one space, and
                            // both it and the id are cached under fixed ShareData keys before the
                            // request is sent.
                            String name = user.optString("first_name") + " " + user.optString("last_name");
                            ShareData.getInstance().saveString("key_facebook_account", facebookaccount);
                            ShareData.getInstance().saveString("key_facebook_name", name);
                            sendLoginOrBindByFacebookReq(user.optString("id"),
                                    AccessToken.getCurrentAccessToken().getToken());
                        } else {
                            finish();
                        }
                        Logger.d(TAG,"graphResponse : " + graphResponse.toString());
                    }
                });
        Bundle parameters = new Bundle();
        // More fields are requested than onCompleted reads; only id, first_name and last_name are
        // used.
        parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
        request.setParameters(parameters);
        request.executeAsync();
    }
    private void sendLoginOrBindByFacebookReq(String facebookaccount,String accessToken){
        // Bind sends only the Facebook id, while login sends the id together with the access
        // token.
        if(isBindFb){
            sendBingFacebookReq(facebookaccount);
        }else{
            sendLoginByFacebook(facebookaccount,accessToken);
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void sendLoginByFacebook(String facebookaccount, String accessToken){
        Logger.d(TAG,"sendLoginByFacebook");
        mAccountLogic.loginByFacebook(new CommonInput(TAG,
                new SimpleHostedLogicCallback(){
                    @Override
                    public void onResult(OutputBase out, Object... objects) {
                        CommonOutput output = (CommonOutput)out;
                        // The toast shows the output for both outcomes before the code branches on
                        // success.
                        ToastUtil.showToast(output);
                        if(output.success) {
                            Logger.d(TAG,"login success");
                            doLoginSuccess();
                        } else {
                            finish();
                        }
                    }
                }),facebookaccount,accessToken);
    }
    private void sendBingFacebookReq(String facebookaccount){
        // Binds the Facebook id to the phone number of the current account; the trailing false and
        // empty-string arguments are passed as they are.
        mAccountLogic.bindAccount(new CommonInput(TAG,
                new SimpleHostedLogicCallback(){
                    @Override
                    public void onResult(OutputBase out, Object... objects) {
                        CommonOutput output = (CommonOutput)out;
                        ToastUtil.showToast(output);
                        if(output.success) {
                            // Result code 456 is set only on success, and the activity finishes
                            // either way, so on failure the caller gets the default result.
                            setResult(456);
                        }
                        finish();
                    }

                }),mAccountLogic.getPhoneNumber(),facebookaccount,false,"");

    }
    private void doLoginSuccess(){
        // When the account has no bound phone but a phone number is present, phone binding opens
        // with request code 34; otherwise all other activities close and the main tabs open. This
        // screen finishes in both cases.
        if (!mAccountLogic.isBindPhone() && !StringUtil.isNullOrEmpty(mAccountLogic.getTruePhoneNumber())) {
            Intent intent = new Intent(FacebookLoginActivity.this, BindPhoneNumActivity.class);
            startActivityForResult(intent, 34);
        } else {
            ActivityUtil.finishOthers(this);
            Intent intent = new Intent(FacebookLoginActivity.this, TabMainActivity.class);
            startActivity(intent);
        }
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileTracker != null) {
            // Stops the profile callbacks so updateUI cannot run after the activity is gone.
            profileTracker.stopTracking();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what delivers the login dialog's result to the callback registered in
        // onCreate; without it onSuccess, onCancel and onError never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
