/*
 * Shows a game's forum as three thread lists (latest, recommended and hot) that share one
 * ForumRefreshView and are filtered by a selected category. refreshList is the hub: it clears the
 * previous list, reuses or creates a ForumListTab cached by list type, attaches it to the view,
 * and fetches the user's forum status used for vote creation. A category change, from the picker
 * or from an editor result, discards every cached list and forces a reload. A bit-flag set lets an
 * editor result force the latest list to reload on its next selection. List type and category
 * survive recreation through saved state, and the login observer also re-runs on connectivity
 * changes.
 */
package com.ixtefen.gxx.game.details.magicspin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.navigation.NavigationHelper;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.KeyboardUtils;
import com.ixtefen.gxx.game.details.request.ForumStatusRequest;
import com.ixtefen.gxx.game.details.forum.CategoryPickerDialog;
import com.ixtefen.gxx.game.details.forum.ForumItemDecoration;
import com.ixtefen.gxx.game.details.forum.ForumListTab;
import com.ixtefen.gxx.game.details.forum.ForumThreadListFragment;
import com.ixtefen.gxx.game.details.forum.search.ForumSearchActivity_;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;
import com.ixtefen.gxx.game.forum.edit.ForumThreadVoteEditActivity_;
import com.ixtefen.gxx.game.forum.follow.GGForumFollowListActivity_;
import com.ixtefen.gxx.protocol.gson.analytics.STForumViewData;
import com.ixtefen.gxx.protocol.gson.forum.Category;
import com.ixtefen.gxx.protocol.gson.forum.UserForumStatus;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func2;

/**
 * Game forum tab of the game details page
 */
public class GameForumTab extends BaseGameDetailTab implements View.OnClickListener {
    private final static String KEY_LIST_TYPE = "KEY_LIST_TYPE";
    private final static String KEY_SELECTED_CATEGORY_ID = "KEY_SELECTED_CATEGORY_ID";
    private final static String KEY_SELECTED_CATEGORY_NAME = "KEY_SELECTED_CATEGORY_NAME";
    /**
     * Request code used for both the thread editor and the vote editor; onActivityResult handles
     * both results the same way.
     */
    private final static int REQUEST_GAME_FORUM = 33539;
    private View rootView;
    private View headerView;
    private TextView categoryText;
    private View latestTab;
    private View recommendTab;
    private View hotTab;
    private ForumRefreshView forumListView;
    private ImageView searchButton;

    /**
     * Taken from the forum config in readExtras; it stays 0 when no config was passed.
     */
    private long forumId;
    /**
     * A value of 0 means no category is selected; the label then shows the no-category string.
     */
    private long categoryId;
    private String categoryName;
    /**
     * Bit set of FILTER_RELOAD_* values. It is set by addFilterFlag and consumed one bit at a time
     * by takeFilterFlag.
     */
    private int filterFlags;

    private static final int LIST_LATEST = 0;
    private static final int LIST_RECOMMEND = 1;
    private static final int LIST_HOT = 2;
    /**
     * Cache of list controllers indexed by the LIST_* constants; a null slot means that list must
     * be created on its next refresh.
     */
    private final ForumListTab[] tabAdapters = new ForumListTab[4];

    /**
     * Current tab in display
     */
    private int listType = LIST_LATEST;

    /**
     * User forum status.
     * Launch create vote if the status allows it,
     * else, show "ineligible to create vote".
     */
    private UserForumStatus userStatus = null;
    /**
     * Forum settings from the extras, passed to every list, the search screen and the follow list.
     */
    private GameForumConfig forumConfig;

    public GameForumTab(BaseActivity activity, Bundle extras) {
        super(activity, extras);
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);

        // super runs first, so the base fields are filled before the forum-specific ones.
        if (extras.containsKey("EXTRA_GAME_FORUM_CONFIG")) {
            forumConfig = (GameForumConfig) extras.getSerializable("EXTRA_GAME_FORUM_CONFIG");
            if (forumConfig != null) {
                forumId = forumConfig.forumId;
            }
        }
    }

    @Override
    protected View createContentView(Bundle instanceState) {
        // Saved values are restored before the views are built, so the category label and tab
        // selection below reflect them. A missing category key restores 0, which means no
        // category.
        if (instanceState != null) {
            listType = instanceState.getInt(KEY_LIST_TYPE, LIST_LATEST);
            categoryId = instanceState.getLong(KEY_SELECTED_CATEGORY_ID);
            categoryName = instanceState.getString(KEY_SELECTED_CATEGORY_NAME);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.com_ixtefen_gamecenter_fragment_game_forum_v2, null);
        rootView = view.findViewById(R.id.layout_root);
        headerView = view.findViewById(R.id.forum_header);
        categoryText = (TextView) view.findViewById(R.id.tv_btn_category);
        view.findViewById(R.id.layout_category).setOnClickListener(this);
        updateCategoryLabel();

        latestTab = view.findViewById(R.id.tv_btn_latest);
        latestTab.setOnClickListener(this);
        recommendTab = view.findViewById(R.id.tv_btn_recommend);
        recommendTab.setOnClickListener(this);
        hotTab = view.findViewById(R.id.tv_btn_hot);
        hotTab.setOnClickListener(this);
        forumListView = (ForumRefreshView) view.findViewById(R.id.forum_list_view);
        searchButton = (ImageView) view.findViewById(R.id.iv_btn_search);
        searchButton.setOnClickListener(this);
        view.findViewById(R.id.tv_btn_following).setOnClickListener(this);

        // Tab selection mirrors listType; exactly one of the three is selected.
        latestTab.setSelected(listType == LIST_LATEST);
        recommendTab.setSelected(listType == LIST_RECOMMEND);
        hotTab.setSelected(listType == LIST_HOT);

        int bottomTabHeight = getContext().getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_home_bottom_tab_height);
        // The list's bottom padding equals the home bottom-tab height, so its last rows can scroll
        // clear of that bar.
        forumListView.getRecyclerView().setPadding(0, 0, 0, bottomTabHeight);

        forumListView.setShowTabbar(showHomeTab);
        forumListView.setOnThreadListEventListener(new ForumRefreshView.Listener() {
            @Override
            public void onRefreshRequested() {
                // Pull-to-refresh reaches only the list currently shown; a list that was never
                // created is ignored.
                ForumListTab current = tabAdapters[listType];
                if (current != null) {
                    current.refresh();
                }
            }
        });
        forumListView.setEmptyImageResource(R.drawable.com_ixtefen_gamecenter_img_forum_empty);
        // When the config color is missing or cannot be parsed, 0 (fully transparent) is passed to
        // the item decoration and the header keeps its layout background.
        int bgColor = 0;
        if (forumConfig != null && !TextUtils.isEmpty(forumConfig.listItemBgColor)) {
            try {
                bgColor = Color.parseColor(forumConfig.listItemBgColor);
                headerView.setBackgroundColor(bgColor);
            } catch (Exception e) {
                Logger.warn("failed to parse color: %s", forumConfig.listItemBgColor);
            }
        }
        forumListView.addItemDecoration(new ForumItemDecoration(getActivity(), bgColor));
        // This is the base class's EXTRA_BG_COLOR string, not the local item color above; it tints
        // both the root and the list.
        if(!TextUtils.isEmpty(this.bgColor)) {
            try {
                int bgColor2 = Color.parseColor(this.bgColor);
                rootView.setBackgroundColor(bgColor2);
                forumListView.setBackgroundColor(bgColor2);

            }catch (Exception e) {
                Logger.error(e);
            }
        }
        return view;
    }

    @Override
    protected void showContent() {
        // Every return to content, whether from the state observer or from retryLoad, forces the
        // current list to reload.
        super.showContent();

        refreshList(listType, true);
    }

    @Override
    protected void loadData() {
        // This is not forced, so a list that is already loaded is kept.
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

        // These three values are the ones createContentView restores.
        outState.putInt(KEY_LIST_TYPE, listType);
        outState.putLong(KEY_SELECTED_CATEGORY_ID, categoryId);
        outState.putString(KEY_SELECTED_CATEGORY_NAME, categoryName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_search:
                openSearch();
                break;

            case R.id.layout_category:
                showCategoryPicker();
                break;

            case R.id.tv_btn_following:
                GGForumFollowListActivity_.createIntentBuilder(getContext()).withForumConfig(forumConfig).withGameConfig(gameInfoConfig).start();
                break;

            case R.id.tv_btn_latest:
                selectLatest();
                break;

            case R.id.tv_btn_recommend:
                selectRecommend();
                break;

            case R.id.tv_btn_hot:
                selectHot();
                break;
        }
    }

    private void showCategoryPicker() {
        int[] loc = new int[2];
        categoryText.getLocationInWindow(loc);
        // The popup's y is the label's window top plus its height minus the shared offset. For
        // example, a top of 300, a height of 40 and an offset of 10 give 330.
        int y = loc[1] + categoryText.getHeight() - Dimens.popupOffset;

        new CategoryPickerDialog(getContext(), forumId, categoryId).setListener(new CategoryPickerDialog.CategorySelectListener() {
            @Override
            public void onCategorySelected(Category category) {
                // Picking the category that is already selected leaves the lists untouched.
                if (categoryId != category.id) {
                    // change a category, reset everything and reload list
                    categoryId = category.id;
                    categoryName = category.name;
                    updateCategoryLabel();

                    reloadList();
                }
            }
        }).setOffset(y, true).show();
    }

    /**
     * The stored name is shown only for a non-zero id; id 0 always shows the no-category string.
     */
    private void updateCategoryLabel() {
        if (categoryId == 0) {
            categoryText.setText(R.string.com_ixtefen_gamecenter_forum_new_no_category);

        } else {
            categoryText.setText(categoryName);
        }
    }

    private void selectLatest() {
        hotTab.setSelected(false);
        latestTab.setSelected(true);
        recommendTab.setSelected(false);
        // Reading the flag also clears it, so a forced reload happens only on the first selection
        // after the flag was set.
        boolean forceReload = takeFilterFlag(FILTER_RELOAD_LATEST);

        refreshList(LIST_LATEST, forceReload);
    }

    private void selectRecommend() {
        hotTab.setSelected(false);
        latestTab.setSelected(false);
        recommendTab.setSelected(true);
        boolean forceReload = takeFilterFlag(FILTER_RELOAD_RECOMMEND);

        refreshList(LIST_RECOMMEND, forceReload);
    }

    private void selectHot() {
        hotTab.setSelected(true);
        latestTab.setSelected(false);
        recommendTab.setSelected(false);
        boolean forceReload = takeFilterFlag(FILTER_RELOAD_HOT);

        refreshList(LIST_HOT, forceReload);
    }

    private void openSearch() {
        ForumSearchActivity_.intent(getContext())
                .bgColor(bgColor)
                .gameInfoConfig(gameInfoConfig)
                .forumConfig(forumConfig)
                .navBarConfig(navBarConfig)
                .start();
    }

    /**
     * Every cached list is dropped, not just the current one, because each list takes categoryId
     * when it is created. The forced refresh then rebuilds the current list.
     */
    private void reloadList() {
        ForumListTab current = tabAdapters[listType];
        if (current != null && current.isLoaded()) {
            current.clear();
        }

        for (int i = 0, size = tabAdapters.length; i < size; ++i) {
            tabAdapters[i] = null;
        }

        // force reload
        refreshList(listType, true);
    }

    /**
     * Refresh thread list to given type.
     *
     * @param type   to refresh
     * @param reload to force reload items
     */
    private void refreshList(int type, boolean reload) {
        // For example, with latest loaded and shown, refreshList(LIST_LATEST, false) returns at
        // once. refreshList(LIST_HOT, false) clears latest, switches to hot, creates hot if its
        // slot is empty, and attaches it.
        log("refresh list: type=%d reload=%s", type, reload);

        // if requested list is already correctly loaded, do nothing
        if (listType == type) {
            ForumListTab tab = tabAdapters[type];
            if (tab != null && tab.isLoaded() && !reload) return;
        }

        // else, we perform refresh and clean up previous tab if any
        ForumListTab previous = tabAdapters[listType];
        if (previous != null && previous.isLoaded()) {
            previous.clear();
        }

        // let's load the tab
        listType = type;

        // A forced reload ignores the cached instance and replaces its slot with a freshly created
        // and configured list.
        ForumListTab current = reload ? null : tabAdapters[listType];
        if (current == null) {
            current = createTab(listType);
            tabAdapters[listType] = current;
            configureTab(current);
        }

        if (!current.isLoaded()) {
            // Only a list that is not yet loaded is attached, so a reused loaded list keeps its
            // current binding.
            current.attachView(forumListView);
        }

        // Forum status is fetched on every refresh, even when the list is reused. Until the first
        // response arrives, userStatus stays null and createVote does nothing.
        subscribe(new ForumStatusRequest(forumId), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                handleStatus((UserForumStatus) o);
            }

            public void handleStatus(UserForumStatus status) {
                GameForumTab.this.userStatus = status;
            }
        });
    }

    private void configureTab(ForumListTab tab) {
        // Config and listener are copied when the list is created, so a later setListener call
        // does not reach lists that already exist.
        tab.setNavBarConfig(navBarConfig);
        tab.setGameInfoConfig(gameInfoConfig);
        tab.setForumConfig(forumConfig);
        tab.setListener(listener);
    }

    private ForumListTab createTab(int type) {
        // Each type uses its own constant and the categoryId current at creation time; any other
        // type throws, which guards tabAdapters against bad indexes.
        switch (type) {
            case LIST_LATEST:
                return new ForumThreadListFragment(getActivity(), gameId, forumId, categoryId, 1, 1);

            case LIST_RECOMMEND:
                return new ForumThreadListFragment(getActivity(), gameId, forumId, categoryId, 2, 1);

            case LIST_HOT:
                return new ForumThreadListFragment(getActivity(), gameId, forumId, categoryId, 4, 1);

            default:
                throw new IllegalArgumentException("unsupported list type: " + type);
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GAME_FORUM:
                // Other result codes are ignored, but this request code is still reported as
                // handled.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        long threadId = data.getLongExtra("EXTRA_THREAD_ID", 0);
                        // A positive thread id opens the new thread's page in the web view; 0
                        // means the result carried no thread.
                        if (threadId > 0) {
                            String threadUrl = ErrorUtils.buildThreadUrl(forumId, threadId);
                            BasicWebViewActivity_.intent(getContext())
                                    .navBarConfig(navBarConfig)
                                    .gameId(gameId)
                                    .url(threadUrl)
                                    .start();
                        }

                        // A missing category extra reads as 0. So when a category was selected, a
                        // result without it switches back to no category.
                        long categoryId = data.getLongExtra("EXTRA_THREAD_CATEGORY_ID", 0);
                        if (this.categoryId != categoryId) {
                            this.categoryId = categoryId;
                            this.categoryName = data.getStringExtra("EXTRA_THREAD_CATEGORY_NAME");
                            updateCategoryLabel();

                            hotTab.setSelected(false);
                            latestTab.setSelected(true);
                            recommendTab.setSelected(false);
                            ForumListTab shown = tabAdapters[listType];
                            if (shown != null && shown.isLoaded()) {
                                shown.clear();
                            }

                            // will force reload
                            listType = LIST_LATEST;
                            reloadList();
                            return true;
                        }
                    }

                    // mark latest filter to force load latest
                    addFilterFlag(FILTER_RELOAD_LATEST);
                    selectLatest();
                }
                return true;
        }
        return false;
    }

    public void openAppStoreThread() {
        // The result returns to onActivityResult under REQUEST_GAME_FORUM.
        ForumThreadEditActivity_.intent(getContext()).forumId(forumId).startForResult(REQUEST_GAME_FORUM);
    }

    public void createVote() {
        // A signed-out user is prompted to log in first; a null status, before the first response,
        // does nothing.
        if (!GuideFlags.isLoggedIn()) {
            NavigationHelper.promptLogin(getContext());
            return;
        }
        if(userStatus != null) {
            if (userStatus.canCreateVote) {
                ForumThreadVoteEditActivity_.intent(getContext()).forumId(forumId).startForResult(REQUEST_GAME_FORUM);
            } else {
                showMessage(getContext().getString(R.string.com_ixtefen_gamecenter_vote_label_user_ineligible, String.valueOf(userStatus.minLevelToCreateVote)));
            }
        }
    }
    /**
     * Distinct single bits: recommend is 1, latest is 2 and hot is 4. Each can be set and consumed
     * without touching the others.
     */
    private static final int FILTER_RELOAD_LATEST = 1 << 1;
    private static final int FILTER_RELOAD_RECOMMEND = 1;
    private static final int FILTER_RELOAD_HOT = 1 << 2;

    /**
     * Perform 'OR' assignments on internal filter flags
     *
     * @param flag to set
     */
    private void addFilterFlag(int flag) {
        filterFlags = filterFlags | flag;
    }

    /**
     * Check if a specific filter flag was marked and return the value. And resets off
     * the marked filter flag.
     *
     * @param flag to check
     * @return true if value is on. False if off
     */
    private boolean takeFilterFlag(int flag) {
        // For example, with flags 3, taking 2 returns true and leaves 1; taking 4 then returns
        // false and leaves 1.
        boolean enabled = (filterFlags & flag) == flag;

        // disable the flag
        filterFlags = filterFlags & ~flag;

        return enabled;
    }

    /**
     * Also re-evaluates the state every time a network event occurs.
     */
    @Override
    protected void observeLoginState() {
        // combineLatest emits on either stream once both have emitted, and passes through only the
        // lifecycle value. A connectivity change therefore re-runs the check with the current
        // state. Bursts are collapsed for 100 ms before the first value is skipped. Unlike the
        // base version, a false value shows nothing.
        addSubscription(Observable
                .combineLatest(lifecycle().observeState(), getActivity().getAppComponent().networkMonitor.observeConnected(), new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, Boolean status) {
                        return aBoolean;
                    }
                })
                .debounce(100, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AppSchedulers.MAIN)
                .subscribe(new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                handleLoginState((Boolean) o);
            }

            public void handleLoginState(Boolean isLogin) {
                if (isLogin) {
                    if (getRequireLogin() && !GuideFlags.isLoggedIn()) {
                        showLoginRequired();
                    } else {
                        showContent();
                    }
                }
            }
        }));
    }
}
