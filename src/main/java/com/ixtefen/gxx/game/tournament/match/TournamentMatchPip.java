/*
 * Builds its layout in code as three stacked layers in a FrameLayout: the match list, an error
 * view and a centred progress bar. A MatchPresenter created from the match_id argument loads the
 * match and reports back through the MatchView methods, which fill the list, show or hide the
 * error and its retry button, and hide the progress bar. Row taps come back through the
 * MatchActionListener methods, and only replays lead anywhere. The presenter is attached in
 * onCreate and detached in onDestroy.
 */
package com.ixtefen.gxx.game.tournament.match;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.pip.PipView;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.widget.GGErrorActionView;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.game.tournament.match.model.LiveRoundItem;
import com.ixtefen.gxx.game.tournament.match.model.MatchData;
import com.ixtefen.gxx.game.tournament.match.model.RoundItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A tournament match in a picture-in-picture window: its teams and rounds as the tournament API
 * gives them, or the error with a retry button when it can't be loaded. A round's replay opens in
 * the web screen; the app has no page for a team or a round's live stream.
 */
public class TournamentMatchPip extends PipView implements MatchView, MatchActionListener {
    private MatchPresenter presenter;
    private MatchListAdapter adapter;
    private GGErrorActionView errorView;
    private View loadingView;

    public TournamentMatchPip(BaseActivity activity, String matchId, String ingameHash) {
        // The match id and the in-game hash travel as strings in the arguments bundle, and
        // onCreate reads match_id back from it.
        this(activity, new Bundle());
        getArguments().putString("match_id", matchId);
        getArguments().putString("ingame_hash", ingameHash);
    }

    public TournamentMatchPip(BaseActivity activity, Bundle arguments) {
        super(activity, arguments);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        FrameLayout content = new FrameLayout(getContext());
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MatchListAdapter();
        // The pip itself receives the list's row taps.
        adapter.setPresenter(this);
        list.setAdapter(adapter);
        // Added without layout params, so the list, like the error view, fills the frame.
        content.addView(list);
        errorView = new GGErrorActionView(getContext());
        errorView.setVisibility(View.GONE);
        // The retry button stays hidden until showRetry is called.
        errorView.setButtonVisibility(View.GONE);
        errorView.setButtonText(R.string.gg_label_retry);
        errorView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner comes back before the new load, and the error view stays as it is
                // until hideError is called.
                loadingView.setVisibility(View.VISIBLE);
                presenter.loadMatch();
            }
        });
        content.addView(errorView);
        loadingView = new ProgressBar(getContext());
        // Added last, so it is drawn above the list and the error view.
        content.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);

        // The views are built before the presenter because the view methods below use them. A
        // match_id that is null or not a number throws NumberFormatException here.
        presenter = new MatchPresenter(Long.parseLong(getArguments().getString("match_id")));
        presenter.attachView(this);
        presenter.loadMatch();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so the presenter drops this view first.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public AppComponent getAppComponent() {
        return getActivity().getAppComponent();
    }

    @Override
    public void showMatch(MatchData match) {
        // Teams come first, then rounds, each in the order the API gave; the live round is not
        // listed.
        List<RecyclerListAdapter.Item> items = new ArrayList<RecyclerListAdapter.Item>(match.teams);
        items.addAll(match.rounds);
        adapter.setItems(items);
    }

    @Override
    public void onReplayClick(RoundItem round) {
        BasicWebViewActivity_.intent(getContext()).url(round.replayUrl).start();
    }

    @Override
    public void onTeamClick(long teamId) {
    }

    @Override
    public void onLiveVideoClick(LiveRoundItem round) {
    }

    @Override
    public void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorMessageRes) {
        errorView.setText(errorMessageRes);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetry() {
        errorView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
