/*
 * Returns a MediaExtractor and MediaCodec decoder that turns audio track 0 of a file into one PCM
 * byte array. Decoding starts at the sync frame closest to startSecond and stops after a fixed
 * clip or at the end of the file. Input and output are pumped in the same loop until the codec
 * flags end of stream. Sample rate and channel count are captured from the track format on each
 * call and read back through the getters.
 */
package com.brirebex.musicclient.nativemethod;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Gives the decoder for an audio type (aac, m4a, mp3): the platform's MediaCodec decodes them all.
 */
public class BelletoDecodeFactory {
    /** Seconds decoded when toEnd is false. */
    private static final int CLIP_SECONDS = 12;

    /**
     * Each call builds a new decoder with its own rate and channel state; the codec is chosen from
     * the file's own MIME type.
     */
    public static IBelletoDecoder getBelletoDecoder(String type) {
        return new IBelletoDecoder() {
            private int sampleRate;
            private int channels;

            @Override
            public byte[] decodeFile(String path, int startSecond, boolean toEnd) {
                MediaExtractor extractor = new MediaExtractor();
                MediaCodec codec = null;
                try {
                    extractor.setDataSource(path);
                    MediaFormat format = extractor.getTrackFormat(0);
                    extractor.selectTrack(0);
                    // The long literal keeps the microsecond arithmetic out of int range; e.g.
                    // startSecond 30 seeks near 30,000,000 µs.
                    extractor.seekTo(startSecond * 1000000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                    codec.configure(format, null, null, 0);
                    codec.start();
                    ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                    // e.g. startSecond 30 without toEnd stops feeding input once a sample lies
                    // past 42,000,000 µs.
                    long end = toEnd ? Long.MAX_VALUE : (startSecond + CLIP_SECONDS) * 1000000L;
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    boolean inputDone = false;
                    while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                        // Once input is done, no more input buffers are requested, but output is
                        // still drained; both dequeues wait up to 10 ms.
                        int in = inputDone ? -1 : codec.dequeueInputBuffer(10000);
                        if (in >= 0) {
                            int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                            // The end-of-stream flag is queued with the last buffer, so the codec
                            // later reports it on output and the loop ends.
                            inputDone = size < 0 || extractor.getSampleTime() > end;
                            codec.queueInputBuffer(in, 0, Math.max(size, 0), extractor.getSampleTime(),
                                    inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            extractor.advance();
                        }
                        int out = codec.dequeueOutputBuffer(info, 10000);
                        // Negative indices, such as try-again or format-changed, are skipped.
                        if (out >= 0) {
                            ByteBuffer buffer = codec.getOutputBuffer(out);
                            byte[] chunk = new byte[info.size];
                            buffer.get(chunk);
                            pcm.write(chunk, 0, chunk.length);
                            codec.releaseOutputBuffer(out, false);
                        }
                    }
                    return pcm.toByteArray();
                } catch (Exception e) {
                    // Any failure returns null, and finally still releases the codec and the
                    // extractor.
                    return null;
                } finally {
                    if (codec != null) {
                        codec.release();
                    }
                    extractor.release();
                }
            }

            @Override
            public int getSampleRate() {
                return sampleRate;
            }

            @Override
            public int getChannelsNum() {
                return channels;
            }
        };
    }
}
