package com.vellelia.truelifelogin.interfaces;

/**
 * Result of QR sign-in: the sign-in service's answer to the scanned code, or why it failed.
 */
public interface QRScanListener {
    void onScanSuccess(String result);

    void onScanFailed(String error);
}
