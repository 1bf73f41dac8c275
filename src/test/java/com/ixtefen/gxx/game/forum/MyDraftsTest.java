/*
 * Covers the user's drafts tab of forum 7. Two drafts are saved through SaveDraftTask, and the
 * test checks that the server holds both. One draft is checked and deleted through the delete
 * menu, and the test then checks that the server and the list each keep only the other draft.
 * Tapping the kept draft must start the editor with the forum id and that draft's id. The screen
 * comes from MyThreadsTest.open, and items reads the visible list.
 */
package com.ixtefen.gxx.game.forum;

import static com.ixtefen.gxx.base.webview.ForumBridgeActionsTest.clickRow;
import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static com.ixtefen.gxx.game.details.magicspin.ForumTabsTest.content;
import static com.ixtefen.gxx.game.forum.MyThreadsTest.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;
import com.ixtefen.gxx.game.forum.edit.ThreadEditUIData;
import com.ixtefen.gxx.game.forum.me.MyForumActivity;
import com.ixtefen.gxx.game.forum.task.SaveDraftTask;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's drafts of a forum: listed newest first, deleted here and on the server, reopened. */
@RunWith(RobolectricTestRunner.class)
public class MyDraftsTest {
    private Context context;
    private ForumBackends servers;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Fresh stub servers with the first user logged in, so the drafts below belong to that
        // user.
        servers = new ForumBackends(context);
    }

    @After
    public void tearDown() throws Exception {
        servers.shutdown();
    }

    private void saveDraft(String title) {
        ThreadEditUIData data = new ThreadEditUIData.ThreadEditUIDataBuilder().forumId(7).title(title).content("draft text").build();
        // Blocks until the task's last emission, so each draft is on the server before the next
        // one is saved.
        new SaveDraftTask(data).execute(AppComponent.get(context)).toBlocking().last();
    }

    @Test
    public void draftsAreListedDeletedAndReopened() throws Exception {
        saveDraft("older draft");
        saveDraft("newer draft");
        assertEquals(2, servers.forum.drafts(servers.alice.uid).size());
        // Opens forum 7 with version argument 1, the same values the thread tests use.
        MyForumActivity screen = MyThreadsTest.open(7, 1);
        findText(content(screen), "Drafts").performClick();
        Backends.await(() -> items(screen).size() == 2);

        // The first row is kept and the second deleted; threadId of a draft row is later compared
        // with the editor's draftId.
        String kept = items(screen).get(0).title;
        long keptId = items(screen).get(0).threadId;
        String other = items(screen).get(1).title;
        // The first delete click enters edit mode, the row click checks the other draft, and the
        // second delete click deletes the checked rows.
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        clickRow(screen, other);
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        Backends.await(() -> servers.forum.drafts(servers.alice.uid).size() == 1);
        // The remaining server draft must be the one that was not checked.
        assertEquals(kept, servers.forum.drafts(servers.alice.uid).get(0).content.title);
        // out of edit mode once the delete is done, with the kept draft left
        Backends.await(() -> items(screen).size() == 1 && kept.equals(items(screen).get(0).title));

        clickRow(screen, kept);
        Intent editor = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ForumThreadEditActivity_.class.getName(), editor.getComponent().getClassName());
        assertEquals(7, editor.getLongExtra("EXTRA_FORUM_ID", 0));
        // The draft id handed to the editor is the threadId of the row that was tapped.
        assertEquals(keptId, ((ThreadEditUIData) editor.getParcelableExtra("EXTRA_THREAD_EDIT_DATA")).draftId);
    }
}
