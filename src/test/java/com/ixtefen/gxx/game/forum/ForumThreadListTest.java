package com.ixtefen.gxx.game.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.game.details.forum.ForumStickyItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadListFragment;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.details.view.ForumListView_;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** H4: a forum tab's thread list loads its pages from the forum server. */
@RunWith(RobolectricTestRunner.class)
public class ForumThreadListTest {
    private ForumBackends servers;

    public static class Host extends BaseActivity {
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        servers = new ForumBackends(context);
    }

    @After
    public void tearDown() throws Exception {
        servers.shutdown();
    }

    @Test
    public void latestThreadsLoadByPages() throws Exception {
        for (int i = 1; i <= 25; i++) {
            servers.forum.addThread(7, servers.bob.uid, "thread " + i, "text " + i, 1000 - i);
        }
        servers.forum.pin(7, 1);
        servers.forum.addModerator(7, servers.bob.uid);
        BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
        ForumRefreshView view = ForumListView_.build(host);
        ForumThreadListFragment list = new ForumThreadListFragment(host, 7, 7, 0, 1, 1);
        list.attachView(view);
        final ThreadListAdapter adapter = (ThreadListAdapter) view.getRecyclerView().getAdapter();
        Backends.await(() -> adapter.getItems().size() == 20);
        List<ForumThreadItem> threads = adapter.getItems();
        assertEquals("thread 25", threads.get(0).title);
        assertEquals("Bob", threads.get(0).authorName);
        assertTrue(threads.get(0).authorSpecial);
        assertTrue(adapter.getDataCount() > 20);

        list.onLoadMore();
        Backends.await(() -> adapter.getItems().size() == 25);
        assertEquals("thread 1", adapter.getItems().get(24).title);
    }
}
