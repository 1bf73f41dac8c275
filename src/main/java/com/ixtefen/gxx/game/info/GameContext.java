/*
 * Holds per-user game state, such as the access token, the recent-played list and the lucky-draw
 * config, all set by callers through plain setters. findRecentPlayedGame does a linear scan of the
 * stored list by game id.
 */
package com.ixtefen.gxx.game.info;

import com.facebook.AccessToken;
import com.ixtefen.gxx.protocol.gson.game.RecentPlayedGameInfo;
import com.ixtefen.gxx.protocol.gson.game.details.GameLuckyDrawConfig;

import java.util.List;

public class GameContext {
    public boolean ready = false;

    private final long userId;
    private AccessToken accessToken;
    private List<RecentPlayedGameInfo.RecentPlayedGame> recentPlayedGames;
    private RecentPlayedGameInfo.RecentPlayedGame recentPlayedGame;
    private GameLuckyDrawConfig luckyDrawConfig;

    public GameContext(long userId) {
        this.userId = userId;
    }

    /**
     * Reads the field once so the emptiness check and the loop use the same list even if
     * setRecentPlayedGames swaps it meanwhile. Returns the first match, or null for a null or
     * empty list or when no entry matches.
     */
    public RecentPlayedGameInfo.RecentPlayedGame findRecentPlayedGame(long gameId) {
        List<RecentPlayedGameInfo.RecentPlayedGame> recentPlayedGames;

        recentPlayedGames = this.recentPlayedGames;
        if (recentPlayedGames == null || recentPlayedGames.size() <= 0) {
            return null;
        }

        // search
        for (RecentPlayedGameInfo.RecentPlayedGame recentPlayedGame : recentPlayedGames) {
            if (recentPlayedGame.getGame_id() == gameId) {
                return recentPlayedGame;
            }
        }

        // not found
        return null;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up in
     * findRecentPlayedGame.
     */
    public void setRecentPlayedGames(List<RecentPlayedGameInfo.RecentPlayedGame> recentPlayedGames) {
        this.recentPlayedGames = recentPlayedGames;
    }

    @SuppressWarnings("unused")
    public void setRecentPlayedGame(RecentPlayedGameInfo.RecentPlayedGame recentPlayedGame) {
        this.recentPlayedGame = recentPlayedGame;
    }

    public GameLuckyDrawConfig getLuckyDrawConfig() {
        return luckyDrawConfig;
    }

    public void setLuckyDrawConfig(GameLuckyDrawConfig luckyDrawConfig) {
        this.luckyDrawConfig = luckyDrawConfig;
    }
}
