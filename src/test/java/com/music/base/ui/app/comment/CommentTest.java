/*
 * Finds a song through search and opens its comments from the row's more button and the menu
 * entry. It checks that the empty-state view shows, then types and submits a comment. It expects
 * the comment among the list rows and the empty state gone.
 */
package com.music.base.ui.app.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.Shell;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A song's comments are listed from the platform, and a new comment joins the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentTest {
    @Test
    public void listAndAddComments() throws Exception {
        FragmentActivity main = Screens.tabMain();
        // The search returns the result list once the row titled River Song is present, so the row
        // lookup below finds it.
        ListView results = Screens.search(main, "river", "River Song");
        Screens.row(results, "River Song").findViewById(R.id.item_music_more_layout).performClick();
        // The menu entry is matched by its localized label, so the string resource and the menu
        // text must agree.
        assertTrue("the song's comments", Screens.waitFor(() -> Screens.menu(Screens.text(R.string.gui_common_pagelist_menu_comments))));
        CommentActivity comments = Screens.next(CommentActivity.class);
        ListView list = comments.findViewById(R.id.list);
        // no one has commented on the song yet: the screen says so
        assertTrue("the comments' answer", Shell.waitFor(() -> comments.findViewById(R.id.comment_no_result).isShown()));
        ((EditText) comments.findViewById(R.id.comment_edit)).setText("Lovely chorus");
        // Submitting goes through a tap on the activity's button, so the new row appears only
        // after the platform answers.
        Shell.tap(comments, R.id.comment_submit);
        assertTrue("the new comment is listed", Shell.waitFor(() -> Screens.row(list, "Lovely chorus") != null));
        // Checked after the new row is listed, so the empty view must hide once the list has
        // content, not only before any load.
        assertFalse("no \"no result\" under the comments", comments.findViewById(R.id.comment_no_result).isShown());
    }
}
