/*
 * Wires ProfileSetupActivity's views once its layout is set. Each setContentView overload calls
 * bindViews, which looks up the nickname, avatar and submit views, sends avatar taps to pickAvatar
 * and submit taps to submit, and then calls setupNicknameValidation. Callers start the screen
 * through intent(context), whose builder targets this class.
 */
package com.ixtefen.gxx.login.phone;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.GGTextView;
import com.ixtefen.gxx.commons.widget.validate.GGValidatorView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The profile setup screen as it is started: binds the nickname, avatar and submit views, wires
 * the avatar pick and submit clicks, and sets up the nickname check.
 */
public final class ProfileSetupActivity_ extends ProfileSetupActivity {

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The lookups need the layout to be attached, so binding runs right after
        // super.setContentView and not before it.
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    private void bindViews() {
        nicknameInput = (GGValidatorView) findViewById(R.id.profile_nickname);
        avatarView = (ImageView) findViewById(R.id.profile_avatar);
        submitButton = (GGTextView) findViewById(R.id.profile_submit);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickAvatar();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // This runs after the fields are assigned, so the validation setup can use nicknameInput.
        setupNicknameValidation();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ProfileSetupActivity_.class);
        }

        /**
         * Only an Activity context can receive a result. Any other context gets a plain start, so
         * requestCode is unused and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
