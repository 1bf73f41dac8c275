package com.ixtefen.gxx.protocol.gson.game;

import java.util.List;

/**
 * The games the user has played lately.
 */
public class RecentPlayedGameInfo {
    public int result;
    public List<RecentPlayedGame> data;

    public static class RecentPlayedGame {
        private long game_id;

        public long getGame_id() {
            return game_id;
        }
    }
}
