/*
 * Wraps a PipManager for one activity to show picture-in-picture views. Each show method builds a
 * specific PipView and passes it to showPip, which requires setParentView to have been called,
 * notifies the optional listener, and then hands the view to the manager. saveState and
 * restoreState carry the manager's state across activity recreation. They also carry the ids
 * needed to attach a fresh tournament stats interceptor to a recreated live pip.
 */
package com.ixtefen.gxx.game.pip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.BaseWebFragment;
import com.ixtefen.gxx.base.pip.PipManager;
import com.ixtefen.gxx.base.pip.PipSavedState;
import com.ixtefen.gxx.base.pip.PipView;
import com.ixtefen.gxx.base.video.VideoPip;
import com.ixtefen.gxx.game.forum.video.ForumVideoPip;
import com.ixtefen.gxx.game.live.viewing.LiveStatsInterceptor;
import com.ixtefen.gxx.game.live.viewing.LiveStreamPip;
import com.ixtefen.gxx.game.live.viewing.LiveViewingPip;
import com.ixtefen.gxx.game.tournament.match.TournamentMatchPip;
import com.ixtefen.gxx.game.tournament.stats.TournamentStatsInterceptor;
import com.logging.core.Logger;

public class PipHelper {
    private ViewGroup parentView;
    private final PipManager pipManager;
    private final BaseActivity activity;
    private PipListener listener;

    /**
     * onPipAttached fires from showPip before the manager shows the view, including for a pip
     * recreated by restoreState.
     */
    public interface PipListener {
        void onPipAttached(PipView pipView);
        void onPipHidden();
    }

    public PipHelper(BaseActivity activity) {
        this.activity = activity;
        this.pipManager = new PipManager(activity);
    }

    /**
     * Only forwards the widget-level listener, a different type from the nested PipListener, to
     * the manager; nothing is added to the view hierarchy here.
     */
    public void attachPipView(com.ixtefen.gxx.commons.widget.pip.PipListener pipListener) {
        pipManager.setPipListener(pipListener);
    }

    public void setListener(PipListener listener) {
        this.listener = listener;
    }

    /* the preferred parent for pip view */
    public void setParentView(ViewGroup viewGroup) {
        this.parentView = viewGroup;
    }

    public boolean isPipShowing() {
        return pipManager.isShowing();
    }

    public void setPipEnabled(boolean enabled) {
        pipManager.setEnabled(enabled);
    }

    public boolean isPipMinimized() {
        return pipManager.isMinimized();
    }

    public void showLiveViewing(String gameId, String matchId) {
        LiveViewingPip pip = new LiveViewingPip(activity, gameId);
        pip.setExtra(matchId);
        showPip(pip, null);
    }

    public void showLiveStream(long gameId, long matchId, String matchToken) {
        showPip(new LiveStreamPip(activity, gameId, matchId, matchToken), null);
    }

    public void showTournamentLive(String type, String matchId, long gameId, long tournamentId) {
        LiveViewingPip pip = new LiveViewingPip(activity, type);
        pip.setExtra(matchId);
        // Attaching a TournamentStatsInterceptor is what makes saveState write the extra
        // tournament keys for this pip.
        pip.setInterceptor(new TournamentStatsInterceptor(activity, gameId, tournamentId));
        showPip(pip, null);
    }

    public void showVideo(String type, long forumId, int postIndex, long postId, String videoUrl) {
        PipView pipView;

        // Example: forumId 7, postId 9 and a non-empty URL give a ForumVideoPip. A forumId of 0 or
        // an empty URL falls back to a plain VideoPip, which is still created with the given URL.
        if (forumId > 0 && postId > 0 && !TextUtils.isEmpty(videoUrl)) {
            pipView = new ForumVideoPip(activity, type, videoUrl, forumId, postIndex, postId);
        } else {
            pipView = new VideoPip(activity, type, videoUrl);
        }

        showPip(pipView, null);
    }

    public void showMatch(String matchId, String ingameHash) {
        showPip(new TournamentMatchPip(activity, matchId, ingameHash), null);
    }

    /**
     * args is null for fresh shows and holds the saved args when restoring.
     */
    private void showPip(PipView pipView, Bundle args) {
        // Every show path, restoreState included, needs setParentView first, or it throws here.
        if (parentView == null) {
            throw new IllegalArgumentException("forgot to invoke setPipParentView?");
        }

        if (listener != null) {
            listener.onPipAttached(pipView);
        }

        pipManager.show(parentView, pipView, args);
    }

    public void saveState(Bundle outState) {
        pipManager.saveState(outState);

        // Runs after the manager saves into the same bundle; the extra keys are written only when
        // the current pip is a LiveViewingPip with a TournamentStatsInterceptor.
        PipView currentPip = pipManager.getCurrentPip();
        if (currentPip instanceof LiveViewingPip) {
            LiveStatsInterceptor interceptor = ((LiveViewingPip) currentPip).getInterceptor();
            if (interceptor instanceof TournamentStatsInterceptor) {
                Logger.debug("PipHelper saving tournament live stats interceptor info");

                TournamentStatsInterceptor liveStatsInterceptor = (TournamentStatsInterceptor) interceptor;

                // The interceptor's ids are written under separate keys next to the manager's
                // state, so restoreState can rebuild the interceptor.
                outState.putBoolean(KEY_IS_TOURNAMENT, true);
                outState.putLong(KEY_TOURNAMENT_GAME_ID, liveStatsInterceptor.getGameId());
                outState.putLong(KEY_TOURNAMENT_MATCH_ID, liveStatsInterceptor.getMatchId());
            }
        }
    }

    private static final String KEY_IS_TOURNAMENT = "KEY_IS_TOURNAMENT";
    private static final String KEY_TOURNAMENT_GAME_ID = "KEY_TOURNAMENT_GAME_ID";
    private static final String KEY_TOURNAMENT_MATCH_ID = "KEY_TOURNAMENT_MATCH_ID";

    /**
     * Call after setParentView, since a restored pip is shown through showPip.
     */
    public void restoreState(Bundle savedInstanceState) {
        PipSavedState pipSavedState = pipManager.getSavedState(savedInstanceState);
        // Returns quietly when the bundle holds no pip state or the pip cannot be recreated from
        // it.
        if (pipSavedState == null) {
            return;
        }

        PipView earlierPip = pipSavedState.createPip(activity);
        if (earlierPip == null) {
            return;
        }

        if (earlierPip instanceof LiveViewingPip) {
            LiveViewingPip livePip = (LiveViewingPip) earlierPip;
            if (savedInstanceState.getBoolean(KEY_IS_TOURNAMENT)) {
                long gameId = savedInstanceState.getLong(KEY_TOURNAMENT_GAME_ID);
                long matchId = savedInstanceState.getLong(KEY_TOURNAMENT_MATCH_ID);
                // getLong returns 0 for a missing key, so the interceptor is rebuilt only when
                // both ids were saved as positive values.
                if (gameId > 0 && matchId > 0) {
                    Logger.debug("PipHelper restoring tournament live stats interceptor");
                    livePip.setInterceptor(new TournamentStatsInterceptor(activity, gameId, matchId));
                }
            }
        }

        showPip(earlierPip, pipSavedState.args);
    }

    public BaseWebFragment getCurrentPip() {
        return pipManager.getCurrentPip();
    }

    /**
     * Removes the current pip through the manager, with or without animation.
     */
    public void dismiss(boolean animated) {
        pipManager.dismiss(animated);
    }
}
