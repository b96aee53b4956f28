/*
 * Shows the result of a reward redemption and can offer to share it on Facebook. The redemption's
 * message supplies the header, highlighted code and detail text. An OK tap launches
 * FacebookShareActivity only while the checkbox is checked, then closes the dialog.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.app.reward.data.Reward;
import com.music.base.ui.app.share.FacebookShareActivity;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class RewardRedeemDialog extends Dialog {

    TextView headerTxt, codeTxt, detailTxt;
    CheckBox checkBox;
    TextView ok;
    Context c;
    /**
     * Holds the redemption result. Its code decides whether the share checkbox is offered, and its
     * message fills the texts.
     */
    Reward.FlagRedeem flagRedeem;
    String contentUrl;

    public RewardRedeemDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and content URL, which the share intent needs.
     */
    public RewardRedeemDialog(Context context, int resource, TextView title, Reward.FlagRedeem content, String contentUrl) {
        super(context, resource);
        c = context;
        flagRedeem = content;
        this.contentUrl = contentUrl;
    }

    public RewardRedeemDialog(Context context, boolean cancelable, OnCancelListener cancelListener, TextView title, Reward.FlagRedeem content) {
        super(context, cancelable, cancelListener);
        flagRedeem = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward_redeen);
        initView();
    }

    private void initView() {
        // The message is read once here and captured by the OK listener, which uses it for the
        // share picture.
        Reward.Message msg = flagRedeem.getMessage();
        headerTxt = (TextView) findViewById(R.id.dialog_reward_redeem_header);
        codeTxt = (TextView) findViewById(R.id.dialog_reward_redeem_code);
        detailTxt = (TextView) findViewById(R.id.dialog_reward_redeem_detail);
        checkBox = (CheckBox) findViewById(R.id.dialog_reward_redeem_checkbox);
        // A code of 0 shows the checkbox already checked, so sharing is on by default. Any other
        // code hides it unchecked, and OK then only dismisses.
        if ( flagRedeem.getCode().intValue() != 0 ){
            checkBox.setVisibility(View.GONE);
            checkBox.setChecked(false);
        }else{
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
        }
        ok = (TextView) findViewById(R.id.dialog_reward_redeem_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the share intent from localized strings from ConfigMgr, the message's
                // share image and contentUrl.
                if(checkBox.isChecked()) {
                    Intent intent = new Intent(c, FacebookShareActivity.class);
                    intent.putExtra("param_share_desc", ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_share_result_fb_detail)));
                    intent.putExtra("param_share_name", ConfigMgr.getInstance().getString(c.getString(R.string.gui_gift_share_result_fb_title)));
                    intent.putExtra("param_share_picture", msg.getImageShare());
                    intent.putExtra("param_share_url", contentUrl);
                    c.startActivity(intent);
                }
                // Dismisses whether or not the share activity was started.
                dismiss();
            }
        });

        // Texts are set after the views are bound, using the message read above.
        headerTxt.setText(msg.getHeader());
        codeTxt.setText(msg.getHighlight());
        detailTxt.setText(msg.getDetail());
    }


}
