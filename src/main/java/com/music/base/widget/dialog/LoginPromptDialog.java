/*
 * Dialog that asks the user to log in, with a login button and a "later" button. Its title,
 * message and labels come from ConfigMgr lookups keyed by string resources. By default, login
 * opens the login activity and later resumes playback through the player logic, and both then
 * dismiss the dialog. setListener replaces this behavior, and passing null restores the defaults.
 * The views are found in onCreate, so setContent only works after the dialog has been created.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.util.ToLogin;
import com.drabevex.truemusic.R;

public class LoginPromptDialog extends Dialog {

    public final static String TAG = "LoginPromptDialog";

    /**
     * Dialog response listener.
     */
    public interface LoginPromptDialogAlertListener {
        /** response the login button. **/
        void login();
        /** response the delay button. **/
        void delay();
    }

    /**
     * Starts with the default handlers, so a click always has a listener to call even if
     * setListener is never used.
     */
    private LoginPromptDialogAlertListener mDialogListener = new DefaultListener();

    private Button mLoginBtn;
    private Button mDelayBtn;
    private TextView mDialogContent;
    private Context mContext;

    private GABean gaBean;

    /**
     * Starts the intent built by ToLogin from the constructor's context, then closes the dialog.
     */
    private void handlerLogin() {
        // go login page.
        Intent intent = ToLogin.getLoginIntent(mContext);
        mContext.startActivity(intent);

        dismiss();
    }

    private void handlerDelay() {
        // Gets the player logic from the LogicCenter singleton and calls play(), so choosing
        // "later" resumes playback before the dialog closes.
        IPlayerLogic PlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        PlayerLogic.play();

        dismiss();
    }

    public LoginPromptDialog(final Context context) {
        super(context);
        mContext = context;
    }

    public LoginPromptDialog(final Context context, final int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * setDialog onclick listener.
     * @param listener listener
     */
    public void setListener(LoginPromptDialogAlertListener listener) {
        // A null argument resets the defaults instead of storing null, so the click handlers
        // always have a listener to call.
        if (null != listener) {
            this.mDialogListener = listener;
        } else {
            this.mDialogListener = new DefaultListener();
        }
    }

    public void setGABean(GABean gaBean) {
        this.gaBean = gaBean;
    }

    /**
     * setContent.
     * @param content des
     * @param loginText btn
     * @param delayText btn
     */
    public void setContent(String content, String loginText,
                           String delayText) {
        // Each text is replaced only when it is non-empty, so null or "" keeps the configured
        // default from initView. For example, setContent("", "Sign in", null) changes only the
        // login label. Call this after onCreate, because the views are null until then.
        if (!StringUtil.isNullOrEmpty(content)) {
            mDialogContent.setText(content);
        }

        if (!StringUtil.isNullOrEmpty(loginText)) {
            mLoginBtn.setText(loginText);
        }

        if (!StringUtil.isNullOrEmpty(delayText)) {
            mDelayBtn.setText(delayText);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up views in this layout.
        setContentView(R.layout.dialog_to_login);
        initView();
    }

    protected void initView() {
        TextView mDialogTitle = ((TextView) findViewById(R.id.dialog_login_title));
        // Each text is resolved in two steps: mContext.getString gives the key, and ConfigMgr
        // returns the configured text for that key.
        mDialogTitle.setText(ConfigMgr.getInstance()
                .getString(mContext.getString(R.string.gui_common_pagedialog_login_default_title)));

        mLoginBtn = ((Button) findViewById(R.id.dialog_login_btn));
        mDelayBtn = ((Button) findViewById(R.id.dialog_cancel_btn));
        mDelayBtn.setText(ConfigMgr.getInstance()
                .getString(mContext.getString(R.string.gui_common_pagedialog_upgrade_btn_default_cancel)));
        mDialogContent = ((TextView) findViewById(R.id.dialog_login_desc));
        mDialogContent.setText(ConfigMgr.getInstance()
                .getString(mContext.getString(R.string.gui_common_pagedialog_login_default_content)));
        mLoginBtn.setText(ConfigMgr.getInstance()
                .getString(mContext.getString(R.string.gui_common_pagedialog_login_btn_default_login)));
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // mDialogListener holds the built-in default until setListener is called.
                mDialogListener.login();
            }
        });
        mDelayBtn.setText(ConfigMgr.getInstance()
                .getString(mContext.getString(R.string.gui_common_pagedialog_upgrade_btn_default_cancel)));
        mDelayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Like the login button, this goes to the default handler (handlerDelay) unless
                // setListener replaced it.
                mDialogListener.delay();
            }
        });
    }

    /**
     * Dialog response default listener.
     */
    private class DefaultListener implements LoginPromptDialogAlertListener {
        /**
         * The default actions delegate to the outer dialog's handlers, and each handler dismisses
         * after acting.
         */
        @Override
        public void login() {
            handlerLogin();
        }

        @Override
        public void delay() {
            handlerDelay();
        }
    }
}
