/*
 * Builds the settings menu: setupMenuItem gives each row an icon, a title, an arrow and a hidden
 * red dot, and onClick routes each tap to the matching screen by view id. bindViews needs the area
 * and divider fields assigned first and keeps the red-dot views it gets back. The account row
 * follows two stored status flags, the update row's dot follows a version request, and a build
 * flag can hide the update row entirely. Logout first asks for confirmation, then deregisters
 * push, stops streaming, sends a logout request and goes to login whether the request succeeds or
 * fails.
 */
package com.ixtefen.gxx.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.account.GGAccountActivity_;
import com.ixtefen.gxx.base.ActivityStack;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.push.PushJobIntentService;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.rx.RxTransformers;
import com.ixtefen.gxx.base.update.ApkInfo;
import com.ixtefen.gxx.base.update.ApkVersionRequest;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.common.UpdateChecker;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.BuildConfig;
import com.ixtefen.gxx.commons.server.Environment;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.game.live.streaming.GGStreamScreenService;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.settings.feedback.GGFeedbackActivity_;
import com.ixtefen.gxx.settings.langregion.GGLanguageActivity_;
import com.ixtefen.gxx.settings.notification.GGSettingNotificationActivity_;
import com.ixtefen.gxx.settings.others.GGOthersActivity_;
import com.ixtefen.gxx.settings.privacy.GGSettingPrivacyActivity_;
import com.ixtefen.gxx.settings.request.LogoutRequest;
import com.logging.core.Logger;

import rx.Observable;
import rx.functions.Func2;

public class SettingsActivity
        extends BaseToolbarActivity
        implements View.OnClickListener {

    /**
     * The row containers and dividers are assigned from the layout before bindViews runs; each
     * RedDot field is the badge view setupMenuItem returns for its row, and is null if the row has
     * no badge.
     */
    ViewGroup logoutArea;
    View logoutRedDot;

    ViewGroup accountArea;
    View accountRedDot;
    View accountDivider;

    ViewGroup notificationArea;
    View notificationRedDot;

    ViewGroup privacyArea;
    View privacyRedDot;

    ViewGroup languageArea;
    View languageRedDot;

    ViewGroup othersArea;
    View othersRedDot;

    ViewGroup feedbackArea;
    View feedbackRedDot;

    ViewGroup aboutArea;
    View aboutRedDot;

    View updateDivider;

    /**
     * updateRedDot stays null when BuildConfig.HIDE_UPDATE_MENU is set, because that branch never
     * calls setupMenuItem.
     */
    ViewGroup updateArea;
    View updateRedDot;

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new SettingsViewFactory(this);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(R.string.com_ixtefen_gamecenter_title_settings);
    }

    /**
     * Must run after the row fields are bound. The two subscriptions deliver later, so their
     * callbacks touch these same views after bindViews has returned.
     */
    void bindViews() {
        accountRedDot = setupMenuItem(accountArea, R.drawable.com_ixtefen_gamecenter_icon_settings_account, R.string.com_ixtefen_gamecenter_label_account, true);
        accountArea.setOnClickListener(this);

        // The account entry is shown only while the username or password status is set
        RxSharedPreferences accountStatus = RxSharedPreferences.create(GuideFlags.getPreferences());
        // combineLatest emits only once both preferences have emitted, and again on each later
        // change to either one.
        Observable<Integer> accountStatusObservable = Observable.combineLatest(
                accountStatus.getInteger("key_username_status").asObservable(),
                accountStatus.getInteger("key_password_status").asObservable(),
                new Func2<Integer, Integer, Integer>() {
                    @Override
                    public Integer call(Integer username, Integer password) {
                        // A null counts as zero, so the sum is positive when either status is
                        // positive; for example, a username status of 1 and a null password status
                        // give 1 and show the row.
                        return (username == null ? 0 : username) + (password == null ? 0 : password);
                    }
                });
        // Each emitted value reaches onNext as an Object and is cast back to the Integer sum.
        subscribe(accountStatusObservable.compose(RxTransformers.applySchedulers),
                new RequestSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        setAccountVisibility((Integer) o);
                    }

                    public void setAccountVisibility(Integer status) {
                        // A positive sum shows the row, its divider and its red dot; any other
                        // value removes the row and divider with GONE and leaves the dot as it is
                        // inside the hidden row.
                        if (status > 0) {
                            accountArea.setVisibility(View.VISIBLE);
                            accountDivider.setVisibility(View.VISIBLE);
                            accountRedDot.setVisibility(View.VISIBLE);
                        } else {
                            accountArea.setVisibility(View.GONE);
                            accountDivider.setVisibility(View.GONE);
                        }
                    }
                });

        // Every row from here to about passes true, so it shows an arrow and opens a screen on
        // tap.
        languageRedDot = setupMenuItem(languageArea, R.drawable.com_ixtefen_gamecenter_icon_settings_language, R.string.com_ixtefen_gamecenter_label_language, true);
        languageArea.setOnClickListener(this);

        notificationRedDot = setupMenuItem(notificationArea, R.drawable.com_ixtefen_gamecenter_icon_settings_notification, R.string.com_ixtefen_gamecenter_label_notification, true);
        notificationArea.setOnClickListener(this);

        privacyRedDot = setupMenuItem(privacyArea, R.drawable.com_ixtefen_gamecenter_icon_settings_privacy, R.string.com_ixtefen_gamecenter_label_privacy, true);
        privacyArea.setOnClickListener(this);

        othersRedDot = setupMenuItem(othersArea, R.drawable.com_ixtefen_gamecenter_icon_settings_others, R.string.com_ixtefen_gamecenter_label_others, true);
        othersArea.setOnClickListener(this);

        feedbackRedDot = setupMenuItem(feedbackArea, R.drawable.com_ixtefen_gamecenter_icon_settings_feedback, R.string.com_ixtefen_gamecenter_label_feedback, true);
        feedbackArea.setOnClickListener(this);

        aboutRedDot = setupMenuItem(aboutArea, R.drawable.com_ixtefen_gamecenter_icon_settings_about, R.string.com_ixtefen_gamecenter_label_about, true);
        aboutArea.setOnClickListener(this);

        // With the flag set, the update row and divider are gone and no version request is sent.
        if (BuildConfig.HIDE_UPDATE_MENU) {
            updateDivider.setVisibility(View.GONE);
            updateArea.setVisibility(View.GONE);
        } else {
            // No arrow, unlike the rows above; this row's dot starts INVISIBLE until the version
            // result arrives.
            updateRedDot = setupMenuItem(updateArea, R.drawable.com_ixtefen_gamecenter_icon_settings_update, R.string.com_ixtefen_gamecenter_label_check_update, false);
            updateArea.setOnClickListener(this);

            // The request runs once per bindViews call, and its result only toggles the badge; the
            // row stays visible either way.
            subscribe(new ApkVersionRequest(UpdateChecker.APP_ID).execute(getAppComponent()).compose(RxTransformers.applySchedulers),
                    new RequestSubscriber() {

                        @Override
                        public void onNext(Object o) {
                            setUpdateVisibility((ApkInfo) o);
                        }

                        public void setUpdateVisibility(ApkInfo apkInfo) {
                            // A null ApkInfo is treated like an up-to-date one. INVISIBLE rather
                            // than GONE keeps the badge's space, so the row layout does not shift.
                            boolean result = apkInfo != null && !apkInfo.upToDate;
                            if (result) {
                                updateRedDot.setVisibility(View.VISIBLE);
                            } else {
                                updateRedDot.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }

        // Logout has no arrow; tapping it opens a dialog instead of a screen.
        logoutRedDot = setupMenuItem(logoutArea, R.drawable.com_ixtefen_gamecenter_icon_settings_logout, R.string.com_ixtefen_gamecenter_label_logout, false);
        logoutArea.setOnClickListener(this);

    }

    /**
     * Fills one row of the shared item layout. The icon, title and badge are set only when found;
     * the badge starts INVISIBLE and is returned so the caller can show it later. The arrow lookup
     * has no null check, so every row passed in must contain the arrow view or a
     * NullPointerException is thrown.
     */
    private View setupMenuItem(ViewGroup itemView, int iconRes, int titleRes, boolean showArrow) {
        ImageView iconImage = (ImageView) itemView.findViewById(R.id.com_ixtefen_gamecenter_iv_me_item_icon);
        if (iconImage != null) {
            iconImage.setImageResource(iconRes);
        }

        TextView textView = (TextView) itemView.findViewById(R.id.com_ixtefen_gamecenter_tv_me_item_title);
        if (textView != null) {
            textView.setText(titleRes);
        }

        View redDot = itemView.findViewById(R.id.com_ixtefen_gamecenter_tv_me_item_red_dot_badge);
        if (redDot != null) {
            redDot.setVisibility(View.INVISIBLE);
        }

        itemView.findViewById(R.id.com_ixtefen_gamecenter_iv_me_item_arrow).setVisibility(showArrow ? View.VISIBLE : View.INVISIBLE);

        return redDot;
    }

    /**
     * Supplies the settings menu layout as the toolbar activity's content.
     */
    private static class SettingsViewFactory extends ContentViewFactory {

        public SettingsViewFactory(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return inflater.inflate(R.layout.com_ixtefen_gamecenter_activity_me_setting, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from a sub-screen logs the view again.
        AnalyticsReporter.reportEvent(this, "me_setting", "view");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // All rows share this listener and are told apart by layout id; an id that is not listed
        // does nothing.
        switch (view.getId()) {
            case R.id.com_ixtefen_gamecenter_settings_account_area:
                GGAccountActivity_.createIntentBuilder(this).start();
                break;
            case R.id.com_ixtefen_gamecenter_settings_language_area:
                GGLanguageActivity_.createIntentBuilder(this).start();
                break;
            case R.id.com_ixtefen_gamecenter_settings_notification_area:
                GGSettingNotificationActivity_.createIntentBuilder(this).start();
                break;
            case R.id.com_ixtefen_gamecenter_settings_privacy_area:
                GGSettingPrivacyActivity_.createIntentBuilder(this).start();
                break;
            case R.id.com_ixtefen_gamecenter_settings_others_area:
                GGOthersActivity_.createIntentBuilder(this).start();
                break;
            case R.id.com_ixtefen_gamecenter_settings_feedback_area:
                // some regions open their support website instead of the feedback screen
                String region = GuideFlags.getRegion();
                if ("VN".equals(region)) {
                    // Only this region picks its host from Environment.isTest().
                    String host = Environment.isTest() ? "http://test.vn-support.example:8020" :
                            "https://vn-support.example";
                    openSupportPage(host);
                } else if ("TW".equals(region)) {
                    openSupportPage("https://tw.support.example/");
                } else if ("SG".equals(region)) {
                    openSupportPage("https://sg.support.example/");
                } else if ("MY".equals(region)) {
                    openSupportPage("https://my.support.example/");
                } else if ("PH".equals(region)) {
                    openSupportPage("https://ph.support.example/");
                } else {
                    GGFeedbackActivity_.createIntentBuilder(this).start();
                }
                break;
            case R.id.com_ixtefen_gamecenter_settings_about_area:
                GGAboutActivity_.createIntentBuilder(this).start();
                break;
            case R.id.com_ixtefen_gamecenter_settings_update_area:
                checkForUpdates();
                break;
            case R.id.com_ixtefen_gamecenter_settings_logout_area:
                confirmLogout();
                break;
        }
    }

    /**
     * Opens the given URL in BasicWebViewActivity_ under the feedback label's title.
     */
    private void openSupportPage(String streamUrl) {
        BasicWebViewActivity_.intent(context)
                .url(streamUrl)
                .title(getString(R.string.com_ixtefen_gamecenter_label_feedback))
                .start();
    }

    private void checkForUpdates() {
        // Logs the tap, then passes the same context as both arguments of UpdateChecker.check.
        AnalyticsReporter.reportEvent(this, "setting_checkforupdates", "tap");
        UpdateChecker.check(context, context);
    }

    /**
     * Chooses one of two dialogs from the stored statuses; for example, both at 0 gives the logout
     * confirmation, while a username status of 1 gives the account prompt.
     */
    private void confirmLogout() {
        // an account with a pending username or password setup is sent to the account screen first
        if (GuideFlags.getUsernameStatus() <= 0 && GuideFlags.getPasswordStatus() <= 0) {
            // Only the positive button has a callback; the negative button just dismisses the
            // dialog.
            new MaterialDialog.Builder(this)
                    .content(R.string.com_ixtefen_gamecenter_label_logout_garena_plus)
                    .negativeText(R.string.com_ixtefen_gamecenter_label_no)
                    .positiveText(R.string.com_ixtefen_gamecenter_label_yes)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // These steps run before the request is sent. The push service in use
                            // is read now, and streaming stops whatever the request's outcome.
                            showLoading(false);
                            PushJobIntentService.startDeregister(
                                context, GuideFlags.getPushServiceType());
                            GGStreamScreenService.stop(context, true);
                            // Success and error end the same way, hiding the loading state and
                            // going to login, so a failed request still leaves this screen.
                            sendRequest(new LogoutRequest(), new RequestSubscriber() {
                                @Override
                                public void onNext(Object r) {
                                    handleLogoutResponse((TcpResponse) r);
                                }

                                public void handleLogoutResponse(TcpResponse r){
                                    Logger.d("[GGSettingActivity] success post logout request and get response...");
                                    hideLoading();
                                    navigateToLogin();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // super.onError runs first; after that the exit is the same as
                                    // on success.
                                    super.onError(e);
                                    hideLoading();
                                    navigateToLogin();
                                }
                            });
                        }
                    })
                    .show();
        } else {
            // This dialog offers only OK, which opens the account screen instead of logging out.
            new MaterialDialog.Builder(this)
                    .content(R.string.com_ixtefen_gamecenter_label_logout_set_username_password)
                    .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            GGAccountActivity_.createIntentBuilder(context).start();
                        }
                    })
                    .show();

        }
    }

    private void navigateToLogin() {
        // Login is started after finishAll, so the login activity is not yet open when that call
        // runs; the builder passes fromLogout as true.
        ActivityStack.finishAll(false);

        GGLoginActivity_.intent(this)
                .fromLogout(true).start();
    }
}
