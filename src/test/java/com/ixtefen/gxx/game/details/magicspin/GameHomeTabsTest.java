/*
 * Tests the game home tab and the live-by-game tab as the home screen opens them after login.
 * Games and channels are put on the game center and live stream stubs before opening. The home tab
 * test covers region filtering, loading more on scroll, pull-to-refresh going back to the first
 * page, and a tag opening the live-by-game page. The live tab test covers region filtering and
 * opening a game's page from its row. Views are searched by their visible text after layout, and
 * layout is repeated inside each wait's condition.
 */
package com.ixtefen.gxx.game.details.magicspin;

import static com.ixtefen.gxx.game.details.GameDetailsTest.layout;
import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.game.details.GameDetailFragmentActivity_;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The game home tab and the live-by-game tab as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class GameHomeTabsTest {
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
    public void homeTabPagesThroughTheGamesAndRefreshes() throws Exception {
        home.ccms.addGameTab(HomeScreen.GAME, "Homepage", "Home");
        // Arena carries a "Live" tag pointing to the GLiveByGame tab and a channel named "Pro
        // play". Racer is the only game with region "TW".
        home.center.addGame(1, "Arena", null).tag("Live", "GLiveByGame", "MOBA").channel(100, "Pro play", 50);
        home.center.addGame(2, "Racer", "TW");
        home.center.addGame(3, "Kart", null);
        home.center.addGame(4, "Puzzle", null).channel(400, "Puzzle time", 5);
        final GameDetailsActivity_ screen = home.open();
        final View content = screen.findViewById(R.id.game_details_content);
        // The layout is repeated on every check, so items that arrive later get bound before
        // findText runs.
        Backends.await(() -> {
            layout(content, 1280);
            return findText(content, "Pro play") != null;
        });
        // the first page holds two games of the user's region
        assertNull(findText(content, "Racer"));
        assertNull(findText(content, "Puzzle"));

        // scrolling to the end loads the next games
        final RecyclerView list = (RecyclerView) content.findViewById(R.id.recyclerview);
        Backends.await(() -> {
            // A 300 px height keeps the list short, so scrolling by 2000 reaches its end and
            // requests the next page. The scroll is repeated on each check until that page shows.
            layout(content, 300);
            list.scrollBy(0, 2000);
            // Either Puzzle's channel or its name counts, because whichever is bound at the end of
            // the list proves that the second page arrived.
            return findText(content, "Puzzle time") != null || findText(list, "Puzzle") != null;
        });

        // a refresh loads the first page again
        home.center.addGame(5, "Chess", null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) content.findViewById(R.id.swipelayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Backends.await(() -> {
            layout(content, 1280);
            list.scrollToPosition(0);
            // A reset to the first page shows Arena's channel again without Puzzle, which arrived
            // only with the second page.
            return findText(content, "Pro play") != null && findText(content, "Puzzle") == null;
        });

        findText(content, "Live").performClick();
        // The tag forwards its tab type and the game id configured for the home screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameDetailFragmentActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("GLiveByGame", next.getStringExtra("tab"));
        assertEquals(HomeScreen.GAME, next.getLongExtra("gameId", 0));
    }

    @Test
    public void liveTabListsTheRegionsGamesAndOpensOne() throws Exception {
        home.ccms.addGameTab(HomeScreen.GAME, "GLiveByGame", "Live");
        // The two games are in different regions, SG and TW, and only Arena is expected to appear.
        home.live.addChannelGame("SG", "Arena", "MOBA", 3);
        home.live.addChannelGame("TW", "Racer", "RACING", 1);
        final GameDetailsActivity_ screen = home.open();
        final View content = screen.findViewById(R.id.game_details_content);
        Backends.await(() -> {
            layout(content, 1280);
            return findText(content, "Arena") != null;
        });
        assertNull(findText(content, "Racer"));

        ((View) findText(content, "Arena").getParent()).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameDetailFragmentActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("Arena", next.getStringExtra("gameName"));
        assertEquals("MOBA", next.getStringExtra("category"));
        // the game's page opens as a live-by-game page
        assertEquals("GLiveByGame", next.getStringExtra("tab"));
        // Building the page from the forwarded intent checks that those extras are enough for it
        // to open and to show the game's name as its title.
        GameDetailFragmentActivity_ page = HomeScreen.start(GameDetailFragmentActivity_.class, next);
        assertFalse(page.isFinishing());
        assertEquals("Arena", page.getTitle().toString());
    }
}
