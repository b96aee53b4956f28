/*
 * Runs a three-step sign-up screen inside one activity: phone number, then SMS verification code,
 * then password. The three page layouts share the window, and each jump method shows one page,
 * hides the others and sets curStep, which getTitleContentTextResId and onBackClick read. The
 * start step stores the country-prefixed number in mPhoneNum, and both the code request and the
 * register call reuse it, so the start step must succeed first. A CountDownTimer held in
 * mCheckCodeTimer hides the resend button until the configured interval ends. A successful
 * registration clears cached user info, fetches the profile and then opens TabMainActivity.
 */
package com.music.base.ui.account.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.ui.app.setting.TermsOfUseActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.EditText;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class RegisterActivity extends MusicBaseActivity {
    /**
     * 日志
     */
    private static final String TAG = "RegisterActivity";

    /**
     * 账号逻辑
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * 界面当前所处的步骤，默认是第一步：输入账号
     */
    private int curStep = Constants.STEP_INPUT_ACCOUNT;

    /**
     * 输入账号的界面
     */
    private RelativeLayout accountPageLayout;

    /**
     * 输入账号（手机号）的编辑框
     */
    private EditText accountEt;

    /**
     * 删除输入账号（手机号）的按钮
     */
    private ImageButton accountDelBtn;

    /**
     * 输入验证码的界面
     */
    private RelativeLayout verifyCodePageLayout;

    /**
     * Verification code input; doClickSubmitVerifyCode checks only that it is non-empty, and
     * doClickRegisterDone sends its text untrimmed.
     */
    private EditText verifyCodeEt;

    /**
     * 重新发送验证码的按钮
     */
    private RelativeLayout verifyCodeResentBtn;

    /**
     * 删除验证码的按钮
     */
    private ImageButton verifyCodeDelBtn;

    /**
     * 倒计时的整个View
     */
    private RelativeLayout verifyCodeDesc;

    /**
     * 倒计时的描述信息View
     */
    private TextView verifyCodeDescTxt;

    /**
     * 倒计时 用于控制多次启动倒计时情形
     */
    private CountDownTimer mCheckCodeTimer;

    /**
     * 输入密码的界面
     */
    private RelativeLayout passwordPageLayout;

    /**
     * Password input; it is disabled while a register request is in flight and enabled again when
     * the callback arrives.
     */
    private EditText passwordEt;

    /**
     * Register-done button; it holds the done_loading_text label that showRegisterProcess and
     * showRegisterFinish switch between the loading text and the normal text.
     */
    private RelativeLayout registerDoneBtn;

    /**
     * Spinner that is shown only between sending the register request and receiving its result.
     */
    private ProgressBar registerProgress;

    /**
     * 清空密码的按钮
     */
    private ImageButton passwordDelBtn;

    /**
     * 账号，也就是手机号
     */
    private String mPhoneNum;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_layout;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }


    /**
     * Looks up the views of all three pages and wires their listeners. Each page's delete button
     * is shown or hidden by a TextWatcher on that page's input.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        // 输入手机号界面
        accountPageLayout = (RelativeLayout) subView.findViewById(R.id.input_phone_lay);
        // 显示国家代码
        TextView countryCodeTV = (TextView) subView.findViewById(R.id.country_code_label);
        // The label is the sign string followed by the prefix read from ConfigMgr, so the prefix
        // shown matches the one the app's config holds.
        StringBuffer countryCode = new StringBuffer();
        countryCode.append(getString(R.string.gui_register_pagefield_add_sign));
        countryCode.append(ConfigMgr.getInstance().getString("phone_number_country_prefix"));
        countryCodeTV.setText(countryCode);

        accountEt = (EditText) subView.findViewById(R.id.phone_number_edt);
        accountDelBtn = (ImageButton) subView.findViewById(R.id.phone_number_del_icon);
        accountDelBtn.setOnClickListener(this);
        // The account watcher tests the raw text, so an input of only spaces still shows the
        // delete button.
        accountEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userNumber = accountEt.getText().toString();
                accountDelBtn.setVisibility(StringUtil.isNullOrEmpty(userNumber) ? View.GONE : View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // The start, submit, resend and done buttons use SimpleOnClickListenerWithGA with an
        // analytics label. onClick below dispatches on these same view ids.
        RelativeLayout registerBtn = (RelativeLayout) subView.findViewById(R.id.register_start_layout);
        registerBtn.setOnClickListener(
                new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_register_pagebtn_sign_up), null));
        TextView regAgreeUrlTxt = (TextView) subView.findViewById(R.id.register_agreement_text);
        // Sets the text again as a SpannableString so that one part of the agreement text opens
        // the terms page.
        regAgreeUrlTxt.setText(doClickRegAgreUrl(regAgreeUrlTxt));
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the link would do nothing.
        regAgreeUrlTxt.setMovementMethod(LinkMovementMethod.getInstance());

        // 输入验证码界面
        verifyCodePageLayout = (RelativeLayout) subView.findViewById(R.id.ver_code_lay);
        verifyCodeEt = (EditText) subView.findViewById(R.id.ver_code_edt);
        RelativeLayout submitVerifyCodeBtn = (RelativeLayout) subView.findViewById(R.id.submit_next_btn_layout);
        submitVerifyCodeBtn.setOnClickListener(
                new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_register_pagefield_submit), null));
        // Container of the countdown text; it is shown while the timer runs and hidden in
        // onFinish.
        verifyCodeDesc = (RelativeLayout) subView.findViewById(R.id.sms_vercode_layout);
        verifyCodeDescTxt = (TextView) subView.findViewById(R.id.sms_vercode_desc);
        verifyCodeResentBtn = (RelativeLayout) subView.findViewById(R.id.sms_resend_vercode_layout);
        verifyCodeResentBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_register_pagefield_get_checkcode_resent), null));
        verifyCodeDelBtn = (ImageButton) subView.findViewById(R.id.ver_code_del_icon);
        verifyCodeDelBtn.setOnClickListener(this);
        verifyCodeEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the account watcher, this one trims first, so a code of only spaces hides
                // the delete button.
                String verifyCode = verifyCodeEt.getText().toString().trim();
                verifyCodeDelBtn.setVisibility(StringUtil.isNullOrEmpty(verifyCode) ? View.GONE : View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // 输入密码界面
        passwordPageLayout = (RelativeLayout) subView.findViewById(R.id.register_next_lay);
        passwordEt = (EditText) subView.findViewById(R.id.pwd_edt);
        registerDoneBtn = (RelativeLayout) subView.findViewById(R.id.register_done_layout);
        registerDoneBtn.setOnClickListener(
                new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_register_pagefield_register_done), null));
        // Stays hidden until showRegisterProcess makes it visible.
        registerProgress = (ProgressBar) subView.findViewById(R.id.done_loading_pro);
        passwordDelBtn = (ImageButton) subView.findViewById(R.id.pwd_del_icon);
        passwordDelBtn.setOnClickListener(this);
        passwordEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed like the code field, so a password of only spaces hides the delete
                // button. The empty check in doClickRegisterDone does not trim, though.
                String password = passwordEt.getText().toString().trim();
                passwordDelBtn.setVisibility(StringUtil.isNullOrEmpty(password) ? View.GONE : View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    /**
     * Dispatches clicks by view id. The four action buttons lead to the step handlers, and the
     * three delete icons clear their field and hide themselves. Clearing the text also fires the
     * matching watcher, which hides the icon too.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_start_layout:
                doClickRegisterStart();
                break;
            case R.id.submit_next_btn_layout:
                doClickSubmitVerifyCode();
                break;
            case R.id.sms_resend_vercode_layout:
                doClickResendVerifyCode();
                break;
            case R.id.register_done_layout:
                doClickRegisterDone();
                break;
            case R.id.phone_number_del_icon:
                accountEt.setText("");
                accountDelBtn.setVisibility(View.GONE);
                break;
            case R.id.ver_code_del_icon:
                verifyCodeEt.setText("");
                verifyCodeDelBtn.setVisibility(View.GONE);
                break;
            case R.id.pwd_del_icon:
                passwordEt.setText("");
                passwordDelBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Back walks the steps in reverse. Step 1 leaves the activity. Step 2 asks for confirmation in
     * jumpToAccountLayout. Step 3 returns to the code page with the timer not started and the
     * resend button shown, because the earlier timer was cancelled when the code was submitted.
     */
    @Override
    protected void onBackClick() {
        switch (curStep) {
            case Constants.STEP_INPUT_ACCOUNT:
                hideSoftInputFromWindow();
                super.onBackClick();
                break;
            case Constants.STEP_INPUT_VERIFY_CODE:
                jumpToAccountLayout();
                break;
            case Constants.STEP_INPUT_PASSWORD:
                verifyCodeResentBtn.setVisibility(View.VISIBLE);
                jumpToVerifyCodeLayout(false);
                break;
            default:
                hideSoftInputFromWindow();
                super.onBackClick();
                break;
        }
    }


    /**
     * The title follows curStep: 1 gives the sign-up title, 2 the verification code title, and 3
     * the password title. Any other value keeps the sign-up title.
     */
    @Override
    protected int getTitleContentTextResId() {
        int titleContentTextResId = R.string.gui_register_pagetitle_sign_up;
        switch (curStep) {
            case Constants.STEP_INPUT_ACCOUNT:
                break;
            case Constants.STEP_INPUT_VERIFY_CODE:
                titleContentTextResId = R.string.gui_register_pagetitle_verification_code;
                break;
            case Constants.STEP_INPUT_PASSWORD:
                titleContentTextResId = R.string.gui_register_pagetitle_password;
                break;
            default:
                break;
        }
        return titleContentTextResId;
    }


    /**
     * The analytics page name is the current title text, so events are logged under the step the
     * user is on.
     */
    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    /**
     * 跳转到 条款与隐私协议界面
     */
    private void doClickTermOfUse() {
        Intent intent = new Intent(this, TermsOfUseActivity.class);
        startActivity(intent);
    }

    /**
     * 响应注册协议中可点击文字事件
     *
     * @param regAgreeUrlTxt 注册协议文本框
     * @return SpannableString实例
     */
    private SpannableString doClickRegAgreUrl(TextView regAgreeUrlTxt) {
        // The listener's onClick is overridden, so a tap on the link opens the terms page, while
        // the listener still carries the agreement label.
        View.OnClickListener regAgrUrlClick = new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_register_pagefield_agreement_info), null) {
            @Override
            public void onClick(View v) {
                doClickTermOfUse();
            }
        };
        // Built from the text already set in the layout, so that text must exist before this runs.
        SpannableString spanableInfo = new SpannableString(regAgreeUrlTxt.getText());
        // The span covers characters 39 to 50 of the text, because the end index 51 is exclusive,
        // so the text must be at least 51 characters long or setSpan throws.
        spanableInfo.setSpan(new RegisterActivity.Clickable(regAgrUrlClick), Constants.REGISTER_AGREEMENT_URL_START, Constants.REGISTER_AGREEMENT_URL_END,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * 处理开始注册按钮的处理事件。 弹出对话框，让用户确认手机号，点击确定后发送验证码请求
     */
    private void doClickRegisterStart() {
        // The number is trimmed before both checks, so surrounding spaces count neither as content
        // nor toward the length.
        String userNumber = accountEt.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(userNumber)) {
            //手机号为空的情况
            DialogUtil.showAlertDialog(this, getString(R.string.gui_register_pagedialog_enter_mobile_number),
                    GABean.genDialogBtnGA(getGAEventPage(), null));
            accountEt.requestFocus();
            Logger.i(TAG, "doClickRegisterStart, phonenum is empty");
        } else {
            //判断手机长度
            int phoneNumLen = ConfigMgr.getInstance().getInt("phone_length", 0);
            // A phone_length of 0, which is also the default when the key is missing, turns the
            // length check off. With a value of 11, a 10-digit entry is rejected and focus returns
            // to the field.
            if ((userNumber.length() != phoneNumLen) && (phoneNumLen != 0)) {
                //手机号长度不正确的情况
                DialogUtil.showAlertDialog(this, getString(R.string.gui_register_pagedialog_incorrect_mobile_number),
                        GABean.genDialogBtnGA(getGAEventPage(), null));
                accountEt.requestFocus();
                Logger.i(TAG,
                        "doClickRegisterStart, phonenum incorrect, <" + userNumber.length() + ", " + phoneNumLen + ">");
            } else {
                // Stored before the confirmation dialog, so a later code request or register call
                // uses the number that passed the checks here.
                mPhoneNum = AppTool.addCountryCode(userNumber);
                Logger.d(TAG, "doClickRegisterStart, get phonenum: " + mPhoneNum);
                //显示对话框，让用户确认手机号
                DialogUtil.showAlertDialog(this, getString(R.string.gui_register_pagedialog_send_msg_to_phone_title),
                        getString(R.string.gui_register_pagedialog_send_msg_to_phone_body),
                        new OnDialogClickListenerWithGA(
                                getString(R.string.gui_register_pagedialog_send_msg_to_phone_title),
                                "ok") {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                super.onClick(dialog, arg1);

                                // The code is requested only when the user confirms the number in
                                // the dialog. Dismissing the dialog in any other way sends
                                // nothing.
                                sendCheckCodeRequest();

                                dialog.dismiss();
                            }
                        }, GABean.genDialogBtnGA(getGAEventPage(), null));
            }
        }
    }

    /**
     * 发送验证码请求
     */
    private void sendCheckCodeRequest() {
        Logger.d(TAG, "doSendCheckCode");

        // The request is of the register type for mPhoneNum. It is used both on first entry and
        // for resend.
        mAccountLogic.getVerificationCode(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            public void onResult(OutputBase output, Object... info) {
                CommonOutput comOutput = (CommonOutput) output;

                ToastUtil.showToast(comOutput);

                // A toast reports the result in every case, but only success moves to the code
                // page with a fresh countdown. On failure the user stays on the current page.
                if (comOutput.success) {
                    jumpToVerifyCodeLayout(true);
                    verifyCodeResentBtn.setVisibility(View.GONE);
                }
            }
        }), mPhoneNum, IAccountLogic.VerificationType.register);
    }

    /**
     * 处理注册完成按钮的处理事件。
     */
    private void doClickRegisterDone() {
        Logger.d(TAG, "doClickRegisterDone");

        // The code is read only here and passed to the register call. It is not checked with the
        // server before the password page.
        String verCode = verifyCodeEt.getText().toString();
        String userPsw = passwordEt.getText().toString();
        // Only the password is checked for emptiness here. The code was checked when the user left
        // the code page.
        if (StringUtil.isNullOrEmpty(userPsw)) {
            DialogUtil.showAlertDialog(this, getString(R.string.msg_register_pagefield_register_psw_null),
                    GABean.genDialogBtnGA(getGAEventPage(), null));
        } else {
            // The inputs are locked before the request is sent, so the done button cannot fire a
            // second register call while one is pending.
            showRegisterProcess();
            sendRegisterReq(verCode, userPsw);
        }
    }

    /**
     * Locks the password page and shows the loading state. It is paired with showRegisterFinish,
     * which must be called when the result arrives.
     */
    private void showRegisterProcess() {
        passwordEt.setEnabled(false);
        passwordDelBtn.setEnabled(false);
        registerDoneBtn.setEnabled(false);
        registerProgress.setVisibility(View.VISIBLE);
        TextView registerBtnTxt = (TextView) registerDoneBtn.findViewById(R.id.done_loading_text);
        registerBtnTxt.setText(R.string.msg_register_pagefield_regist_loading_text);
        registerBtnTxt.setEnabled(false);
    }

    /**
     * Undoes each change made by showRegisterProcess and puts back the normal button text.
     */
    private void showRegisterFinish() {
        passwordEt.setEnabled(true);
        passwordDelBtn.setEnabled(true);
        registerDoneBtn.setEnabled(true);
        registerProgress.setVisibility(View.GONE);
        TextView registerBtnTxt = (TextView) registerDoneBtn.findViewById(R.id.done_loading_text);
        registerBtnTxt.setText(R.string.gui_register_pagefield_register_done);
        registerBtnTxt.setEnabled(true);
    }

    /**
     * 发送注册请求
     */
    private void sendRegisterReq(String verCode, String userPsw) {
        mAccountLogic.register(new CommonInput(null, new SimpleHostedLogicCallback() {
            public void onResult(OutputBase output, Object... info) {
                // Unlocked before checking the result, so the user can try again after a failure.
                showRegisterFinish();
                CommonOutput comOutput = (CommonOutput) output;

                ToastUtil.showToast(comOutput);

                // On success the flow goes on to fetch the profile; on failure only the toast is
                // shown.
                if (comOutput.success) {
                    doRegisterSuccess();
                }
            }
        }), mPhoneNum, userPsw, verCode);
    }

    /**
     * 注册成功处理函数
     */
    private void doRegisterSuccess() {
        // Removes the cached user info first, so the profile fetched next replaces any earlier
        // value.
        PersonalData.getInstance().removeString("key_user_info");
        // Uses HostedLogicCallback with the activity's hoster and overrides onPause and onCancel
        // as no-ops. Only the final result has an effect.
        mAccountLogic.getUserProfile(new CommonInput(TAG, new HostedLogicCallback(hoster) {
            public void onResult(OutputBase output, Object... info) {

                CommonOutput comOutput = (CommonOutput) output;

                if (comOutput.success) {
                    // On success the bottom activity is finished, the main tab screen is started,
                    // and this screen closes. On failure the user stays here.
                    ActivityUtil.finishBottomActivity(RegisterActivity.this);
                    Intent intent = new Intent(RegisterActivity.this, TabMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (!ToastUtil.showToast(comOutput)) {
                    }
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }
        }));
    }


    /**
     * 处理提交验证码，跳转到密码页面
     */
    private void doClickSubmitVerifyCode() {
        //1. 查看验证码是否为空
        String verCode = verifyCodeEt.getText().toString();
        // Empty input shows a toast and keeps the user on the code page. The timer keeps running.
        if (StringUtil.isNullOrEmpty(verCode)) {
            ToastUtil.showToast(R.string.msg_register_message_check_ver_code_failed);
        } else {
            //2. 验证码不为空，取消计时器，跳转到密码页面
            if (mCheckCodeTimer != null) {
                // The timer is cancelled and cleared so it cannot change the hidden code page's
                // views after the user moves on.
                mCheckCodeTimer.cancel();
                mCheckCodeTimer = null;
            }
            jumpToPasswordLayout();
        }
    }


    /**
     * 处理重新发送验证码的处理事件。
     */
    private void doClickResendVerifyCode() {
        // Resend uses the same path as the first request, so a success restarts the countdown
        // through jumpToVerifyCodeLayout.
        sendCheckCodeRequest();
    }


    /**
     * 弹出对话框，跳转到账号设置页面
     */
    private void jumpToAccountLayout() {
        // Step 1 is restored only by the confirm button. The cancel button just closes the dialog
        // and keeps the code page and its timer.
        DialogUtil.showAlertDialog(this, R.string.gui_register_pagedialog_back_confirm_title,
                R.string.gui_register_pagedialog_back_confirm_content,
                R.string.gui_register_pagedialog_back_cancel_btn,
                R.string.gui_register_pagedialog_back_confirm_btn,
                new OnDialogClickListenerWithGA(getString(R.string.gui_register_pagedialog_back_confirm_title),
                        getString(R.string.gui_register_pagedialog_back_cancel_btn)) {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        super.onClick(dialog, arg1);
                        dialog.dismiss();
                    }
                }, new OnDialogClickListenerWithGA(getString(R.string.gui_register_pagedialog_back_confirm_title),
                        getString(R.string.gui_register_pagedialog_back_confirm_btn)) {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        super.onClick(dialog, arg1);
                        // Sets the step before refreshing the title, because the title is read
                        // from curStep.
                        curStep = Constants.STEP_INPUT_ACCOUNT;
                        accountPageLayout.setVisibility(View.VISIBLE);
                        accountEt.requestFocus();
                        verifyCodePageLayout.setVisibility(View.GONE);
                        passwordPageLayout.setVisibility(View.GONE);

                        refreshTitleContentText();

                        dialog.dismiss();
                    }
                }, null);
    }

    /**
     * 跳转到验证码页面
     *
     * @param isShowTimer 是否开启计时器
     */
    private void jumpToVerifyCodeLayout(boolean isShowTimer) {
        // Any running timer is cancelled before a new one is made, so repeated sends never leave
        // two timers updating the same views.
        if (mCheckCodeTimer != null) {
            Logger.d(TAG, "getCheckCode, mCheckCodeTimer.cancel");
            mCheckCodeTimer.cancel();
        }

        // The interval comes as a string from the system config and is read in seconds. A missing
        // or bad value falls back to 60 seconds through convertInterval.
        String smsResendInterval = ((IApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic)).getSysConfig("smsresendinterval");
        long interval = convertInterval(smsResendInterval);
        // With the value "30" the timer lasts 30000 ms and ticks every 1000 ms, updating the text
        // with the seconds left. When it ends, the countdown hides and resend appears.
        mCheckCodeTimer = new CountDownTimer(interval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.d(TAG, "checkcode wait");
                String format = getString(R.string.gui_register_pagefield_count_down);
                verifyCodeDescTxt.setText(String.format(format, String.valueOf((int) millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                Logger.d(TAG, "finish");
                verifyCodeDesc.setVisibility(View.GONE);
                verifyCodeResentBtn.setVisibility(View.VISIBLE);
            }
        };

        // A new timer is made on both branches but started only when asked. Going back from the
        // password page shows resend at once instead of a countdown.
        if (isShowTimer) {
            mCheckCodeTimer.start();
            verifyCodeResentBtn.setVisibility(View.GONE);
            verifyCodeDesc.setVisibility(View.VISIBLE);
        } else {
            verifyCodeResentBtn.setVisibility(View.VISIBLE);
            verifyCodeDesc.setVisibility(View.GONE);
        }

        // Switches to step 2 and shows only the code page, then refreshes the title to match.
        curStep = Constants.STEP_INPUT_VERIFY_CODE;
        accountPageLayout.setVisibility(View.GONE);
        verifyCodePageLayout.setVisibility(View.VISIBLE);
        verifyCodeEt.requestFocus();
        passwordPageLayout.setVisibility(View.GONE);

        refreshTitleContentText();

        // Opens the soft keyboard so the code can be typed right away.
        SystemUtil.openSoftInputFromWindow(this, verifyCodeResentBtn);
    }

    /**
     * 转换间隔数字
     *
     * @param intervalStr 需要转换的间隔字符串
     * @return long类型的时间间隔
     */
    private long convertInterval(String intervalStr) {
        // Starts from the 60-second default. Only a non-empty string that Long.valueOf accepts
        // replaces it. For example, "abc" is logged and gives 60.
        long l = Constants.SMS_RESEND_INTERVAL;
        if (!StringUtil.isNullOrEmpty(intervalStr)) {
            try {
                l = Long.valueOf(intervalStr);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "convertInterval failed, interval String = " + intervalStr, e);
            }
        }
        return l;
    }

    /**
     * 跳转到密码页面
     */
    private void jumpToPasswordLayout() {
        // Sets step 3, so back and the title now treat this as the password page.
        curStep = Constants.STEP_INPUT_PASSWORD;
        accountPageLayout.setVisibility(View.GONE);
        verifyCodePageLayout.setVisibility(View.GONE);
        passwordPageLayout.setVisibility(View.VISIBLE);
        passwordEt.requestFocus();

        refreshTitleContentText();
    }

    /**
     * 界面相关常量
     */
    public interface Constants {
        /**
         * 注册第一步：输入手机号
         */
        int STEP_INPUT_ACCOUNT = 1;

        /**
         * 注册第二步：输入验证码
         */
        int STEP_INPUT_VERIFY_CODE = 2;

        /**
         * 注册第三步：输入密码，点击注册完成
         */
        int STEP_INPUT_PASSWORD = 3;

        /**
         * 注册协议文本，可点击URL的起始位置
         */
        int REGISTER_AGREEMENT_URL_START = 39;

        /**
         * 注册协议文本，可点击URL的结束位置
         */
        int REGISTER_AGREEMENT_URL_END = 51;

        /**
         * 发送验证码的间隔时间，单位：秒
         */
        int SMS_RESEND_INTERVAL = 60;
    }

    /**
     * A ClickableSpan that forwards taps to a listener and draws the linked text in its own color.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener regAgrUrlClick) {
            mListener = regAgrUrlClick;
        }

        @Override
        public void updateDrawState(TextPaint regAgrUrlLink) {
            super.updateDrawState(regAgrUrlLink);
            // Draws the link in the agreement color and without the underline that ClickableSpan
            // adds by default.
            regAgrUrlLink.setColor(getResources().getColor(R.color.register_agreement_url_text));
            regAgrUrlLink.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            // Passes the tap on to the listener given in the constructor, which here opens the
            // terms page.
            mListener.onClick(v);
        }
    }
}
