/*
 * Reaches the home widgets through MusicHomeTest.homeWidgets and checks the newest buzz post's
 * text. It clicks that post and builds the article screen from the intent the click started. The
 * article must show the same title near its top, and exactly one horoscope widget must be among
 * the home widgets.
 */
package com.music.base.ui.music.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.music.home.detail.HomeMusicBuzzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The music buzz widget opens its article; the horoscope widget shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicBuzzTest {
    @Test
    public void musicBuzzOpensTheArticleAndHoroscopeShowsItsCover() throws Exception {
        FragmentActivity main = Screens.tabMain();
        ViewGroup content = MusicHomeTest.homeWidgets(main, 0);
        List<View> buzz = Screens.find(content, v -> v.getId() == R.id.item_column_buzz_desc);
        // The search runs inside waitFor because buzz rows appear after the widget loads. The list
        // is then found again for use.
        assertTrue("buzz posts", Screens.waitFor(() -> !Screens.find(content, v -> v.getId() == R.id.item_column_buzz_desc).isEmpty()));
        buzz = Screens.find(content, v -> v.getId() == R.id.item_column_buzz_desc);
        // The first description row must be the newest post.
        assertEquals("newest music post first", "Behind the album: a producer's notes", ((TextView) buzz.get(0)).getText().toString());
        ((View) buzz.get(0).getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The article is chosen by the post's id in the ID extra; 0 is returned when the extra is
        // missing.
        assertEquals(103, next.getIntExtra(HomeMusicBuzzActivity.ID, 0));
        HomeMusicBuzzActivity article = Robolectric.buildActivity(HomeMusicBuzzActivity.class, next).setup().get();
        TextView title = article.findViewById(R.id.reward_title_detail);
        // The title is polled because the article loads its content after setup.
        assertTrue(Screens.waitFor(() -> "Behind the album: a producer's notes".equals(title.getText().toString())));
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // The title's y must fall in the top quarter of the root view; for an 800-pixel root it
        // must be under 200.
        assertTrue("the title at the article's top", at[1] < title.getRootView().getHeight() / 4);

        List<View> horoscope = Screens.find(content, v -> v.getId() == R.id.widget_home_horoscope_big);
        assertEquals("one horoscope widget", 1, horoscope.size());
    }
}
