/*
 * Checks settings and server texts after Logics.start. It reads typed settings with their
 * defaults, loads the local-notify texts, saves and reads back a value, and looks up tips by
 * action path and result code from the rc file that the start saved. The last test formats a
 * server UTC time in a chosen zone and then puts the old default zone back.
 */
package com.huawei.musiclogic.tools.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.TimeZone;

import host.Host;

/** Settings and server texts through ConfigMgr, and the tips of server answers (rc file from the platform). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerTextsTest {
    @Before
    public void setUp() throws Exception {
        Logics.start();
    }

    @Test
    public void settingsAreReadAndAMissingKeyComesBackAsItself() {
        ConfigMgr config = ConfigMgr.getInstance();
        assertEquals("http://127.0.0.1:80", config.getString("ose_http_url"));
        assertEquals(9, config.getInt("phone_length", 0));
        assertTrue(config.getBoolean("is_true_id_login", false));
        // getString gives back the key itself when no setting of that name exists.
        assertEquals("Play all songs", config.getString("Play all songs"));
        assertEquals(7, config.getInt("no_such_setting", 7));
        // A key that does exist also returns the given default when getInt does not give a number
        // for it.
        assertEquals(7, config.getInt("currency_symbols", 7));
        assertFalse(config.getBoolean("no_such_setting", false));
    }

    @Test
    public void localNotifyTextsReplaceTheirKeys() {
        // Loading the local-notify-en texts must succeed before the no-network tip has its text.
        assertTrue(ServerResourceManager.getInstance().loadConfigFromServer("localnotify-en"));
        assertEquals("No network connection. Please check your settings.",
                ServerResourceManager.getInstance().getNoNetworkTips());
        ConfigMgr.getInstance().save(RuntimeEnvironment.getApplication(), "saved", "value");
        // A value saved through the application context can be read back by get.
        assertEquals("value", ConfigMgr.getInstance().get("saved"));
    }

    @Test
    public void tipsPreferTheActionsOwnTextThenTheCommonOne() {
        // the start asked the platform for its texts (queryResourceInfo) and saved the rc file
        File rc = new File(PathMgr.getInstance().getClientResourcePath() + "rc-en");
        // Waits until the rc file exists and holds more than 100 bytes.
        assertTrue(Host.idleUntil(() -> rc.length() > 100, 20000));
        // The condition never holds, so this call runs its full 500 ms and its result is ignored;
        // it gives the save time to finish after the length check passes.
        Host.idleUntil(() -> false, 500);
        ServerResourceManager tips = ServerResourceManager.getInstance();
        // Clearing the tips held in memory means the lookups below come from the rc file.
        tips.clearMemoryDynamicTips();
        assertEquals("This phone number is not registered. Please register first.",
                tips.getDynamicTips("/saes_pe/UserManage/musicUserlogIn", "26301001"));
        // The same code on another action path gives that action's own text.
        assertEquals("This account does not exist.", tips.getDynamicTips("/saes_pe/UserManage/updatePassword", "26301001"));
        assertEquals("The password is incorrect.", tips.getDynamicTips("/saes_pe/UserManage/musicUserlogIn", "26301002"));
        // A code with no text for this action or in common gives null.
        assertNull(tips.getDynamicTips("/saes_pe/UserManage/musicUserlogIn", "99999999"));
    }

    @Test
    public void aServerUtcTimeShowsInTheDevicesSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            // London in summer is one hour ahead of UTC, so the server's 12:00 shows as 13:00; the
            // expected text ends with a space.
            assertEquals("July 01, 2024 13:00 ", TimeUtil.formatExpiredTime("20240701120000"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
