/*
 * Screen that binds a phone number to the logged-in account using an SMS verification code.
 * getData reads the continue ID and prefills the number from the profile or from the account
 * logic. The code button requests a code and starts a resend countdown. The bind button validates
 * both fields and then sends either the Facebook bind or the other bind, chosen by whether a
 * Facebook login is active. On success any pending continue process is resumed and the activity
 * finishes with a result code; back cancels the timer and, without a Facebook login, sets its own
 * result code.
 */
package com.music.base.ui.account.bind;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.EditText;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.Vector;

public class BindPhoneNumActivity extends MusicBaseActivity
{
  private static final String TAG = "BindPhoneNumActivity";
  private EditText numberEdit;
  private EditText checkCodeEdit;
  private Button mGetCheckCodeBtn;
  /**
   * Looked up once when the activity is constructed; every request and the profile read go through
   * it.
   */
  private AccountLogic mAccountLogic = (AccountLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
  private CountDownTimer mCheckCodeTimer;
  private String continueID;
  private String overTime = "180";
  /**
   * True when the profile already holds an ID of type "0". It is passed to the bind request as
   * rebind flag 1 instead of 0.
   */
  private boolean rebind = false;
  private String curPhoneNumber;
  /**
   * Decides the flow throughout. When true, the Facebook-type verification and bind requests are
   * used; otherwise the phone-type verification and the other bind are used.
   */
  private boolean isBindFacebook = true;
  
  protected String getTAG()
  {
    return "BindPhoneNumActivity";
  }
  
  protected int getLayoutResId()
  {
    return R.layout.activity_bind_phonenum_layout;
  }
  
  protected int getTitleRightIconResId()
  {
    return 0;
  }
  
  protected void initViewAndEventListeners(View contentView)
  {
    // getData must run first because the number field is prefilled from the curPhoneNumber it
    // sets.
    getData();
    this.numberEdit = ((EditText)findViewById(R.id.phone_number_edt));
    this.numberEdit.setHint(ConfigMgr.getInstance().getString(getString(R.string.gui_userinfo_bindaccount_pagefield_account_hint)));
    // The field is cleared before the optional prefill, so a null or empty stored number leaves it
    // blank.
    this.numberEdit.setText("");
    Logger.d("BindPhoneNumActivity", "true phone number " + this.curPhoneNumber);
    if (!StringUtil.isNullOrEmpty(this.curPhoneNumber)) {
      this.numberEdit.setText(this.curPhoneNumber);
    }
    this.numberEdit.addTextChangedListener(new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        String textStr = BindPhoneNumActivity.this.numberEdit.getText().toString();
        if ((BindPhoneNumActivity.this.curPhoneNumber != null) && (!BindPhoneNumActivity.this.curPhoneNumber.equals(textStr))) {}
      }
      
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void afterTextChanged(Editable s) {}
    });
    this.checkCodeEdit = ((EditText)findViewById(R.id.verification_edt));
    this.checkCodeEdit.setHint(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_userinfo_bindaccount_pagefield_verification_hint)));
    this.mGetCheckCodeBtn = ((Button)findViewById(R.id.get_checkcode_btn));
    this.mGetCheckCodeBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code)));
    this.mGetCheckCodeBtn.setEnabled(true);
    // onClick below handles the IDs of both this button and the bind layout.
    this.mGetCheckCodeBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA(
      ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code)), null));
    RelativeLayout bindAccountBtn = (RelativeLayout)findViewById(R.id.bind_btn_layout);
    bindAccountBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA(
      getResources().getString(R.string.gui_userinfo_bindaccount_pagebtn_bind), 
      null));
    TextView getcheckCodeText = (TextView)findViewById(R.id.getcheckcode_text);
    getcheckCodeText.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_userinfo_bindaccount_pagedialog_send_msg_to_phone_body)));
  }
  
  private void getData()
  {
    this.continueID = getIntent().getStringExtra("key_bounded_continueid");
    this.isBindFacebook = this.mAccountLogic.isLogin(IAccountLogic.LoginType.Facebook);
    UserInfo userInfo = this.mAccountLogic.getUserProfile();
    // Each ID of type "0" overwrites curPhoneNumber, so with several such IDs the last one wins.
    // The country code is stripped so the number fits the input field.
    Vector<UserID> userIDs = userInfo.getUserIDs();
    if ((userIDs != null) && (!userIDs.isEmpty())) {
      for (UserID userID : userIDs) {
        if ("0".equals(userID.getType()))
        {
          this.curPhoneNumber = AppTool.removeCountryCode(userID.getId());
          this.rebind = true;
        }
      }
    }
    // Falls back to the account logic's phone number only when the profile gave none.
    if (StringUtil.isNullOrEmpty(this.curPhoneNumber)) {
      this.curPhoneNumber = this.mAccountLogic.getTruePhoneNumber();
    }
  }
  
  protected void initData() {}
  
  protected boolean isShowBottomView()
  {
    return false;
  }
  
  protected int getTitleContentTextResId()
  {
    return R.string.gui_userinfo_bindaccount_pagetitle_bind;
  }
  
  protected String getTitleContentText()
  {
    return ConfigMgr.getInstance().getString(getString(getTitleContentTextResId()));
  }
  
  protected String getGAEventPage()
  {
    return getTitleContentText();
  }
  
  public void onClick(View view)
  {
    // On the bind path the soft keyboard is hidden before the fields are validated and the request
    // is sent.
    switch (view.getId())
    {
    case R.id.get_checkcode_btn: 
      doClickGetCheckCode();
      break;
    case R.id.bind_btn_layout: 
      hideSoftInputFromWindow();
      doBindAccount();
      break;
    }
  }
  
  protected void onBackClick()
  {
    // Without a Facebook login the caller receives result code 56 on back; with one, no result is
    // set here.
    if (!this.isBindFacebook) {
      setResult(56);
    }
    // Cancelling stops further ticks from updating the button after leaving the screen.
    cancelCountDownTimer();
    hideSoftInputFromWindow();
    super.onBackClick();
  }
  
  private void doBindAccount()
  {
    String userNumber = this.numberEdit.getText().toString().trim();
    String checkCode = this.checkCodeEdit.getText().toString().trim();
    // The code field is checked only when the number passes, so at most one alert appears. The
    // country code is added for the request only, not to the field.
    if ((doCheckPhoneNumber(userNumber)) && (doCheckCheckCode(checkCode)))
    {
      String fullPhoneNum = AppTool.addCountryCode(userNumber);
      sendBindAccountRequest(fullPhoneNum, checkCode, this.rebind);
    }
  }
  
  private void cancelCountDownTimer()
  {
    // Works with no timer running; in either case the button gets its label back and is
    // re-enabled.
    if (this.mCheckCodeTimer != null)
    {
      this.mCheckCodeTimer.cancel();
      this.mCheckCodeTimer = null;
    }
    this.mGetCheckCodeBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code)));
    this.mGetCheckCodeBtn.setEnabled(true);
  }
  
  private void startCountDownTimer()
  {
    // Any running timer is cancelled first, so two countdowns never drive the button at the same
    // time.
    cancelCountDownTimer();
    IApplicationLogic mApplicationLogic = (IApplicationLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    String smsResendInterval = mApplicationLogic.getSysConfig("smsresendinterval");
    // For example, a config value of "60" gives a 60 000 ms countdown that ticks every second. An
    // empty or non-numeric value falls back to 180 s.
    long interval = convertInterval(smsResendInterval);
    this.mCheckCodeTimer = new CountDownTimer(interval * 1000L, 1000L)
    {
      public void onTick(long millisUntilFinished)
      {
        // Shows whole seconds left; for example, 59 500 ms remaining displays 59. The button stays
        // disabled until onFinish.
        BindPhoneNumActivity.this.mGetCheckCodeBtn.setText(String.valueOf((int)millisUntilFinished / 1000));
        BindPhoneNumActivity.this.mGetCheckCodeBtn.setEnabled(false);
      }
      
      public void onFinish()
      {
        BindPhoneNumActivity.this.mGetCheckCodeBtn.setText(ConfigMgr.getInstance().getString(BindPhoneNumActivity.this.getString(R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code)));
        BindPhoneNumActivity.this.mGetCheckCodeBtn.setEnabled(true);
      }
    };
    this.mCheckCodeTimer.start();
  }
  
  private long convertInterval(String intervalStr)
  {
    // This default is used when the value is null, empty or fails Long parsing; only a parse
    // failure is logged.
    long result = 180L;
    if (!StringUtil.isNullOrEmpty(intervalStr)) {
      try
      {
        result = Long.valueOf(intervalStr).longValue();
      }
      catch (NumberFormatException e)
      {
        Logger.e("BindPhoneNumActivity", "convertInterval failed, interval String = " + intervalStr, e);
      }
    }
    return result;
  }
  
  private boolean doCheckCheckCode(String checkCode)
  {
    boolean isValid = true;
    // Only emptiness is checked, so any non-empty trimmed code passes.
    if (StringUtil.isNullOrEmpty(checkCode))
    {
      DialogUtil.showAlertDialog(this, 
        ConfigMgr.getInstance().getString(getString(R.string.gui_userinfo_bindaccount_pagedialog_checkcode_empty_tip)), 
        GABean.genDialogBtnGA(getGAEventPage(), null));
      this.checkCodeEdit.requestFocus();
      Logger.i("BindPhoneNumActivity", "doCheckCheckCode, checkCode is empty");
      isValid = false;
    }
    return isValid;
  }
  
  private void sendBindAccountRequest(String fullPhoneNum, String checkCode, boolean rebind)
  {
    if (this.isBindFacebook) {
      doBindFacebook(fullPhoneNum, checkCode);
    } else {
      doBindTrueId(fullPhoneNum, checkCode, rebind);
    }
  }
  
  private void doBindTrueId(String fullPhoneNum, String checkCode, boolean rebind)
  {
    // The boolean rebind is sent as an int flag, 1 or 0.
    int rebindFlag = 0;
    if (rebind) {
      rebindFlag = 1;
    }
    // The loading view is hidden in the callback whatever the outcome. On failure only the
    // output's toast appears and the screen stays open.
    showLoadingView();
    this.mAccountLogic.bindAccountTrueId(new CommonInput("BindPhoneNumActivity", new MusicBaseActivity.SimpleHostedLogicCallback()
    {
      public void onResult(OutputBase output, Object... info)
      {
        BindPhoneNumActivity.this.hideLoadingView();
        CommonOutput comOutput = (CommonOutput)output;
        ToastUtil.showToast(comOutput);
        if (comOutput.success)
        {
          if (!StringUtil.isNullOrEmpty(BindPhoneNumActivity.this.continueID)) {
            // A stored continue ID resumes that process with success before the screen closes with
            // result code 45.
            BindPhoneNumActivity.this.mAccountLogic.continueProcess(BindPhoneNumActivity.this.continueID, true);
          }
          BindPhoneNumActivity.this.setResult(45);
          BindPhoneNumActivity.this.hideSoftInputFromWindow();
          BindPhoneNumActivity.this.finish();
        }
      }
    }), this.mAccountLogic.getTrueId(), fullPhoneNum, true, checkCode, rebindFlag);
  }
  
  private void doBindFacebook(String fullPhoneNum, String checkCode)
  {
    // Unlike the other bind, this path shows no loading view. A failure adds a fixed "Connection
    // Fail" toast after the output's toast, and success returns result code 456.
    this.mAccountLogic.bindAccount(new CommonInput("BindPhoneNumActivity", new MusicBaseActivity.SimpleHostedLogicCallback()
    {
      public void onResult(OutputBase output, Object... info)
      {
        CommonOutput comOutput = (CommonOutput)output;
        ToastUtil.showToast(comOutput);
        if (comOutput.success)
        {
          if (!StringUtil.isNullOrEmpty(BindPhoneNumActivity.this.continueID)) {
            BindPhoneNumActivity.this.mAccountLogic.continueProcess(BindPhoneNumActivity.this.continueID, true);
          }
          BindPhoneNumActivity.this.setResult(456);
          BindPhoneNumActivity.this.finish();
        }
        else
        {
          ToastUtil.showToast("Connection Fail");
        }
      }
    }), this.mAccountLogic.getFacebookId(), fullPhoneNum, true, checkCode);
  }
  
  private void doClickGetCheckCode()
  {
    String userNumber = this.numberEdit.getText().toString().trim();
    if (doCheckPhoneNumber(userNumber))
    {
      String fullPhoneNum = AppTool.addCountryCode(userNumber);
      // The verification type follows the same Facebook test as the bind, so the code request
      // matches the bind request that follows.
      if (this.isBindFacebook) {
        sendGetCheckCodeRequest(fullPhoneNum, IAccountLogic.VerificationType.bindAccount);
      } else {
        sendGetCheckCodeRequest(fullPhoneNum, IAccountLogic.VerificationType.bindPhone);
      }
    }
  }
  
  private void sendGetCheckCodeRequest(String phoneNumber, IAccountLogic.VerificationType type)
  {
    // From here curPhoneNumber holds the full number with its country code, not the field's text.
    this.curPhoneNumber = phoneNumber;
    // The button stays disabled until the reply arrives: success starts the countdown, and failure
    // re-enables it through cancelCountDownTimer.
    this.mGetCheckCodeBtn.setEnabled(false);
    this.mAccountLogic.getVerificationCode(new CommonInput("BindPhoneNumActivity", new MusicBaseActivity.SimpleHostedLogicCallback()
    {
      public void onResult(OutputBase output, Object... info)
      {
        CommonOutput comOutput = (CommonOutput)output;
        ToastUtil.showToast(comOutput);
        if (comOutput.success)
        {
          BindPhoneNumActivity.this.startCountDownTimer();
          Logger.i("BindPhoneNumActivity", "getVerificationCode success.");
        }
        else
        {
          BindPhoneNumActivity.this.cancelCountDownTimer();
        }
      }
    }), phoneNumber, type);
  }
  
  private boolean doCheckPhoneNumber(String userNumber)
  {
    // Each failing branch shows one alert and focuses the number field before false is returned.
    boolean isValid = false;
    if (StringUtil.isNullOrEmpty(userNumber))
    {
      DialogUtil.showAlertDialog(this, 
        ConfigMgr.getInstance().getString(getString(R.string.gui_login_pagedialog_phonenum_empty_tip)), 
        GABean.genDialogBtnGA(getGAEventPage(), null));
      this.numberEdit.requestFocus();
      Logger.i("BindPhoneNumActivity", "doCheckPhoneNumber, phonenum is empty");
    }
    else
    {
      // A configured length of 0, which is also the default, turns the length check off. With 10
      // configured, a 9-character entry is rejected.
      int phoneNumLen = ConfigMgr.getInstance().getInt("phone_length", 0);
      if ((userNumber.length() != phoneNumLen) && (phoneNumLen != 0))
      {
        DialogUtil.showAlertDialog(this, 
          getString(R.string.gui_login_pagedialog_phonenum_incorrect_length), 
          GABean.genDialogBtnGA(getGAEventPage(), null));
        this.numberEdit.requestFocus();
        Logger.i("BindPhoneNumActivity", "doCheckPhoneNumber, phonenum incorrect, <" + userNumber.length() + ", " + phoneNumLen + ">");
      }
      else
      {
        isValid = true;
      }
    }
    return isValid;
  }
  
  public static abstract interface Constant
  {
    /**
     * Intent extra key read by getData for the continue process ID.
     */
    public static final String KEY_BOUNDED_CONTINUEID = "key_bounded_continueid";
    public static final String KEY_PHONE_NUMBER = "phone_number";
  }
}
