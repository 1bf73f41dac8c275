package com.ixtefen.gxx.game.tournament.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.TournamentService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.game.tournament.match.model.LiveRoundItem;
import com.ixtefen.gxx.game.tournament.match.model.MatchData;
import com.ixtefen.gxx.game.tournament.match.model.RoundItem;
import com.ixtefen.gxx.game.tournament.match.widgets.TeamNameView;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.stub.GameCenterServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** K3: a match loaded through MatchPresenter and shown by MatchListAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest implements MatchView {
    private final GameCenterServer server = new GameCenterServer();
    private MatchData match;
    private int error;
    private boolean retry;

    @Before
    public void setUp() throws Exception {
        ApiFactory.setBaseUrl(RuntimeEnvironment.getApplication(), TournamentService.ENDPOINT.getKey(), server.start());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Override
    public AppComponent getAppComponent() {
        return AppComponent.get(RuntimeEnvironment.getApplication());
    }

    @Override
    public void showMatch(MatchData match) {
        this.match = match;
    }

    @Override
    public void hideError() {
    }

    @Override
    public void showError(int errorMessageRes) {
        error = errorMessageRes;
    }

    @Override
    public void showRetry() {
        retry = true;
    }

    @Override
    public void hideLoading() {
    }

    @Test
    public void matchRoundsShowWithTheirWinnerAndReportTaps() throws Exception {
        server.addMatch(7, 11, "Alpha", 12, "Beta");
        server.addRound(7, 1, 2, Arrays.asList("a1", "a2"), Arrays.asList("b1", "b2"));
        server.addRound(7, 2, 0, Arrays.asList("a3"), Arrays.asList("b3"));
        MatchPresenter presenter = new MatchPresenter(7);
        presenter.attachView(this);
        presenter.loadMatch();
        Backends.await(() -> match != null);
        assertTrue(match.teams.get(1).isWinner);

        final List<Object> taps = new ArrayList<>();
        MatchListAdapter adapter = new MatchListAdapter();
        adapter.setPresenter(new MatchActionListener() {
            @Override
            public void onReplayClick(RoundItem round) {
                taps.add(round);
            }

            @Override
            public void onTeamClick(long teamId) {
                taps.add(teamId);
            }

            @Override
            public void onLiveVideoClick(LiveRoundItem round) {
                taps.add(round);
            }
        });
        List<RecyclerListAdapter.Item> rows = new ArrayList<RecyclerListAdapter.Item>(match.rounds);
        adapter.setItems(rows);
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.GMAppTheme));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        View ended = list.getChildAt(0);
        TeamNameView beta = (TeamNameView) ended.findViewById(R.id.tv_team_b);
        assertTrue(beta.isSelected());
        assertFalse(((TeamNameView) ended.findViewById(R.id.tv_team_a)).isSelected());
        assertEquals("Ended", ((TextView) ended.findViewById(R.id.tv_status)).getText().toString());
        View running = list.getChildAt(1);
        // a round in progress offers no replay
        assertEquals(View.GONE, running.findViewById(R.id.tv_btn_replay).getVisibility());

        beta.performClick();
        ended.findViewById(R.id.tv_btn_replay).performClick();
        assertEquals(12L, taps.get(0));
        assertEquals(match.rounds.get(0), taps.get(1));
    }

    @Test
    public void unknownMatchShowsTheErrorAndOffersRetry() throws Exception {
        MatchPresenter presenter = new MatchPresenter(99);
        presenter.attachView(this);
        presenter.loadMatch();
        Backends.await(() -> retry);
        assertEquals(R.string.com_ixtefen_gamecenter_network_error, error);
    }
}
