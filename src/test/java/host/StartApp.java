package host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): from the launcher to TabMainActivity, a PNG of each screen in target/screens (J01). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void startReachesTabMain() throws Exception {
        Activity main = Host.start("com.music.base.ui.app.main.TabMainActivity", 60000);
        assertEquals("TabMainActivity", main.getClass().getSimpleName());
    }
}
