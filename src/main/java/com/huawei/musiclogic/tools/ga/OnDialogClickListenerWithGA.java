package com.huawei.musiclogic.tools.ga;

import android.content.DialogInterface;
import android.view.View;

/**
 * OnClickListener that allows us to setup GA event labels
 * 
 */

public class OnDialogClickListenerWithGA implements View.OnClickListener,
        DialogInterface.OnClickListener {

    private String eventOper;

    private String eventValue;

    public OnDialogClickListenerWithGA(String eventOper, String eventValue) {
        this.eventOper = eventOper;
        this.eventValue = eventValue;
    }

    /**
     * A null bean leaves both fields null.
     */
    public OnDialogClickListenerWithGA(GABean bean) {
        if (bean != null) {
            eventOper = bean.getEventOper();
            eventValue = bean.getEventValue();
        }
    }

    /**
     * This is empty, so subclasses must override it for view clicks.
     */
    @Override
    public void onClick(View v) {
        // does nothing, user should override this

    }

    /**
     * This is empty, so subclasses must override it for dialog button clicks.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // does nothing, user should override this
    }
}
