package host;

import static org.junit.Assert.assertEquals;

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
        Device device = Host.start();
        device.runUntil(a -> a.getClass().getSimpleName().equals("TabMainActivity"), 60000);
        assertEquals("TabMainActivity", device.top().getClass().getSimpleName());
    }
}
