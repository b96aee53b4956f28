package com.huawei.ambp.framework.logic;

import android.os.Handler;

/**
 * Looks up the logic instance registered for the given interface type, so callers depend on the
 * interface rather than on a concrete logic class.
 */
public interface ILogicBuilder {
    /**
     * Takes the interface class itself, not an implementation class.
     */
    ILogic getLogicByInterfaceClass(Class<?> classInterface);

    /**
     * when set a handler to Logic, then logic can used this handler for communicating with UI
     */
    void addHandlerToAllLogics(Handler handler);

    /**
     * when remove activity, this activity handler should be removed from logic
     */
    void removeHandlerToAllLogics(Handler handler);
}
