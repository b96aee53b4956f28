/*
 * Dialog that asks the user to type a value. It has a title, an optional unit label, an info icon
 * and positive and negative buttons, all handled by one click handler. Each constructor stores the
 * texts and calls initView at once, so the views exist as soon as the object is built. A click
 * hides the soft keyboard and is then routed by view id to a ClickListener. The positive button
 * passes the typed text only when it is non-empty. None of the click paths dismiss the dialog, so
 * the listener decides when it closes.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.EditText;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class InputNumDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String hint;
    /**
     * Optional. When it is null, the unit text view keeps its layout default.
     */
    private String unitValue;
    private String positiveBtnStr;
    private String negativeBtnStr;

    private TextView titleTv;
    private EditText editText;
    private Button positiveBtn;
    private Button negativeBtn;
    private ImageView infoImg;

    /**
     * If no listener is set, a button click only hides the keyboard.
     */
    private ClickListener listener;
    private Context context;

    public InputNumDialog(Context context) {
        // This constructor stores the context and inflates views with no title, hint or button
        // labels.
        super(context, R.style.dialog_alert_style);
        this.context = context;
        initView();
    }

    public InputNumDialog(Context context, String title, String hint, String positiveBtn, String negativeBtn) {
        super(context, R.style.dialog_alert_style);
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.positiveBtnStr = positiveBtn;
        this.negativeBtnStr = negativeBtn;
        initView();
    }
    /**
     * This variant also takes a unit label, which is shown next to the input.
     */
    public InputNumDialog(Context context, String title, String hint, String positiveBtn, String negativeBtn, String unitValue) {
        super(context, R.style.dialog_alert_style);
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.positiveBtnStr = positiveBtn;
        this.negativeBtnStr = negativeBtn;
        this.unitValue = unitValue;
        initView();
    }


    public void setTitle(String string) {
        title = string;
    }

    /**
     * Updates both the stored hint and the input view. The view exists because initView ran in the
     * constructor.
     */
    public void setHint(String string) {
        hint = string;
        editText.setHint(string);
    }

    /**
     * Replaces the current input text, for example to prefill a value.
     */
    public void setEditText(String string) {
        editText.setText(string);
    }

    public void setPositiveBtnStr(String text) {
        positiveBtnStr = text;
    }

    public void setNegativeBtnStr(String text) {
        negativeBtnStr = text;
    }

    @Override
    public void onClick(View view) {
        // hide keyboard after click
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the clicked view's window token, which belongs to this dialog's window, so the
        // keyboard opened for the input closes before the listener runs.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // dialog button click
        switch (view.getId()) {
            case R.id.dialog_info_icon :
                if (listener !=  null) {
                    listener.onInfoClick();
                }
                break;
            case R.id.alertdialog_btn_positiveButton :
                if (listener != null) {
                    // Empty input shows a toast and skips onClickOk, so the listener only receives
                    // non-empty text. The check runs only when a listener is set.
                    if (StringUtil.isNullOrEmpty(editText.getText().toString())) {
                        Toast.makeText(context, "Friend code cannot be empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onClickOk(view, editText.getText().toString());
                    }
                }
                break;
            case R.id.alertdialog_btn_negativeButton :
                if (listener != null) {
                    listener.onClickCancel(view);
                }
                break;
        }
    }

    /**
     * Each argument is a View visibility constant such as VISIBLE or GONE. They apply in this
     * order: title, input, info icon, negative button, positive button. The negative button comes
     * before the positive one.
     */
    public void setCompomentVisibility(int titleT, int edit, int info, int negativeBtnV, int positiveBtnV) {
        titleTv.setVisibility(titleT);
        editText.setVisibility(edit);
        infoImg.setVisibility(info);
        negativeBtn.setVisibility(negativeBtnV);
        positiveBtn.setVisibility(positiveBtnV);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // The layout is inflated first because every findViewById call below reads from it.
        setContentView(R.layout.dialog_edit_friend_code);

        titleTv = findViewById(R.id.alertdialog_tv_title);
        titleTv.setText(title);

        editText = findViewById(R.id.alertdialog_edit);

        infoImg = findViewById(R.id.dialog_info_icon);
        // The info icon and both buttons share this dialog as their click listener, and onClick
        // tells them apart by id.
        infoImg.setOnClickListener(this);

        positiveBtn = findViewById(R.id.alertdialog_btn_positiveButton);
        positiveBtn.setText(positiveBtnStr);
        positiveBtn.setOnClickListener(this);

        negativeBtn = findViewById(R.id.alertdialog_btn_negativeButton);
        negativeBtn.setText(negativeBtnStr);
        negativeBtn.setOnClickListener(this);

        // The unit view is filled only when a unit was passed to the six-argument constructor.
        if (unitValue != null) {
            TextView unitTvValue = findViewById(R.id.alertdialog_unitValue);
            unitTvValue.setText(unitValue);
        }
    }

    /**
     * Callbacks for the three clickable views. onClickOk receives the typed text.
     */
    public interface ClickListener {
        void onClickOk(View view, String input);
        void onClickCancel(View view);
        void onInfoClick();
    }
}
