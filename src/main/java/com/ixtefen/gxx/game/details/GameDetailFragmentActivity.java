package com.ixtefen.gxx.game.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.tab.BaseTab;
import com.ixtefen.gxx.base.util.NavBarHelper;
import com.ixtefen.gxx.game.details.magicspin.ForumTabFragment;
import com.ixtefen.gxx.game.details.magicspin.GameForumTab;
import com.ixtefen.gxx.game.details.magicspin.GameHomeFragment;
import com.ixtefen.gxx.game.details.magicspin.LiveByGameFragment;
import com.ixtefen.gxx.game.details.magicspin.MagicSpinFragment;
import com.ixtefen.gxx.game.luckydraw.LuckyDrawFragment_;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

/**
 * One game detail page on its own screen, under a title bar: the lucky draw page, or the tab
 * that its type names.
 */
public class GameDetailFragmentActivity extends BaseActivity {
    String tab;
    String gameName;
    String url;
    long gameId;
    boolean requireLogin;
    String bgColor;
    GameNavBarConfig navBarConfig;

    private BaseTab page;

    /**
     * The tab a type names (AppConstants.FeatureTabs), or null for a type with no tab here.
     */
    public static BaseTab createTab(BaseActivity host, String type, Bundle extras) {
        if ("Homepage".equals(type)) {
            return new GameHomeFragment(host, extras);
        } else if ("GLiveByGame".equals(type)) {
            return new LiveByGameFragment(host, extras);
        } else if ("Forum".equals(type)) {
            return new ForumTabFragment(host, extras);
        } else if ("ForumV2".equals(type)) {
            return new GameForumTab(host, extras);
        } else if ("LuckyDraw".equals(type)) {
            return new MagicSpinFragment(host, extras);
        }
        return null;
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_game_detail_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (!TextUtils.isEmpty(gameName)) {
            setTitle(gameName);
        }
        if (navBarConfig != null) {
            NavBarHelper.applyNavBarStyle(navBarConfig, toolbar);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if ("LuckyDraw".equals(tab)) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new LuckyDrawFragment_())
                        .commit();
            }
            return;
        }

        Bundle extras = new Bundle();
        extras.putLong("EXTRA_GAME_ID", gameId);
        extras.putBoolean("EXTRA_REQUIRE_LOGIN", requireLogin);
        extras.putBoolean("EXTRA_SHOW_HOME_TAB", false);
        extras.putSerializable("EXTRA_NAVBAR_CONFIG", navBarConfig);
        extras.putString("EXTRA_BG_COLOR", bgColor);
        page = createTab(this, tab, extras);
        if (page == null) {
            finish();
            return;
        }
        page.create(savedInstanceState);
        ((ViewGroup) findViewById(R.id.container)).addView(page.getContentView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null) {
            page.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (page != null) {
            page.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (page != null) {
            page.saveInstanceState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            page.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
