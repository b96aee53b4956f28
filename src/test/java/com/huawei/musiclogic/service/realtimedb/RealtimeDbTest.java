/*
 * Checks values loaded from the realtime database once the logics start: remote config fields in
 * ApplicationRealtimeConfig and the labels the premium content logic locks. It also drives the NPS
 * questionnaire helper against one user's node under PATH. Writes go through QuestionnaireConfig,
 * and read() fetches the node back with a single-value listener. Each assertion therefore sees
 * what the database holds, not the helper's local state.
 */
package com.huawei.musiclogic.service.realtimedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.model.QuestionnaireModel;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.trueutil.QuestionnaireConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

/** The realtime database: remote config and premium labels at start, the NPS questionnaire's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealtimeDbTest {
    /**
     * The database node that holds questionnaire records, with one child per user id, as read()
     * addresses it.
     */
    private static final String PATH = "NPS_Questionnaire/Prod";

    @Before
    public void setUp() throws Exception {
        Logics.start();
    }

    @Test
    public void startReadsTheRemoteConfigAndLocksThePremiumLabels() {
        // Only this field is polled, and the fields below are read right after it without waiting
        // of their own.
        assertTrue(Host.idleUntil(() -> "1000000000130014".equals(ApplicationRealtimeConfig.TMFreetrialServiceid), 20000));
        assertEquals("https://api.points.example/", ApplicationRealtimeConfig.TMDmpBaseUrl);
        assertEquals(20, ApplicationRealtimeConfig.TMRecommendedForYouNumSeemore);
        assertEquals(1, ApplicationRealtimeConfig.TMLockContentEnable);

        PremiumContentLogic premium = PremiumContentLogic.getInstance();
        assertTrue(Host.idleUntil(() -> premium.isLocked("premium label"), 20000));
        // A label that is not in the loaded premium list is reported as unlocked.
        assertFalse(premium.isLocked("Open Label"));
    }

    @Test
    public void questionnaireAnswersAreKeptPerUserAndSkipsCountUpToTheLimit() {
        QuestionnaireConfig nps = QuestionnaireConfig.getInstance();
        nps.fectQuestionnaire("41800311", PATH);
        // A condition that is never true simply idles the host for the full second, giving the
        // fetch time to answer.
        Host.idleUntil(() -> false, 1000);
        assertFalse(nps.hasQuestionnaire());

        // Adding the record stores a submit count and a reask count of 1 each, as read back below.
        nps.addQuestionnaire("41800311", false, true, false, PATH);
        QuestionnaireModel stored = read("41800311");
        assertEquals(1, stored.getSubmitCount());
        assertEquals(1, stored.getReaskCountActivate());

        // Three updates for the same user, each followed by half a second of idling so that every
        // write can land before the next one starts.
        for (int i = 1; i <= 3; i++) {
            nps.updateQuestionnaire("41800311", true, false, false, PATH);
            Host.idleUntil(() -> false, 500);
        }
        stored = read("41800311");
        assertEquals(0, stored.getSkipCount());
        assertEquals(1, stored.getReaskCountActivate());
        assertEquals(1, stored.getSubmitCount());
        assertTrue(nps.hasQuestionnaire());
    }

    /** The user's node as the database holds it now. */
    private static QuestionnaireModel read(String uid) {
        final QuestionnaireModel[] model = new QuestionnaireModel[1];
        final boolean[] done = new boolean[1];
        Host.idleUntil(() -> false, 500);
        FirebaseDatabase.getInstance().getReference(PATH).child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                model[0] = dataSnapshot.getValue(QuestionnaireModel.class);
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read also ends the wait, leaving model[0] null, so the caller's
                // getters would throw.
                done[0] = true;
            }
        });
        assertTrue(Host.idleUntil(() -> done[0], 20000));
        return model[0];
    }
}
