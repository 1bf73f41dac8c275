/*
 * Binds GGCaptchaActivity's views when its layout is set, wires the submit button and starts
 * loading the picture. The builder starts the screen with an intent aimed at this class.
 */
package com.ixtefen.gxx.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * GGCaptchaActivity as it is started: binds the picture, the input and the submit button.
 */
public final class GGCaptchaActivity_ extends GGCaptchaActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be set before the lookups, or findViewById finds nothing; the layout
        // must contain all three ids.
        super.setContentView(layoutResID);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        captchaInput = (EditText) findViewById(R.id.captcha_input);
        findViewById(R.id.captcha_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // Runs last because it loads the picture into captchaImage, which is bound just above.
        loadCaptcha();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGCaptchaActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result; from any other Context the screen is just
            // started, the request code is dropped and no result comes back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
