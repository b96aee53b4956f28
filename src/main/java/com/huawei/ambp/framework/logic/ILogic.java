package com.huawei.ambp.framework.logic;

import android.content.Context;
import android.os.Handler;

/**
 * to define an interface for logic
 *
 */

public interface ILogic {
    /**
     * to init the logic
     *
     * @param context:
     *            the context which related with the logic
     */
    void init(Context context);

    /**
     * add a handler, when logic request data finished, send message from handler
     *
     * @param handler
     *            :The handler for communicating between logic and ui
     */
    void addHandler(Handler handler);

    /**
     * when remove a UI activity, it's handler should be removed as well.
     *
     * @param handler
     *            :The handler for communicating between logic and ui
     */
    void removeHandler(Handler handler);

}
