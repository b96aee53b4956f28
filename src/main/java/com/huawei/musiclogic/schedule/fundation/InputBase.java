/*
 * Request input carrying the invoker, which is copied into each OutputBase, and the wrapped
 * callback that receives results. The three-argument constructor wraps the callback in
 * SafeMultiLogicCallback, so results also reach every callback registered under that tag.
 */
package com.huawei.musiclogic.schedule.fundation;

public class InputBase {
    protected Object invoker;
    protected SafeLogicCallback logicCallback;

    public InputBase(Object invoker, LogicCallback callback) {
        this.invoker = invoker;
        this.logicCallback = SafeLogicCallback.from(callback);
    }

    public InputBase(Object invoker, LogicCallback callback, String multiCallbackTag) {
        this.invoker = invoker;
        this.logicCallback = SafeMultiLogicCallback.from(callback, multiCallbackTag);
    }

    public SafeLogicCallback getLogicCallback() {
        return this.logicCallback;
    }

    public Object getInvoker() {
        return this.invoker;
    }
}
