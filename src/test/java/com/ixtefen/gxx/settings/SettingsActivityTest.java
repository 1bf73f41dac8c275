/*
 * Tests the settings screen reached from the home screen's toolbar, using the HomeScreen fixture
 * with its user alice and a GameInfoServer that setUp starts and sets as base url for
 * GameAppInfoService. One test clicks each entry and checks the screen it starts, the
 * region-dependent feedback target and the update flow; the other logs out twice, first with the
 * account area shown, then after a preference change, and checks the streaming stop, login and
 * cleared session. tearDown shuts down both the fixture and the stub server.
 */
package com.ixtefen.gxx.settings;

import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.gameauth.GPProxyInstallApkActivity;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.account.GGAccountActivity_;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.GameAppInfoService;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.live.streaming.GGStreamScreenService;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.gxx.settings.feedback.GGFeedbackActivity_;
import com.ixtefen.gxx.settings.langregion.GGLanguageActivity_;
import com.ixtefen.gxx.settings.notification.GGSettingNotificationActivity_;
import com.ixtefen.gxx.settings.others.GGOthersActivity_;
import com.ixtefen.gxx.settings.privacy.GGSettingPrivacyActivity_;
import com.ixtefen.server.AccountStore;
import com.ixtefen.stub.GameInfoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from the home screen's toolbar: entries, update dot and check, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GameInfoServer gameInfo = new GameInfoServer();
    private HomeScreen home;
    private AccountStore.User alice;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        alice = home.user;
        // The base url is set before any screen is built, so requests for this service key from
        // screens opened in the tests go to the stub server.
        ApiFactory.setBaseUrl(app, GameAppInfoService.SERVICE_KEY.getKey(), gameInfo.start());
        // Registers app id 257 under this app's own package name; 257 is what the install intent
        // must carry later.
        gameInfo.putGame(257, "GasLite", app.getPackageName(), "http://files.test/gaslite.apk", "gaslite.apk", 108, 100);
    }

    @After
    public void tearDown() throws Exception {
        home.shutdown();
        gameInfo.close();
    }

    /** Taps the home screen's settings item and opens the screen it starts. */
    public static Activity open(final GameDetailsActivity_ home) throws Exception {
        // The Settings item may not exist yet when the screen opens, so the test awaits findText
        // finding it before clicking.
        final View toolbar = home.findViewById(R.id.toolbar);
        Backends.await(() -> findText(toolbar, "Settings") != null);
        findText(toolbar, "Settings").performClick();
        // HomeScreen.start builds the settings activity from the intent the click started.
        return HomeScreen.start(GGSettingsActivity_.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Clicks an area and returns the class name of the started activity; a click that starts
     * nothing makes getComponent fail on null.
     */
    private static String opened(Activity settings, int area) {
        settings.findViewById(area).performClick();
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndTheUpdateIsOffered() throws Exception {
        final Activity settings = open(home.open());
        // With alice's default state the account area is hidden; the logout test shows it by
        // setting usernameQuota.
        assertFalse(settings.findViewById(R.id.com_ixtefen_gamecenter_settings_account_area).isShown());
        final View updateDot = settings.findViewById(R.id.com_ixtefen_gamecenter_settings_update_area)
                .findViewById(R.id.com_ixtefen_gamecenter_tv_me_item_red_dot_badge);
        // The dot is awaited rather than asserted, as it may turn visible after the screen is
        // built.
        Backends.await(() -> updateDot.getVisibility() == View.VISIBLE);

        assertEquals(GGLanguageActivity_.class.getName(), opened(settings, R.id.com_ixtefen_gamecenter_settings_language_area));
        assertEquals(GGSettingNotificationActivity_.class.getName(), opened(settings, R.id.com_ixtefen_gamecenter_settings_notification_area));
        assertEquals(GGSettingPrivacyActivity_.class.getName(), opened(settings, R.id.com_ixtefen_gamecenter_settings_privacy_area));
        assertEquals(GGOthersActivity_.class.getName(), opened(settings, R.id.com_ixtefen_gamecenter_settings_others_area));
        assertEquals(GGAboutActivity_.class.getName(), opened(settings, R.id.com_ixtefen_gamecenter_settings_about_area));

        GuideFlags.setRegion("SG");
        // The feedback target is chosen at click time from the region in GuideFlags: SG opens the
        // web screen at the region's support url, ID opens the in-app feedback screen.
        settings.findViewById(R.id.com_ixtefen_gamecenter_settings_feedback_area).performClick();
        Intent support = shadowOf(settings).getNextStartedActivity();
        assertEquals(BasicWebViewActivity_.class.getName(), support.getComponent().getClassName());
        assertEquals("https://sg.support.example/", support.getStringExtra("url"));
        GuideFlags.setRegion("ID");
        assertEquals(GGFeedbackActivity_.class.getName(), opened(settings, R.id.com_ixtefen_gamecenter_settings_feedback_area));

        settings.findViewById(R.id.com_ixtefen_gamecenter_settings_update_area).performClick();
        // The install intent is started asynchronously after the click, so the test awaits it with
        // peek, which leaves it queued for getNextStartedActivity.
        Backends.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(GPProxyInstallApkActivity.class.getName(), install.getComponent().getClassName());
        assertEquals(257, install.getIntExtra("extra_app_id", 0));
        // The intent carries the app id registered in setUp and version 107.
        assertEquals(107, install.getIntExtra("extra_version", 0));
    }

    @Test
    public void logoutStopsStreamingEndsTheSessionAndOpensLogin() throws Exception {
        // A username quota of 1 makes the account area show, and the first logout then leads to
        // the account screen instead of login.
        alice.usernameQuota = 1;
        GameDetailsActivity_ screen = home.open();
        Activity pending = open(screen);
        assertTrue(pending.findViewById(R.id.com_ixtefen_gamecenter_settings_account_area).isShown());
        pending.findViewById(R.id.com_ixtefen_gamecenter_settings_logout_area).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(GGAccountActivity_.class.getName(), shadowOf(pending).getNextStartedActivity().getComponent().getClassName());
        // Before the second attempt the test writes 0 under key_username_status in GuideFlags'
        // preferences; after that the logout goes through to login.
        GuideFlags.getPreferences().edit().putInt("key_username_status", 0).commit();

        final Activity settings = open(screen);
        settings.findViewById(R.id.com_ixtefen_gamecenter_settings_logout_area).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The first started service must be the streaming service told to skip its confirmation.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(GGStreamScreenService.class.getName(), stop.getComponent().getClassName());
        assertTrue(stop.getBooleanExtra("EXTRA_SKIP_CONFIRMATION", false));

        Backends.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(GGLoginActivity_.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromLogout", false));
        // Logging out also finishes the settings screen; the logged-in flag is cleared
        // asynchronously, so it is awaited before alice's stored token is checked.
        assertTrue(settings.isFinishing());
        Backends.await(() -> !GuideFlags.isLoggedIn());
        assertNull(alice.token);
    }
}
