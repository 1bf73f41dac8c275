/*
 * Walks from the game forum tab's "Following" entry to the list of users the logged-in user
 * follows, and from one of them to that user's threads. The test seeds a followed user with a
 * nickname, a signature and 25 threads, adds one thread of the logged-in user in the same forum,
 * and adds a forum tab for that forum. It then follows each started intent by hand. The thread
 * list is checked page by page: 20 rows come first, and a scroll to the end brings in the last 5.
 */
package com.ixtefen.gxx.game.forum;

import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.forum.follow.GGForumFollowListActivity_;
import com.ixtefen.gxx.game.forum.followee.GGFolloweeThreadActivity_;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The users followed in a forum, opened from the game forum tab, and the threads of one of them by pages. */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {
    /**
     * Built anew in setUp and shut down in tearDown, so each test gets fresh stub backends.
     */
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    @After
    public void tearDown() throws Exception {
        home.shutdown();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = WebPageActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        // A height of 4000 lets many rows be laid out at once. Each call measures and lays out
        // again, so newly loaded rows appear on the next poll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void followeesAndTheirThreads() throws Exception {
        AccountStore.User bob = home.login.store.addUser("bob", "bob@mail.example", null, "secret");
        bob.nickname = "Bob";
        bob.signature = "I play every day";
        // The follow time is given in seconds, one minute before now.
        home.forum.follow(home.user.uid, bob.uid, (int) (System.currentTimeMillis() / 1000) - 60);
        for (int i = 1; i <= 25; i++) {
            // 25 threads make one full page of 20 and a second page of 5, as the later counts of
            // 20 and 25 show.
            home.forum.addThread(7, bob.uid, "bob's thread " + i, "text", 1000 - i);
        }
        // The logged-in user's own thread in the same forum must not show up among the followee's
        // threads; the final count of 25 holds only if it stays out.
        home.forum.addThread(7, home.user.uid, "alice's thread", "text", 10);
        home.ccms.addForumTab(HomeScreen.GAME, "ForumV2", "Forum", 7, 1, null);
        final GameDetailsActivity_ screen = home.open();
        final View content = screen.findViewById(R.id.game_details_content);
        // The tab loads asynchronously, so the test polls for the entry's text before clicking it.
        Backends.await(() -> findText(content, "Following") != null);
        findText(content, "Following").performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(GGForumFollowListActivity_.class.getName(), intent.getComponent().getClassName());
        Activity activity = HomeScreen.start(GGForumFollowListActivity_.class, intent);
        Backends.await(() -> list(activity).getChildCount() >= 1);
        View row = list(activity).getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("I play every day", ((TextView) row.findViewById(R.id.tv_signature)).getText().toString());

        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GGFolloweeThreadActivity_.class.getName(), started.getComponent().getClassName());
        Activity threads = Robolectric.buildActivity(GGFolloweeThreadActivity_.class, started).setup().get();
        // The threads screen is titled with the followee's nickname.
        assertEquals("Bob", threads.getTitle().toString());
        ThreadListAdapter adapter = (ThreadListAdapter) list(threads).getAdapter();
        Backends.await(() -> adapter.getItems().size() == 20);
        assertEquals("bob's thread 25", adapter.getItems().get(0).title);

        // scrolling to the end of the list loads the next page, the last one
        RecyclerView recycler = list(threads);
        // Shrinks the list to 800 px tall so that the 20 rows overflow it and scrollBy has room to
        // move.
        recycler.layout(0, 0, 480, 800);
        // 100000 px is far past the last row, so the scroll reaches the end of the list and
        // triggers the next page.
        recycler.scrollBy(0, 100000);
        Backends.await(() -> adapter.getItems().size() == 25);
        assertEquals("bob's thread 1", adapter.getItems().get(24).title);
    }
}
