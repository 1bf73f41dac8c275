/*
 * Builds the country picker list from a string-array resource whose entries hold a region code and
 * a name separated by a colon. Each entry gets a dialling prefix from libphonenumber, the JDK's
 * country name in the given locale and a one-character section. The list is then sorted by section
 * and name, and the task emits it as one value.
 */
package com.ixtefen.gxx.login.phone.signup;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.util.InitialLetterConverter;
import com.ixtefen.gxx.login.phone.CountryItem;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class CountryListLoader extends com.ixtefen.gxx.base.task.BaseTask<List<CountryItem>> {

    private Locale locale;

    public CountryListLoader(Locale locale) {
        this.locale = locale;
    }

    @Override
    public Observable<List<CountryItem>> execute(AppComponent appComponent) {
        // Observable.just takes a value that is already computed, so the resource read and the
        // sort happen when execute is called, not when the result is subscribed to.
        return Observable.just(loadCountries(appComponent));
    }

    private List<CountryItem> loadCountries(AppComponent appComponent) {
        List<CountryItem> countries;
        String[] entries = appComponent.context.getResources().getStringArray(R.array.com_ixtefen_gamecenter_countries);
        if (entries != null) {
            countries = new ArrayList<>(entries.length);
            // Only exact matches of zh_CN or zh_TW switch sections to the converter; a bare zh
            // locale takes the name's first character.
            boolean chinese = locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.TRADITIONAL_CHINESE);
            for (String entry: entries) {
                String[] components = entry.split(":");
                // Entries that do not have exactly one colon are skipped.
                if (components.length == 2) {
                    String regionCode = components[0];
                    // An unknown region code makes libphonenumber return 0, which gives "+0".
                    String callingCode = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
                    String name = components[1];

                    try {
                        // If the lookup throws, the name from the resource is kept and the error
                        // is only logged.
                        Locale displayLocale = new Locale("", regionCode);
                        name = displayLocale.getDisplayCountry(locale);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                    String section = sectionLetter(name, chinese);
                    countries.add(CountryItem.create(regionCode, name, section, callingCode));
                }
            }
            // Sections are compared first, so "#" entries come before letters, because '#' sorts
            // ahead of both cases of every letter. Ties fall back to a case-insensitive name
            // order.
            Collections.sort(countries, new Comparator<CountryItem>() {
                @Override
                public int compare(CountryItem lhs, CountryItem rhs) {
                    int result = lhs.section.compareToIgnoreCase(rhs.section);
                    if (result == 0) {
                        return lhs.name.compareToIgnoreCase(rhs.name);
                    } else {
                        return result;
                    }
                }
            });
        } else {
            countries = new ArrayList<>();
        }
        return countries;
    }

    private String sectionLetter(String name, boolean chinese) {
        name = name.trim();
        // Chinese names take their initial from the converter
        String s = String.valueOf(chinese ?
                InitialLetterConverter.getInstance().getInitial(name).charValue() : name.charAt(0));
        // Example: "Brazil" gives 'B' and stays "B"; "Åland" gives 'Å', which fails the ASCII
        // letter test and becomes "#".
        if (s.matches("^[A-Za-z]+$")) {
            s = s.toUpperCase();
        } else {
            // default in the #
            s = "#";
        }
        return s;
    }
}
