/*
 * Wires the OK button of GGFacebookLoginOptionsActivity when its layout is set, and gives it an
 * intent builder that targets this class.
 */
package com.ixtefen.gxx.login.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * GGFacebookLoginOptionsActivity as it is started: its OK button closes it.
 */
public final class GGFacebookLoginOptionsActivity_ extends GGFacebookLoginOptionsActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The layout is set first so the OK button exists when it is looked up.
        super.setContentView(layoutResID);
        findViewById(R.id.facebook_options_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing drops this screen, so the one below it, the login screen, shows again.
                finish();
            }
        });
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGFacebookLoginOptionsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity caller gets a result; any other Context just starts the screen.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
