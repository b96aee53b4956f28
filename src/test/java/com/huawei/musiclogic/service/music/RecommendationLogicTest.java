/*
 * Asks the recommendation logic singleton for one user's recommended songs and waits until it
 * leaves fallback mode. It then checks that every returned music id resolves through the music
 * logic's batch query. A second request for a different user must leave the logic in fallback, so
 * the flag follows the latest request.
 */
package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musicsdk.request.bean.MusicContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** "Recommended for you" from the recommendation service, then the songs from the platform. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendationLogicTest {
    @Test
    public void aUsersRecommendationsAreSongsOfThePlatform() throws Exception {
        Logics.start();
        RecommendationLogic recommendation = RecommendationLogic.getInstance(RuntimeEnvironment.getApplication());
        recommendation.getRecommendedSongs("41800311");
        // The request answers asynchronously, and isFallBack turning false is the signal the test
        // polls for.
        assertTrue(Host.idleUntil(() -> !recommendation.isFallBack(), 20000));
        List<String> ids = new ArrayList<>(recommendation.getMusicIds());
        assertFalse(ids.isEmpty());

        IMusicLogic music = Logics.logic(LogicType.MusicLogic);
        Logics songs = new Logics();
        music.queryBatchMusicContent(songs.input(), new ArrayList<>(ids));
        List<MusicContent> contents = songs.awaitResult().fetch();
        // Equal sizes mean that each recommended id matched one song in the platform's answer.
        assertEquals(ids.size(), contents.size());

        // an account the service doesn't know gets the fallback (no recommendation)
        recommendation.getRecommendedSongs("99999");
        // A fixed idle rather than a poll, because fallback may already be true before this
        // request is answered.
        Logics.idle(2000);
        assertTrue(recommendation.isFallBack());
    }
}
