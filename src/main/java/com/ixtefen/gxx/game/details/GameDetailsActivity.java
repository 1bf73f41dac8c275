package com.ixtefen.gxx.game.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.tab.BaseTab;
import com.ixtefen.gxx.base.util.DeepLinkOpener;
import com.ixtefen.gxx.common.IntentJumpHandler;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.GGErrorActionView;
import com.ixtefen.gxx.game.details.magicspin.BaseGameDetailTab;
import com.ixtefen.gxx.game.details.magicspin.ForumTabFragment;
import com.ixtefen.gxx.game.details.magicspin.GameForumTab;
import com.ixtefen.gxx.game.details.request.GameConfigRequest;
import com.ixtefen.gxx.game.details.tab.TabListener;
import com.ixtefen.gxx.game.widget.GameTabView;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameTabConfig;
import com.ixtefen.gxx.settings.GGSettingsActivity_;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen that login leads to: the game's tabs (from its CCMS config, or the one its
 * callers pass) with a bottom bar to switch them. A tab is built when it is first shown. The
 * links it is started with (deep link, jump after login, url, push) open their screens on top.
 * The toolbar's settings item opens the settings screen.
 */
public class GameDetailsActivity extends BaseActivity implements TabListener {
    Uri deepLink;
    String url;
    long gameId;
    String initialTab;
    GameInfoConfig gameConfig;

    private FrameLayout content;
    private LinearLayout tabBar;
    private GGErrorActionView errorView;
    private View floatButton;
    private String floatButtonType;
    private final List<GameTabConfig> tabConfigs = new ArrayList<>();
    private final List<GameTabView> tabViews = new ArrayList<>();
    private final List<BaseTab> tabs = new ArrayList<>();
    private int current = -1;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_game_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        content = (FrameLayout) findViewById(R.id.game_details_content);
        tabBar = (LinearLayout) findViewById(R.id.game_details_tab_bar);
        errorView = (GGErrorActionView) findViewById(R.id.game_details_error);
        floatButton = findViewById(R.id.game_details_float_button);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFloatButton();
            }
        });
        if (gameId == 0) {
            gameId = getResources().getInteger(R.integer.com_ixtefen_gamecenter_home_game_id);
        }
        if (gameConfig != null) {
            showTabs(gameConfig);
        } else {
            loadConfig();
        }
        openJumps(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openJumps(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.com_ixtefen_gamecenter_title_settings).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        GGSettingsActivity_.createIntentBuilder(GameDetailsActivity.this).start();
                        return true;
                    }
                });
        return true;
    }

    private void openJumps(Intent intent) {
        Intent[] jumps = IntentJumpHandler.resolveJumpIntents(this, intent);
        if (jumps != null) {
            startActivities(jumps);
        }
        if (deepLink != null) {
            Intent link = DeepLinkOpener.openDeepLink(this, deepLink);
            deepLink = null;
            if (link != null) {
                startActivity(link);
            }
        }
    }

    private void loadConfig() {
        errorView.setVisibility(View.GONE);
        subscribe(new GameConfigRequest(gameId), new RequestSubscriber<GameInfoConfig>() {
            @Override
            public void onNext(GameInfoConfig config) {
                gameConfig = config;
                showTabs(config);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.com_ixtefen_gamecenter_network_error);
                errorView.setButtonText(R.string.com_ixtefen_gamecenter_label_refresh);
                errorView.setButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadConfig();
                    }
                });
            }
        });
    }

    /** One bar item per tab type that has a page here (AppConstants.FeatureTabs names them). */
    private void showTabs(GameInfoConfig config) {
        int normal = getResources().getColor(ThemeUtils.resolveAttrResId(this, R.attr.ggColorTextSecondary));
        int selected = getResources().getColor(R.color.com_ixtefen_gamecenter_default_red);
        int first = 0;
        if (config.tabs != null) {
            for (GameTabConfig tabConfig : config.tabs) {
                if (!"Homepage".equals(tabConfig.type) && !"GLiveByGame".equals(tabConfig.type)
                        && !"Forum".equals(tabConfig.type) && !"ForumV2".equals(tabConfig.type)
                        && !"LuckyDraw".equals(tabConfig.type)) {
                    continue;
                }
                if (tabConfig.type.equals(initialTab)) {
                    first = tabConfigs.size();
                }
                final int index = tabConfigs.size();
                GameTabView tabView = new GameTabView(this);
                tabView.bindConfig(tabConfig, normal, selected);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index);
                    }
                });
                tabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                tabConfigs.add(tabConfig);
                tabViews.add(tabView);
                tabs.add(null);
            }
        }
        if (!tabConfigs.isEmpty()) {
            select(first);
        }
    }

    private void select(int index) {
        if (index == current) {
            return;
        }
        BaseTab previous = current < 0 ? null : tabs.get(current);
        if (previous != null) {
            if (resumed) {
                previous.onPause();
            }
            previous.getContentView().setVisibility(View.GONE);
        }
        current = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        BaseTab tab = tabs.get(index);
        if (tab == null) {
            tab = createTab(tabConfigs.get(index));
            tabs.set(index, tab);
            tab.create(null);
            content.addView(tab.getContentView());
            tab.start();
        }
        tab.getContentView().setVisibility(View.VISIBLE);
        if (resumed) {
            tab.onResume();
        }
    }

    private BaseTab createTab(GameTabConfig config) {
        Bundle extras = new Bundle();
        extras.putLong("EXTRA_GAME_ID", gameId);
        extras.putSerializable("EXTRA_GAME_CONFIG", gameConfig);
        extras.putSerializable("EXTRA_NAVBAR_CONFIG", gameConfig.navBar);
        extras.putString("EXTRA_BG_COLOR", config.bgColor);
        extras.putString("EXTRA_FLOAT_BTN_TYPE", config.floatButtonType);
        extras.putBoolean("EXTRA_REQUIRE_LOGIN", config.requireLogin);
        extras.putBoolean("EXTRA_SHOW_HOME_TAB", true);
        extras.putSerializable("EXTRA_GAME_FORUM_CONFIG", config.forum);
        extras.putSerializable("EXTRA_GAME_LUCKY_DRAW_CONFIG", config.luckyDraw);
        BaseTab tab = GameDetailFragmentActivity.createTab(this, config.type, extras);
        if (tab instanceof BaseGameDetailTab) {
            ((BaseGameDetailTab) tab).setTag(config.type);
            ((BaseGameDetailTab) tab).setListener(this);
        }
        return tab;
    }

    @Override
    public void setPageState(boolean showHomeTab, String tag, String pageTag) {
        if (current >= 0 && tabConfigs.get(current).type.equals(tag)) {
            tabBar.setVisibility(showHomeTab ? View.VISIBLE : View.GONE);
        }
    }

    /** The forum tabs' float button: CreateThread opens the thread editor, CreateVote the vote one. */
    @Override
    public void setFloatButton(boolean show, String tag, String type) {
        if (current >= 0 && tabConfigs.get(current).type.equals(tag)) {
            floatButtonType = show ? type : null;
            floatButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void onFloatButton() {
        BaseTab tab = tabs.get(current);
        if ("CreateVote".equals(floatButtonType) && tab instanceof GameForumTab) {
            ((GameForumTab) tab).createVote();
        } else if ("CreateThread".equals(floatButtonType) && tab instanceof GameForumTab) {
            ((GameForumTab) tab).openAppStoreThread();
        } else if ("CreateThread".equals(floatButtonType) && tab instanceof ForumTabFragment) {
            ((ForumTabFragment) tab).openAppStore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (current >= 0 && tabs.get(current) != null) {
            tabs.get(current).onResume();
        }
    }

    @Override
    protected void onPause() {
        if (current >= 0 && tabs.get(current) != null) {
            tabs.get(current).onPause();
        }
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (BaseTab tab : tabs) {
            if (tab != null) {
                tab.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (current >= 0 && tabs.get(current) != null) {
            tabs.get(current).handleActivityResult(requestCode, resultCode, data);
        }
    }
}
