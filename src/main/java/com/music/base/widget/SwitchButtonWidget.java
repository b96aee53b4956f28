/*
 * Builds a two-state on/off switch from an inflated layout whose two child views are swapped
 * between visible and gone. createView inflates the layout, shows the child that matches the
 * current state and installs a click listener. That listener, setIsOpen and setEnabled share the
 * state flag, the two child views and the callback. Opening happens at once and calls onOpen,
 * while closing calls onClose either at once or, when the confirm dialog is enabled, only after
 * its ok button is pressed. createView must run before setIsOpen, since that method touches the
 * child views createView looks up.
 */
package com.music.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.music.base.util.DialogUtil;
import com.drabevex.truemusic.R;

public class SwitchButtonWidget {
    private static final String TAG = "SwitchButtonWidget";
    
    /**
     * The current switch state, set by the constructor, by clicks and by setIsOpen, which decides
     * which child view is shown.
     */
    private boolean isOpen;
    /**
     * When false, clicks on the root view are ignored, but setIsOpen still changes the state.
     */
    private boolean mIsEnabled = true;
    
    private View mOnLayout;
    private View mOffLayout;
    
    private Context mContext;
    private SwitchCallBack mCallBack;
    
    /**
     * Whether to display a confirm dialog. If mIsShowConfirmDialog is true, the dialog
     * is shown when the user clicks the switch button in open mode, and the switch is
     * closed when the "ok" button is clicked.
     */
    private boolean mIsShowConfirmDialog = false; 
    private String mConformDialogTitle;
    private String mConformDialogMessage;
    
    private GABean mGABean;

    // Sets the initial state, the callback and the confirm dialog.
    public SwitchButtonWidget(Context context, boolean isOpen, SwitchCallBack callback, boolean isShowConfirmDialog, String dialogTitle, String dialogMessage,
            GABean ga) {
        this.mContext = context;
        this.isOpen = isOpen;
        this.mCallBack = callback;
        this.mIsShowConfirmDialog = isShowConfirmDialog;
        this.mConformDialogTitle = dialogTitle;
        this.mConformDialogMessage = dialogMessage;
        mGABean = ga;
    }
    
    /**
     * Returns null without inflating when the context is null; otherwise each call inflates a new
     * root and repoints the two child view fields at it.
     */
    public View createView() {
        View rootView = null;
        if (mContext == null) {
            Logger.w(TAG, "createView, context is null");
            return null;
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller has to attach the returned view itself.
        rootView = mLayoutInflater.inflate(
                R.layout.widget_switch_control_layout, null);
        mOnLayout = rootView.findViewById(R.id.on_lay);
        mOffLayout = rootView.findViewById(R.id.off_lay);
        
        if (isOpen) {
            showOpenView();
        } else {
            showCloseView();
        }
        
        // The whole root view acts as the touch target for both directions.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                if(mIsEnabled){
                    if (isOpen) {
                       handleOnClickClose();
                    } else {
                        // Opening never asks for confirmation: the flag flips, the on view shows,
                        // then onOpen fires.
                        isOpen = true;
                        showOpenView();
                        mCallBack.onOpen();
                    }
                }
            }

            private void handleOnClickClose() {
                if(mIsShowConfirmDialog){
                    // The state, the view and the callback change only inside the ok listener
                    // below, so the switch stays open until that listener runs.
                    DialogUtil.showAlertDialog(mContext, mConformDialogTitle,
                            mConformDialogMessage,
                            new OnDialogClickListenerWithGA(mConformDialogTitle,
                                    "ok") {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    super.onClick(dialog, which);
                                    isOpen = false;
                                    showCloseView();
                                    mCallBack.onClose();
                                    dialog.dismiss();
                                }

                            }, null);
                }else{
                    isOpen = false;
                    showCloseView();
                    mCallBack.onClose();
                }
            }
        });
        return rootView;
    }
    
    private void showOpenView(){
        mOnLayout.setVisibility(View.VISIBLE);
        mOffLayout.setVisibility(View.GONE);
    }
    
    private void showCloseView(){
        mOnLayout.setVisibility(View.GONE);
        mOffLayout.setVisibility(View.VISIBLE);
    }
    
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }
    
    public interface SwitchCallBack {
        public void onClose();
        public void onOpen();
    }
    
    /**
     * Changes the state and the shown view without calling the callback and regardless of
     * mIsEnabled.
     */
    public void setIsOpen(boolean open){
        this.isOpen = open;
        if(open){
            showOpenView();
        }else{
            showCloseView();
        }
    }
}
