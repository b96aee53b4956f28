/*
 * Click listener that carries an event type, operation and label, which come from three strings or
 * from a GABean. They are left null by the no-argument constructor or a null bean. Its onClick
 * does nothing, so subclasses supply the click behaviour.
 */
package com.huawei.musiclogic.tools.ga;

import android.view.View;

/**
 * OnClickListener that allows us to setup GA event labels
 * 
 */

public class OnClickListenerWithGA implements View.OnClickListener {
    private String eventType;

    private String eventOper;

    private String eventLabel;

    public OnClickListenerWithGA(String eventType, String eventOper, String eventLabel) {
        this.eventType = eventType;
        this.eventOper = eventOper;
        this.eventLabel = eventLabel;
    }

    public OnClickListenerWithGA() {
    }

    public OnClickListenerWithGA(GABean bean) {
        if (bean != null) {
            eventType = bean.getEventType();
            eventOper = bean.getEventOper();
            eventLabel = bean.getEventLabel();
        }
    }

    @Override
    public void onClick(View v) {
        // does nothing, user should override this
    }
}
