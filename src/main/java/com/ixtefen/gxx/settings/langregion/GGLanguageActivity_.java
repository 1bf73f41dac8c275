/*
 * Builds the language page as a radio group with one button for each LocaleManager code. Each
 * button is labelled in its own language and tagged with its Locale. The button whose Locale
 * equals the saved one starts checked. Picking a different language saves it and recreates the
 * activity, so the page is drawn again in the new language.
 */
package com.ixtefen.gxx.settings.langregion;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.settings.SettingsPageActivity;

import java.util.Locale;

/**
 * The language page: the app's languages, each in its own words; choosing one saves it and shows
 * the page in it.
 */
public final class GGLanguageActivity_ extends SettingsPageActivity {
    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_language;
    }

    @Override
    protected View createPageView(Context context) {
        RadioGroup languages = new RadioGroup(context);
        languages.setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0);
        // Read once, before the loop. If no code yields an equal Locale, no button starts checked.
        Locale current = LocaleManager.getLocale(context);
        // LocaleManager's language codes are 0 to 10
        for (int code = 0; code <= 10; code++) {
            Locale locale = LocaleManager.localeFromCode(code);
            RadioButton button = new RadioButton(context);
            // Generated ids let check() here and findViewById(id) in the listener tell the buttons
            // apart.
            button.setId(View.generateViewId());
            button.setText(locale.getDisplayName(locale));
            button.setTag(locale);
            languages.addView(button);
            if (locale.equals(current)) {
                languages.check(button.getId());
            }
        }
        // The listener is attached after the initial check(), so building the page saves nothing.
        // Saving and recreate() happen only when the chosen Locale differs from the saved one.
        languages.setOnCheckedChangeListener((group, id) -> {
            Locale chosen = (Locale) group.findViewById(id).getTag();
            if (!chosen.equals(LocaleManager.getLocale(this))) {
                LocaleManager.saveLocale(this, chosen);
                recreate();
            }
        });
        return languages;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context, GGLanguageActivity_.class);
    }
}
