/*
 * Keeps one logic per interface class in a map that subclasses fill from init, which the
 * constructor runs before it sets the process-wide sInit flag. registerLogic initialises each
 * logic with the context before storing it, so lookups return only initialised logics. Handlers
 * added or removed through the builder are passed to every registered logic.
 */
package com.huawei.ambp.framework.logic;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application's logics by their interface class. A subclass registers its logics in
 * init; the first builder created marks the framework as initialised.
 */
public abstract class BaseLogicBuilder implements ILogicBuilder {

    /**
     * Static, so it stays true for the process once any builder finishes construction; nothing
     * here resets it.
     */
    private static boolean sInit;

    private final Map<Class<?>, ILogic> mLogics = new HashMap<Class<?>, ILogic>();

    protected BaseLogicBuilder(Context context) {
        // init runs from this superclass constructor, before a subclass's own field initialisers,
        // so it must not rely on them.
        init(context);
        sInit = true;
    }

    /**
     * Registers the logics with registerLogic
     */
    protected abstract void init(Context context);

    protected final void registerLogic(Class<?> classInterface, ILogic logic, Context context) {
        logic.init(context);
        // A second registration under the same interface replaces the first.
        mLogics.put(classInterface, logic);
    }

    /**
     * Whether a logic builder has been created in this process
     */
    public static boolean isInit() {
        return sInit;
    }

    @Override
    public ILogic getLogicByInterfaceClass(Class<?> classInterface) {
        // Null for an interface never registered.
        return mLogics.get(classInterface);
    }

    @Override
    public void addHandlerToAllLogics(Handler handler) {
        for (ILogic logic : mLogics.values()) {
            logic.addHandler(handler);
        }
    }

    @Override
    public void removeHandlerToAllLogics(Handler handler) {
        for (ILogic logic : mLogics.values()) {
            logic.removeHandler(handler);
        }
    }
}
