package com.ixtefen.gxx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.account.AccountManager;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** B1: account login from the login screen over the TCP connection. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Context context;
    private Backends backends;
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

    static GGLoginActivity_ start(Intent intent) {
        return Robolectric.buildActivity(GGLoginActivity_.class, intent).setup().get();
    }

    static void login(Activity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.login_account_input)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password_input)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void loginOpensTheHomeScreenAndSavesTheAccount() throws Exception {
        final GGLoginActivity_ activity = start(new Intent(context, GGLoginActivity_.class));
        login(activity, "alice", "secret");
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
        assertEquals(context.getString(R.string.com_ixtefen_gamecenter_prompt_login_empty_account_password), ShadowToast.getTextOfLatestToast());

        login(activity, "alice", "wrong");
        String wrong = context.getString(R.string.com_ixtefen_gamecenter_login_error_no_such_user);
        Backends.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!GuideFlags.isLoggedIn() && !activity.isFinishing());
        assertNotNull(activity);
    }
}
