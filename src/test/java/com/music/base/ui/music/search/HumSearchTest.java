package com.music.base.ui.music.search;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.music.base.ui.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.Http;

/**
 * J15: hum search opened as the menu opens it (recording at once); the microphone hears a melody
 * (8000 Hz PCM), the user taps to stop, and the result page shows the song whose melody it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HumSearchTest {
    private static final int RATE = 8000;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aHummedMelodyFindsItsSong() throws Exception {
        JsonArray melody = null;
        for (JsonElement song : JsonParser.parseString(Http.dataText("platform/catalogue.json")).getAsJsonObject()
                .getAsJsonArray("songs")) {
            if (song.getAsJsonObject().get("code").getAsString().equals("M0006")) {
                melody = song.getAsJsonObject().getAsJsonArray("melody");
            }
        }
        // each note hummed for 300 ms, as 16-bit little-endian samples
        final byte[] voice = new byte[melody.size() * RATE * 3 / 10 * 2];
        for (int i = 0; i < voice.length / 2; i++) {
            double frequency = 440 * Math.pow(2, (melody.get(i / (RATE * 3 / 10)).getAsInt() - 69) / 12.0);
            short sample = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / RATE));
            voice[2 * i] = (byte) sample;
            voice[2 * i + 1] = (byte) (sample >> 8);
        }
        final int[] heard = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int length = Math.max(0, Math.min(sizeInBytes, voice.length - heard[0]));
                System.arraycopy(voice, heard[0], audioData, offsetInBytes, length);
                heard[0] += length;
                return length;
            }
        });

        FragmentActivity main = Screens.tabMain();
        main.startActivity(new Intent(main, HumSearchActivity.class)
                .putExtra(HumSearchActivity.Constant.IS_RECORD_START_SHOW, true));
        HumSearchActivity hum = Screens.next(HumSearchActivity.class);
        assertTrue("the melody heard", Screens.waitFor(() -> heard[0] == voice.length));
        hum.findViewById(R.id.hum_search_record_view).performClick();

        HumSearchResultActivity result = Screens.next(HumSearchResultActivity.class);
        TextView name = result.findViewById(R.id.hum_result_music_name);
        assertTrue("the song found", Screens.waitFor(() -> "Loud City".contentEquals(name.getText())));
    }
}
