package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.musiclogic.service.music.humsearch.data.HumSearchReq;
import com.huawei.musiclogic.service.music.humsearch.data.HumSearchRsp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** J15: the hummed note matrix goes over the raw chunked connection to /pe/hum/humSearch and finds the song. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HumSearchRequestTest {
    @Before
    public void setUp() {
        SdkCall.setUp();
    }

    /** One byte per 100 ms: each note held for three frames, a silent frame between notes. */
    private static byte[] hum(int transpose, int... notes) {
        ByteArrayOutputStream matrix = new ByteArrayOutputStream();
        for (int note : notes) {
            for (int frame = 0; frame < 3; frame++) {
                matrix.write(note + transpose);
            }
            matrix.write(0);
        }
        return matrix.toByteArray();
    }

    private static HumSearchReq search(SdkCall call, byte[] matrix) {
        HumSearchReq request = new HumSearchReq("test", call);
        request.setDatas(matrix);
        request.send();
        return request;
    }

    @Test
    public void aHummedPhraseInAnotherKeyFindsItsSong() {
        SdkCall call = new SdkCall();
        // the middle of "Paper Boat" (M0003), three semitones higher
        HumSearchReq request = search(call, hum(3, 66, 62, 57, 52, 50, 55, 50));

        assertEquals("success", call.last());
        HumSearchRsp response = (HumSearchRsp) request.getResponse();
        assertEquals("M0003", response.getMusicContentList().get(0).getMusicCode());
    }

    @Test
    public void silenceFindsNothing() {
        SdkCall call = new SdkCall();
        HumSearchReq request = search(call, new byte[40]);

        assertEquals("success", call.last());
        assertEquals("00000001", request.getResponse().getResultCode());
        assertEquals(0, ((HumSearchRsp) request.getResponse()).getMusicContentList().size());
    }
}
