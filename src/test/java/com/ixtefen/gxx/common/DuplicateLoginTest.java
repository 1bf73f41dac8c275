/*
 * Signs a user in against the local backends, logs the same account in a second time and checks
 * that this session learns of it: a notification is posted, the duplicate flag is set and the user
 * is logged out. Opening the login screen then removes the notification, clears the user id and
 * the flag, and shows the duplicate-login message, with the login screen staying open. The
 * backends are created before each test and shut down after it.
 */
package com.ixtefen.gxx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.account.profile.UserInfoUpdater;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Another login of the account ends this session; the login screen then clears its notice and warns. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateLoginTest {
    private Backends backends;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
    }

    @Test
    public void anotherLoginIsNoticedAndTheLoginScreenWarns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountStore.User alice = backends.store.addUser("alice", null, null, "secret");
        backends.signIn(alice);
        // toBlocking().first() waits for the name update to finish, so the account has a name
        // before the second login happens.
        UserInfoUpdater.updateName(alice.uid, "Alice").execute(AppComponent.get(context)).toBlocking().first();

        backends.loginElsewhere("alice", "secret");
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The notification comes in from the backend, so the test waits for the count to reach one
        // before it checks the flags.
        Backends.await(() -> shadowOf(notifications).size() == 1);
        assertTrue(GuideFlags.isDuplicateLogin());
        assertFalse(GuideFlags.isLoggedIn());

        GGLoginActivity_ login = Robolectric.buildActivity(GGLoginActivity_.class, new Intent(context, GGLoginActivity_.class)).setup().get();
        // Clearing happens after the login screen starts, so the test waits for both the
        // notification count and the user id to reach zero.
        Backends.await(() -> shadowOf(notifications).size() == 0 && GuideFlags.getUserId() == 0);
        assertFalse(GuideFlags.isDuplicateLogin());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.com_ixtefen_gamecenter_label_duplicate_login),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The login screen stays open after the warning.
        assertFalse(login.isFinishing());
    }
}
