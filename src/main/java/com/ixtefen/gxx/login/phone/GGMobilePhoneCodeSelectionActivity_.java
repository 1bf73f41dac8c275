package com.ixtefen.gxx.login.phone;

import android.content.Context;

/**
 * The country selection page that the phone code page hands over to (result 21): the same picker,
 * returning the chosen country under the caller's request code.
 */
public final class GGMobilePhoneCodeSelectionActivity_ extends GGMobilePhoneCodeActivity_ {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context, GGMobilePhoneCodeSelectionActivity_.class);
    }
}
