/*
 * Provides the shared shell for a game-detail tab. onCreate reads the launch extras, inflates a
 * base frame that holds an error stub, and puts the subclass's content view beneath it. It then
 * either loads data at once or schedules a delayed load, which onStart can pull forward. After its
 * first value, a lifecycle state stream switches the tab between content, a login prompt and a
 * network error. The error view is inflated lazily and reused by the login, network and upgrade
 * screens. onResume and onPause push page and float-button state to the TabListener; subclasses
 * supply createContentView and loadData.
 */
package com.ixtefen.gxx.game.details.magicspin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.tab.BaseTab;
import com.ixtefen.gxx.base.util.DeepLinkOpener;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.NetworkManager;
import com.ixtefen.gxx.commons.widget.GGErrorActionView;
import com.ixtefen.gxx.common.AppStoreHelper;
import com.ixtefen.gxx.game.details.GameDetailFragmentActivity_;
import com.ixtefen.gxx.game.details.tab.TabListener;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

/**
 * Base class for game detail tabs
 */
public abstract class BaseGameDetailTab extends BaseTab {
    /**
     * Identifier returned by getTag and passed to the listener with page and float-button state;
     * it is only set from outside through setTag.
     */
    private String tag;

    /**
     * Launch extras given to the constructor; onCreate reads them once through readExtras and
     * skips that step when they are null.
     */
    private final Bundle arguments;
    protected TabListener listener;
    /**
     * Bound to the main looper, so the delayed initial load runs on the UI thread; onDestroy drops
     * every callback it still holds.
     */
    protected final Handler mainHandler;

    protected long gameId;
    /**
     * Defaults to true, so a tab launched without EXTRA_SHOW_HOME_TAB reports the home tab as
     * shown.
     */
    protected boolean showHomeTab = true;
    protected boolean requireLogin;

    protected GameInfoConfig gameInfoConfig;
    protected GameNavBarConfig navBarConfig;
    protected String bgColor;
    protected String pageTag;
    protected String floatButtonType;

    private ViewStub errorStub;
    private GGErrorActionView errorView;
    private View contentView;

    /**
     * Set only when onCreate scheduled a delayed load, and read by onStart to decide whether to
     * start that load early.
     */
    private boolean pendingInitialLoad;
    /**
     * Guards loadData so it runs once, from whichever of the delayed runnable or onStart reaches
     * it first.
     */
    private boolean initialLoadStarted;
    private final Runnable initialLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // onStart may already have started the load and removed this callback; this check also
            // covers a run that still gets through.
            if (initialLoadStarted) return;
            log("kick off initial loading (delayed)");
            initialLoadStarted = true;

            loadData();
        }
    };

    /**
     * No views exist yet; extras are read and the layout is built later in onCreate.
     */
    public BaseGameDetailTab(BaseActivity activity, Bundle extras) {
        super(activity);
        this.arguments = extras;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * override this if the tab had specific logic on retrieving extras
     */
    protected void readExtras(Bundle intent) {
        // Each field is overwritten only when its key is present, so the defaults survive missing
        // keys: gameId 0, requireLogin false, showHomeTab true, and null configs and strings.
        if (intent.containsKey("EXTRA_GAME_ID")) {
            gameId = intent.getLong("EXTRA_GAME_ID");
        }

        if (intent.containsKey("EXTRA_REQUIRE_LOGIN")) {
            requireLogin = intent.getBoolean("EXTRA_REQUIRE_LOGIN");
        }

        if (intent.containsKey("EXTRA_SHOW_HOME_TAB")) {
            showHomeTab = intent.getBoolean("EXTRA_SHOW_HOME_TAB");
        }

        if (intent.containsKey("EXTRA_GAME_CONFIG")) {
            gameInfoConfig = (GameInfoConfig) intent.getSerializable("EXTRA_GAME_CONFIG");
        }

        if (intent.containsKey("EXTRA_NAVBAR_CONFIG")) {
            navBarConfig = (GameNavBarConfig) intent.getSerializable("EXTRA_NAVBAR_CONFIG");
        }

        if (intent.containsKey("EXTRA_BG_COLOR")) {
            bgColor = intent.getString("EXTRA_BG_COLOR");
        }

        if (intent.containsKey("EXTRA_FLOAT_BTN_TYPE")) {
            floatButtonType = intent.getString("EXTRA_FLOAT_BTN_TYPE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (arguments != null) {
            readExtras(arguments);
        }

        // The inflated frame becomes the tab's whole content; the subclass view and the error stub
        // both live inside it.
        FrameLayout content = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.com_ixtefen_gamecenter_fragment_detail_base, null);
        setContentView(content);

        // The stub is looked up before any error screen can be shown, because ensureErrorView
        // inflates from it.
        errorStub = (ViewStub) content.findViewById(R.id.vs_error_action);

        contentView = createContentView(savedInstanceState);

        if (contentView != null) {
            // Index 0 draws the content first in the frame, so an inflated error view sits above
            // it.
            content.addView(contentView, 0);
            // The state observer is attached only for a working content view; the upgrade screen
            // never switches back to content.
            observeLoginState();
        } else {
            // contentView == null indicates that the contentView the tab wants
            // to present does not work with the current platform -- show 'upgrade' message
            showUpgradeRequired();
        }

        // The initial load starts even when the upgrade screen is shown. When delayed, it waits
        // getInitialLoadDelay() ms unless onStart starts it first.
        if (shouldDelayInitialLoad()) {
            pendingInitialLoad = true;
            mainHandler.postDelayed(initialLoadRunnable, getInitialLoadDelay());
        } else {
            Logger.debug("## run onFirstLoad in onCreate");
            loadData();
        }
    }

    /**
     * Get the duration in milliseconds for the initial call on {@link #loadData()} to be delayed.
     * @return the duration in milliseconds to delay initial data loading
     * @see #shouldDelayInitialLoad()
     */
    protected long getInitialLoadDelay() {
        // The default delay of 2000 ms applies only when shouldDelayInitialLoad() is true.
        return 2000;
    }

    /**
     * Whether the network error should be shown when the observed state turns false.
     * <p>
     * By default, it returns true.
     * </p>
     *
     * @return true to show the network error, false otherwise
     */
    protected boolean shouldShowNetworkError() {
        return true;
    }

    /**
     * Observe login state in this tab
     */
    protected void observeLoginState() {
        // skip(1) ignores the first state emitted, so subscribing does not itself change the
        // views. Each later value is handled on the main thread.
        addSubscription(lifecycle().observeState().skip(1).observeOn(AppSchedulers.MAIN).subscribe(new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                handleLoginState((Boolean) o);
            }

            // A true state shows the login prompt if login is required and the user is signed out,
            // and shows the content otherwise. A false state shows the network error unless a
            // subclass opts out.
            public void handleLoginState(Boolean isLogin) {
                if (isLogin) {
                    if (getRequireLogin() && !GuideFlags.isLoggedIn()) {
                        showLoginRequired();
                    } else {
                        showContent();
                    }
                } else {
                    if (shouldShowNetworkError()) {
                        showNetworkError();
                    }
                }
            }
        }));
    }

    /**
     * Set listener
     *
     * @param listener to given listener
     */
    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Set tag
     *
     * @param tag to use
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Notify listener
     */
    public void notifyListener() {
        if (listener != null) {
            // Page state is sent on every resume and pause, because both call refreshState.
            listener.setPageState(showHomeTab, tag, pageTag);

            // The float button is shown only when the initial load is not delayed and a button
            // type was supplied. In every other case it is explicitly hidden with a null type.
            if (!shouldDelayInitialLoad() && !TextUtils.isEmpty(floatButtonType)) {
                listener.setFloatButton(true, tag, floatButtonType);
            } else {
                listener.setFloatButton(false, tag, null);
            }
        }
    }

    /**
     * This screen, like the network and upgrade screens, clears state, inflates the error view if
     * needed, and prefers a configured image URL over the bundled drawable before hiding the
     * content.
     */
    protected void showLoginRequired() {
        clearState();
        ensureErrorView();

        errorView.setVisibility(View.VISIBLE);
        if (gameInfoConfig != null && !TextUtils.isEmpty(gameInfoConfig.loginImage)) {
            errorView.loadImage(gameInfoConfig.loginImage, R.drawable.com_ixtefen_gamecenter_img_error_login);
        } else {
            errorView.setImageResource(R.drawable.com_ixtefen_gamecenter_img_error_login);
        }

        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        errorView.setText(R.string.com_ixtefen_gamecenter_login_required);
        errorView.setButtonText(R.string.com_ixtefen_gamecenter_label_login);
        errorView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the login activity does not change this screen by itself; a later state
                // change or retry shows the content.
                GGLoginActivity_.intent(getContext()).start();
            }
        });
    }

    /**
     * Show network error
     */
    protected void showNetworkError() {
        clearState();
        ensureErrorView();

        errorView.setVisibility(View.VISIBLE);
        if (gameInfoConfig != null && !TextUtils.isEmpty(gameInfoConfig.netErrorImage)) {
            errorView.loadImage(gameInfoConfig.netErrorImage, R.drawable.com_ixtefen_gamecenter_img_error_network);
        } else {
            errorView.setImageResource(R.drawable.com_ixtefen_gamecenter_img_error_network);
        }

        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        errorView.setText(R.string.com_ixtefen_gamecenter_network_error);
        errorView.setButtonText(R.string.com_ixtefen_gamecenter_label_refresh);
        errorView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }

    /**
     * This does nothing while offline, so the error stays visible. It does not call loadData; it
     * relies on showContent, which subclasses may override to reload.
     */
    protected void retryLoad() {
        if (NetworkManager.getInstance().isConnected()) {
            if (getRequireLogin() && !GuideFlags.isLoggedIn()) {
                showLoginRequired();
            } else {
                showContent();
            }
        }
    }

    /**
     * Return whether this tab requires login
     *
     * @return true if require login
     */
    public boolean getRequireLogin() {
        return requireLogin;
    }

    /**
     * Shown when createContentView returned null. contentView is then null, so the hide step below
     * is skipped.
     */
    protected void showUpgradeRequired() {
        clearState();
        ensureErrorView();

        errorView.setVisibility(View.VISIBLE);
        if (gameInfoConfig != null && !TextUtils.isEmpty(gameInfoConfig.upgradeImage)) {
            errorView.loadImage(gameInfoConfig.upgradeImage, R.drawable.com_ixtefen_gamecenter_img_error_upgrade);
        } else {
            errorView.setImageResource(R.drawable.com_ixtefen_gamecenter_img_error_upgrade);
        }


        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        errorView.setText(R.string.com_ixtefen_gamecenter_label_unsupport);
        errorView.setButtonText(R.string.com_ixtefen_gamecenter_label_update);
        errorView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppStore();
            }
        });
    }

    /**
     * This does nothing when there is no content view, so the upgrade screen cannot be replaced by
     * content.
     */
    protected void showContent() {
        if (contentView != null) {
            hideErrorView();
            if (contentView.getVisibility() != View.VISIBLE) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void ensureErrorView() {
        if (errorView != null) return;

        // A ViewStub can be inflated only once; the stub reference is dropped after inflating, and
        // later calls reuse errorView.
        errorView = (GGErrorActionView) errorStub.inflate();
        errorStub = null;
    }

    protected void hideErrorView() {
        if (errorView == null) return;

        if (errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
    }

    private void openAppStore() {
        AppStoreHelper.open(getActivity(), this);
    }

    /**
     * The login gate casts context to Activity and finishes it, so callers must pass an Activity.
     * Unknown action types do nothing. LuckyDraw passes a localized name and no URL.
     */
    protected void handleAction(Context context, String actionType, String actionUrl, boolean requireLogin) {
        if (requireLogin && !GuideFlags.isLoggedIn()) {
            GGLoginActivity_.intent(context).start();
            ((Activity) context).finish();
            return;
        }

        if ("Web".equals(actionType)) {
            BasicWebViewActivity_.intent(context)
                    .url(actionUrl)
                    .navBarConfig(navBarConfig)
                    .start();

        } else if ("NativeGallery".equals(actionType)) {
            GameDetailFragmentActivity_.intent(context)
                    .tab(actionType)
                    .requireLogin(true)
                    .navBarConfig(navBarConfig)
                    .url(actionUrl)
                    .gameId(gameId)
                    .start();

        } else if ("LuckyDraw".equals(actionType)) {
            GameDetailFragmentActivity_.intent(context)
                    .tab(actionType)
                    .requireLogin(true)
                    .navBarConfig(navBarConfig)
                    .gameName(context.getResources().getString(R.string.gg_label_lucky_draw))
                    .gameId(gameId)
                    .start();
        }else if("Assist".equals(actionType)){
            BasicWebViewActivity_.intent(context)
                    .url(actionUrl)
                    .start();
        } else if ("Deeplink".equals(actionType)) {
            DeepLinkOpener.open(context, actionUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume and pause both re-send page and float-button state to the listener.
        refreshState();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Becoming visible cancels the pending delayed load and starts it now, setting the flag
        // first so the runnable cannot load again.
        if (pendingInitialLoad && !initialLoadStarted) {
            log("kick off initial loading immediately");
            initialLoadStarted = true;
            mainHandler.removeCallbacks(initialLoadRunnable);

            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        refreshState();
    }

    private void refreshState() {
        notifyListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A null token removes every pending callback and message, so a delayed initial load
        // cannot run after destroy.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handle loading of data here. This method will only be called when the page is ready to load data.
     */
    protected abstract void loadData();

    /**
     * Allows subclass to construct their own views.
     *
     * @return the view created or null if the tab is not supported due to platform or upgrade situations
     */
    protected abstract View createContentView(Bundle instanceState);
}
