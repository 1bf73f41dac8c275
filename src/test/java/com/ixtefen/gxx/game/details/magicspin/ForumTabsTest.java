/*
 * Tests the new and the older game forum tabs as the home screen opens them, with threads set up
 * on the forum stub before login. The first test filters the list by the recommended tab and by
 * category, starts a vote, reloads on the vote editor's result, and searches. The second test
 * checks forum filtering, opens the thread editor, checks that the editor's toolbar labels fit
 * their buttons, and reloads on the editor's result. Views are found by their visible text after a
 * full layout, and each wait's condition is checked against a fresh layout.
 */
package com.ixtefen.gxx.game.details.magicspin;

import static com.ixtefen.gxx.game.details.GameDetailsTest.layout;
import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.details.forum.search.ForumSearchActivity_;
import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;
import com.ixtefen.gxx.game.forum.edit.ForumThreadVoteEditActivity_;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The game forum tab and its older version, as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabsTest {
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    @After
    public void tearDown() throws Exception {
        home.shutdown();
    }

    /**
     * Lays out the whole window, 720 by 2000 px, so list items are bound before findText looks for
     * them.
     */
    public static View content(Activity screen) {
        return layout(screen.getWindow().getDecorView(), 2000);
    }

    /** Each placeholder button's word, as the laid-out view draws it, fits inside its padding. */
    public static void assertWordsFit(Activity screen, int... ids) {
        for (int id : ids) {
            View button = screen.findViewById(id);
            RectF word = new RectF();
            button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    float half = paint.measureText(text) / 2;
                    word.set(x - half, y + paint.ascent(), x + half, y + paint.descent());
                }
            });
            // A width of 0 means nothing was drawn through the recorded overload, and that also
            // fails the check.
            assertTrue(word.toString(), word.width() > 0 && word.left >= button.getPaddingLeft() && word.top >= button.getPaddingTop()
                    && word.right <= button.getWidth() - button.getPaddingRight() && word.bottom <= button.getHeight() - button.getPaddingBottom());
        }
    }

    @Test
    public void forumTabListsSearchesAndStartsAVote() throws Exception {
        // Forum 3 is the id that the vote editor's EXTRA_FORUM_ID must carry later.
        home.ccms.addForumTab(HomeScreen.GAME, "ForumV2", "Forum", 3, 2, "CreateVote");
        home.forum.addThread(3, home.user.uid, "Patch notes", "what changed", 60);
        long guide = home.forum.addThread(3, home.user.uid, "Build guide", "how to", 30);
        home.forum.setRecommended(guide, true);
        home.forum.thread(guide).content.categoryId = 5;
        home.forum.addCategory(3, 5, "Guides");
        home.forum.setRecommended(home.forum.addThread(3, home.user.uid, "Tier list", "ranks", 40), true);
        // The vote level is set before open() so the screen can show the create button when it
        // loads.
        home.forum.setVoteLevel(3, 2);
        final GameDetailsActivity_ screen = home.open();
        Backends.await(() -> findText(content(screen), "Patch notes") != null);

        // On the recommended tab, "Patch notes" drops out and the two recommended threads stay.
        findText(content(screen), "Recommended").performClick();
        Backends.await(() -> findText(content(screen), "Patch notes") == null
                && findText(content(screen), "Tier list") != null && findText(content(screen), "Build guide") != null);

        // a category keeps the list to its threads
        screen.findViewById(R.id.layout_category).performClick();
        // The category picker is a dialog, so its own window is searched instead of the screen's.
        final View categories = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Backends.await(() -> findText(categories, "Guides") != null);
        findText(categories, "Guides").performClick();
        Backends.await(() -> findText(content(screen), "Tier list") == null
                && findText(content(screen), "Build guide") != null);

        // the user has threads enough in the forum to start a vote
        View create = screen.findViewById(R.id.game_details_float_button);
        assertEquals(View.VISIBLE, create.getVisibility());
        create.performClick();
        Intent vote = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForumThreadVoteEditActivity_.class.getName(), vote.getComponent().getClassName());
        assertEquals(3, vote.getLongExtra("EXTRA_FORUM_ID", 0));
        // a vote posted with no category shows the latest list of all categories
        shadowOf(screen).receiveResult(vote, Activity.RESULT_OK, new Intent());
        Backends.await(() -> findText(content(screen), "Patch notes") != null);
        assertTrue(screen.findViewById(R.id.tv_btn_latest).isSelected());
        assertFalse(screen.findViewById(R.id.tv_btn_recommend).isSelected());

        screen.findViewById(R.id.iv_btn_search).performClick();
        // The search screen is built from the intent that the icon started.
        final ForumSearchActivity_ search = HomeScreen.start(ForumSearchActivity_.class, shadowOf(screen).getNextStartedActivity());
        EditText words = (EditText) search.findViewById(R.id.edit_search);
        words.setText("patch");
        // Sending the IME search action starts the query, as if the user pressed the keyboard's
        // search key.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backends.await(() -> findText(content(search), "Patch notes") != null);
        assertNull(findText(content(search), "Build guide"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderForumTabListsAndReloadsAfterANewThread() throws Exception {
        // Forum 4 is configured here, so the thread in forum 8 must not appear.
        home.ccms.addForumTab(HomeScreen.GAME, "Forum", "Forum", 4, 1, "CreateThread");
        home.forum.addThread(4, home.user.uid, "Old news", "then", 60);
        home.forum.addThread(8, home.user.uid, "Other forum's news", "there", 30);
        final GameDetailsActivity_ screen = home.open();
        Backends.await(() -> findText(content(screen), "Old news") != null);
        assertNull(findText(content(screen), "Other forum's news"));

        screen.findViewById(R.id.game_details_float_button).performClick();
        // The editor is started for a result, and its intent is reused to send the result back.
        Intent editor = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ForumThreadEditActivity_.class.getName(), editor.getComponent().getClassName());
        assertEquals(4, editor.getLongExtra("EXTRA_FORUM_ID", 0));
        // the editor's toolbar words are whole inside the buttons' padding
        assertWordsFit(HomeScreen.start(ForumThreadEditActivity_.class, editor),
                R.id.iv_forum_add_image, R.id.iv_forum_add_link, R.id.iv_forum_add_media, R.id.iv_forum_tag_user);

        // the editor posts a thread and answers: the latest list loads again
        home.forum.addThread(4, home.user.uid, "Fresh news", "now", 0);
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent());
        Backends.await(() -> findText(content(screen), "Fresh news") != null);
    }
}
