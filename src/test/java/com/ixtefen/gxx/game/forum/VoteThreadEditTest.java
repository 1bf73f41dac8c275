/*
 * Drives the vote-thread editor against stub backends. The first test waits for the category list
 * to load and fills in the title, content and two options, checking that submit stays off until
 * both options have text. It then picks multiple choice, the second deadline and the Polls
 * category, and checks the created thread's vote attachment and the result extras. The second test
 * turns the screen while the category request is still held up, and checks that the new screen
 * still loads the categories and keeps the typed title.
 */
package com.ixtefen.gxx.game.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.game.forum.edit.ForumThreadVoteEditActivity_;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.gson.forum.Attachment;
import com.ixtefen.stub.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A vote thread needs its options filled in, then posts with its deadline and category. */
@RunWith(RobolectricTestRunner.class)
public class VoteThreadEditTest {
    private Context context;
    private ForumBackends servers;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        servers = new ForumBackends(context);
        // Category 5, named Polls, is the one picked at index 1 of the category list.
        servers.forum.addCategory(7, 5, "Polls");
    }

    @After
    public void tearDown() throws Exception {
        servers.shutdown();
    }

    @Test
    public void voteThreadIsPosted() throws Exception {
        Activity activity = Robolectric.buildActivity(ForumThreadVoteEditActivity_.class,
                ForumThreadVoteEditActivity_.intent(context).forumId(7).get()).setup().get();
        ViewGroup categories = activity.findViewById(R.id.list_forum_category);
        // The category list is filled once the forum answers, with two children expected and Polls
        // second.
        Backends.await(() -> categories.getChildCount() == 2);
        ((EditText) activity.findViewById(R.id.edit_forum_title)).setText("Best hero of the season?");
        ((EditText) activity.findViewById(R.id.edit_forum_content)).setText("Pick yours");
        ViewGroup options = activity.findViewById(R.id.list_vote_options);
        assertFalse(activity.findViewById(R.id.btn_forum_submit).isEnabled());
        // The options list holds one group whose first two children are the option rows, each with
        // its own text field.
        ViewGroup rows = (ViewGroup) options.getChildAt(0);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edit_vote_option_content)).setText("Archer");
        assertFalse(activity.findViewById(R.id.btn_forum_submit).isEnabled());
        ((EditText) rows.getChildAt(1).findViewById(R.id.edit_vote_option_content)).setText("Knight");
        // The title and content are already set, so filling the second option is what enables
        // submit.
        assertTrue(activity.findViewById(R.id.btn_forum_submit).isEnabled());
        activity.findViewById(R.id.switch_vote_multi_choice).performClick();
        ((ViewGroup) activity.findViewById(R.id.list_vote_deadline)).getChildAt(1).performClick();
        categories.getChildAt(1).performClick();

        activity.findViewById(R.id.btn_forum_submit).performClick();
        Backends.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Polls", shadowOf(activity).getResultIntent().getStringExtra("EXTRA_THREAD_CATEGORY_NAME"));
        ForumServer.ThreadRow thread = servers.forum.thread(shadowOf(activity).getResultIntent().getLongExtra("EXTRA_THREAD_ID", 0));
        assertEquals(5, thread.content.categoryId);
        // The vote is stored as the thread's first attachment, of type vote, with its options kept
        // in the order typed.
        Attachment vote = thread.content.attachments.get(0);
        assertEquals("vote", vote.type);
        assertTrue(vote.multiChoice);
        assertEquals(7 * 24 * 3600, vote.validPeriod);
        assertEquals("Archer", vote.options.get(0).content);
        assertEquals("Knight", vote.options.get(1).content);
    }

    @Test
    public void aTurnBeforeTheCategoriesLoadKeepsTheScreen() throws Exception {
        ActivityController<ForumThreadVoteEditActivity_> controller;
        // the forum answers only once the screen has been turned
        synchronized (servers.forum) {
            controller = Robolectric.buildActivity(ForumThreadVoteEditActivity_.class,
                    ForumThreadVoteEditActivity_.intent(context).forumId(7).get()).setup();
            ((EditText) controller.get().findViewById(R.id.edit_forum_title)).setText("Best hero of the season?");
            // recreate tears the activity down and builds a new instance from saved state;
            // controller.get() returns the new one afterwards.
            controller.recreate();
        }
        ViewGroup categories = controller.get().findViewById(R.id.list_forum_category);
        // Once the synchronized block is left the forum can answer, and the new instance must
        // still receive the categories.
        Backends.await(() -> categories.getChildCount() == 2);
        assertEquals("Best hero of the season?", ((EditText) controller.get().findViewById(R.id.edit_forum_title)).getText().toString());
    }
}
