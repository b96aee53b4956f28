/*
 * Runs the phone-number and password login screen and hands the Facebook route to its own screen.
 * Clicks go through onClick to doClickLogin, which validates the input, prefixes the configured
 * country code and sends the request via sendLoginRequest. showLoginProcess locks the form until
 * the async callback calls showLoginFinish. Two intent extras steer the outcome: one opens the
 * main tabs on success, and the other names a pending command that is resumed with true on success
 * or false on failure or back. A receiver registered in initData and released in onDestroy reruns
 * the login after a password change and treats a Facebook login broadcast as a success.
 */
package com.music.base.ui.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.password.ChangePswActivity;
import com.music.base.ui.account.register.RegisterActivity;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.EditText;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * Login class.<br>
 *
 */
public class LoginActivity extends MusicBaseActivity {
    /**
     * Constant.
     */
    public interface Constant {
        /**
         * jump to main page after login success.
         */
        public static final String KEY_JUMP_TO_MAIN_PAGE = "key_jump_to_main_page";
        /**
         * the continueID of the process to continue after login
         */
        public static final String KEY_CONTINUE_COMMANDID = "key_continue_commandid";
        /**
         * change pwd success
         */
        public static final String ACTION_CHANGE_PSW_SUCCESS = "password.change.success";

        /**
         * facebook login success
         */
        public static final String ACTION_FACEBOOK_LOGIN_SUCCESS = "facebook.login.success";
    }
    private static final String TAG = "LoginActivity";
    private EditText accountEt = null;
    private EditText passwordEt = null;

    private RelativeLayout loginBtn = null;

    private ImageButton accountDelBtn = null;
    private ImageButton passwordDelBtn = null;
    private AccountLogic mAccountLogic = (AccountLogic)(LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic));
    // mark need jump to main page after login successful
    private boolean isNeedJumpToMainPage = false;
    // the continueID of the process to continue after login
    private String commandId;
    // broadcast
    private LoginInnerReceiver loginInnerReceiver;
    @Override
    protected String getTAG() {
        return TAG;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_layout;
    }
    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }
    @Override
    protected void initViewAndEventListeners(View subView) {
        getData(); // init Data and then init view
        TextView countryCodeTV = (TextView) subView.findViewById(R.id.country_code_label);
        StringBuffer countryCode = new StringBuffer();
        countryCode.append(getString(R.string.gui_register_pagefield_add_sign));
        // The label shows the plus-sign string followed by the configured prefix; doClickLogin
        // prepends the same prefix to the typed number, so the label matches what is sent.
        countryCode.append(ConfigMgr.getInstance().getString("phone_number_country_prefix"));
        countryCodeTV.setText(countryCode);

        // account input and its delete button.
        accountEt = (EditText)subView.findViewById(R.id.phone_number_edt);
        accountDelBtn = (ImageButton)subView.findViewById(R.id.phone_number_del_icon);
        accountDelBtn.setOnClickListener(this);
        // The clear button stays visible only while the field holds text, read from the field
        // itself rather than from the callback's CharSequence.
        accountEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userNumber = accountEt.getText().toString();
                accountDelBtn.setVisibility(StringUtil.isNullOrEmpty(userNumber) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // password input and its delete button
        passwordEt = (EditText)subView.findViewById(R.id.psw_edt);
        passwordDelBtn = (ImageButton)subView.findViewById(R.id.psw_del_icon);
        passwordDelBtn.setOnClickListener(this);
        passwordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = passwordEt.getText().toString();
                passwordDelBtn.setVisibility(StringUtil.isNullOrEmpty(password) ? View.GONE : View.VISIBLE);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loginBtn = (RelativeLayout) subView.findViewById(R.id.login_btn_layout);
        // Each listener tags the click with an analytics label, and the click itself is dispatched
        // by view id in onClick.
        loginBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_login_pagebtn_login), null));
        TextView toRegisterBtn = (TextView) subView.findViewById(R.id.goto_register_layout);
        toRegisterBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_login_pagebtn_login_to_register), null));
        TextView toForgotPwdBtn = (TextView) subView.findViewById(R.id.goto_forget_psw_layout);
        toForgotPwdBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                    getResources().getString(R.string.gui_login_pagebtn_login_to_forgot_password), null));
        RelativeLayout facebookLoginBtn = (RelativeLayout) subView.findViewById(R.id.fb_login_btn_layout);
        facebookLoginBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_login_pagebtn_facebook_login), null));
        RelativeLayout trueIdLoginBtn = (RelativeLayout) subView.findViewById(R.id.trueId_login_btn_layout);
        trueIdLoginBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_login_pagebtn_trueId_login), null));
        // The TrueID button is wired like the others but hidden straight away, so it does not
        // appear on this screen.
        trueIdLoginBtn.setVisibility(View.GONE);
    }
    private void getData() {
        // Both extras are optional: a missing flag means staying off the main page, and a missing
        // command id leaves commandId null, which the isNullOrEmpty checks treat as nothing to
        // resume.
        isNeedJumpToMainPage = getIntent().getBooleanExtra(Constant.KEY_JUMP_TO_MAIN_PAGE, false);
        commandId = getIntent().getStringExtra(Constant.KEY_CONTINUE_COMMANDID);
    }
    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, whose null check covers a destroy that
        // happens before initData has run.
        loginInnerReceiver = new LoginInnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_CHANGE_PSW_SUCCESS);
        filter.addAction(Constant.ACTION_FACEBOOK_LOGIN_SUCCESS);
        registerReceiver(loginInnerReceiver, filter);
    }
    @Override
    protected boolean isShowBottomView() {
        return false;
    }
    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_login_pagetitle_login;
    }
    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_number_del_icon:
                accountEt.setText("");
                accountDelBtn.setVisibility(View.GONE);
                break;
            case R.id.psw_del_icon:
                passwordEt.setText("");
                passwordDelBtn.setVisibility(View.GONE);
                break;
            case R.id.login_btn_layout:
                doClickLogin();
                break;
            case R.id.goto_register_layout:
                doClickRegister();
                break;
            case R.id.goto_forget_psw_layout:
                doClickForgetPsw();
                break;
            case R.id.fb_login_btn_layout:
                doClickFacebookLogin();
                break;
            case R.id.trueId_login_btn_layout:
                doClickTrueIdLogin();
                break;
            default:
                break;
        }
    }

    private void doClickLogin() {
        // Both inputs are trimmed, so a value made only of spaces counts as empty and is rejected
        // below.
        String userNumber = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();

        if (StringUtil.isNullOrEmpty(userNumber)) {
            DialogUtil.showAlertDialog(
                LoginActivity.this,
                ConfigMgr.getInstance().getString(getString(R.string.gui_login_pagedialog_phonenum_empty_tip)),
                GABean.genDialogBtnGA(getGAEventPage(), null));
            accountEt.requestFocus();
            Logger.i(TAG, "doClickLogin, phonenum is empty");
            return;
        }
        // A configured length of 0 turns the check off; otherwise the trimmed number must match
        // exactly, so with phone_length 10 a 9-digit entry shows the length dialog, while with 0
        // any length passes.
        int phoneNumLen = ConfigMgr.getInstance().getInt("phone_length", 0);
        if ((userNumber.length() != phoneNumLen) && (0 != phoneNumLen)) {
            DialogUtil.showAlertDialog(
                LoginActivity.this,
                getString(R.string.gui_login_pagedialog_phonenum_incorrect_length),
                GABean.genDialogBtnGA(getGAEventPage(), null));
            accountEt.requestFocus();
            Logger.i(TAG, "doClickLogin, phonenum incorrect, <"
                    + userNumber.length() + ", " + phoneNumLen + ">");
            return;
        }
        if (StringUtil.isNullOrEmpty(password)) {
            DialogUtil.showAlertDialog(
                LoginActivity.this,
                getString(R.string.gui_login_pagedialog_password_empty_tip),
                GABean.genDialogBtnGA(getGAEventPage(), null));
            accountEt.requestFocus();
            Logger.i(TAG, "doClickLogin, password is empty");
            return;
        }

        // The number sent is the configured prefix joined directly to the typed digits, so prefix
        // "12" and input "3456" give "123456".
        final String fullPhoneNum = ConfigMgr.getInstance().getString("phone_number_country_prefix")
                + userNumber;
        Logger.d(TAG, "doClickLogin, get phonenum: " + fullPhoneNum);

        // The inputs lock before the request is sent, so a second tap cannot start another login
        // while one is pending.
        showLoginProcess();

        sendLoginRequest(fullPhoneNum, password);
    }

    private void sendLoginRequest(final String fullPhoneNum, final String password) {
        mAccountLogic.loginByStaticPassword(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase out, Object... objects) {
                // The form unlocks before the result is checked, so it is usable again whether the
                // login succeeded or failed.
                showLoginFinish();

                CommonOutput output = (CommonOutput)out;
                ToastUtil.showToast(output);

                if (output.success) {
                    Logger.d(TAG, "login success");
                    doLoginSuccess();
                } else {
                    Logger.d(TAG, "login fail");
                    // On failure a pending command is resumed with false and then cleared so it is
                    // resumed at most once, and this screen stays open for another try.
                    if (!StringUtil.isNullOrEmpty(commandId)) {
                        mAccountLogic.continueProcess(commandId, false);
                        commandId = "";
                    }
                }
            }
        }), fullPhoneNum, password);
    }

    private void doClickRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    private void doClickForgetPsw() {
        Intent intent = new Intent(this, ChangePswActivity.class);
        intent.putExtra("key_type", 1);
        startActivity(intent);
    }

    private void doClickFacebookLogin() {
        // The screen is started without the bind extra, so FacebookLoginActivity performs a login
        // rather than a bind.
        Intent intent = new Intent(this, FacebookLoginActivity.class);
        startActivity(intent);
    }

    private void doClickTrueIdLogin() {
        LangUtil.getCurrentLang(this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void showLoginProcess() {
        accountEt.setEnabled(false);
        passwordEt.setEnabled(false);
        accountDelBtn.setEnabled(false);
        passwordDelBtn.setEnabled(false);

        loginBtn.setEnabled(false);
        // The spinner and its label sit inside the login button layout, so the button itself shows
        // the progress.
        ProgressBar loginProcess = (ProgressBar) loginBtn.findViewById(R.id.loading_pro);
        loginProcess.setVisibility(View.VISIBLE);
        TextView loginBtnTxt = (TextView) loginBtn.findViewById(R.id.loading_text);
        loginBtnTxt.setText(R.string.gui_login_pagefield_login_loading_txt);
        loginBtnTxt.setEnabled(false);
    }

    private void showLoginFinish() {
        accountEt.setEnabled(true);
        passwordEt.setEnabled(true);
        accountDelBtn.setEnabled(true);
        passwordDelBtn.setEnabled(true);

        loginBtn.setEnabled(true);
        ProgressBar loginProcess = (ProgressBar) loginBtn.findViewById(R.id.loading_pro);
        loginProcess.setVisibility(View.GONE);
        TextView loginBtnTxt = (TextView) loginBtn.findViewById(R.id.loading_text);
        loginBtnTxt.setText(R.string.gui_login_pagebtn_login);
        loginBtnTxt.setEnabled(true);
    }

    private void doLoginSuccess() {
        // With the jump flag, all other activities close and the main tabs open, and any pending
        // command is not resumed. Without it, the pending command is resumed with true and
        // cleared, then the screen closes back to its caller.
        if (isNeedJumpToMainPage) {
            ActivityUtil.finishOthers(this);
            Intent intent = new Intent(LoginActivity.this, TabMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (!StringUtil.isNullOrEmpty(commandId)) {
                mAccountLogic.continueProcess(commandId, true);
                commandId = "";
            }
            finish();
        }
    }

    @Override
    protected void onBackClick() {
        // A stored continue id equal to this screen's command is removed from ShareData, since
        // backing out abandons that command.
        String RbtContinueID = ShareData.getInstance().getString("key_has_rbt_continueid");
        if (!StringUtil.isNullOrEmpty(RbtContinueID)
                && RbtContinueID.equals(commandId)) {
            ShareData.getInstance().removeString("key_has_rbt_continueid");
        }

        // Backing out counts as a failed login for the pending command, which is resumed with
        // false and cleared.
        if (!StringUtil.isNullOrEmpty(commandId)) {
            mAccountLogic.continueProcess(commandId, false);
            commandId = "";
        }
        hideSoftInputFromWindow();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginInnerReceiver != null) {
            unregisterReceiver(loginInnerReceiver);
        }
    }

    private class LoginInnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After a password change, the number and password from the broadcast go straight to
            // login and lock the form as a manual login would; the number is used as given, with
            // no prefix added.
            if (Constant.ACTION_CHANGE_PSW_SUCCESS.equals(intent.getAction())) {
                String phomeNum = intent.getStringExtra("change_psw_phone_numger");
                String password = intent.getStringExtra("key_password");

                showLoginProcess();
                sendLoginRequest(phomeNum, password);
            } else if (Constant.ACTION_FACEBOOK_LOGIN_SUCCESS.equals(intent.getAction())) {
                // A Facebook login broadcast takes the same success path as a password login,
                // including the jump-to-main or command-resume handling.
                doLoginSuccess();
            }
        }
    }
}
