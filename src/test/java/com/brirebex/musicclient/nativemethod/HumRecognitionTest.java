/*
 * Runs a hum search end to end on Robolectric. A generated phrase is fed to the recording through
 * ShadowAudioRecord, the music logic is asked to search, and the main looper runs until the
 * callback delivers a result. The test passes when the first song returned has the expected code.
 */
package com.brirebex.musicclient.nativemethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;

import host.Host;

/**
 * Hum search, the recognition side: it records the microphone, turns the PCM into its note
 * matrix in libDClient (the stand-in built from stubs/native) and the platform finds the song. The
 * microphone hears a hummed phrase: sine tones, 400 ms each with 100 ms of silence between them.
 */
@RunWith(RobolectricTestRunner.class)
public class HumRecognitionTest {
    /**
     * Sample rate in Hz. hum() also uses it as the byte length of each note's slot.
     */
    private static final int RATE = 8000;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** 16-bit PCM of the notes (MIDI numbers), each note on frame boundaries of 100 ms. */
    private static byte[] hum(int... notes) {
        // RATE bytes per note: 8000 bytes are 4000 samples, which is 500 ms at 8 kHz.
        byte[] pcm = new byte[notes.length * RATE];
        for (int n = 0; n < notes.length; n++) {
            // Equal-temperament pitch: note 69 gives 440 Hz and note 60 about 261.6 Hz.
            double hz = 440 * Math.pow(2, (notes[n] - 69) / 12.0);
            // RATE * 4 / 10 = 3200 samples, the 400 ms tone; the last 800 samples of each slot
            // stay zero.
            for (int i = 0; i < RATE * 4 / 10; i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE));
                // Byte offset of sample i of note n, whose slot starts at sample n * 4000; for
                // example, n = 2 and i = 0 give byte 16000.
                int at = (n * RATE / 2 + i) * 2;
                // Little-endian: the low byte comes first.
                pcm[at] = (byte) sample;
                pcm[at + 1] = (byte) (sample >> 8);
            }
        }
        return pcm;
    }

    @Test
    public void aHummedPhraseFindsItsSong() throws Exception {
        Host.start(WelcomeActivity.class.getName(), 60000);
        // the middle of "Paper Boat" (M0003), two semitones lower than the song
        final byte[] microphone = hum(64, 60, 55, 50, 48, 53, 48);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int read;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, read++) {
                    // Past the end of the phrase the source returns zeros and still reports a full
                    // read, so the recording goes on over silence.
                    data[offset + i] = read < microphone.length ? microphone[read] : 0;
                }
                return size;
            }
        });
        // One-element arrays let the anonymous callback store what the test reads afterwards.
        final Object[][] result = new Object[1][];
        final OutputBase[] output = new OutputBase[1];
        IMusicLogic music = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        music.humSearch(new CommonInput(this, new LogicCallback() {
            @Override
            public void onResult(OutputBase out, Object... args) {
                output[0] = out;
                result[0] = args;
            }

            @Override
            public void onPause(PauseReasonType pauseReason, String continueID, Object... args) {
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }
        }), 4000);

        // Runs the looper for up to 30 s until the callback has fired; the callback's first
        // argument holds the song list.
        assertTrue(Host.idleUntil(() -> output[0] != null, 30000));
        assertTrue(output[0].success);
        @SuppressWarnings("unchecked")
        List<MusicContent> songs = (List<MusicContent>) result[0][0];
        assertEquals("M0003", songs.get(0).getMusicCode());
    }
}
