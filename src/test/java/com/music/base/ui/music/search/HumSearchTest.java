/*
 * Feeds a synthesized melody to Robolectric's audio record source and lets the hum search screen
 * record it, then checks the result page. The catalogue song's melody finds its song, and an
 * octave-leap tune gets the not-found tip with the song info hidden. Recognize again reopens the
 * same hum screen already recording, and it finds the song once more. hear builds the PCM and
 * installs the source with a shared counter, and stop polls that counter before tapping. So each
 * hear must come before the recording it feeds.
 */
package com.music.base.ui.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.music.base.ui.Screens;
import com.music.base.widget.HumRecordView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.Http;

/**
 * Hum search opened as the menu opens it (recording at once); the microphone hears a melody
 * (8000 Hz PCM), the user taps to stop, and the result page shows the song whose melody it is, or
 * the app's own answer when no song has that tune.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HumSearchTest {
    /**
     * Sample rate of the fed audio; 300 ms at this rate is 2400 samples, 4800 bytes.
     */
    private static final int RATE = 8000;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aHummedMelodyFindsItsSongAndATuneOfNoSongFindsNone() throws Exception {
        JsonArray melody = null;
        // Finds song M0006 in the catalogue data and keeps its melody, the note numbers fed to the
        // microphone.
        for (JsonElement song : JsonParser.parseString(Http.dataText("platform/catalogue.json")).getAsJsonObject()
                .getAsJsonArray("songs")) {
            if (song.getAsJsonObject().get("code").getAsString().equals("M0006")) {
                melody = song.getAsJsonObject().getAsJsonArray("melody");
            }
        }
        int[] notes = new int[melody.size()];
        for (int i = 0; i < notes.length; i++) {
            notes[i] = melody.get(i).getAsInt();
        }
        // The voice is queued before the screen opens, since that screen starts recording at once.
        int[] heard = hear(notes);
        FragmentActivity main = Screens.tabMain();
        main.startActivity(new Intent(main, HumSearchActivity.class)
                .putExtra(HumSearchActivity.Constant.IS_RECORD_START_SHOW, true));
        HumSearchActivity hum = Screens.next(HumSearchActivity.class);
        HumSearchResultActivity result = stop(hum, heard);
        TextView name = result.findViewById(R.id.hum_result_music_name);
        assertTrue("the song found", Screens.waitFor(() -> "Loud City".contentEquals(name.getText())));

        // back on the hum screen, a tap starts recording again: octave leaps, a tune no song has
        assertSame(hum, Screens.back());
        // 60 and 72 are middle C and the C an octave above in MIDI numbers, about 261.6 Hz and
        // 523.3 Hz.
        heard = hear(60, 72, 60, 72, 60, 72, 60);
        // The new source replaced the old one, and this tap starts a fresh recording that reads it
        // from its start.
        Screens.tap(hum.findViewById(R.id.hum_search_record_view));
        result = stop(hum, heard);
        TextView tip = result.findViewById(R.id.hum_search_result_text);
        assertTrue("the no-match answer", Screens.waitFor(() -> tip.isShown()
                && Screens.text(R.string.gui_search_hum_result_not_founded_tip).contentEquals(tip.getText())));
        // With no match, the song info area is removed from layout, not just left empty.
        assertEquals(View.GONE, result.findViewById(R.id.hum_result_music_info_area).getVisibility());

        // "recognize again" comes back to a hum screen that shows its recording, which a tap stops
        heard = hear(notes);
        // The voice was set before this tap because the hum screen records as soon as it returns.
        Screens.tap(result.findViewById(R.id.btn_recognize_again));
        assertSame(hum, Screens.next(HumSearchActivity.class));
        assertTrue("recording shows", hum.findViewById(R.id.hum_search_record_layout).isShown()
                && ((HumRecordView) hum.findViewById(R.id.hum_search_record_view)).isRunning());
        result = stop(hum, heard);
        TextView again = result.findViewById(R.id.hum_result_music_name);
        assertTrue("the song found again", Screens.waitFor(() -> "Loud City".contentEquals(again.getText())));
    }

    /** The microphone hears the notes (MIDI numbers), 300 ms each; returns the count of bytes heard, then the voice's length. */
    private static int[] hear(int... notes) {
        // 16-bit little-endian samples at 8000 Hz
        final byte[] voice = new byte[notes.length * RATE * 3 / 10 * 2];
        // Each note spans RATE*3/10 = 2400 samples, so sample i plays note i/2400. Seven notes
        // make 16800 samples, or 33600 bytes.
        for (int i = 0; i < voice.length / 2; i++) {
            // Equal-temperament pitch from the MIDI number, with 69 as A at 440 Hz; note 72 gives
            // 440·2^(3/12), about 523.3 Hz.
            double frequency = 440 * Math.pow(2, (notes[i / (RATE * 3 / 10)] - 69) / 12.0);
            // Amplitude 8000 keeps every sample well inside a short's range of about ±32767.
            short sample = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / RATE));
            // Low byte first, then the high byte, for little-endian order.
            voice[2 * i] = (byte) sample;
            voice[2 * i + 1] = (byte) (sample >> 8);
        }
        // heard[0] counts the bytes read so far and heard[1] holds the total. stop waits until
        // they are equal.
        final int[] heard = {0, voice.length};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Gives at most the requested size and never more than remains. Once everything is
                // read, it returns 0 on each call.
                int length = Math.max(0, Math.min(sizeInBytes, voice.length - heard[0]));
                System.arraycopy(voice, heard[0], audioData, offsetInBytes, length);
                heard[0] += length;
                return length;
            }
        });
        return heard;
    }

    /** Once all was heard, the user taps to stop: the result page. */
    private static HumSearchResultActivity stop(HumSearchActivity hum, int[] heard) {
        // Stops only after the recorder has read every byte, so the search gets the whole melody.
        assertTrue("the melody heard", Screens.waitFor(() -> heard[0] == heard[1]));
        // This tap on the record view ends the recording and opens the result page.
        Screens.tap(hum.findViewById(R.id.hum_search_record_view));
        return Screens.next(HumSearchResultActivity.class);
    }
}
