package com.ixtefen.gxx.game.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.forum.me.ForumListFragment;
import com.ixtefen.gxx.game.forum.me.threads.ThreadsFragment;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** H5: the user's own threads of a forum, and deleting the checked ones (both forum versions). */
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

    static GameForumConfig forum(long forumId, int version) {
        GameForumConfig config = new GameForumConfig();
        config.gameId = forumId;
        config.forumId = forumId;
        config.forumVersion = version;
        return config;
    }

    /** Lays the list out so that its rows exist, and gives its row count. */
    static int rows(ForumListFragment fragment) {
        RecyclerView list = DraftSelectTest.find(fragment.getContentView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return items(fragment).size();
    }

    /** The list's thread rows (the checked ones in edit mode). */
    static List<ForumThreadItem> items(ForumListFragment fragment) {
        return ((ThreadListAdapter) DraftSelectTest.find(fragment.getContentView(), RecyclerView.class).getAdapter()).getItems();
    }

    static void clickRow(ForumListFragment fragment, int index) {
        DraftSelectTest.find(fragment.getContentView(), RecyclerView.class).getChildAt(index).performClick();
    }

    @Test
    public void ownThreadsAreListedAndDeleted() throws Exception {
        for (int version : new int[]{1, 0}) {
            long forumId = 7 + version;
            long mine = servers.forum.addThread(forumId, servers.alice.uid, "mine", "text", 200);
            long newer = servers.forum.addThread(forumId, servers.alice.uid, "mine too", "text", 100);
            long others = servers.forum.addThread(forumId, servers.bob.uid, "not mine", "text", 50);
            BaseActivity host = Robolectric.buildActivity(ForumThreadListTest.Host.class).setup().get();
            ThreadsFragment fragment = new ThreadsFragment(host, null, forum(forumId, version));
            fragment.onCreate(null);
            Backends.await(() -> rows(fragment) == 2);
            assertEquals(newer, items(fragment).get(0).threadId);

            fragment.setSwipeEnabled(true);
            rows(fragment);
            clickRow(fragment, 1);
            fragment.deleteSelected();
            Backends.await(() -> servers.forum.thread(mine) == null);
            fragment.setSwipeEnabled(false);
            Backends.await(() -> rows(fragment) == 1);
            assertNotNull(servers.forum.thread(newer));
            assertNotNull(servers.forum.thread(others));
            assertNull(servers.forum.thread(mine));
        }
    }
}
