/*
 * Checks the subscription screen for an account with no paid package. It signs in through the
 * account logic with a fixed uid and name, polls until the login registers, and seeds a leftover
 * value under key_user_package in ShareData. It then builds SubScriptionActivity, waits for it
 * either to close or to show its redeem container, and finally expects the seeded value to be
 * gone.
 */
package com.music.base.ui.subscription;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The subscription screen asks subscription-api for a TrueID user's packages; unpaid, none is active. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubScriptionTest {
    @Test
    public void unpaidTrueIdUserHasNoActivePackage() throws Exception {
        Screens.tabMain();
        // what WelcomeActivity does with the sign-in SDK's profile
        Screens.account().loginByTrueId(new CommonInput("test", new LogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }
        }), "38207952", "Tester");
        assertTrue("signed in with the TrueID", Screens.waitFor(() -> Screens.account().isLogin()));
        // Seeded before the screen starts so that the final assertNull proves the screen cleared
        // the key, not merely that nothing was ever stored under it.
        ShareData.getInstance().saveString("key_user_package", "stale");
        SubScriptionActivity activity = Robolectric.buildActivity(SubScriptionActivity.class).setup().get();
        // Both outcomes are accepted because the screen may finish itself instead of showing the
        // redeem container; waitFor keeps polling until either one holds.
        assertTrue("no package: the redeem page or the screen closes", Screens.waitFor(() -> activity.isFinishing()
                || activity.findViewById(R.id.sub_scription_redeem_container).isShown()));
        assertNull("no package kept", ShareData.getInstance().getString("key_user_package"));
    }
}
