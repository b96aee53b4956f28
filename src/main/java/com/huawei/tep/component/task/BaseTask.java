/*
 * Holds the id, name and state that concrete tasks share, and formats them for logging. Subclasses
 * supply the work through ITask and can add their own fields to toString by overriding
 * getChildString.
 */
package com.huawei.tep.component.task;

public abstract class BaseTask implements ITask {
    private int mId;

    private String mName;

    /**
     * Volatile so that a state written by one thread is seen by other threads reading getState;
     * every new task starts at START.
     */
    private volatile State mState = State.START;

    public final int getId() {
        return mId;
    }

    public final void setId(int id) {
        mId = id;
    }

    public final String getName() {
        return mName;
    }

    public final void setName(String name) {
        mName = name;
    }

    @Override
    public final State getState() {
        return mState;
    }

    @Override
    public final void setState(State state) {
        mState = state;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append(getClass().getSimpleName());
        builder.append(" [ id=").append(mId);
        if (mName != null) {
            builder.append(" name=").append(mName);
        }
        builder.append(" state=").append(mState);
        builder.append(getChildString());
        builder.append(" ]");
        return builder.toString();
    }

    /**
     * Hook whose text is placed between the state and the closing bracket in toString; begin the
     * returned text with a space to match the other fields.
     */
    protected String getChildString() {
        return "";
    }
}
