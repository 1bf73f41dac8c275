/*
 * Drives the login screen's Facebook button through three states of the Facebook SDK's current
 * token and of the account store, reusing one activity, so the order of the steps matters. With no
 * token, a click starts nothing and the user stays logged out. With a token that no stored user
 * holds, the Facebook login options screen is started for a result. Once a stored user carries
 * that token, the same click logs that user in and opens the game details screen.
 */
package com.ixtefen.gxx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.login.facebook.GGFacebookLoginOptionsActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Facebook login sends the token; an unlinked Facebook user gets the options screen. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    /**
     * Built fresh in setUp and shut down in tearDown, so each test gets its own store.
     */
    private Backends backends;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // The current token is static state in the Facebook SDK, so it is cleared here or it would
        // carry into later tests in the same process.
        AccessToken.setCurrentAccessToken(null);
        backends.shutdown();
    }

    @Test
    public void tokenLogsInOrOpensTheOptionsWhenNotLinked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final GGLoginActivity_ activity = LoginActivityTest.start(new Intent(context, GGLoginActivity_.class));
        activity.findViewById(R.id.login_facebook_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(GuideFlags.isLoggedIn());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", Long.MAX_VALUE));
        activity.findViewById(R.id.login_facebook_button).performClick();
        // The token check answers asynchronously, so the test polls until a start for a result is
        // queued; peek leaves it queued for the next line to take.
        Backends.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(GGFacebookLoginOptionsActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        long uid = backends.store.addUser("carol", null, null, "pw").uid;
        // Links the token to a new user by writing to the store directly, so the third click finds
        // a match.
        backends.store.users.get(uid).facebookToken = "fb-token-1";
        activity.findViewById(R.id.login_facebook_button).performClick();
        Backends.await(() -> activity.isFinishing());
        assertEquals(uid, GuideFlags.getUserId());
        assertEquals(GameDetailsActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
