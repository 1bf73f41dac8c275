package com.ixtefen.gxx.game.luckydraw;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's lucky draw settings: the game last picked and whether the next draw is announced.
 */
public class LuckyDrawPrefs {
    private final SharedPreferences preferences;

    public LuckyDrawPrefs(Context context) {
        preferences = context.getSharedPreferences("lucky_draw", Context.MODE_PRIVATE);
    }

    /** -1 while no game was picked. */
    public long getSelectedGameId() {
        return preferences.getLong("selected_game_id", -1);
    }

    public void setSelectedGameId(long gameId) {
        preferences.edit().putLong("selected_game_id", gameId).apply();
    }

    public boolean isNotifyEnabled() {
        return preferences.getBoolean("notify_enabled", true);
    }
}
