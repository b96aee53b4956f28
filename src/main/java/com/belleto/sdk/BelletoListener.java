/*
 * Stateless callback contract: implementers keep any state they need, and the result array holds
 * one entry per recognized song.
 */
package com.belleto.sdk;

import com.belleto.sdk.utils.BelletoMusicTrack;

/**
 * Recognition results: the tracks found with the server's raw answer, or an error code and text;
 * onRecognizeEnd follows either.
 */
public interface BelletoListener {
    void onRecognizeSuccess(BelletoMusicTrack[] result, String response);

    void onRecognizeFail(int errorCode, String errorMsg);

    void onRecognizeEnd();
}
