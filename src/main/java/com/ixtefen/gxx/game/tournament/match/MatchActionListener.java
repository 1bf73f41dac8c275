package com.ixtefen.gxx.game.tournament.match;

import com.ixtefen.gxx.game.tournament.match.model.LiveRoundItem;
import com.ixtefen.gxx.game.tournament.match.model.RoundItem;

/**
 * Taps on a match's rows that MatchListAdapter reports.
 */
public interface MatchActionListener {

    void onReplayClick(RoundItem round);

    void onTeamClick(long teamId);

    void onLiveVideoClick(LiveRoundItem round);
}
