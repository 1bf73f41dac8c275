/*
 * Checks the two links on the login screen. The forgot-password view and the clickable span in the
 * sign-up hint each start the web view activity. The test compares the url extra, which is built
 * from the current locale, and for sign-up also checks the close prefix and the title.
 */
package com.ixtefen.gxx.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.server.GuideFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forgot-password and sign-up links open the web screen with their URLs. */
@RunWith(RobolectricTestRunner.class)
public class LoginLinksTest {
    /**
     * Needed for the sign-up address, which begins with backends.signUp.url().
     */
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
    public void forgotPasswordAndSignUpOpenTheWebScreen() {
        Context context = RuntimeEnvironment.getApplication();
        GGLoginActivity_ activity = LoginActivityTest.start(new Intent(context, GGLoginActivity_.class));
        // Read from the activity so the expected URL follows whatever locale the test runs under.
        String locale = LocaleManager.getLocale(activity).toString();

        activity.findViewById(R.id.login_forgot).performClick();
        Intent forgot = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicWebViewActivity_.class.getName(), forgot.getComponent().getClassName());
        assertEquals("https://sso.gamecompany.example/ui/forgot?locale=" + locale + "&display=embedded", forgot.getStringExtra("url"));

        TextView hint = activity.findViewById(R.id.login_sign_up_hint);
        Spanned text = (Spanned) hint.getText();
        // The sign-up link is a span inside the hint text rather than a view of its own, so its
        // first ClickableSpan is clicked directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(hint);
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        // Unlike the forgot link, the sign-up locale is the language joined to the GuideFlags
        // region with an underscore, so en and SG would give en_SG.
        String loc = LocaleManager.getLocale(activity).getLanguage() + "_" + GuideFlags.getRegion();
        // The redirect address is URL-encoded inside the query, while closeUrlPrefix carries the
        // same address unencoded.
        assertEquals(backends.signUp.url() + "universal/register/?locale=" + loc + "&redirect_uri=http%3A%2F%2Fwww.gamecompany-sg.example",
                signUp.getStringExtra("url"));
        assertEquals("http://www.gamecompany-sg.example", signUp.getStringExtra("closeUrlPrefix"));
        assertEquals(context.getString(R.string.com_ixtefen_gamecenter_label_sign_up), signUp.getStringExtra("title"));
    }
}
