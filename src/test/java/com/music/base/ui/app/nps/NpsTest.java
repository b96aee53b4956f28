/*
 * Walks the questionnaire end to end. It primes the listened-song counter one below the threshold
 * and fires a new-song event. It accepts the offer dialog and builds the questionnaire activity by
 * hand from the intent that dialog started. After answering every score row and both text fields
 * it submits. It hands the result back to the main screen and expects a thank-you dialog and
 * exactly one stored submission.
 */
package com.music.base.ui.app.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.service.player.callback.PlayerListenerMgr;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.trueutil.QuestionnaireConfig;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.Shell;
import com.music.base.ui.Screens;
import com.music.base.widget.dialog.NPSPreDialog;
import com.music.base.widget.dialog.NPSThankDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Once enough songs have played the questionnaire is offered; answered, it is stored and thanked for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NpsTest {
    @Test
    public void answeredQuestionnaireIsStoredAndThanked() throws Exception {
        Activity main = Screens.tabMain();
        // The counter is stored as a string one below TMNPSQuestionnaireSongCountThreshold, so one
        // onPlayerNewSong call is meant to reach it.
        ShareData.getInstance().saveString("key_user_song_num_listened",
                String.valueOf(ApplicationRealtimeConfig.TMNPSQuestionnaireSongCountThreshold - 1));
        // Clears the record of started activities so that nextIntent below reads the questionnaire
        // request, not an earlier start from the main screen.
        Shell.clearStarted();
        PlayerListenerMgr.getInstance().onPlayerNewSong();
        assertTrue("the questionnaire is offered", Shell.waitFor(() -> shown(NPSPreDialog.class) != null));
        shown(NPSPreDialog.class).findViewById(R.id.dialog_pre_nps_later_ok).performClick();

        Intent request = Shell.nextIntent();
        // The started intent does not run by itself under Robolectric, so the activity is built
        // from it and brought to the resumed state with setup().
        QuestionnaireActivity questionnaire = Robolectric.buildActivity(QuestionnaireActivity.class, request).setup().get();
        // Submit starts disabled; it stays disabled after the four score rows are answered and
        // enables only once both text answers are filled.
        assertFalse(questionnaire.findViewById(R.id.nps_submit).isEnabled());
        int[] rows = {R.id.nps_choices_1, R.id.nps_choices_2, R.id.nps_choices_3, R.id.nps_choices_4};
        // Clicks the child at index 8 in each of the four rows, so every row holds an answer.
        for (int row : rows) {
            ((ViewGroup) questionnaire.findViewById(row)).getChildAt(8).performClick();
        }
        assertFalse("reasons still empty", questionnaire.findViewById(R.id.nps_submit).isEnabled());
        ((EditText) questionnaire.findViewById(R.id.nps_answer_1)).setText("Great songs");
        ((EditText) questionnaire.findViewById(R.id.nps_answer_2)).setText("Easy to find");
        assertTrue(questionnaire.findViewById(R.id.nps_submit).isEnabled());
        questionnaire.findViewById(R.id.nps_submit).performClick();

        // The questionnaire sets RESULT_OK itself on submit; this is read before forwarding it.
        assertEquals(Activity.RESULT_OK, shadowOf(questionnaire).getResultCode());
        // Robolectric does not deliver activity results on its own, so the same request intent and
        // the questionnaire's result are handed to the main screen here.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(questionnaire).getResultIntent());
        assertTrue("thanks", Shell.waitFor(() -> shown(NPSThankDialog.class) != null));
        // Polled because the store is written after the result arrives; a submit count of exactly
        // 1 shows a single saved submission.
        assertTrue("stored in the realtime database", Shell.waitFor(() -> QuestionnaireConfig.getInstance().hasQuestionnaire()
                && QuestionnaireConfig.getInstance().getModel().getSubmitCount() == 1));
    }

    /**
     * Same scan as in the start-up test, but it returns the live dialog so its buttons can be
     * clicked, or null when none is showing.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
