package com.ixtefen.gxx.base.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gxx.game.details.GameDetailFragmentActivity_;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;
import com.logging.core.Logger;

/**
 * Applies a game's toolbar style.
 */
public final class NavBarHelper {
    private NavBarHelper() {
    }

    /** Colours that are missing or do not parse leave the toolbar's own. */
    public static void applyNavBarStyle(GameNavBarConfig config, Toolbar toolbar) {
        try {
            if (!TextUtils.isEmpty(config.backgroundColor)) {
                toolbar.setBackgroundColor(Color.parseColor(config.backgroundColor));
            }
        } catch (IllegalArgumentException e) {
            Logger.e("bad nav bar colour: %s", e.getMessage());
        }
        try {
            if (!TextUtils.isEmpty(config.titleColor)) {
                toolbar.setTitleTextColor(Color.parseColor(config.titleColor));
            }
        } catch (IllegalArgumentException e) {
            Logger.e("bad nav bar colour: %s", e.getMessage());
        }
    }

    /**
     * Opens the game's detail page for a tab picked on its home page; the category is the one the
     * tag shows, which the page itself does not filter by.
     */
    public static void openLink(Context context, GameNavBarConfig config, long gameId, String tab, String category) {
        GameDetailFragmentActivity_.intent(context).navBarConfig(config).gameId(gameId).tab(tab).start();
    }
}
