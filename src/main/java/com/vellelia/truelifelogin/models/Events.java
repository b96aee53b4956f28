/*
 * The constructor sets all three strings once; the getters only read them back, and no value is
 * checked, so any may be null.
 */
package com.vellelia.truelifelogin.models;

/**
 * A tracking event (category, action, label) handed to LoginServiceListener.onReceivedEvent.
 */
public class Events {
    private final String category;
    private final String action;
    private final String label;

    public Events(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }
}
