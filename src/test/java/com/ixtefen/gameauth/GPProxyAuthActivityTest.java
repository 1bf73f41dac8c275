/*
 * Drives the authorisation entry point through real intent resolution against in-process Backends.
 * Before each test it stores one user and registers a redirect URL for app 3001; after each test
 * it shuts the backends down. authorise() resolves the AUTH action and checks that it lands on
 * GPProxyAuthActivity. When a user is signed in, it also waits for the title to name the user,
 * presses OK and waits for the activity to finish. The tests then read the result code and result
 * intent from the activity's shadow.
 */
package com.ixtefen.gameauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.gxx.login.LoginActivityTest;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game asks, through the manifest's intent filter, for an authorisation code. */
@RunWith(RobolectricTestRunner.class)
public class GPProxyAuthActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Backends backends;
    private AccountStore.User alice;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(context);
        // The returned user supplies the uid and token used to sign in below.
        alice = backends.store.addUser("alice", "alice@mail.example", null, "secret");
        // Only app 3001 gets a redirect URL here. App 4004, used later, has none.
        backends.store.appRedirectUrls.put("3001", "game3001://auth");
    }

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
    }

    private Activity authorise(String appId, String redirectUrl) throws Exception {
        Intent intent = new Intent("com.ixtefen.gas.intent.AUTH").setPackage(context.getPackageName())
                .putExtra("gg_application_id", appId).putExtra("gg_app_redirect_url", redirectUrl);
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // class.
        String target = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(GPProxyAuthActivity.class.getName(), target);
        final Activity activity = Robolectric.buildActivity(GPProxyAuthActivity.class, intent).setup().get();
        // With no signed-in user, the helper returns at once. The caller can then inspect the
        // login request or an early finish.
        if (GuideFlags.isLoggedIn()) {
            TextView title = activity.findViewById(R.id.tv_title);
            Backends.await(() -> title.getText().toString().contains("alice"));
            activity.findViewById(R.id.tv_btn_ok).performClick();
            Backends.await(activity::isFinishing);
        }
        return activity;
    }

    @Test
    public void signedInUserGetsACodeOrTheFailureResult() throws Exception {
        // A server session plus the stored user id and token are what the test relies on for
        // authorise() to take the confirm path.
        backends.store.newSession(alice);
        GuideFlags.setUserId(alice.uid);
        GuideFlags.setToken(alice.token);

        Activity ok = authorise("3001", "game3001://auth");
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        // The code must start with "code-", the app id and the uid. For example, app 3001 and uid
        // 42 give the prefix "code-3001-42-".
        assertTrue(shadowOf(ok).getResultIntent().getStringExtra("gg_token_value").startsWith("code-3001-" + alice.uid + "-"));

        // A redirect URL that differs from the one registered for 3001 ends with result 179. App
        // 4004, with no registered URL, ends with 189.
        assertEquals(179, shadowOf(authorise("3001", "elsewhere://auth")).getResultCode());
        assertEquals(189, shadowOf(authorise("4004", "game3001://auth")).getResultCode());
    }

    @Test
    public void loginComesFirstThenTheAppInfoShowsOrCancellingItEnds() throws Exception {
        // Without an app id, the activity finishes straight away.
        assertTrue(authorise(null, "game3001://auth").isFinishing());
        Activity activity = authorise("3001", "game3001://auth");
        // A known app with no signed-in user starts the login screen for a result first.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GGLoginActivity_.class.getName(), login.getComponent().getClassName());

        // Cancelling the login finishes the auth activity.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        Activity afterLogin = authorise("3001", "game3001://auth");
        login = shadowOf(afterLogin).getNextStartedActivityForResult().intent;
        // Drives the real login screen from the captured intent, then hands its result code back
        // as the system would. After that, the title names the user and the activity stays open to
        // await confirmation.
        final GGLoginActivity_ loginScreen = LoginActivityTest.start(login);
        LoginActivityTest.login(loginScreen, "alice", "secret");
        Backends.await(loginScreen::isFinishing);
        shadowOf(afterLogin).receiveResult(login, shadowOf(loginScreen).getResultCode(), null);
        TextView title = afterLogin.findViewById(R.id.tv_title);
        Backends.await(() -> title.getText().toString().contains("alice"));
        assertFalse(afterLogin.isFinishing());
    }
}
