package com.ixtefen.gxx.protocol.gson.forum;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * A user's forum profile: name, avatar, expert type (1-4, else none) and one profile per game
 * with the forum stats and the game's own stats (keys such as level, rank, win_rate).
 */
public class UserGamesProfile {
    public long userId;
    public String name;
    public String avatar;
    public int userType;
    public List<GameProfile> games;

    public static class GameProfile {
        public int gameId;
        public String gameName;
        public ForumStats forumStats;
        public JsonObject gameStats;
    }

    public static class ForumStats {
        public int threads;
        public int posts;
        public int likedCount;
    }
}
