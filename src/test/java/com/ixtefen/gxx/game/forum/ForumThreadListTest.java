/*
 * Opens the game details screen with a forum tab for forum 7 and checks that the tab's thread list
 * loads 20 threads first and the remaining 5 after a scroll to the end. Bob is made a moderator of
 * that forum, and the first row is expected to carry his nickname and the authorSpecial flag.
 */
package com.ixtefen.gxx.game.forum;

import static com.ixtefen.gxx.game.details.GameDetailsTest.layout;
import static com.ixtefen.gxx.game.details.magicspin.ForumTabsTest.content;
import static com.ixtefen.gxx.game.forum.MyThreadsTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A forum tab's thread list loads its pages from the forum server. */
@RunWith(RobolectricTestRunner.class)
public class ForumThreadListTest {
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    @After
    public void tearDown() throws Exception {
        home.shutdown();
    }

    @Test
    public void latestThreadsLoadByPages() throws Exception {
        AccountStore.User bob = home.login.store.addUser("bob", "bob@mail.example", null, "secret");
        bob.nickname = "Bob";
        // Registers the forum tab before open() is called, so the tab is present when the screen
        // loads.
        home.ccms.addForumTab(HomeScreen.GAME, "ForumV2", "Forum", 7, 2, "CreateVote");
        for (int i = 1; i <= 25; i++) {
            home.forum.addThread(7, bob.uid, "thread " + i, "text " + i, 1000 - i);
        }
        home.forum.pin(7, 1);
        home.forum.addModerator(7, bob.uid);
        final GameDetailsActivity_ screen = home.open();
        // items returns an empty list while no list is visible, so this poll works before the tab
        // has drawn anything.
        Backends.await(() -> items(screen).size() == 20);
        RecyclerView list = MyThreadsTest.shownList(content(screen));
        final ThreadListAdapter adapter = (ThreadListAdapter) list.getAdapter();
        List<ForumThreadItem> threads = adapter.getItems();
        assertEquals("thread 25", threads.get(0).title);
        assertEquals("Bob", threads.get(0).authorName);
        assertTrue(threads.get(0).authorSpecial);
        // The adapter's data count must exceed the 20 loaded rows.
        assertTrue(adapter.getDataCount() > 20);

        // scrolling to the list's end loads the next page
        layout(screen.getWindow().getDecorView(), 1280);
        // Scrolls far past the last row, which requests the next page.
        list.scrollBy(0, 100000);
        Backends.await(() -> adapter.getItems().size() == 25);
        assertEquals("thread 1", adapter.getItems().get(24).title);
    }
}
