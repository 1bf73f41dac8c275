/*
 * Runs account logins on the login screen against a store that holds one user with a username, an
 * email and a password. Each test starts the screen, fills the fields through login, and waits
 * with Backends.await, because the answer arrives asynchronously. Results are read from the
 * shadowed activity, from toasts and dialogs, and from the static GuideFlags and AccountManager
 * state. The tests cover success, empty and wrong passwords, the captcha step after repeated
 * failures, two kinds of ban, and a caller that asks for a result; start and login are also used
 * by the other login tests.
 */
package com.ixtefen.gxx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.account.AccountManager;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.widget.WordImageView;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account login from the login screen over the TCP connection. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Context context;
    private Backends backends;
    /**
     * The stored user whose fields (failure count, ban flags) each test changes directly before
     * logging in.
     */
    private AccountStore.User alice;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backends = new Backends(context);
        alice = backends.store.addUser("alice", "alice@mail.example", null, "secret");
    }

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
    }

    /**
     * setup drives the generated activity through create, start, resume and visible, so its views
     * exist and its intent has been read before it is returned.
     */
    public static GGLoginActivity_ start(Intent intent) {
        return Robolectric.buildActivity(GGLoginActivity_.class, intent).setup().get();
    }

    /**
     * Only fills the two fields and clicks; it does not wait, so callers must await the outcome
     * themselves.
     */
    public static void login(Activity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.login_account_input)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password_input)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void loginOpensTheHomeScreenAndSavesTheAccount() throws Exception {
        final GGLoginActivity_ activity = start(new Intent(context, GGLoginActivity_.class));
        login(activity, "alice", "secret");
        // Finishing marks a completed login; the next lines check the home screen start, the
        // session values in GuideFlags and the saved account.
        Backends.await(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(GuideFlags.isLoggedIn());
        assertEquals(alice.uid, GuideFlags.getUserId());
        assertEquals(alice.token, GuideFlags.getToken());
        assertEquals("alice", AccountManager.getAccounts().get(0).username);
    }

    @Test
    public void wrongOrEmptyInputIsRefusedWithItsMessage() throws Exception {
        GGLoginActivity_ activity = start(new Intent(context, GGLoginActivity_.class));
        login(activity, "alice", "");
        // The empty password is refused without waiting, because the toast is already shown when
        // the click returns.
        assertEquals(context.getString(R.string.com_ixtefen_gamecenter_prompt_login_empty_account_password), ShadowToast.getTextOfLatestToast());

        login(activity, "alice", "wrong");
        String wrong = context.getString(R.string.com_ixtefen_gamecenter_login_error_no_such_user);
        // A wrong password is only known after the server answers, so the test polls until the
        // toast text matches.
        Backends.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!GuideFlags.isLoggedIn() && !activity.isFinishing());
    }

    @Test
    public void captchaIsAskedAfterRepeatedFailuresAndTheLoginRetried() throws Exception {
        // Putting the failure count at the store's threshold makes the next login ask for a
        // captcha instead of logging in.
        alice.failedLogins = AccountStore.CAPTCHA_AFTER_FAILURES;
        final GGLoginActivity_ activity = start(new Intent(context, GGLoginActivity_.class));
        login(activity, "alice", "secret");
        Backends.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent captchaScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GGCaptchaActivity_.class.getName(), captchaScreen.getComponent().getClassName());

        // Creates the captcha text the store now expects for key-1; the result intent carries the
        // key and the text under the extra names the captcha screen returns.
        String text = backends.store.newCaptcha("key-1");
        Intent typed = new Intent().putExtra("EXTRA_CAPTCHA_KEY", "key-1").putExtra("EXTRA_CAPTCHA", text);
        ((EditText) activity.findViewById(R.id.login_password_input)).setText("secret");
        // Delivering the captcha result retries the login, so the password is put back in its
        // field just before.
        shadowOf(activity).receiveResult(captchaScreen, Activity.RESULT_OK, typed);
        Backends.await(() -> activity.isFinishing());
        assertTrue(GuideFlags.isLoggedIn());
    }

    @Test
    public void bannedAccountsGetTheirDialogs() throws Exception {
        alice.banned = true;
        GGLoginActivity_ activity = start(new Intent(context, GGLoginActivity_.class));
        login(activity, "alice", "secret");
        // Each kind of ban ends in a dialog whose text points somewhere different; only a fragment
        // of that text is checked.
        Backends.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("/support"));

        alice.banned = false;
        alice.securityBanned = true;
        // Clears the latest dialog so that the await below can only see the second one.
        ShadowDialog.reset();
        login(activity, "alice", "secret");
        Backends.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("account.gamecompany"));
        assertFalse(GuideFlags.isLoggedIn());
    }

    @Test
    public void aCallerAskingForAResultGetsOkAndTheSavedAccountIsOffered() throws Exception {
        // With finishOnLogin(true) the screen ends with RESULT_OK instead of opening the home
        // screen; logging in with the email shows that it also works as the account name.
        Intent intent = GGLoginActivity_.intent(context).finishOnLogin(true).get();
        final GGLoginActivity_ first = start(intent);
        login(first, "alice@mail.example", "secret");
        Backends.await(() -> first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertNull(shadowOf(first).getNextStartedActivity());

        // Drops the session token but keeps the saved account, so the second screen comes up with
        // that account filled in.
        GuideFlags.setToken(null);
        GGLoginActivity_ second = start(new Intent(context, GGLoginActivity_.class));
        assertEquals("alice", ((EditText) second.findViewById(R.id.login_account_input)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.login_dropdown_arrow).getVisibility());
        // The labels of two WordImageViews are joined with a space and checked in one assertion.
        assertEquals("Accounts Show", ((WordImageView) second.findViewById(R.id.login_dropdown_arrow)).getText() + " "
                + ((WordImageView) second.findViewById(R.id.login_password_visibility)).getText());
        assertEquals(View.VISIBLE, second.findViewById(R.id.login_avatar).getVisibility());
    }
}
