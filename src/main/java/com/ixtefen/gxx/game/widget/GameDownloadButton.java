/*
 * A button that downloads, installs or opens one game, or, in package mode, opens an app or its
 * store listing. setGameInfo stores the game, applies its cached state and asks
 * DownloadStatusRequest for a fresh one. Those results and live progress from DownloadProgressTask
 * all pass through setState, which writes the state back into GameInfo and picks the label,
 * background, progress bar and visibility. onClick branches on that stored state to install a
 * finished file, start a download, launch the app or open the store listing. Every background task
 * goes through the hosting BaseActivity, and the progress subscription exists only while the view
 * is attached to a window.
 */
package com.ixtefen.gxx.game.widget;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.n.game.DownloadProgressTask;
import com.ixtefen.gxx.base.n.game.GameDownloadTask;
import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.AppFlags;
import com.ixtefen.gxx.commons.util.AppLauncher;
import com.ixtefen.gxx.commons.util.GameDownloadUtil;
import com.ixtefen.gxx.commons.util.NetworkManager;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.database.model.DownloadRecord;
import com.ixtefen.gxx.game.info.GameInfo;
import com.logging.core.Logger;

import io.realm.Realm;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscription;

public class GameDownloadButton extends RelativeLayout implements View.OnClickListener {

    private TextView title;
    private TextView placeholder;
    private ProgressBar progressBar;
    /**
     * -1, or any value <= 0, makes setState use the themed hollow gray background instead.
     */
    private int normalImageRes = -1;
    private int layoutRes;
    private GameInfo gameInfo;
    /**
     * Holds only the download-progress subscription. It is replaced whenever the url changes and
     * released on detach.
     */
    private Subscription subscription;

    /**
     * Non-empty only in package mode. onClick checks it first, so it takes priority over the game
     * state.
     */
    private String packageName;
    /**
     * Weak, so this button does not keep the paired view alive. setVisibility gives that view the
     * opposite visibility.
     */
    private WeakReference<View> mutexView;
    /**
     * The last url passed to updateUrl. The progress subscription follows this value.
     */
    private String url;

    public GameDownloadButton(Context context) {
        super(context);
        // The default layout. initViews may replace it with the styled attribute when attrs are
        // given.
        layoutRes = com.ixtefen.gaslite.R.layout.com_ixtefen_gamecenter_widget_downbutton;
        initViews(context, null);
    }

    public GameDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutRes = com.ixtefen.gaslite.R.layout.com_ixtefen_gamecenter_widget_downbutton;
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GameDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutRes = com.ixtefen.gaslite.R.layout.com_ixtefen_gamecenter_widget_downbutton;
        initViews(context, attrs);
    }

    public void setGameInfo(GameInfo gameInfo) {
        // Only identity is compared. Passing the same object after changing its fields does
        // nothing, so a caller must pass a new object or call refreshState.
        if (gameInfo == this.gameInfo) {
            Logger.d("GameButton SetGameInfo no need to reset , because it's the same game info object..");
            return;
        }

        this.gameInfo = gameInfo;
        // Runs before the null check so that clearing the game also drops the progress
        // subscription for the old url.
        updateUrl(gameInfo == null ? null : gameInfo.getUrl());
        if (gameInfo == null) {
            return;
        }
        // Leaves package mode, since onClick would otherwise keep treating the button as a store
        // link.
        this.packageName = null;
        // The cached state is shown at once. refreshState then replaces it with the state computed
        // from the installed app and the download record.
        setState(gameInfo.getState());
        refreshState();
    }

    public void setMutexView(View mutexView) {
        this.mutexView = new WeakReference<View>(mutexView);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Nothing happens to a paired view that was never set or has already been garbage
        // collected.
        final WeakReference<View> mutex = this.mutexView;
        final View view;
        if(mutex == null) {
            view = null;
        } else {
            view = mutex.get();
        }

        if(view == null) {
            return;
        }
        // Any value other than VISIBLE, INVISIBLE included, makes the paired view visible.
        if(visibility == VISIBLE) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    public void setPackageName(String packageName) {

        // Clears the game and its progress subscription, so only package mode stays active.
        setGameInfo(null);
        this.packageName = packageName;
        refreshPackageState();
    }

    private void updateUrl(String url) {
        // Resubscribes only on a real change. For example, null to "a", "a" to "b" and "a" to null
        // count as changes, while "a" to "a" and null to null do not.
        final boolean changed;
        if(this.url == null && url != null) {
            changed = true;
        } else if(this.url != null && !this.url.equals(url)) {
            changed = true;
        } else {
            changed = false;
        }
        this.url = url;

        if(changed) {
            subscribeDownloadProgress();
        }
    }

    private void subscribeDownloadProgress() {
        // The old subscription is always dropped first, even when no new one can be made below.
        if(this.subscription != null) {
            this.subscription.unsubscribe();
        }
        if(TextUtils.isEmpty(this.url)) {
            return;
        }
        // While the view is detached nothing subscribes. onAttachedToWindow calls this method
        // again, so a url set before attachment is picked up then.
        if(!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        this.subscription = subscribeRequest(new DownloadProgressTask(this.url), new RequestSubscriber<Integer>() {
            @Override
            public void onNext(Integer progress) {
                handleProgress(progress);
            }

            protected void handleProgress(Integer progress) {
                Logger.d(" GameButton receiving download progress: %s", progress);
                if (progress == null) {
                    return;
                }
                // Values 0 to 99 switch the button to state 1 and show the number, e.g. 42 gives a
                // bar at 42 and the text "42%".
                if(progress >= 0 && progress < 100) {
                    setState(1);
                    setProgress(progress);

                } else if(getState() == 1) {
                    refreshState();
                }
            }
        }, true);
    }

    private void refreshPackageState() {
        // An empty package name just hides the button. When AppLauncher.isAppEnabled is true, the
        // button is hidden but its label still becomes open. Otherwise it is shown with the
        // install label.
        if(TextUtils.isEmpty(packageName)) {
            setVisibility(GONE);
        } else if(AppLauncher.isAppEnabled(packageName)) {
            setVisibility(GONE);
            setTitle(R.string.gg_bt_open);
        } else {
            setVisibility(VISIBLE);
            setTitle(R.string.gg_bt_install);
        }
    }

    private void initViews(Context context, AttributeSet attrs) {

        if (attrs != null) {
            // Index 0 of the GGGameDownloadButton styleable overrides the layout. Without it, the
            // default layout stays.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GGGameDownloadButton, 0, 0);
            layoutRes = a.getResourceId(0, R.layout.com_ixtefen_gamecenter_widget_downbutton);
            a.recycle();
        }

        // The layout is inflated into this view. It must contain title, placeholder and progress
        // views, because the lookups below are used without null checks.
        LayoutInflater.from(context).inflate(layoutRes, this);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_default_small_button_height));

        title = (TextView) findViewById(R.id.title);
        placeholder = (TextView) findViewById(R.id.placeholder);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The whole button is the click target, and taps go to onClick below.
        setOnClickListener(this);
    }

    /**
     * Needs gameInfo to be set. If installApk succeeds with the game url, only the state is
     * refreshed. Otherwise the download request depends on the network: on Wi-Fi it is sent with
     * false, on other connections it is sent with true only after the user confirms the dialog,
     * and offline the state is refreshed and an error toast is shown.
     */
    private void startDownload() {
        if (GameDownloadUtil.installApk(getContext(), gameInfo.getUrl())) {
            refreshState();
        } else {
            NetworkManager.Status networkStatus = NetworkManager.getStatus();
            if (networkStatus.isConnected()) {
                if (networkStatus.isWifi()) {
                    // The task's result code is turned into a button state by handleActionResult.
                    subscribeRequest(GameDownloadTask.create(gameInfo.getId(), false), new RequestSubscriber<Integer>() {
                        @Override
                        public void onNext(Integer value) {
                            handleResult(value);
                        }

                        protected void handleResult(Integer value) {
                            handleActionResult(value);
                        }
                    }, true);
                } else {
                    new MaterialDialog.Builder(getContext())
                            .content(R.string.com_ixtefen_gamecenter_label_wifi_download_tips)
                            .negativeText(R.string.com_ixtefen_gamecenter_label_cancel)
                            .positiveText(R.string.com_ixtefen_gamecenter_bt_proceed)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    subscribeRequest(GameDownloadTask.create(gameInfo.getId(), true), new RequestSubscriber<Integer>() {
                                        @Override
                                        public void onNext(Integer value) {
                                            handleResult(value);
                                        }

                                        protected void handleResult(Integer value) {
                                            handleActionResult(value);
                                        }
                                    }, true);
                                }
                            }).show();
                }
            } else {
                // refreshState ends in setState, which hides the progress bar that onClick made
                // visible before calling this method.
                refreshState();
                Toast.makeText(getContext(), R.string.com_ixtefen_gamecenter_network_error, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Maps the download task's result code onto the button. Code 2 shows state 1 with a toast; 4
     * sets state 4 and launches the game; 1 refreshes and shows a network error; 3 refreshes and
     * retries the install. Any other code changes nothing.
     */
    private void handleActionResult(int value) {
        switch (value) {
            case 2: {
                setState(1);
                Toast.makeText(getContext(), R.string.com_ixtefen_gamecenter_toast_start_download, Toast.LENGTH_SHORT).show();
                break;
            }

            case 4: {
                setState(4);
                AppLauncher.launchApp(getContext(), gameInfo.getPackageName());
                break;
            }
            case 1 :
                refreshState();
                Toast.makeText(getContext(), R.string.com_ixtefen_gamecenter_network_error, Toast.LENGTH_SHORT).show();
                break;
            case 3 : {
                refreshState();
                GameDownloadUtil.installApk(getContext(), gameInfo.getUrl());
                break;
            }
        }
    }

    /**
     * Keeps the placeholder text equal to the title and resets the title color, which setProgress
     * and state 1 replace with the progress color.
     */
    private void setTitle(int resId) {
        title.setText(resId);
        placeholder.setText(resId);
        title.setTextColor(ContextCompat.getColorStateList(getContext(),
                ThemeUtils.resolveAttrResId(getContext(),
                        R.attr.ggColorSelectorTextDefault)));
    }

    private void setProgress(int progress) {
        Logger.d("[GameDownloadButton] begin to update download progress: %d ", progress);
        progressBar.setProgress(progress);
        // The bar and the text move together, so the title always shows the same number as the
        // bar, followed by a percent sign.
        title.setText(progress + "%");
        title.setTextColor(getResources().getColor(ThemeUtils.resolveAttrResId(getContext(),
                R.attr.ggColorTextGameDownloadButtonProgress)));
    }

    /**
     * Takes effect at the next setState call, because that is where the background is applied.
     */
    public void setNormalImageRes(int normalImageRes) {
        this.normalImageRes = normalImageRes;
    }



    /**
     * Does nothing without a game. The computed state arrives later through the subscriber and is
     * applied with setState.
     */
    public void refreshState() {
        if (gameInfo == null) {
            return;
        }
        subscribeRequest(new DownloadStatusRequest(gameInfo), new RequestSubscriber<Integer>() {
            @Override
            public void onNext(Integer value) {
                applyState(value);
            }

            protected void applyState(Integer value) {
                setState(value);
            }

        }, true);
    }

    /**
     * Works out the button state from the installed version and the stored download record.
     */
    private static class DownloadStatusRequest extends BaseTask<Integer> {
        private final GameInfo gameInfo;
        DownloadStatusRequest(GameInfo gameInfo) {
            this.gameInfo = gameInfo;
        }

        /**
         * currentVersion, url and isDirectPkg are computed once when execute runs, before the
         * database query.
         */
        @Override
        public Observable<Integer> execute(final AppComponent component) {
            final int currentVersion = AppLauncher.getVersionCode(gameInfo.getPackageName());
            final String url = gameInfo.getUrl();
            // A url counts as direct only when the flag is off and it ends in .apk in any letter
            // case, e.g. a path ending in "Game.APK" qualifies.
            final boolean isDirectPkg = !AppFlags.DIRECT_DOWNLOAD_DISABLED
                    && !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".apk");
            return component.database.query(2, new TypedQuery<Integer>() {
                @Override
                public Integer query(Realm realm) {
                    long downloadedVersion = 0;
                    boolean installed = false;
                    if(!TextUtils.isEmpty(url)) {
                        // Records are keyed by the url's hashCode, boxed as Integer. With no url
                        // or no matching record, downloadedVersion stays 0 and installed stays
                        // false.
                        DownloadRecord record = realm.where(DownloadRecord.class)
                                .equalTo("id", Integer.valueOf(url.hashCode())).findFirst();
                        if(record != null) {
                            downloadedVersion = record.getDownloadId();
                            installed = record.isInstalled();
                        }
                    }

                    int status = GameDownloadUtil.getDownloadStatus(downloadedVersion);

                    Logger.d("[GameDownloadButton] button download info with currentVersion: %d  status: %s app: %s",
                            currentVersion, downloadedVersion + "-" + status + "-" + isDirectPkg, gameInfo.getName());

                    // With currentVersion 0, a direct package gives 2 after a successful download
                    // and 0 after a failed one; otherwise it gives 0 when the record is marked
                    // installed and 1 when it is not. A non-direct url gives 6. A currentVersion
                    // below the game's version code gives 5 for a direct package, except 1 when
                    // the status is neither successful nor failed and the record is not marked
                    // installed; a non-direct url gives 7. Any other version gives 4.
                    if (currentVersion == 0) {
                        if(isDirectPkg) {
                            if(status == DownloadManager.STATUS_SUCCESSFUL) {
                                return 2;
                            } else if(status == DownloadManager.STATUS_FAILED) {
                                return 0;
                            } else {
                                return installed ? 0 : 1;
                            }
                        } else {
                            return 6;
                        }
                    } else if (currentVersion < gameInfo.getVersionCode()) {
                        if(isDirectPkg) {
                            if(status == DownloadManager.STATUS_SUCCESSFUL) {
                                return 5;
                            } else if(status == DownloadManager.STATUS_FAILED) {
                                return 5;
                            } else {
                                return installed ? 5 : 1;
                            }
                        } else {
                            return 7;
                        }
                    } else {
                        return 4;
                    }
                }
            });
        }
    }

    /**
     * Tasks run only when the context is a BaseActivity, which owns the subscription. In any other
     * context this returns null and nothing is requested, so states, downloads and progress stay
     * as they are.
     */
    private <T> Subscription subscribeRequest(BaseTask<T> request, RequestSubscriber<T> subscriber, boolean autoResubscribe) {
        final BaseActivity registry = getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null;
        if (registry == null){
            return null;
        }
        return registry.subscribe(request, subscriber);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Does nothing without a game. The state is written back to GameInfo so that getState and
     * onClick see it. The progress bar is hidden first, and only state 1 shows it again.
     */
    private void setState(int state) {
        if (gameInfo == null) {
            return;
        }
        Logger.d("game download button %d update state: %d", gameInfo.getId(), state);
        gameInfo.setState(state);
        progressBar.setVisibility(GONE);

        // Every state except 4 shows the button. State 4 hides it below, and through setVisibility
        // that shows the paired view.
        if(state != 4) {
            setVisibility(VISIBLE);
        }
        int bg = ThemeUtils.resolveAttrResId(getContext(), R.attr.ggDrawableBgSmallBtnHollowGray);
        switch (state) {

            case 0:
            case 2:
            {
                title.setEnabled(true);
                setTitle(R.string.gg_bt_install);
                setBackgroundResource(normalImageRes <= 0 ? bg : normalImageRes);
                break;
            }

            case 1: {
                // The title is disabled while progress is shown. setProgress later replaces the
                // "0%" text.
                title.setEnabled(false);
                title.setText("0%");
                title.setTextColor(getResources().getColor(ThemeUtils.resolveAttrResId(getContext(),
                        R.attr.ggColorTextGameDownloadButtonProgress)));
                progressBar.setVisibility(VISIBLE);
                setBackgroundResource(normalImageRes <= 0 ? bg : normalImageRes);
                break;
            }

            case 4: {
                title.setEnabled(true);
                setTitle(R.string.gg_bt_open);
                setBackgroundResource(normalImageRes <= 0 ? bg : normalImageRes);
                setVisibility(GONE);
                break;
            }

            case 5: {
                title.setEnabled(true);
                setTitle(R.string.com_ixtefen_gamecenter_label_update);
                setBackgroundResource(normalImageRes <= 0 ? bg : normalImageRes);
                break;
            }
            case 6: {
                title.setEnabled(true);
                setTitle(R.string.gg_bt_install);
                setBackgroundResource(normalImageRes <= 0 ? bg : normalImageRes);
                break;
            }
            case 7: {
                title.setEnabled(true);
                setTitle(R.string.com_ixtefen_gamecenter_label_update);
                setBackgroundResource(normalImageRes <= 0 ? bg : normalImageRes);
                break;
            }
            // An unknown value keeps the earlier label and background, but the progress bar stays
            // hidden and the button stays visible.
            default:
                break;
        }
    }

    /**
     * Returns -1 without a game. That value matches no case in onClick, so taps then do nothing in
     * game mode.
     */
    public int getState() {
        if (gameInfo != null) {
            return gameInfo.getState();
        }
        return -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing the subscription here stops progress updates for a view that is no longer in a
        // window. onAttachedToWindow subscribes again for the same url.
        super.onDetachedFromWindow();
        Logger.d("detached from window: %s", this.url);
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.d("attached window: %s", this.url);
        // super runs first. By the time this callback runs the view counts as attached, so the
        // attachment check in subscribeDownloadProgress passes.
        super.onAttachedToWindow();
        subscribeDownloadProgress();
    }

    /**
     * Appends the game id when one is set, e.g. "games_download_install_" with id 7 becomes
     * "games_download_install_7".
     */
    private void trackEvent(String event) {
        if(gameInfo != null) {
            event = event + gameInfo.getId();
        }
        AnalyticsReporter.reportEvent(getContext(), event, "game_package");
    }

    @Override
    public void onClick(View v) {
        // Package mode wins, so the game state is not consulted when a package name is set.
        if (!TextUtils.isEmpty(this.packageName)) {
            if (AppLauncher.isAppEnabled(this.packageName)) {
                AppLauncher.launchApp(getContext(), this.packageName);
                String event = "app_recommendation_open_" + this.packageName;
                AnalyticsReporter.reportEvent(getContext(), event, "tap");
            } else {
                AppLauncher.openStoreListing(getContext(), this.packageName);
                String event = "app_recommendation_install_" + this.packageName;
                AnalyticsReporter.reportEvent(getContext(), event, "tap");
            }
            return;
        }

        // Any state from 0 to 7 means gameInfo is set, because getState returns -1 otherwise. That
        // is why startDownload can be called here without a null check.
        switch (getState()) {
            case 1:
            case 3: {
                // States 1 and 3 only try the install, and the event is recorded only on success.
                boolean installSuccess = GameDownloadUtil.installApk(getContext(), url);
                if(installSuccess) {
                    trackEvent("games_download_install_");
                }
                break;
            }

            case 0: {
                // If installApk succeeds, no download starts. Otherwise the manual event is
                // recorded, the progress bar is shown and a download is requested.
                if (GameDownloadUtil.installApk(getContext(), url)) {
                    progressBar.setVisibility(GONE);
                    trackEvent("games_download_install_");
                    break;
                } else {
                    trackEvent("games_download_manual_");
                }
                progressBar.setVisibility(VISIBLE);
                startDownload();
                break;
            }
            case 2:
            case 5: {
                if (GameDownloadUtil.installApk(getContext(), url)) {
                    trackEvent("games_download_install_");
                    break;
                } else {
                    // State 2 is reset to 0 before the new download. State 5 keeps its update
                    // label until a result arrives.
                    if (getState() == 2) {
                        setState(0);
                    }
                    progressBar.setVisibility(VISIBLE);
                    startDownload();
                }

                // Reached only when installApk failed, so the manual event follows the new
                // download request.
                trackEvent("games_download_manual_");
                break;
            }

            case 4: {
                if (gameInfo != null) {

                    // If the app cannot be launched, a download is started instead.
                    if (AppLauncher.launchApp(getContext(), gameInfo.getPackageName())) {
                        AnalyticsReporter.reportEvent(getContext(), "games_open_" + gameInfo.getId(), "tap");
                    } else {
                        startDownload();
                    }
                }
                break;
            }
            case 6:
            case 7: {
                // States 6 and 7 always open the store listing instead of downloading.
                trackEvent("games_download_manual_");
                if (gameInfo != null) {
                    AppLauncher.openStoreListing(getContext(), gameInfo.getPackageName());
                }
                break;
            }
        }
    }
}
