/*
 * Plain mutable result created fresh for each call; all flags start false, and each
 * UniverseWiFiManager path sets only the flags it touches.
 */
package com.vellelia.universesdk.utils.wifi;

/**
 * A TrueWiFi check's outcome: isStatus (TrueWiFi is there), isTrueWifiConnected, isForeCloseData
 * (the network could not be set up at all) and isCaseNotWifiReceiver (no connection change was
 * heard, so the state must be checked again).
 */
public class UniverseWiFiManagerData {
    public boolean isStatus;
    public boolean isTrueWifiConnected;
    public boolean isForeCloseData;
    public boolean isCaseNotWifiReceiver;
}
