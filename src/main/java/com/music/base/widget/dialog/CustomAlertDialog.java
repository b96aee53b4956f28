/*
 * Builds alert dialogs from an inflated layout through a fluent Builder. The setters only store
 * titles, texts, listeners and flags; create() then inflates the layout, wires the two buttons,
 * chooses between an edit box, a message or a custom content view, and installs a key listener.
 * create() also links the dialog back to its Builder, so dismiss() first lets the Builder hide the
 * soft keyboard when the edit box is in use. Text typed into the edit box is copied into the
 * dialog on every change and read through getEditText.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.EditText;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * Its content is set by Builder.create; building it directly through a constructor gives a dialog
 * with no layout and no linked builder.
 */
public class CustomAlertDialog extends Dialog {
    
    /**
     * Set by create(); when present, dismiss() calls Builder.dismiss before closing the window.
     */
    private Builder mBuilder;
    /**
     * The string of content of edittext.
     */
    private String mEditTextStr;
    
    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
        
    }
    
    public CustomAlertDialog(Context context) {
        super(context);
        
    }
    
    /**
     * public interface definition.
     */
    public static interface CustomDialogFlag{
        /**
         * The dialog has edittext.
         */
        public static final String DIALOG_FLAG_SHOW_EDIT = "dialog_show_edit_flag";
    }
    
    /**
     * @return the current edittext content, never null
     */
    public String getEditText() {
        // Holds the latest text copied by the watcher that create() installs; it is null before
        // the first change, which is why the empty-string fallback exists.
        return mEditTextStr == null ? "" : mEditTextStr;
    }
    
    protected void setEditText(String editText) {
        this.mEditTextStr = editText;
    }

    protected void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }
    
    /**
     * Button defaults and the key listeners all call dismiss(), which runs this override, so the
     * soft keyboard is hidden before the window closes.
     */
    @Override
    public void dismiss() {
        if (mBuilder != null) {
            mBuilder.dismiss();
        }
        super.dismiss();
    }

    /**
     * The builder of the custom dialog.
     */
    public static class Builder {
        /**
         * The content.
         */
        private CharSequence message;
        /**
         * The title.
         */
        private CharSequence title;
        /**
         * Whether to show the title.
         */
        private boolean isShowTilte = true;
        /**
         * The positive button text.
         */
        private CharSequence positiveButtonText;
        /**
         * The negative button text.
         */
        private CharSequence negativeButtonText;
        /**
         * The content view.
         */
        private View contentView;
        /**
         * The context.
         */
        private Context context;
        /**
         * The positive button click listener.
         */
        private OnClickListener positiveButtonClickListener;
        /**
         * The negative button click listener.
         */
        private OnClickListener negativeButtonClickListener;
        /**
         * The custom alert dialog.
         */
        private CustomAlertDialog mDialog;
        /**
         * The flag to decide show edittext or message.
         */
        private String flag;
        /**
         * The edittext of the dialog.
         */
        private EditText mEditTextView;
        /**
         * The cancel able.
         */
        private boolean cancelAble;
        /**
         * The edit hint text.
         */
        private CharSequence editHintText;

        /**
         * Read only by create(): a non-null softbutton takes precedence over backButton, and a
         * layoutResId of 0 or less selects the default layout.
         */
        private OnKeyListener softbutton;
        private OnKeyListener backButton;
        private int layoutResId;

        /**
         * The context serves resource lookups in the int setters and inflation in create(), so it
         * must be non-null before either is used.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * The resource variants read text from the context directly, without the ConfigMgr lookup
         * that setNegativeButton(int) applies.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }
        /**
         * Set the flag of dialog to decide the show dialog type.
         * @param flag
         * @return
         */
        public Builder setFlag(String flag) {
            // Only CustomDialogFlag.DIALOG_FLAG_SHOW_EDIT changes behaviour; any other value,
            // including null, shows the message or the content view.
            this.flag = flag;
            return this;
        }

        public Builder setTitle(int title) {
            
            this.title = context.getText(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
        
        /**
         * Set title shows.
         * @param isshow
         */
        public Builder setTilteShow(boolean isshow){
            this.isShowTilte = isshow;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Applied in create() and false by default. Even when it is false, the default key
         * listener still dismisses the dialog on the back key.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelAble = cancelable;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                OnClickListener listener) {
            // A listener given here replaces the default dismiss on click, so it must close the
            // dialog itself.
            this.positiveButtonText = context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText,
                OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                OnClickListener listener) {
            // Ids of 0 or less are ignored and leave any earlier negative text and listener in
            // place; for example, 0 keeps the negative button hidden if nothing else set it.
            if (negativeButtonText > 0) {
                CharSequence resIn = ConfigMgr.getInstance().getString(context.getString(negativeButtonText));
                setNegativeButton(resIn, listener);
            } 
            
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        
        /**
         * create() wraps this listener so that every key event passed to it also dismisses the
         * dialog.
         */
        public Builder setSoftButton(OnKeyListener listener){
        	this.softbutton = listener;
        	return this;
        }
        
        /**
         * Installed unchanged as the dialog's key listener, replacing the default back-key
         * handling; it is ignored when a soft-button listener is also set.
         */
        public Builder setBackButton(OnKeyListener listener){
        	this.backButton = listener;
        	return this;
        }
        
        /**
         * Set the hint of edittext dialog.
         * @param resId
         * @return
         */
        public Builder setEditHintText(int resId) {
            this.editHintText = context.getText(resId);
            return this;
        }
        /**
         * Set the hint of edittext dialog.
         * @param hint
         * @return
         */
        public Builder setEditHintText(CharSequence hint) {
            this.editHintText = hint;
            return this;
        }
        
        /**
         * Set a custom layout for the dialog.
         * @param layoutId
         */
        public Builder setLayoutResId(int layoutId) {
            // The custom layout must provide the ids that create() looks up, such as the title,
            // both buttons, the divider, the message and the edit layout, because create() uses
            // them directly.
            this.layoutResId = layoutId;
            return this;
        }

        /**
         * Each call builds a new dialog and stores it in mDialog, which the button and text
         * listeners read when they run.
         */
        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            mDialog = new CustomAlertDialog(context, R.style.dialog_alert_style);
            mDialog.setCancelable(cancelAble);
            View layout ;
            // An id of 0 or less falls back to the default layout.
            if(layoutResId > 0){
                layout = inflater.inflate(layoutResId, null);
            }else{
                layout = inflater
                        .inflate(R.layout.dialog_custom_alert_layout, null);
            }
            // set the dialog title
            TextView tvTitle = (TextView) layout
                    .findViewById(R.id.alertdialog_tv_title);
            tvTitle.setText(title);
            // The title is hidden when it is disabled or when its text is empty, which includes
            // the case where no title was set.
            if (!isShowTilte || tvTitle.getText().length() == 0) {
                layout.findViewById(R.id.alertdialog_tv_title).setVisibility(View.GONE);
            }
            // set the confirm button
            if (positiveButtonText != null) {
                Button mtv = (Button) layout
                        .findViewById(R.id.alertdialog_btn_positiveButton);
                mtv.setText(positiveButtonText);
                // When a listener is set, the click does not dismiss; the listener receives the
                // dialog and BUTTON_POSITIVE and decides what happens.
                mtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(mDialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        } else {
                            mDialog.dismiss();
                        }
                    }
                });
            } else {
                // Without positive text, the positive button and the divider are hidden and the
                // negative button takes the single-button background. If both texts are null, both
                // buttons end up hidden.
                layout.findViewById(R.id.alertdialog_btn_positiveButton)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_slip_line).setVisibility(View.GONE);
                layout.findViewById(R.id.alertdialog_btn_negativeButton)
                        .setBackgroundResource(R.drawable.self_dialog_single_btn_bg_selector);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                Button mtv = (Button) layout
                        .findViewById(R.id.alertdialog_btn_negativeButton);
                mtv.setText(negativeButtonText);
                mtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(mDialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            mDialog.dismiss();
                        }
                    }
                });
            } else {
                layout.findViewById(R.id.alertdialog_btn_negativeButton)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_slip_line).setVisibility(View.GONE);
                layout.findViewById(R.id.alertdialog_btn_positiveButton)
                        .setBackgroundResource(R.drawable.self_dialog_single_btn_bg_selector);
            }
            // Edit mode hides the message view and ignores both message and contentView.
            if (CustomDialogFlag.DIALOG_FLAG_SHOW_EDIT.equals(flag)) {
                //show edit text.
                layout.findViewById(R.id.alertdialog_tv_message).setVisibility(View.GONE);
                layout.findViewById(R.id.alertdialog_edit_layout).setVisibility(View.VISIBLE);
                mEditTextView = (EditText) layout.findViewById(R.id.alertdialog_edit_text);
                //set hint text.
                mEditTextView.setHint(editHintText);
                final View clearEditTextBtn = layout.findViewById(R.id.alertdialog_edit_text_del_icon);
                mEditTextView.addTextChangedListener(new TextWatcher() {
                    
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                            int count) {
                        // The clear icon shows only while there is text. Every change is also
                        // copied into the dialog, so getEditText returns the typed text without
                        // reading the view.
                        if (s.length() > 0) {
                            clearEditTextBtn.setVisibility(View.VISIBLE);
                        } else {
                            clearEditTextBtn.setVisibility(View.GONE);
                        }
                        mDialog.setEditText(s.toString());
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
                        
                    }
                    
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                clearEditTextBtn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Clearing the text triggers onTextChanged, which hides this icon and
                        // updates the stored text.
                        mEditTextView.setText("");
                    }
                });
            } else {
                layout.findViewById(R.id.alertdialog_edit_layout).setVisibility(View.GONE);
                // set the content message
                if (message != null) {
                    TextView mTextView = (TextView) layout
                            .findViewById(R.id.alertdialog_tv_message);
                    mTextView.setText(message);
                } else if (contentView != null) {
                    // if no message set
                    // add the contentView to the dialog body
                    ((LinearLayout) layout
                            .findViewById(R.id.alertdialog_layout_content))
                            .removeAllViews();
                    ((LinearLayout) layout
                            .findViewById(R.id.alertdialog_layout_content))
                            .addView(contentView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

                }
            }
            //set soft button like hard button.
            if(softbutton != null){
            	// When set, this listener is used in place of the back-key listener and the default
            	// one below.
            	mDialog.setOnKeyListener(new OnKeyListener() {
					
					// Forwards every key event, both down and up, then dismisses and returns
					// false, so the first key event of any kind closes the dialog.
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						softbutton.onKey(dialog, keyCode, event);
						dialog.dismiss();
						return false;
					}
				});
            } else if(backButton != null){
            	//set the back button operate.
            	mDialog.setOnKeyListener(backButton);
            }else{
            	mDialog.setOnKeyListener(new OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Only a back-key down event dismisses; returning false lets the dialog's
						// normal key handling continue for every key.
						if (event.getAction() == KeyEvent.ACTION_DOWN){
							if(keyCode == KeyEvent.KEYCODE_BACK){
								dialog.dismiss();
							}
						}
						return false;
					}
				});
            }
            mDialog.setContentView(layout);
            // This back-link is what routes the dialog's dismiss() into Builder.dismiss.
            mDialog.setBuilder(this);
            return mDialog;
        }
        /**
         * Called when the dialog is dismissed.
         */
        protected void dismiss() {
            //If the dialog show edittext, hide the SoftInputFromWindow.
            if (CustomDialogFlag.DIALOG_FLAG_SHOW_EDIT.equals(flag)) {
                // mEditTextView is assigned only by create() in edit mode, so calling this before
                // create() returns without touching the keyboard.
                if (context == null || mEditTextView == null) {
                    return;
                }
                SystemUtil.hideSoftInputFromWindow(context, mEditTextView);
            }
        }
    }
}
