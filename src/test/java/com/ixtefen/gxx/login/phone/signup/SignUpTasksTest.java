/*
 * Calls the mobile sign-up tasks directly and blocks on each returned observable instead of going
 * through screens. The prepare step refuses a number that is already taken and returns "0" for a
 * new one, and the store keeps an OTP code for that number. Registering with a wrong code fails,
 * while that code logs the user in. Binding Facebook then depends on the SDK's current token. A
 * second test covers the daily count and the wait time of SmsRateLimiter.
 */
package com.ixtefen.gxx.login.phone.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.AccessToken;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.login.phone.SmsRateLimiter;
import com.ixtefen.gxx.protocol.gson.mobile.MobileRegisterResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mobile sign-up tasks against the sign-up API, then login and Facebook binding of the new account. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTasksTest {
    private Backends backends;
    private AppComponent component;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backends = new Backends(context);
        // The shared component that every task below is executed with.
        component = AppComponent.get(context);
    }

    @After
    public void tearDown() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        backends.shutdown();
    }

    @Test
    public void signUpByMobileThenLoginAndBindFacebook() {
        backends.store.addUser("frank", null, "6511112222", "pw");
        // The number is written with a plus and spaces yet matches the stored 6511112222, so
        // formatting is ignored when the numbers are compared.
        assertEquals("error_mobile_existed", new MobileSignUpPrepare("+65 1111 2222", null, null, null).execute(component).toBlocking().first());
        assertEquals("0", new MobileSignUpPrepare("+65 3333 4444", null, null, null).execute(component).toBlocking().first());
        // Reads the code the store generated for the new number, in place of an SMS.
        String code = backends.store.signUpCodes.get("6533334444");

        MobileRegisterResponse wrong = new MobileRegister("6533334444", "x", "secret1", null, null).execute(component).toBlocking().first();
        assertEquals("error_otp", wrong.error);
        assertFalse(GuideFlags.isLoggedIn());
        // Only the right code logs in, and the uid in the reply becomes the logged-in user.
        MobileRegisterResponse ok = new MobileRegister("6533334444", code, "secret1", null, null).execute(component).toBlocking().first();
        assertTrue(GuideFlags.isLoggedIn());
        assertEquals(ok.uid.longValue(), GuideFlags.getUserId());

        // without a Facebook token the server refuses the bind
        assertEquals("account_facebook_autobind_failed", new LoginAndBindFacebook(ok.uid, ok.username, 0, ok.gxxToken).execute(component).toBlocking().first());
        AccessToken.setCurrentAccessToken(new AccessToken("fb-2", Long.MAX_VALUE));
        // The same call as before, now with a current token, which ends up on the new user in the
        // store.
        Object bound = new LoginAndBindFacebook(ok.uid, ok.username, 0, ok.gxxToken).execute(component).toBlocking().first();
        assertEquals("account_facebook_autobound", bound);
        assertEquals("fb-2", backends.store.users.get(ok.uid).facebookToken);
    }

    @Test
    public void smsRateLimiterAllowsFiveSendsADayAndAMinuteBetween() {
        SmsRateLimiter limiter = new SmsRateLimiter(RuntimeEnvironment.getApplication());
        // With no sends recorded, there is no wait.
        assertEquals(0, limiter.getRemainingSeconds(0));
        // Five sends are allowed in a row; after them canSendSms is false and more than 55 of the
        // minute's wait remain.
        for (int i = 0; i < 5; i++) {
            assertTrue(limiter.canSendSms());
            limiter.recordSend(0);
        }
        assertFalse(limiter.canSendSms());
        assertTrue(limiter.getRemainingSeconds(0) > 55);
    }
}
