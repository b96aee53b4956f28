package com.huawei.musiclogic.service.music.humsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musicsdk.request.bean.MusicContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;

import standin.Http;

/** J15: humming into the microphone (8000 Hz PCM) finds the song whose melody it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HumSearchTest {
    private static final int RATE = 8000;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aHummedMelodyFindsItsSong() throws Exception {
        Logics.start();
        JsonElement melody = null;
        for (JsonElement song : JsonParser.parseString(Http.dataText("platform/catalogue.json")).getAsJsonObject()
                .getAsJsonArray("songs")) {
            if (song.getAsJsonObject().get("code").getAsString().equals("M0006")) {
                melody = song.getAsJsonObject().get("melody");
            }
        }
        // each note hummed for 300 ms, as 16-bit little-endian samples
        int notes = melody.getAsJsonArray().size();
        final byte[] voice = new byte[notes * RATE * 3 / 10 * 2];
        for (int i = 0; i < voice.length / 2; i++) {
            int note = melody.getAsJsonArray().get(i / (RATE * 3 / 10)).getAsInt();
            double frequency = 440 * Math.pow(2, (note - 69) / 12.0);
            short sample = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / RATE));
            voice[2 * i] = (byte) sample;
            voice[2 * i + 1] = (byte) (sample >> 8);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int length = Math.min(sizeInBytes, voice.length - position);
                System.arraycopy(voice, position, audioData, offsetInBytes, Math.max(0, length));
                position += Math.max(0, length);
                return Math.max(0, length);
            }
        });

        IMusicLogic music = Logics.logic(LogicType.MusicLogic);
        Logics search = new Logics();
        music.humSearch(search.input(), notes * 300L);
        assertTrue(search.awaitResult().output.resultCode, search.output.success);
        @SuppressWarnings("unchecked")
        List<MusicContent> found = (List<MusicContent>) search.info[0];
        assertEquals("M0006", found.get(0).getMusicCode());
    }
}
