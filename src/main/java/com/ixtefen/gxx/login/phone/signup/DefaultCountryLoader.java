/*
 * Picks a default region for phone signup and emits it with its dialling prefix as a two-element
 * array, for example {"SG", "+65"}.
 */
package com.ixtefen.gxx.login.phone.signup;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.LocaleManager;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import rx.Observable;

public class DefaultCountryLoader extends com.ixtefen.gxx.base.task.BaseTask<String[]> {

    @Override
    public rx.Observable<String[]> execute(AppComponent appComponent) {
        TelephonyManager telephonyManager =
                (TelephonyManager) appComponent.context.getSystemService(Context.TELEPHONY_SERVICE);
        // The fallback order is SIM country, then network country, then the app locale's country,
        // then SG. Each value is upper-cased to match libphonenumber region codes.
        String iso = telephonyManager.getSimCountryIso().toUpperCase();
        if (TextUtils.isEmpty(iso)) {
            iso = telephonyManager.getNetworkCountryIso().toUpperCase();
            if (TextUtils.isEmpty(iso)) {
                iso = LocaleManager.getLocale(appComponent.context).getCountry().toUpperCase();
                if (TextUtils.isEmpty(iso)) {
                    // default in SG
                    iso = "SG";
                }
            }
        }
        String code = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso);
        return Observable.just(new String[]{iso, code});
    }
}
