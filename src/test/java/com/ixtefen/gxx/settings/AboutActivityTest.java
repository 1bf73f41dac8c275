/*
 * Opens the about screen under Robolectric, checks its version label and clicks every link span in
 * the terms text, recording each span's label with the url extra of the web screen it started. The
 * test compares that list under English and traditional Chinese, and tearDown saves English back
 * as the locale after each test.
 */
package com.ixtefen.gxx.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.server.GuideFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The about screen shows the version and opens its links in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a new activity on each call, so a locale saved in between shows in its links.
     */
    private List<String> openedLinks() {
        GGAboutActivity_ activity = Robolectric.buildActivity(GGAboutActivity_.class,
                new Intent(context, GGAboutActivity_.class)).setup().get();
        assertEquals("Version 2.4.6.107", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        TextView tos = activity.findViewById(R.id.text_tos);
        Spanned text = (Spanned) tos.getText();
        List<String> urls = new ArrayList<>();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            span.onClick(tos);
            // getNextStartedActivity removes the intent from the queue, so each span is paired
            // with the intent its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(BasicWebViewActivity_.class.getName(), started.getComponent().getClassName());
            // Each entry joins the span's text and the url with a space.
            urls.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + " " + started.getStringExtra("url"));
        }
        return urls;
    }

    @After
    public void tearDown() {
        LocaleManager.saveLocale(context, Locale.ENGLISH);
    }

    @Test
    public void termsPrivacyAndCommitteeLinksOpenTheWebScreen() {
        GuideFlags.setUserId(7L);
        GuideFlags.setToken("token");
        assertEquals("[Terms of Service http://sso.portal.example/html/tos_en.html, "
                + "Privacy Policy http://sso.portal.example/html/pp_en.html]", openedLinks().toString());

        // Traditional Chinese swaps the url suffix to zh-TW and adds a third link, while the
        // labels stay as asserted.
        LocaleManager.saveLocale(context, Locale.TRADITIONAL_CHINESE);
        assertEquals("[Terms of Service http://sso.portal.example/html/tos_zh-TW.html, "
                + "Privacy Policy http://sso.portal.example/html/pp_zh-TW.html, "
                + "Committee Rules http://sso.portal.example/html/br_zh-TW.html]", openedLinks().toString());
    }
}
