/*
 * Holds one screen name, read from the tracking config by TrackingService.getScreens, as a
 * Serializable value.
 */
package com.vellelia.truelifelogin.models;

import java.io.Serializable;

public class Screens implements Serializable {
    private String ScreenName;

    public Screens(String ScreenName) {
        this.ScreenName = ScreenName;
    }

    public String getScreenName() {
        return ScreenName;
    }
}
