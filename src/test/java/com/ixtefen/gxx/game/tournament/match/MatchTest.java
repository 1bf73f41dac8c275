/*
 * Tests the tournament match view that PipHelper.showMatch puts into the web screen's
 * picture-in-picture window, against a stub game center server on loopback. showMatch reaches the
 * helper through the screen's private jsBridge field and keeps the pip's content view and its
 * RecyclerView for the tests. awaitRows polls until the list shows the wanted number of rows.
 * Matches and rounds are added to the stub before showMatch, or before a retry, because the view
 * loads them from the stub.
 */
package com.ixtefen.gxx.game.tournament.match;

import static com.ixtefen.gxx.game.details.GameDetailsTest.layout;
import static com.ixtefen.gxx.base.webview.WebPageActivityTest.find;
import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.TournamentService;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;
import com.ixtefen.gxx.commons.widget.GGErrorActionView;
import com.ixtefen.gxx.game.pip.PipHelper;
import com.ixtefen.gxx.game.tournament.match.widgets.TeamNameView;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.stub.GameCenterServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** A tournament match in the web screen's picture-in-picture window (PipHelper.showMatch). */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    private final GameCenterServer server = new GameCenterServer();
    private BasicWebViewActivity_ screen;
    private View pip;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Points the tournament service at the stub before any screen is built.
        ApiFactory.setBaseUrl(RuntimeEnvironment.getApplication(), TournamentService.ENDPOINT.getKey(), server.start());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void showMatch(String matchId) {
        screen = WebPageActivityTest.start(BasicWebViewActivity_.intent(RuntimeEnvironment.getApplication())
                .url("http://tournament.example.test").get()).get();
        // The helper is read by reflection from the field named jsBridge, so renaming that field
        // breaks this test.
        PipHelper pips = ReflectionHelpers.getField(screen, "jsBridge");
        pips.showMatch(matchId, "hash");
        // getCurrentPip() is read straight after showMatch, so the pip must already exist before
        // its data loads.
        pip = pips.getCurrentPip().getContentView();
        list = find(pip, RecyclerView.class);
    }

    /** Waits until the match's list shows this many rows. */
    private void awaitRows(int rows) throws Exception {
        Backends.await(() -> {
            // The pip is laid out at height 2000 on each poll, because the RecyclerView creates
            // child views only during layout.
            layout(pip, 2000);
            return list.getChildCount() == rows;
        });
    }

    @Test
    public void matchShowsItsTeamsAndRoundsWithTheirWinnerAndReplays() throws Exception {
        // Match 7 is between team 11 "Alpha" and team 12 "Beta" and has two rounds. The list shows
        // one row per team and one per round: 2 + 2 = 4.
        server.addMatch(7, 11, "Alpha", 12, "Beta");
        server.addRound(7, 1, 2, Arrays.asList("a1", "a2"), Arrays.asList("b1", "b2"));
        server.addRound(7, 2, 0, Arrays.asList("a3"), Arrays.asList("b3"));
        showMatch("7");
        awaitRows(4);

        // the teams, the winner marked, then the rounds
        assertEquals("Alpha", ((TextView) list.getChildAt(0)).getText().toString());
        // Only the second team row is selected, which marks the winner.
        assertFalse(list.getChildAt(0).isSelected());
        assertTrue(list.getChildAt(1).isSelected());
        View ended = list.getChildAt(2);
        // In the first round's row, team B is selected and team A is not, and the status reads
        // "Ended".
        assertTrue(ended.findViewById(R.id.tv_team_b).isSelected());
        assertFalse(((TeamNameView) ended.findViewById(R.id.tv_team_a)).isSelected());
        assertEquals("Ended", ((TextView) ended.findViewById(R.id.tv_status)).getText().toString());
        // a round in progress offers no replay; an ended one's replay opens in the web screen
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.tv_btn_replay).getVisibility());
        ended.findViewById(R.id.tv_btn_replay).performClick();
        Intent replay = shadowOf(screen).getNextStartedActivity();
        assertEquals(BasicWebViewActivity_.class.getName(), replay.getComponent().getClassName());
        assertTrue(replay.getStringExtra("url").endsWith("/replay/7/0"));
    }

    @Test
    public void unknownMatchShowsTheErrorAndRetries() throws Exception {
        // The stub does not know match 99, so the error view shows the network-error text.
        showMatch("99");
        final GGErrorActionView error = find(pip, GGErrorActionView.class);
        Backends.await(() -> error.getVisibility() == View.VISIBLE);
        assertNotNull(findText(error, RuntimeEnvironment.getApplication().getString(R.string.com_ixtefen_gamecenter_network_error)));

        // Once the stub knows match 99, the error view's button retries. With no rounds, the list
        // holds only the two team rows and the error view hides.
        server.addMatch(99, 1, "Gamma", 2, "Delta");
        find(error, Button.class).performClick();
        awaitRows(2);
        assertEquals(View.GONE, error.getVisibility());
    }
}
