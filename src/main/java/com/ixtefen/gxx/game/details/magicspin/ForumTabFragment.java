/*
 * Shows a game's forum as three switchable thread lists (latest, recommended, hot) in one shared
 * refresh view, with entry points to search and to thread creation. The selected index listType
 * drives everything: the header buttons call refreshList, which clears the list on screen, then
 * reuses or builds the ForumListTab for the new index and attaches it to the single
 * ForumRefreshView. Lists are built lazily and cached in threadLists, and a forced refresh
 * replaces the cached one. pendingFlags marks lists that must reload when next selected, and login
 * or network changes re-run showContent, which force-reloads the current list.
 */
package com.ixtefen.gxx.game.details.magicspin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.KeyboardUtils;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.game.details.forum.ForumItemDecoration;
import com.ixtefen.gxx.game.details.forum.ForumListTab;
import com.ixtefen.gxx.game.details.forum.ForumThreadListFragment;
import com.ixtefen.gxx.game.details.forum.search.ForumSearchActivity_;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.game.forum.edit.legacy.GameForumCreateThreadActivity_;
import com.ixtefen.gxx.protocol.gson.analytics.STForumViewData;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func2;

/**
 * Game forum tab: lists threads by latest, recommended and hot, and offers
 * thread search and thread creation.
 */
public class ForumTabFragment extends BaseGameDetailTab implements View.OnClickListener {

    /**
     * Cache indexed by listType. A slot stays null until refreshList first selects that type, and
     * it is replaced whenever a forced refresh builds a new list.
     */
    private final ForumListTab[] threadLists = new ForumListTab[4]; // for latest/recommend/hot

    private View rootView;
    private ForumRefreshView threadListView;
    private View latestButton;
    private View recommendButton;
    private View hotButton;
    private ImageView searchButton;

    // bit flags of lists that must be reloaded when selected next
    private int pendingFlags;
    /**
     * Index of the list on screen: 0 latest, 1 recommended, 2 hot. It survives recreation through
     * KEY_LIST_TYPE, which onSaveInstanceState writes and createContentView reads.
     */
    private int listType = 0;
    /**
     * Stays 0 when the extras carry no forum config. It is passed to each list and to the thread
     * creation screen.
     */
    private long forumId;
    private GameForumConfig config;
    private View forumHeader;

    public ForumTabFragment(BaseActivity host, Bundle extras) {
        super(host, extras);
    }

    @Override
    protected void readExtras(Bundle args) {
        super.readExtras(args);
        // config is only replaced when the key is present, and a null value leaves forumId
        // unchanged.
        if (args.containsKey("EXTRA_GAME_FORUM_CONFIG")) {
            config = (GameForumConfig) args.getSerializable("EXTRA_GAME_FORUM_CONFIG");
            if (config != null) {
                forumId = config.forumId;
            }
        }
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // The selection is restored before the buttons are marked, so the saved type is both
        // highlighted and the one refreshList loads first.
        if (savedInstanceState != null) {
            listType = savedInstanceState.getInt("KEY_LIST_TYPE", 0);
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View contentView = inflater.inflate(R.layout.com_ixtefen_gamecenter_fragment_game_forum_v1, null);
        rootView = contentView.findViewById(R.id.layout_root);
        forumHeader = contentView.findViewById(R.id.forum_header);
        latestButton = contentView.findViewById(R.id.tv_btn_latest);
        latestButton.setOnClickListener(this);
        recommendButton = contentView.findViewById(R.id.tv_btn_recommend);
        recommendButton.setOnClickListener(this);
        hotButton = contentView.findViewById(R.id.tv_btn_hot);
        hotButton.setOnClickListener(this);
        threadListView = (ForumRefreshView) contentView.findViewById(R.id.forum_list_view);
        searchButton = (ImageView) contentView.findViewById(R.id.iv_btn_search);
        searchButton.setOnClickListener(this);

        latestButton.setSelected(listType == 0);
        recommendButton.setSelected(listType == 1);
        hotButton.setSelected(listType == 2);

        // setup recyclerview
        final Resources res = getContext().getResources();
        int bottomTabBarHeight = res.getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_home_bottom_tab_height);
        // Pads the list bottom by the tab bar height on every path; whether the tab bar shows is
        // passed separately through setShowTabbar.
        threadListView.getRecyclerView().setPadding(0, 0, 0, bottomTabBarHeight);
        threadListView.setShowTabbar(showHomeTab);
        threadListView.setOnThreadListEventListener(new ForumRefreshView.Listener() {
            @Override
            public void onRefreshRequested() {
                // Pull to refresh only reaches the selected list, and it does nothing if that list
                // has not been built yet.
                if (threadLists[listType] != null) {
                    threadLists[listType].refresh();
                }
            }
        });

        // set empty view
        if (gameInfoConfig != null) {
            threadListView.setEmptyImageUrl(gameInfoConfig.emptyImage);
        }

        // set bg color for the list item
        int listBgColor = 0;
        // listBgColor stays 0 when no color is configured or the value fails to parse. That 0
        // still reaches ForumItemDecoration, while the header and buttons keep their layout
        // backgrounds.
        if (config != null && !TextUtils.isEmpty(config.listItemBgColor)) {
            try {
                listBgColor = Color.parseColor(config.listItemBgColor);
                forumHeader.setBackgroundColor(listBgColor);
                // Each button gets its own drawable, and its border then follows that button's own
                // setSelected calls.
                latestButton.setBackground(createBackground(listBgColor));
                recommendButton.setBackground(createBackground(listBgColor));
                hotButton.setBackground(createBackground(listBgColor));
            } catch (Exception e) {
                Logger.warn("failed to parse color: %s", config.listItemBgColor);
            }
        }
        threadListView.addItemDecoration(new ForumItemDecoration(getActivity(), listBgColor));

        // set bg color for root layout
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                // An unparseable bgColor is logged, and both views keep their current backgrounds.
                int bgColorInt = Color.parseColor(bgColor);
                rootView.setBackgroundColor(bgColorInt);
                threadListView.setBackgroundColor(bgColorInt);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return contentView;
    }

    /**
     * Builds a rounded button background with a 1px red border when selected and a 1px gray border
     * otherwise. The radius is Dimens.BASE_SPACING * 2 pixels.
     */
    private Drawable createBackground(int fillColor) {
        int radius = Dimens.BASE_SPACING * 2;
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(fillColor);
        gd.setCornerRadius(radius);
        gd.setStroke(1, getContext().getResources().getColor(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorStrokeGray)));
        GradientDrawable gdSelect = new GradientDrawable();
        gdSelect.setShape(GradientDrawable.RECTANGLE);
        gdSelect.setColor(fillColor);
        gdSelect.setCornerRadius(radius);
        gdSelect.setStroke(1, getContext().getResources().getColor(R.color.com_ixtefen_gamecenter_default_red));
        StateListDrawable background = new StateListDrawable();
        // The selected state is added before the wildcard because a StateListDrawable uses the
        // first entry that matches, and WILD_CARD matches every state.
        background.addState(new int[]{android.R.attr.state_selected}, gdSelect);
        background.addState(StateSet.WILD_CARD, gd);
        return background;
    }

    @Override
    protected void showContent() {
        super.showContent();
        // This refresh is forced, so becoming visible again (for example after login) rebuilds the
        // current list instead of reusing the cached one.
        refreshList(listType, true);
    }

    @Override
    protected void loadData() {
        // Not forced: a cached, loaded list of the current type is kept as it is.
        refreshList(listType, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsReporter.reportObject(getContext(), new STForumViewData(gameId), "forum_view");
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_LIST_TYPE", listType);
    }

    @Override
    public void onClick(View v) {
        if (v == latestButton) {
            // Latest, recommended and hot each select their own button, and each forces a reload
            // only if its pending flag bit is set.
            refreshState();
        } else if (v == recommendButton) {
            selectRecommend();
        } else if (v == hotButton) {
            selectHot();
        } else if (v == searchButton) {
            openSearch();
        }
    }

    private void refreshState() {
        hotButton.setSelected(false);
        latestButton.setSelected(true);
        recommendButton.setSelected(false);
        // Latest consumes bit 2. A successful thread creation sets that bit, so after posting,
        // this call rebuilds the latest list.
        refreshList(0, consumeFlag(2));
    }

    private void selectRecommend() {
        hotButton.setSelected(false);
        latestButton.setSelected(false);
        recommendButton.setSelected(true);
        // Recommended consumes bit 1 and hot consumes bit 4. addFlag is only ever called with 2,
        // so these two normally reuse their cached lists.
        refreshList(1, consumeFlag(1));
    }

    private void selectHot() {
        hotButton.setSelected(true);
        latestButton.setSelected(false);
        recommendButton.setSelected(false);
        refreshList(2, consumeFlag(4));
    }

    private void openSearch() {
        // Passes this tab's background color and its game, forum and nav bar configs on to the
        // search screen.
        ForumSearchActivity_.intent(getContext())
                .bgColor(bgColor)
                .gameInfoConfig(gameInfoConfig)
                .forumConfig(config)
                .navBarConfig(navBarConfig)
                .start();
    }

    private void refreshList(int listType, boolean force) {
        log("refresh list: type=%d reload=%s", listType, force);
        // Work is skipped only when the requested type is already shown, built and loaded, and no
        // reload was forced. Example: tapping latest while latest is loaded and bit 2 is clear
        // returns here.
        if (this.listType == listType && threadLists[listType] != null && threadLists[listType].isLoaded() && !force) {
            // no need to refresh
            return;
        }

        // stop current list
        if (threadLists[this.listType] != null && threadLists[this.listType].isLoaded()) {
            // this.listType still names the outgoing list at this point, so that list is cleared
            // before the index moves to the new type.
            threadLists[this.listType].clear();
        }

        // start new list
        this.listType = listType;

        final ForumListTab newList;
        // A cached list is reused unless force is set. A forced or first selection builds a new
        // list, which overwrites the slot and gets its configs and listener before it is attached.
        // Example: the first tap on hot while latest is shown clears list 0, sets listType to 2,
        // then builds and attaches list 2.
        if (!force && threadLists[this.listType] != null) {
            newList = threadLists[this.listType];
        } else {
            newList = createList(this.listType);
            threadLists[this.listType] = newList;
            bindListCallbacks(newList);
        }

        // Only a list reporting not loaded is attached to the shared view; a reused list that is
        // still loaded is left untouched.
        if (!newList.isLoaded()) {
            newList.attachView(threadListView);
        }
    }

    private void bindListCallbacks(ForumListTab list) {
        // Copies the configs and the base tab's listener onto a newly built list. refreshList
        // calls this before attachView.
        list.setNavBarConfig(navBarConfig);
        list.setGameInfoConfig(gameInfoConfig);
        list.setForumConfig(config);
        list.setListener(listener);
    }

    private ForumListTab createList(int type) {
        // Each type maps to its own fifth constructor argument (1, 2 or 4). Any other type throws,
        // so listType must stay between 0 and 2.
        switch (type) {
            case 0:
                return new ForumThreadListFragment(getActivity(), gameId, forumId, 0L, 1, 0);
            case 1:
                return new ForumThreadListFragment(getActivity(), gameId, forumId, 0L, 2, 0);
            case 2:
                return new ForumThreadListFragment(getActivity(), gameId, forumId, 0L, 4, 0);
            default:
                throw new IllegalArgumentException("unsupported list type: " + type);
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 33538 is the request code openAppStore uses for the thread creation screen. The tab
            // claims that code by returning true even when the result is not OK; other codes
            // return false.
            case 33538: {
                if (resultCode == Activity.RESULT_OK) {
                    // Sets bit 2 and at once consumes it through refreshState, so the latest list
                    // is selected and rebuilt. Example: pendingFlags goes from 0 to 2, then
                    // consumeFlag(2) returns true and leaves 0.
                    addFlag(2);
                    refreshState();
                }
                return true;
            }
        }

        return false;
    }

    public void openAppStore() {
        // Opens thread creation for this forum. Its result comes back to onActivityResult under
        // the same request code.
        GameForumCreateThreadActivity_.intent(getContext())
                .forumId(forumId)
                .startForResult(33538);
    }

    private void addFlag(int flag) {
        // Bits in use: 2 latest, 1 recommended, 4 hot. Setting a bit that is already set changes
        // nothing.
        pendingFlags = pendingFlags | flag;
    }

    private boolean consumeFlag(int flag) {
        // Returns true only when every bit of flag is set, and clears those bits either way, so
        // each pending reload is reported once. Example: with pendingFlags 6, consumeFlag(4)
        // returns true and leaves 2.
        boolean result = (pendingFlags & flag) == flag;
        pendingFlags = pendingFlags & (~flag);
        return result;
    }

    @Override
    protected void observeLoginState() {
        // re-check the login state whenever login or network state changes
        addSubscription(
                Observable
                        .combineLatest(
                                lifecycle().observeState(),
                                getActivity().getAppComponent().networkMonitor.observeConnected(),
                                new Func2<Boolean, Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean isLogin, Boolean networkState) {
                                        // The network value is dropped. It only makes a
                                        // connectivity change re-emit the current login value,
                                        // once both sources have emitted.
                                        return isLogin;
                                    }
                                }
                        )
                        .debounce(100L, TimeUnit.MILLISECONDS)
                        .skip(1)
                        .observeOn(AppSchedulers.MAIN)
                        .subscribe(new RequestSubscriber() {
                            // Values arrive here on the main scheduler, after a 100 ms debounce
                            // has collapsed bursts and skip(1) has dropped the first settled
                            // value.
                            @Override
                            public void onNext(Object o) {
                                onResult((Boolean) o);
                            }

                            public void onResult(Boolean isLogin) {
                                // A logged-out value does nothing here. A logged-in value shows
                                // the login prompt when this tab requires login and GuideFlags
                                // reports no login; otherwise it calls showContent, which
                                // force-reloads the current list.
                                if (isLogin) {
                                    if (getRequireLogin() && !GuideFlags.isLoggedIn()) {
                                        showLoginRequired();
                                    } else {
                                        showContent();
                                    }
                                }
                            }
                        })
        );
    }


}
