/*
 * One callback telling whether an action finished with success.
 */
package com.vellelia.truelifelogin.interfaces;

public interface ActionProcessListener {
    void onFinish(boolean isSuccess);
}
