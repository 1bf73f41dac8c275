package com.ixtefen.gxx.game.tournament.match.model;

import java.util.List;

/**
 * A tournament match as the tournament API gives it.
 */
public class MatchData {
    public long matchId;
    public List<TeamItem> teams;
    public List<RoundItem> rounds;
    public LiveRoundItem live;
}
