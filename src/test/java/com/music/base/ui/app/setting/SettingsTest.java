/*
 * Opens the settings from the side menu and visits each row in turn, tapping every row on the same
 * settings activity. Choices are checked through the application logic directly: a 30-minute sleep
 * timer, the standard Wi-Fi quality stored as normal, and mobile-data streaming shown off.
 * Feedback must come back in its list, the about page's update check must answer, and the terms
 * page must load exactly the URL under the system config key term.
 */
package com.music.base.ui.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.music.base.Shell;
import com.music.base.ui.Screens;
import com.music.base.ui.app.reward.RewardWebviewActivity;
import com.music.base.ui.app.main.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The menu's settings row opens the settings, whose rows open each settings screen and store the choices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    @Test
    public void menuOpensSettingsScreensThatStoreTheChoices() throws Exception {
        TabMainActivity main = (TabMainActivity) Screens.tabMain();
        // Cleared before the menu taps so Shell.next reads only the activities started from here
        // on.
        Shell.clearStarted();
        // the menu slides in at its first opening: its settings row takes a finger's tap
        Screens.tap(main.findViewById(R.id.base_fragment_left_icon));
        Screens.tap(main.findViewById(R.id.tab_main_menu_setting));
        SettingActivity settings = Shell.next(SettingActivity.class);
        // The logic that holds the stored choices, read back after each screen instead of trusting
        // the views.
        IApplicationLogic app = (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

        Shell.tap(settings, R.id.setting_sleep_timer);
        SleepTimerActivity sleep = Shell.next(SleepTimerActivity.class);
        Shell.tap(sleep, R.id.minutes_30);
        assertEquals(IApplicationLogic.SleepTimerType.min30, app.getSleepTimerType(IApplicationLogic.SleepTimerType.disable));

        Shell.tap(settings, R.id.setting_stream_quality);
        StreamQualityActivity quality = Shell.next(StreamQualityActivity.class);
        // The click goes to the row's inner main layout, not to the wifi_standard row itself.
        quality.findViewById(R.id.wifi_standard).findViewById(R.id.musicquality_item_main_layout).performClick();
        assertEquals(DownloadTask.QualityType.normal, app.getWifiMusicQuality());

        Shell.tap(settings, R.id.setting_network_mode);
        NetworkModeActivity network = Shell.next(NetworkModeActivity.class);
        assertTrue("streaming over mobile data off, as the player has it", network.findViewById(R.id.stream_via_2g3gmode)
                .findViewById(R.id.off_lay).isShown());
        Shell.tap(settings, R.id.setting_sns_auto_share);
        // These two screens are only required to open; no choice is made on them.
        Shell.next(SNSAutoShareActivity.class);
        Shell.tap(settings, R.id.setting_clear_cache);
        Shell.next(ClearCacheActivity.class);

        Shell.tap(settings, R.id.setting_feedback);
        FeedbackActivity feedback = Shell.next(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_input)).setText("More K-pop please");
        Shell.tap(feedback, R.id.feedback_submit);
        // Searched by text over the whole content tree, so the row's id does not matter.
        assertTrue("the feedback comes back in the list", Shell.waitFor(() -> Screens.find(Screens.content(feedback),
                v -> v instanceof TextView && "More K-pop please".contentEquals(((TextView) v).getText())).size() > 0));

        Shell.tap(settings, R.id.setting_about);
        AboutActivity about = Shell.next(AboutActivity.class);
        TextView updateDesc = (TextView) about.findViewById(R.id.about_update).findViewById(R.id.setting_item_desc);
        // The description is empty until the update check answers, so a non-empty text means it
        // answered.
        assertTrue("check update answers", Shell.waitFor(() -> updateDesc.getText().length() > 0));
        Shell.tap(about, R.id.about_terms_of_use);
        RewardWebviewActivity terms = Shell.next(RewardWebviewActivity.class);
        String termsUrl = shadowOf((WebView) terms.findViewById(R.id.reward_webview)).getLastLoadedUrl();
        // Compared for equality, so the page must load the configured URL unchanged.
        assertTrue("the terms page from the system config", termsUrl != null && termsUrl.equals(app.getSysConfig("term")));
    }
}
