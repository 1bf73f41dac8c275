/*
 * Tests the logged-in user's thread list of a forum in both forum versions, and holds the helpers
 * the other forum tests reuse. open starts MyForumActivity the way a page would, from a bare
 * Activity, and builds it from the recorded intent. shownList finds the first visible RecyclerView
 * depth-first, and items reads its adapter rows, or an empty list when none is visible. The test
 * adds two of the user's threads and one of another user's. It expects only the user's two to be
 * listed, newer first, and after a delete only the checked thread is gone from the server.
 */
package com.ixtefen.gxx.game.forum;

import static com.ixtefen.gxx.base.webview.ForumBridgeActionsTest.clickRow;
import static com.ixtefen.gxx.game.details.magicspin.ForumTabsTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.forum.me.MyForumActivity;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The user's own threads of a forum, and deleting the checked ones (both forum versions). */
@RunWith(RobolectricTestRunner.class)
public class MyThreadsTest {
    private ForumBackends servers;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        servers = new ForumBackends(context);
    }

    @After
    public void tearDown() throws Exception {
        servers.shutdown();
    }

    /** The user's threads and drafts of a forum, started as the web page's user_threadlist starts them. */
    static MyForumActivity open(long forumId, int version) {
        // The bare Activity is built only to give MyForumActivity.start a context to start from;
        // the intent it records is then used to build the screen.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MyForumActivity.start(page, forumId, version);
        return HomeScreen.start(MyForumActivity.class, shadowOf(page).getNextStartedActivity());
    }

    /** The rows of the list that the screen shows (the checked ones in edit mode). */
    static List<ForumThreadItem> items(Activity screen) {
        RecyclerView list = shownList(content(screen));
        // Returns an empty list rather than null while no list is visible, so await polls can call
        // size() at once.
        return list == null ? Collections.emptyList() : ((ThreadListAdapter) list.getAdapter()).getItems();
    }

    static RecyclerView shownList(View view) {
        // A hidden view ends the search of its whole subtree, so lists on inactive tabs are never
        // returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof check in the loop condition makes a plain view end with null without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = shownList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void ownThreadsAreListedAndDeleted() throws Exception {
        // Runs version 1 on forum 8 and then version 0 on forum 7, so the two rounds never share
        // threads.
        for (int version : new int[]{1, 0}) {
            long forumId = 7 + version;
            long mine = servers.forum.addThread(forumId, servers.alice.uid, "mine", "text", 200);
            // The thread given 100 is expected first in the list, ahead of the one given 200.
            long newer = servers.forum.addThread(forumId, servers.alice.uid, "mine too", "text", 100);
            long others = servers.forum.addThread(forumId, servers.bob.uid, "not mine", "text", 50);
            MyForumActivity screen = open(forumId, version);
            Backends.await(() -> items(screen).size() == 2);
            assertEquals(newer, items(screen).get(0).threadId);

            // The first delete click enters edit mode, the row click checks the thread titled
            // "mine", and the second delete click deletes it.
            shadowOf(screen).clickMenuItem(R.id.action_delete);
            clickRow(screen, "mine");
            shadowOf(screen).clickMenuItem(R.id.action_delete);
            // Waits for the server first, then for the list to drop to the one thread that is
            // left.
            Backends.await(() -> servers.forum.thread(mine) == null);
            Backends.await(() -> items(screen).size() == 1);
            assertNotNull(servers.forum.thread(newer));
            assertNotNull(servers.forum.thread(others));
            assertNull(servers.forum.thread(mine));
        }
    }
}
