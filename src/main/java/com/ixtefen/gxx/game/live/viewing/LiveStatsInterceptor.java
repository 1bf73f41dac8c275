package com.ixtefen.gxx.game.live.viewing;

/**
 * Watches the live stream that a live viewing pip shows, for the match it belongs to.
 */
public interface LiveStatsInterceptor {
    long getGameId();

    long getMatchId();
}
