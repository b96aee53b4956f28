/*
 * Resets a forgotten password with a phone number and SMS verification code, or changes a password
 * from the old one to a new one. The intent's type extra is read first and decides which rows
 * show, what the two password boxes mean, the title, and which validation branch submit runs. Both
 * buttons route through onClick, either to request a code or to validate input and call the
 * account logic's updatePassword in mode 1 or 2. ChangePswCallback handles the result. A
 * forgot-password success offers immediate login and, if accepted, broadcasts the phone number and
 * new password inside the app's own package.
 */
package com.music.base.ui.account.password;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.EditText;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class ChangePswActivity extends MusicBaseActivity {
    private static final String TAG = "ChangePswActivity";

    /**
     * Intent extra keys and type values shared with callers and with receivers of the success
     * broadcast; TYPE_FORGET_PSW is the fallback when no type extra is supplied.
     */
    public interface Constants {
        String KEY_TYPE = "key_type";
        String KEY_PASSWORD = "key_password";
        String KEY_INPUT_NUMBER = "key_input_number";
        String KEY_PHONE_NUMBER = "change_psw_phone_numger";
        int TYPE_FORGET_PSW = 1;
        int TYPE_CHANGE_PSW = 2;
        String KEY_FROM_PSW_PAGE = "key_from_psw_page";
    }

    /**
     * Account logic fetched once when the activity object is built; the verification-code request
     * and both password updates go through this one instance.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    private EditText accountEt;
    private EditText verifyCodeEt;
    private EditText psw1Et;
    private EditText psw2Et;
    /**
     * After getData this holds the number with its country prefix removed, shown in the account
     * field; a code request replaces it with the prefixed field value, and a failed request
     * empties it.
     */
    private String mInputPhoneNum;
    /**
     * Starts as TYPE_FORGET_PSW and is overwritten from the intent in getData; the title, the
     * layout, submit and the result callback all branch on it.
     */
    private int mType = 1;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_psw_layout;
    }

    /**
     * The title depends on mType, which getData sets only after views are built, so onResume calls
     * refreshTitleContentText to show the mode-specific title.
     */
    @Override
    protected int getTitleContentTextResId() {
        return mType == Constants.TYPE_CHANGE_PSW ? R.string.gui_password_pagetitle_change_password
                : R.string.gui_password_pagetitle_forgot_password;
    }

    /**
     * Using the title as the GA page name logs the change and forgot modes under different pages.
     */
    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Must run first, because mType drives the visibility and hints set below and
        // mInputPhoneNum fills the account field.
        getData();
        // 显示国家编号
        TextView countryCodeTV = (TextView) findViewById(R.id.country_code_label);
        // The label is the add-sign string followed by the country prefix from config, the same
        // prefix AppTool adds to numbers before they are sent.
        StringBuffer countryCode = new StringBuffer();
        countryCode.append(getString(R.string.gui_register_pagefield_add_sign));
        countryCode.append(ConfigMgr.getInstance().getString("phone_number_country_prefix"));
        countryCodeTV.setText(countryCode);

        // 显示手机号
        View accountLayout = subView.findViewById(R.id.layout_alert_mobile);
        accountEt = (EditText) subView.findViewById(R.id.mobile_number);
        accountEt.setText(mInputPhoneNum);

        // 显示验证码
        View verifyCodeLayout = subView.findViewById(R.id.send_checkcode_lay);
        verifyCodeEt = (EditText) subView.findViewById(R.id.checkcode_edit);

        // 显示密码
        psw1Et = (EditText) subView.findViewById(R.id.new_psw_edit);
        psw2Et = (EditText) subView.findViewById(R.id.confirm_psw_edit);
        // 添加获取验证码按钮事件
        Button getVerifyCodeBtn = (Button) subView.findViewById(R.id.get_checkcode_btn);
        getVerifyCodeBtn.setTextSize(30);
        getVerifyCodeBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_password_pagebtn_get_verification_code), null));

        // 显示获取验证码按钮
        View getVerCodeLayout = subView.findViewById(R.id.get_checkcode_lay);
        // 添加提交按钮事件
        Button submitBtn = (Button) subView.findViewById(R.id.submit_btn);
        submitBtn.setTextSize(30);
        submitBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_register_pagefield_submit), null));

        // Forgot mode shows the phone, code and get-code rows and treats the boxes as new password
        // and re-entered new password. Any other mode hides those rows and treats the boxes as old
        // password then new password, which is why doClickSubmit reads password1 and password2
        // differently per mode.
        if (mType == Constants.TYPE_FORGET_PSW) {
            accountLayout.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
            getVerCodeLayout.setVisibility(View.VISIBLE);
            accountEt.requestFocus();
            psw1Et.setHint(R.string.gui_password_pagefield_enter_new_password_hint);
            psw2Et.setHint(R.string.gui_password_pagefield_reenter_new_password_hint);
        } else {
            accountLayout.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.GONE);
            getVerCodeLayout.setVisibility(View.GONE);
            psw1Et.requestFocus();
            psw1Et.setHint(R.string.gui_password_pagetitle_enter_old_password_hint);
            psw2Et.setHint(R.string.gui_password_pagefield_enter_new_password_hint);
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both buttons are dispatched here by view id; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.get_checkcode_btn:
                doClickGetCheckCode();
                break;
            case R.id.submit_btn:
                doClickSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取输入手机号、类型
     */
    private void getData() {
        // A missing type extra means forgot-password. The incoming number has its country prefix
        // stripped so the field shows local digits; submit adds the prefix back.
        mType = getIntent().getIntExtra(Constants.KEY_TYPE, Constants.TYPE_FORGET_PSW);
        mInputPhoneNum = getIntent().getStringExtra(Constants.KEY_INPUT_NUMBER);
        mInputPhoneNum = AppTool.removeCountryCode(mInputPhoneNum);
        Logger.d(TAG, "getData, mType: " + mType + ", mInputPhoneNum: " + mInputPhoneNum);
    }

    /**
     * 点击“获取验证码”
     */
    private void doClickGetCheckCode() {
        // Every tap reads the number from the field and gives it the country prefix, as submit
        // does, so the code goes to the number that is submitted.
        mInputPhoneNum = accountEt.getText().toString().trim();
        Logger.d(TAG, "mInputPhoneNum= " + mInputPhoneNum);
        mInputPhoneNum = AppTool.addCountryCode(mInputPhoneNum);
        // The code request always uses the changePsw verification type. The server's output is
        // shown as a toast whether or not the request succeeded.
        mAccountLogic.getVerificationCode(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput comOutput = (CommonOutput) output;
                ToastUtil.showToast(comOutput);
                // Only the stored field is cleared on failure; submit reads the number from the
                // text field again, so this does not block a later submit.
                if (!comOutput.success) {
                    mInputPhoneNum = "";
                }
            }
        }), mInputPhoneNum, IAccountLogic.VerificationType.changePsw);
    }

    /**
     * 点击“提交”
     */
    private void doClickSubmit() {
        String userNumber = accountEt.getText().toString().trim();
        String password1 = psw1Et.getText().toString().trim();
        String password2 = psw2Et.getText().toString().trim();
        // The number is checked in both modes. In change mode the row is hidden but still holds
        // the number passed in the intent.
        if (StringUtil.isNullOrEmpty(userNumber)) {
            DialogUtil.showAlertDialog(this, getString(R.string.gui_register_pagedialog_enter_mobile_number),
                GABean.genDialogBtnGA(getGAEventPage(), null));
            accountEt.requestFocus();
            Logger.i(TAG, "doClickSubmit, phonenum is empty");
            return;
        }
        // A configured length of 0, which is also the default when the key is missing, turns the
        // length check off. For example, with phone_length 8, "1234567" has 7 characters and is
        // rejected.
        int phoneNumLen = ConfigMgr.getInstance().getInt("phone_length", 0);
        if (userNumber.length() != phoneNumLen && phoneNumLen != 0) {
            ToastUtil.showToast(R.string.gui_register_pagedialog_incorrect_mobile_number);
            accountEt.requestFocus();
            Logger.i(TAG, "doClickSubmit, phonenum incorrect, <" + userNumber.length() + ", " + phoneNumLen + ">");
            return;
        }
        // 添加国家码前缀
        String fullPhoneNum = AppTool.addCountryCode(userNumber);
        Logger.d(TAG, "doClickSubmit, get phonenum: " + fullPhoneNum);
        // In change mode password1 is the old password and password2 the new one, so they are not
        // compared for equality; only emptiness and length are checked.
        if (mType == Constants.TYPE_CHANGE_PSW) {
            if (StringUtil.isNullOrEmpty(password1)) {
                ToastUtil.showToast(R.string.msg_password_message_old_password_empty);
                return;
            }
            if (StringUtil.isNullOrEmpty(password2)) {
                ToastUtil.showToast(R.string.msg_password_message_new_password_empty);
                return;
            }
            // Bounds are inclusive on the trimmed text: lengths 6 and 20 pass, while 5 or 21 show
            // the limit toast.
            if (password1.length() < 6 || password1.length() > 20
                    || password2.length() < 6 || password2.length() > 20) {
                ToastUtil.showToast(R.string.gui_password_pagefield_password_limit);
                return;
            }
            // The keyboard is hidden through the focused view's window token, so this is skipped
            // when no view has focus.
            if (getCurrentFocus() != null) {
                InputMethodManager softInputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                softInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            sendChangePswReq(fullPhoneNum, password1, password2);
        } else {
            // Forgot mode needs a non-empty code and two new-password entries that are non-empty,
            // 6 to 20 characters, and equal. Only password1 is sent, since it equals password2.
            String verifyCode = verifyCodeEt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(verifyCode)) {
                ToastUtil.showToast(R.string.msg_password_message_verification_empty);
                return;
            }
            if (StringUtil.isNullOrEmpty(password1)) {
                ToastUtil.showToast(R.string.msg_password_message_new_password_empty);
                return;
            }
            if (StringUtil.isNullOrEmpty(password2)) {
                // An empty re-entry reuses the mismatch message rather than a separate empty-field
                // message.
                ToastUtil.showToast(R.string.msg_password_message_incorrect_reenter_new_password);
                return;
            }
            if (password1.length() < 6 || password1.length() > 20
                    || password2.length() < 6 || password2.length() > 20) {
                ToastUtil.showToast(R.string.gui_password_pagefield_password_limit);
                return;
            }
            if (!password1.equals(password2)) {
                ToastUtil.showToast(R.string.msg_password_message_incorrect_reenter_new_password);
                return;
            }
            sendForgetPswReq(fullPhoneNum, verifyCode, password1);
        }
    }

    /** 向服务器发送“修改密码”请求 */
    private void sendChangePswReq(String fullPhoneNum, String oldPsw, String newPsw) {
        // Mode 1 carries the old password in the third argument; sendForgetPswReq uses mode 2 and
        // puts the verification code in that slot.
        mAccountLogic.updatePassword(
                new CommonInput(TAG, new ChangePswCallback()), fullPhoneNum, 1, oldPsw, newPsw);
    }

    /** 向服务器发送“忘记密码”请求 */
    private void sendForgetPswReq(String fullPhoneNum, String verifyCode, String newPsw) {
        mAccountLogic.updatePassword(
                new CommonInput(TAG, new ChangePswCallback()), fullPhoneNum, 2, verifyCode, newPsw);
    }

    /**
     * Both update requests share this callback, which reads mType when the result arrives to
     * choose the success path. On failure the server message is toasted and the page stays open
     * for another try.
     */
    private class ChangePswCallback extends SimpleHostedLogicCallback {
        @Override
        public void onResult(OutputBase output, Object... objects) {
            CommonOutput comOutput = (CommonOutput) output;
            if (comOutput.success) {
                if (mType == Constants.TYPE_CHANGE_PSW) {
                    ToastUtil.showToast(comOutput);
                    finish();
                } else {
                    doChangePswSuccess();
                }
            } else {
                ToastUtil.showToast(comOutput);
            }
        }
    }

    /**
     * 修改密码成功后提示是否立即登录，选择登录时发送密码修改成功广播
     */
    private void doChangePswSuccess() {
        // The number and new password are re-read from the fields and captured as finals so the
        // login listener below can use them after the dialog is dismissed.
        final String userNumber = accountEt.getText().toString().trim();
        final String password1 = psw1Et.getText().toString().trim();
        ToastUtil.showToast(R.string.msg_password_message_changepwd_psw_success);
        DialogUtil.showAlertDialog(this, R.string.gui_common_pagedialog_title_notice,
                R.string.gui_common_pagedialog_message_login_immediately,
                R.string.gui_common_pagedialog_btn_not_now,
                R.string.gui_common_pagedialog_btn_log_in,
                new OnDialogClickListenerWithGA(
                        getString(R.string.gui_common_pagedialog_title_notice),
                        getString(R.string.gui_common_pagedialog_btn_not_now)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // "Not now" only closes the page; no broadcast is sent.
                        finish();
                    }
                },
                new OnDialogClickListenerWithGA(
                        getString(R.string.gui_common_pagedialog_title_notice),
                        getString(R.string.gui_common_pagedialog_btn_log_in)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // setPackage limits delivery to this app's receivers. The prefix is added
                        // again so the number matches the one submitted, and the extras use the
                        // KEY_PHONE_NUMBER and KEY_PASSWORD keys.
                        Intent intent = new Intent("password.change.success");
                        intent.setPackage(getPackageName());
                        intent.putExtra(Constants.KEY_PHONE_NUMBER, AppTool.addCountryCode(userNumber));
                        intent.putExtra(Constants.KEY_PASSWORD, password1);
                        sendBroadcast(intent);
                        finish();
                    }
                }, GABean.genDialogBtnGA(getGAEventPage(), null));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here shows the title for the mode read in getData, which runs after the title
        // was first set up.
        refreshTitleContentText();
    }

    @Override
    protected void onBackClick() {
        // The soft keyboard is hidden before the parent's back handling runs.
        hideSoftInputFromWindow();
        super.onBackClick();
    }

}
