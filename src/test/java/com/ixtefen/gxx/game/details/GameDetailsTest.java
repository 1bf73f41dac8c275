/*
 * Tests the game details screen reached through a real login against loopback stubs. It checks
 * which tabs the bar shows and switching between them, a deep link that forwards to a per-game
 * page, and the jump-after-login and QR-code intents that open other screens. Each test gets a
 * fresh HomeScreen in setUp and shuts its servers down in tearDown. The two static helpers,
 * findText and layout, are shared by the other screen tests: one lays out a view tree and the
 * other searches its visible text.
 */
package com.ixtefen.gxx.game.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen that login opens hosts the game's tabs and routes its deep links. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {
    /**
     * Created anew before each test and shut down after it, so no server state is carried from one
     * test to the next.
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

    /** The shown view under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        // The search is depth-first in child order and returns the first match. Any view that is
        // not VISIBLE hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The view's text is trimmed and must equal the given text exactly, so " Home " matches
        // "Home" but "Home page" does not.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the view out 720 pixels wide and height high, and gives it back. */
    public static View layout(View root, int height) {
        // Both specs are EXACTLY, which gives a fixed 720 by height box. Lists such as
        // RecyclerView create their item views only during layout, so callers lay out before they
        // search.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, height);
        return root;
    }

    @Test
    public void homeShowsTheConfiguredTabsAndSwitchesBetweenThem() throws Exception {
        // Three tab types are configured, but the wait below expects two bar items, because MShop
        // gets none here.
        home.ccms.addGameTab(HomeScreen.GAME, "Homepage", "Home");
        home.ccms.addGameTab(HomeScreen.GAME, "MShop", "Shop");
        home.ccms.addGameTab(HomeScreen.GAME, "GLiveByGame", "Live");
        home.live.addChannelGame("SG", "Arena", "MOBA", 3);
        final GameDetailsActivity_ screen = home.open();
        final LinearLayout bar = (LinearLayout) screen.findViewById(R.id.game_details_tab_bar);
        // The bar fills only after the configured tabs have come back from the CCMS stub.
        Backends.await(() -> bar.getChildCount() == 2);

        // a tab type with no page here gets no bar item
        assertNotNull(findText(bar.getChildAt(0), "Home"));
        assertNotNull(findText(bar.getChildAt(1), "Live"));
        // The first tab in the configured order starts out selected.
        assertTrue(bar.getChildAt(0).isSelected());

        bar.getChildAt(1).performClick();
        assertTrue(bar.getChildAt(1).isSelected());
        final View content = screen.findViewById(R.id.game_details_content);
        // The layout is redone on every check, so views loaded after the click are bound before
        // they are searched.
        Backends.await(() -> {
            layout(screen.getWindow().getDecorView(), 1280);
            return findText(content, "Arena") != null;
        });
    }

    @Test
    public void deepLinkOpensItsScreenOverTheHome() throws Exception {
        home.ccms.addGameTab(HomeScreen.GAME, "Homepage", "Home");
        home.open();
        // The deep link names the page type and the game id. The screen forwards them as the
        // "LuckyDraw" tab and a long gameId of 7, and stays open underneath.
        GameDetailsActivity_ screen = HomeScreen.start(GameDetailsActivity_.class, GameDetailsActivity_.intent(home.context)
                .deepLink(Uri.parse("garena://deeplink?type=luckydraw&gameid=7")).get());

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameDetailFragmentActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("LuckyDraw", next.getStringExtra("tab"));
        assertEquals(7, next.getLongExtra("gameId", 0));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void jumpsAfterLoginAndQrCodesOpenTheirScreens() throws Exception {
        home.ccms.addGameTab(HomeScreen.GAME, "Homepage", "Home");
        home.open();
        GameDetailsActivity_ screen = HomeScreen.start(GameDetailsActivity_.class, GameDetailsActivity_.intent(home.context)
                .action("com.ixtefen.gxx.ACTION_JUMP_AFTER_LOGIN")
                .extra("EXTRA_INNER_JUMP_AFTER_LOGIN_URL", "gas://deeplink?type=open_url&url=https%3A%2F%2Fnews.example%2F1")
                .get());
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.ixtefen.gxx.base.webview.BasicWebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/1", web.getStringExtra("url"));

        // A QR code of type 2 with id 42 opens the group chat options for group 42.
        screen = HomeScreen.start(GameDetailsActivity_.class, GameDetailsActivity_.intent(home.context)
                .extra("EXTRA_QR_CODE_TYPE", 2).extra("EXTRA_QR_CODE_ID", 42L).get());
        Intent group = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.ixtefen.gxx.chatoption.group.GGGroupChatOptionActivity_.class.getName(), group.getComponent().getClassName());
        assertEquals(42, group.getIntExtra("groupId", 0));
    }
}
