/*
 * Checks the lucky draw page reached through its deep link. setUp stores three games with prizes
 * on the stub game center, one of them marked with filter(true). The test opens the home screen,
 * hands the details screen the deep link and starts the activity that screen launches. The game
 * picker is a popup that has to be measured and laid out by hand before its rows can be found. The
 * picked game is checked both on screen and in the lucky draw preferences, and the history button
 * ends the test with a dialog and an empty gift box on the stub.
 */
package com.ixtefen.gxx.game.luckydraw;

import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.details.GameDetailFragmentActivity_;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lucky draw page (older version), opened by its deep link from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        home.ccms.addGameTab(HomeScreen.GAME, "Homepage", "Home");
        home.center.addGame(1, "Arena", null).prize(10, "Gold", "100 gold").prize(11, "Gem", "5 gems");
        // Game 3 is stored between games 1 and 2 and marked with filter(true).
        home.center.addGame(3, "Retired", null).prize(30, "Hat", "Old hat").filter(true);
        home.center.addGame(2, "Racer", null).prize(20, "Car", "Red car").prize(21, "Wheel", "Gold rims");
    }

    @After
    public void tearDown() throws Exception {
        home.shutdown();
    }

    @Test
    public void pageListsTheGamesWheelsAndKeepsThePickedOne() throws Exception {
        home.open();
        // The deep link names game 1. The details screen handles it by starting another activity,
        // which is taken from its shadow and started as the lucky draw page, so the page first
        // shows "Arena".
        GameDetailsActivity_ screen = HomeScreen.start(GameDetailsActivity_.class, GameDetailsActivity_.intent(home.context)
                .deepLink(Uri.parse("garena://deeplink?type=luckydraw&gameid=1")).get());
        Intent page = shadowOf(screen).getNextStartedActivity();
        final GameDetailFragmentActivity_ luckyDraw = HomeScreen.start(GameDetailFragmentActivity_.class, page);
        final View root = luckyDraw.findViewById(R.id.container);
        Backends.await(() -> findText(root, "Arena") != null);

        // the game picker lists the games; picking one shows its wheel and is remembered
        findText(root, "Arena").performClick();
        // The picker is the application's latest popup. Its content is laid out 720 wide and at
        // most 1280 high, so the rows exist for findText and for clicks.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menu = picker.getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 720, menu.getMeasuredHeight());
        ((View) findText(menu, "Racer").getParent()).performClick();
        Backends.await(() -> findText(root, "Racer") != null);
        // The choice is written to luckyDrawPrefs as game id 2.
        Backends.await(() -> AppComponent.get(luckyDraw).luckyDrawPrefs.getSelectedGameId() == 2);

        // reopened, the picker marks the picked game, though a left-out game comes before it
        findText(root, "Racer").performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 720, menu.getMeasuredHeight());
        assertNull(findText(menu, "Retired"));
        // The picked game's row shows its menu_icon.
        assertEquals(View.VISIBLE, ((View) findText(menu, "Racer").getParent()).findViewById(R.id.menu_icon).getVisibility());

        // the gift box is empty before any draw
        luckyDraw.findViewById(R.id.btn_history).performClick();
        // The history button opens a dialog, and the stub's gift box for the home user holds
        // nothing.
        Backends.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertEquals(0, home.center.giftBoxSize(home.user.uid));
    }
}
