package com.ixtefen.gxx.game.details.forum;

import com.ixtefen.gxx.game.details.tab.TabListener;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

/**
 * One thread list of a forum tab (latest, recommended, hot), shown in the tab's list view.
 */
public interface ForumListTab {

    /** Shows this list in the view and loads its first page. */
    void attachView(ForumRefreshView listView);

    boolean isLoaded();

    /** Stops loading and leaves the view. */
    void clear();

    void refresh();

    void setNavBarConfig(GameNavBarConfig navBarConfig);

    void setGameInfoConfig(GameInfoConfig gameInfoConfig);

    void setForumConfig(GameForumConfig forumConfig);

    void setListener(TabListener listener);
}
