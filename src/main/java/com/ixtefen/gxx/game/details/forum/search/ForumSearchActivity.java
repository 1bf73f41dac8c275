/*
 * Offers a search box over a forum's threads. Pressing search or Enter trims the text. When the
 * text is not empty and a forum config was supplied, any earlier Results list is replaced with a
 * new one attached to the same list view. Results reuses BaseForumFragment's paging but wraps
 * ForumThreadsTask in a map that keeps only thread rows whose lower-cased title contains the
 * lower-cased words, so each page keeps its server offset while showing fewer rows. The four
 * config fields are filled from the starting intent before onCreate runs.
 */
package com.ixtefen.gxx.game.details.forum.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.NavBarHelper;
import com.ixtefen.gxx.game.details.forum.BaseForumFragment;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.task.ForumThreadsTask;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * Searches a forum's threads: the latest threads whose titles hold the words typed.
 */
public class ForumSearchActivity extends BaseActivity {
    /**
     * Package-visible so the subclass that reads the intent extras can fill these fields before
     * onCreate and search read them.
     */
    String bgColor;
    GameInfoConfig gameInfoConfig;
    GameForumConfig forumConfig;
    GameNavBarConfig navBarConfig;

    private ForumRefreshView listView;
    private Results results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_forum_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The nav bar config is optional; without it, the toolbar keeps its layout style.
        if (navBarConfig != null) {
            NavBarHelper.applyNavBarStyle(navBarConfig, toolbar);
        }
        listView = (ForumRefreshView) findViewById(R.id.forum_list_view);
        listView.setEmptyText(R.string.com_ixtefen_gamecenter_empty_msg_threads);
        if (!TextUtils.isEmpty(bgColor)) {
            // parseColor throws IllegalArgumentException on text it can't read; the list then
            // keeps its default background and the value is only logged.
            try {
                listView.setBackgroundColor(android.graphics.Color.parseColor(bgColor));
            } catch (IllegalArgumentException e) {
                log("bad colour %s", bgColor);
            }
        }
        final EditText input = (EditText) findViewById(R.id.edit_search);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or an Enter key; event can be null for
                // editor actions, hence the check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    search(input.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    private void search(String words) {
        if (words.isEmpty() || forumConfig == null) {
            return;
        }
        // Clearing the old Results cancels its request and detaches it, so its late pages can't
        // land in the view that the new search uses.
        if (results != null) {
            results.clear();
        }
        // Words are lower-cased with Locale.ROOT, as the titles are in the filter, so matching
        // ignores case the same way under any device locale.
        results = new Results(this, forumConfig, words.toLowerCase(Locale.ROOT));
        results.setNavBarConfig(navBarConfig);
        results.setGameInfoConfig(gameInfoConfig);
        results.setForumConfig(forumConfig);
        results.attachView(listView);
    }

    /** The forum's latest threads, page by page, keeping those whose titles hold the words. */
    private static class Results extends BaseForumFragment {
        private final String words;

        Results(BaseActivity activity, GameForumConfig forum, String words) {
            // Topic 0 and row style 1, the forum list style with authors.
            super(activity, forum.gameId, forum.forumId, 0, 1);
            this.words = words;
        }

        @Override
        protected BaseTask<ForumThreadItems> createLoadTask(final int startNum) {
            return new BaseTask<ForumThreadItems>() {
                @Override
                public Observable<ForumThreadItems> execute(AppComponent component) {
                    // Requests 20 threads from startNum. The page's viewType (the next offset) is
                    // left as the server sent it, so load-more continues from the unfiltered
                    // position.
                    return new ForumThreadsTask(activity, forumId, topicId, startNum, 20, 1).execute(component)
                            .map(new Func1<ForumThreadItems, ForumThreadItems>() {
                                @Override
                                public ForumThreadItems call(ForumThreadItems page) {
                                    ArrayList<Object> found = new ArrayList<>();
                                    for (Object item : page.items) {
                                        if (item instanceof ForumThreadItem && ((ForumThreadItem) item).title != null
                                                && ((ForumThreadItem) item).title.toLowerCase(Locale.ROOT).contains(words)) {
                                            found.add(item);
                                        }
                                    }
                                    // Pinned titles, separators and other non-thread rows are
                                    // dropped too; a page with no matches gives no rows but still
                                    // reports its offset.
                                    page.items = found;
                                    return page;
                                }
                            });
                }
            };
        }
    }
}
