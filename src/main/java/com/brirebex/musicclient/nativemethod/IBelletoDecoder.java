/*
 * Contract implemented by the anonymous decoder in BelletoDecodeFactory, whose decodeFile returns
 * null when decoding fails.
 */
package com.brirebex.musicclient.nativemethod;

/** Decodes an audio file to 16-bit PCM; the rate and channels describe the last decoded file. */
public interface IBelletoDecoder {
    byte[] decodeFile(String path, int startSecond, boolean toEnd);

    int getSampleRate();

    int getChannelsNum();
}
