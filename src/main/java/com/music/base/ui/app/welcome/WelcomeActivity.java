/*
 * Runs the welcome guide shown before the home screen and drives the login handshake started from
 * it. initViewAndEventListeners reads the launch intent through getData, builds the paged
 * MainGuideView, and switches the login, sign-up, skip and close controls as the pages change. A
 * login goes out to TrueIDServiceActivity or a fixed test account. It comes back through
 * onActivityResult with request code 23, or through onGetInfoSuccess, and loginProcess stores it.
 * mAccountLogic.loginByTrueId then confirms it before doLoginByTrueIdSuccess moves on to a
 * notification target or to the home path in preBeforeJumpToHome. isNeedLogin, isLoginByTrueid and
 * commandId are read first from the intent and the config, and then steer the views and the
 * failure path.
 */
package com.music.base.ui.app.welcome;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.RecommendationLogic;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musiclogic.trueutil.QuestionnaireConfig;
import com.music.base.reciever.firebase.TrueMusicFirebaseMessagingService;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.TrueIDServiceActivity;
import com.music.base.ui.app.load.LoadActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.MainGuideView;
import com.music.base.widget.as.TextView;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * User Guide Activity: Shows the user an introduction to how - to use the app.
 */
public class WelcomeActivity extends MusicBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys and request and result codes shared with callers; within this class only
     * KEY_IS_NEED_LOGIN, KEY_CONTINUE_COMMANDID and REQUEST_CODE_BIND_TRUE are read.
     */
    public interface Constant {
        String ACTION_CHANGE_PSW_SUCCESS = "password.change.success";
        String KEY_IS_NOT_FROM_LOADACTIVTY = "key_is_from_loadactivty";
        String KEY_JUMP_TO_MAIN_PAGE = "key_jump_to_main_page";
        String KEY_CONTINUE_COMMANDID = "key_continue_commandid";
        String KEY_IS_NEED_LOGIN = "key_is_need_login";

        /**
         * onActivityResult treats this request code as finished whatever the result code is, and
         * goes straight to preBeforeJumpToHome.
         */
        public static final int REQUEST_CODE_BIND_TRUE = 34;
        public static final int RESULT_CODE_BIND_TRUE_SUCCESS = 45;
        public static final int RESULT_CODE_BIND_TRUE_FAILED = 56;
        public static final String ACTION_FACEBOOK_LOGIN_SUCCESS = "facebook.login.success";
    }

    /**
     * Looked up once in the constructor from LogicCenter; every save and login call below goes
     * through this instance.
     */
    private AccountLogic mAccountLogic;
    private MainGuideView mainGuideView;
    private TextView skip;
    private TextView closeBtn;
    /**
     * Defaults to true and is overwritten by getData from KEY_IS_NEED_LOGIN. On the last page and
     * on skip, true shows the login layout and false shows the close button instead.
     */
    private boolean isNeedLogin = true;
    private static final String TAG = "WelcomeActivity";

    /**
     * Checked one by one in checkPermissions; only the ones not yet granted are requested,
     * together in one call.
     */
    String[] permissions = new String[]{Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA};

    /**
     * Runs before any lifecycle callback, so mAccountLogic is already set when onCreate, clicks or
     * login callbacks use it.
     */
    public WelcomeActivity() {
        mAccountLogic = (AccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission check runs only on Lollipop and later; on older versions nothing is
        // requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkPermissions();
        }
        Timber.tag("SSOV4").i("%s : onCreate", TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.tag("SSOV4").i("%s : onStart", TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.tag("SSOV4").i("%s : onResume", TAG);
        setGAData();

        Logger.d("TrueIDServiceActivity", "isLogin : " + trueIDLoginService.isLogin() + " " + trueIDLoginService);
        // Refreshes the profile when the shared login service is already signed in and firstComing
        // is false. loginProcess sets firstComing to true after a successful login result, so a
        // resume right after that login does not repeat the refresh.
        if (trueIDLoginService.isLogin() && !firstComing) {
            Logger.d(TAG, "<<<< Welcom resume >>>");
            trueIDLoginService.getProfileMore();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.tag("SSOV4").i("%s : onPause", TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.tag("SSOV4").i("%s : onStop", TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.tag("SSOV4").i("%s : onDestroy", TAG);
    }

    /**
     * Read from the config key is_true_id_login in getData. The login click does nothing unless it
     * is true, and it also decides whether the split layout is shown.
     */
    private boolean isLoginByTrueid;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        Log.d("TAG_LOGOUT", "initViewAndEventListeners WelcomeActivity");

        // Must run before the views are set up, because isNeedLogin and isLoginByTrueid decide the
        // initial visibilities below; a launch intent marked "by true id" also starts loginProcess
        // from here.
        getData();

        RelativeLayout guideViewLayout = (RelativeLayout) subView.findViewById(R.id.guide_view_layout);
        mainGuideView = new MainGuideView(this);
        mainGuideView.initGuides();

        guideViewLayout.addView(mainGuideView);

        final RelativeLayout signUpLayout = (RelativeLayout) subView.findViewById(R.id.guide_item1_signup_layout);
        signUpLayout.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_guide_pagebtn_sign_up), null));

        final RelativeLayout loginLayout = (RelativeLayout) subView.findViewById(R.id.guide_item1_login_layout);
        loginLayout.setOnClickListener(new SimpleOnClickListenerWithGA(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_guide_pagebtn_login)), null));
        loginLayout.setVerticalGravity(Gravity.CENTER_HORIZONTAL);

        // Stays hidden until the guide reaches its last page.
        loginLayout.setVisibility(View.INVISIBLE);

        // Any page change resets to the skip-only state. Reaching the last page hides skip and
        // shows either login or close; for example, with isNeedLogin false the login layout is
        // GONE and closeBtn is VISIBLE.
        mainGuideView.setPageNumberListener(new MainGuideView.PageNumberListener() {

            @Override
            public void onPageNumber(int page) {
                loginLayout.setVisibility(View.INVISIBLE);
                signUpLayout.setVisibility(View.INVISIBLE);
                // skip and closeBtn are assigned further down; the listener reads these fields
                // only when a page event fires, so they must be set before the first page change.
                skip.setVisibility(View.VISIBLE);
                closeBtn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLastPage() {
                loginLayout.setVisibility(isNeedLogin ? View.VISIBLE : View.GONE);
                signUpLayout.setVisibility(View.INVISIBLE);
                skip.setVisibility(View.INVISIBLE);
                closeBtn.setVisibility(isNeedLogin ? View.GONE : View.VISIBLE);
            }
        });

        RelativeLayout splitlayout = (RelativeLayout) subView.findViewById(R.id.guide_item1_split_layout);
        // The second call decides the final state: the split layout is hidden when isLoginByTrueid
        // is true and shown otherwise, whatever isNeedLogin is.
        splitlayout.setVisibility(isNeedLogin ? View.VISIBLE : View.GONE);
        splitlayout.setVisibility(isLoginByTrueid ? View.GONE : View.VISIBLE);


        skip = (TextView) subView.findViewById(R.id.guide_item1_skip_image);
        skip.setOnClickListener(new SimpleOnClickListenerWithGA("skip", null));
        skip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_guide_skip)));
        // Starts visible to match the state the page listener sets for non-last pages.
        skip.setVisibility(View.VISIBLE);

        closeBtn = (TextView) subView.findViewById(R.id.guid_item1_close_btn);
        closeBtn.setOnClickListener(new SimpleOnClickListenerWithGA("skip", null));

        TextView trueidLogin = (TextView) subView.findViewById(R.id.trueid_login_text);
        trueidLogin.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_guide_pagebtn_login_trueid)));

        TextView signupText = (TextView) subView.findViewById(R.id.guid_item1_signup_text);
        signupText.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_guide_pagebtn_sign_up)));

    }

    @Override
    protected String getGAEventPage() {
        return "Welcome";
    }

    /**
     * Pending command from KEY_CONTINUE_COMMANDID. When a login attempt fails it is passed to
     * continueProcess with false and then cleared to an empty string, so it is not continued
     * twice.
     */
    private String commandId;

    /***
     * get data form Intent
     */
    private void getData() {
        Log.d("TAG_LOGOUT", "getData WelcomeActivity");

        Intent in = getIntent();
        // A missing extra counts as needing login.
        isNeedLogin = in.getBooleanExtra(Constant.KEY_IS_NEED_LOGIN, true);
        commandId = in.getStringExtra(Constant.KEY_CONTINUE_COMMANDID);

        isLoginByTrueid = ConfigMgr.getInstance().getBoolean("is_true_id_login", false);

        boolean requestByTrueId = in.getBooleanExtra("by true id", false);
        // The launch intent itself is treated as a login result and goes through the same
        // loginProcess path as an activity result, with the loading view shown first.
        if (requestByTrueId) {
            showLoadingView();
            loginProcess(in);
        }
    }

    /***
     * init data
     */
    @Override
    protected void initData() {
        Log.d("TAG_LOGOUT", "initData WelcomeActivity");

        checkCountryCode();
    }

    @Override
    protected boolean isShowTitleBar() {
        // whether show the title bar
        return false;
    }

    @Override
    protected boolean isShowBottomView() {
        // whether show the bottom navigation bar
        return false;
    }

    /**
     * Dispatches by view id. The sign-up layout id has no case, and the login layout acts only
     * when isLoginByTrueid is true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_item1_login_layout:
                if (isLoginByTrueid) {
                    doLoginByTrueId();
                }
                break;
            case R.id.guide_item1_skip_image:
                doSkip();
                break;
            case R.id.guid_item1_close_btn:
                doClose();
                break;
        }
    }

    private void doLoginByTrueId() {
        GATool.getInstance().trackEvent("Login", "Click", "");

        String currentLang = LangUtil.getCurrentLang(WelcomeActivity.this);
        Logger.d(TAG, "current lng : " + currentLang);

        // Clears any stored phone number before a new attempt. loginProcess stores a fresh one for
        // the real login, and loginByTrueIdForTest stores one for the test flow.
        mAccountLogic.saveTruePhoneNumber("");

        // The is_open_true_test config switch bypasses the external login screen and logs in with
        // a fixed test account instead.
        boolean isOpenTrueTest = ConfigMgr.getInstance().getBoolean("is_open_true_test", false);

        if (isOpenTrueTest) {
            loginByTrueIdForTest();
        } else {
            Intent in = new Intent(WelcomeActivity.this, TrueIDServiceActivity.class);//true service
            in.putExtra("by true music", true);//true service
            in.putExtra("request name", "login");//true service

            // Only the exact string "Thailand" from LangUtil selects the th language; every other
            // value falls back to en.
            if (currentLang.equals("Thailand")) {
                Logger.d(TAG, "login th");
                in.putExtra("lang", "th");

            } else {
                Logger.d(TAG, "login en");
                in.putExtra("lang", "en");

            }
            // the result comes back in onActivityResult with request code 23
            startActivityForResult(in, 23);
        }
    }

    // Test login flow with a fixed test account
    private void loginByTrueIdForTest() {
        String uid = "38207952";
        if (StringUtil.isNullOrEmpty(uid)) {
            uid = String.valueOf((int) (Math.random() * 9000 + 1000));
        }

        // The display name and phone number are built by prefixing the uid, and then the same
        // confirmation request as a real login runs.
        String displayName = "TestName" + uid;
        String mobileContact = "81111" + uid;

        mAccountLogic.saveTruePhoneNumber(mobileContact);

        sendLoginByTrueIdRequest(uid, displayName);
    }

    private void doSkip() {
        // Jumps the guide straight to its last page and gives skip and close the same states that
        // onLastPage gives them.
        mainGuideView.goTolastPage();
        skip.setVisibility(View.INVISIBLE);
        closeBtn.setVisibility(isNeedLogin ? View.GONE : View.VISIBLE);
    }

    private void doClose() {
        // Closing goes through the same home path as a finished login.
        preBeforeJumpToHome();
    }

    @Override
    public void onLoginSuccess(String sucMsg, int type) {
        Timber.tag("SSOV4").i("%s : onLoginSuccess : %s \n : %s", TAG, sucMsg, type);
        // Asks the login service for the profile; onGetInfoSuccess turns a profile response into
        // the same intent that loginProcess reads.
        trueIDLoginService.getProfileMore();
    }


    private void sendLoginByTrueIdRequest(final String uid, final String displayName) {

        // Recommended songs for this uid are requested before the account login is confirmed, and
        // independently of its result.
        RecommendationLogic.getInstance(this).getRecommendedSongs(uid);

        showLoadingView();
        mAccountLogic.loginByTrueId(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... args) {
                // The callback clears DialogUtil.hasShowSession and the loading view before
                // branching, so both happen on success and on failure; the toast shows whatever
                // message the output carries.
                DialogUtil.hasShowSession = false;
                hideLoadingView();
                ToastUtil.showToast((CommonOutput) output);
                if (output.success) {
                    Logger.d(TAG, "trueId login success trueid uid : " + uid + " displayName : " + displayName);
                    doLoginByTrueIdSuccess();
                } else {
                    Logger.d(TAG, "trueId login fail");
                    // With no pending command, a failure only shows the toast; otherwise the
                    // command is continued with false and then cleared.
                    if (StringUtil.isNullOrEmpty(commandId)) {
                    } else {
                        mAccountLogic.continueProcess(commandId, false);
                        commandId = "";
                    }
                }
            }
        }), uid, displayName);
    }


    /**
     * A launch from a notification carries ContentType (default -1), ContentName and ContentID.
     * TrueMusicFirebaseMessagingService builds a target intent from them, and when it returns null
     * the normal home path runs instead. The first successful login is recorded in every branch.
     */
    private void doLoginByTrueIdSuccess() {
        Intent in = getIntent();
        if (in.getBooleanExtra("TrueMusicFirebaseMessagingService", false)) {
            int type = in.getIntExtra("ContentType", -1);
            String contentName = in.getStringExtra("ContentName");
            String contentId = in.getStringExtra("ContentID");

            in = new TrueMusicFirebaseMessagingService(this).getIntent(type, contentId, contentName, null);
            if (in != null) {
                startActivity(in);
                finish();
            } else {
                preBeforeJumpToHome();
            }
        } else {
            preBeforeJumpToHome();
        }
        RateAppUtil.saveFirstLoginSuccess();
    }


    private void preBeforeJumpToHome() {
        // Home navigation starts with checkUpdate; doClose, the bind-result path and login success
        // all pass through here.
        checkUpdate();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult, requestCode:" + requestCode + ",  resultCode:" + resultCode);
        // Two independent checks run here. Request code 34 ends in the home path, and request code
        // 23 with RESULT_OK is a login result for loginProcess. A login result with any other
        // result code does nothing.
        if (requestCode == Constant.REQUEST_CODE_BIND_TRUE) {
            preBeforeJumpToHome();
        }

        if (resultCode == RESULT_OK && requestCode == 23) {
            loginProcess(data);
        }
    }

    /**
     * Reads the login extras whether they come from the login screen, the launch intent or
     * onGetInfoSuccess. On success it saves mobile and email only when present, always saves the
     * token and account name, and then confirms the login with the uid; a missing or empty uid
     * shows a failure toast instead. On failure, the toast text depends on whether a request
     * message was supplied.
     */
    private void loginProcess(Intent data) {

        if (data.getBooleanExtra("login result", false)) {

            if (data.getStringExtra("mobile") != null) {
                mAccountLogic.saveTruePhoneNumber(data.getStringExtra("mobile"));
            }
            if (data.getStringExtra("email") != null) {
                mAccountLogic.saveEmail(data.getStringExtra("email"));
            }
            mAccountLogic.saveTrueIdAccessToken(data.getStringExtra("access token"));
            mAccountLogic.saveTrueIdName(data.getStringExtra("account"));

            // Runs on every successful login result, before the uid check.
            PremiumContentLogic.getInstance().savePremiumContent();


            if (!StringUtil.isNullOrEmpty(data.getStringExtra("uid"))) {
                String userId = data.getStringExtra("uid");
                sendLoginByTrueIdRequest(userId, data.getStringExtra("display name"));

                // Fetched only when a uid is present, right after the confirmation request is
                // sent.
                QuestionnaireConfig.getInstance().fectQuestionnaire(userId, "NPS_Questionnaire/Prod");

            } else {
                ToastUtil.showToast("login failed.");
            }

            // Set even when the uid was missing, so onResume skips its profile refresh after any
            // successful login result.
            firstComing = true;//true service

        } else {
            if (StringUtil.isNullOrEmpty(data.getStringExtra("request message"))) {
                ToastUtil.showToast("login failed.");

            } else {
                ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.msg_login_message_login_failed)));
            }
        }
    }

    @Override
    public void onGetInfoSuccess(String sucMsg, int type) {
        super.onGetInfoSuccess(sucMsg, type);
        Timber.tag("SSOV4").i("%s : onGetInfoSuccess : %s \n : %s", TAG, sucMsg, type);
        Logger.d("TrueIDServiceActivity", "welcome onGetInfo : " + sucMsg);

        // Rebuilds a login result from the profile JSON: uid and display_name are optional,
        // contact_info is required, and the mobile number takes priority over the email. The
        // intent is passed straight to onActivityResult with code 23 and RESULT_OK, so it follows
        // the same loginProcess path as a result from the external screen.
        String accessToken = trueIDLoginService.getAccessToken();
        Intent intent = new Intent(this, WelcomeActivity.class);

        try {
            JSONObject resultJO = JSONObjectInstrumentation.init(sucMsg);
            String uid = null;
            String displayName = null;

            if (resultJO.has("uid")) {
                uid = resultJO.getString("uid");
            }

            if (resultJO.has("display_name")) {
                displayName = resultJO.getString("display_name");
            }

            // getJSONObject and getString throw when the key is absent. A response lacking
            // contact_info or contact_mobile, or lacking contact_email when the mobile is empty,
            // therefore ends in the catch block and the login goes no further.
            JSONObject contact_info = resultJO.getJSONObject("contact_info");

            if (!StringUtil.isNullOrEmpty(contact_info.getString("contact_mobile"))) {
                intent.putExtra("mobile", contact_info.getString("contact_mobile"));

            } else {
                intent.putExtra("email", contact_info.getString("contact_email"));
            }

            // A missing uid only shows a toast here; the intent is still sent, and loginProcess
            // then shows its own failure toast for the empty uid.
            if (StringUtil.isNullOrEmpty(uid)) {
                ToastUtil.showToast("login failed.");
                Logger.d("TrueIDServiceActivity", "login fail 2222222");
            }
            intent.putExtra("login result", true);
            intent.putExtra("uid", uid);
            intent.putExtra("display name", displayName);

            intent.putExtra("access token", accessToken);

            onActivityResult(23, RESULT_OK, intent);
        } catch (Exception e) {
            Logger.e(TAG, "onLoginSuccess, json parse error, sucMsg: " + sucMsg, e);
        }
    }


    /**
     * Collects every permission from the permissions array that is not yet granted and asks for
     * all of them in one request with code 100. It returns true, and shows no dialog, only when
     * nothing was missing.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked. When it is granted, LoadActivity is
        // scheduled through AlarmManager 100 ms ahead and the process exits, which restarts the
        // app from its loading screen. If scheduling throws, the error is only printed and the
        // process keeps running.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent mStartActivity = new Intent(getApplicationContext(), LoadActivity.class);
                    int mPendingIntentId = 123456;
                    PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
