/*
 * Supplies a live viewing screen with the game and match ids given at construction; both stay
 * fixed for the object's life.
 */
package com.ixtefen.gxx.game.tournament.stats;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.game.live.viewing.LiveStatsInterceptor;

/**
 * Ties a live viewing pip to a tournament match of a game.
 */
public class TournamentStatsInterceptor implements LiveStatsInterceptor {
    private final long gameId;
    private final long matchId;

    public TournamentStatsInterceptor(BaseActivity activity, long gameId, long matchId) {
        this.gameId = gameId;
        this.matchId = matchId;
    }

    @Override
    public long getGameId() {
        return gameId;
    }

    @Override
    public long getMatchId() {
        return matchId;
    }
}
