/*
 * Chooses a language on the language page and checks that the choice is kept: a newly opened
 * screen runs in that locale, and the language codes and terms and privacy URLs follow it.
 * screenLocale opens the about screen for a signed-in user and reads the first locale of its
 * configuration. After each test the saved locale goes back to English, so later tests start from
 * English.
 */
package com.ixtefen.gxx.commons;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.ixtefen.gxx.settings.GGAboutActivity_;
import com.ixtefen.gxx.settings.langregion.GGLanguageActivity_;
import com.ixtefen.gxx.commons.server.GuideFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The language chosen on the language page is kept, screens are wrapped in it, and the codes and URLs follow it. */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LocaleManager.saveLocale(context, Locale.ENGLISH);
    }

    private Locale screenLocale() {
        GuideFlags.setUserId(7L);
        GuideFlags.setToken("token");
        Activity screen = Robolectric.buildActivity(GGAboutActivity_.class, new Intent(context, GGAboutActivity_.class)).setup().get();
        return screen.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void savedLanguageDrivesScreensCodesAndUrls() {
        // Before any choice the saved language is English.
        assertEquals("en", LocaleManager.getLanguageTag(context));
        assertEquals("http://sso.portal.example/html/tos_en.html", LocaleManager.getTermsUrl(context));

        GGLanguageActivity_ page = Robolectric.buildActivity(GGLanguageActivity_.class,
                GGLanguageActivity_.createIntentBuilder(context).get()).setup().get();
        // Each language option is tagged with its Locale, so it can be found by tag.
        View vietnamese = page.getWindow().getDecorView().findViewWithTag(new Locale("vi", "VN"));
        ((RadioGroup) vietnamese.getParent()).check(vietnamese.getId());
        assertEquals(new Locale("vi", "VN"), screenLocale());
        assertEquals("vi", LocaleManager.getLegacyLanguageCode(context));
        assertEquals("http://sso.portal.example/html/tos_vi.html", LocaleManager.getTermsUrl(context));
        assertEquals("http://sso.portal.example/html/pp_vi.html", LocaleManager.getPrivacyUrl(context));
        // Vietnamese has no BR terms URL, so an empty string comes back.
        assertEquals("", LocaleManager.getBrTermsUrl(context));

        LocaleManager.saveLocale(context, Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh-Hans", LocaleManager.getLanguageTag(context));
        assertEquals("zh", LocaleManager.getBaseLanguage(context));
        // Simplified Chinese gets the zh-Hans tag and zh base language, yet its terms URL falls
        // back to the English page.
        assertEquals("http://sso.portal.example/html/tos_en.html", LocaleManager.getTermsUrl(context));
    }
}
