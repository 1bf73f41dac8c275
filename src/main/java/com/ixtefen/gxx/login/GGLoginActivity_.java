/*
 * Prepares LoginActivity before and during its creation. Intent extras are copied into its fields,
 * and each time a layout is set, its views are looked up by id and their listeners are wired to
 * LoginActivity's handlers. onCreate installs this screen's notifier around super.onCreate so that
 * setContentView calls made during creation reach onViewChanged. The IntentBuilder_ writes the
 * extras that injectExtras reads.
 */
package com.ixtefen.gxx.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.GGCircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The login screen as the manifest starts it: reads the extras, binds LoginActivity's views by id,
 * wires their clicks, text, editor and focus events, then sets up the sign-up link.
 */
public final class GGLoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {
    /**
     * Keys shared by the builder and injectExtras.
     */
    public static final String FINISH_ON_LOGIN_EXTRA = "finishOnLogin";
    public static final String JUMP_URL_EXTRA = "jumpUrl";

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this screen's own, so the registration in
        // init attaches to it; the old notifier is put back after creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Runs before super.onCreate, so the extras are already in the fields and the listener is
        // registered before LoginActivity sets its layout.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each field is overwritten only when its key is present; otherwise it keeps
            // LoginActivity's initial value.
            if (extras.containsKey(FINISH_ON_LOGIN_EXTRA)) {
                returnResultOnLogin = extras.getBoolean(FINISH_ON_LOGIN_EXTRA);
            }
            if (extras.containsKey(JUMP_URL_EXTRA)) {
                jumpUrl = extras.getString(JUMP_URL_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the layout is in place, so onViewChanged
        // rebinds the views whichever overload is called.
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's variable type decides T, and a mismatch shows up as a
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must hold every id below; a missing view returns null and the listener setup
        // further down then fails with a NullPointerException.
        anchorView = hasViews.internalFindViewById(R.id.login_anchor);
        phoneCodeLayout = hasViews.internalFindViewById(R.id.login_phone_code_layout);
        phoneDivider = hasViews.internalFindViewById(R.id.login_phone_divider);
        accountFieldsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.login_account_fields);
        countryCodeView = (TextView) hasViews.internalFindViewById(R.id.login_country_code);
        countryNameView = (TextView) hasViews.internalFindViewById(R.id.login_country_name);
        accountInput = (EditText) hasViews.internalFindViewById(R.id.login_account_input);
        dropdownArrow = (ImageView) hasViews.internalFindViewById(R.id.login_dropdown_arrow);
        avatarImage = (GGCircleImageView) hasViews.internalFindViewById(R.id.login_avatar);
        placeholderAvatar = (ImageView) hasViews.internalFindViewById(R.id.login_placeholder_avatar);
        hintLabel = (TextView) hasViews.internalFindViewById(R.id.login_hint);
        forgotLink = (TextView) hasViews.internalFindViewById(R.id.login_forgot);
        passwordInput = (EditText) hasViews.internalFindViewById(R.id.login_password_input);
        titleLabel = (TextView) hasViews.internalFindViewById(R.id.login_title);
        validityIcon = (ImageView) hasViews.internalFindViewById(R.id.login_validity_icon);
        signUpHint = (TextView) hasViews.internalFindViewById(R.id.login_sign_up_hint);
        // These four views are only wired for clicks, so they are kept as local variables, not
        // fields.
        View loginButton = hasViews.internalFindViewById(R.id.login_button);
        View facebookButton = hasViews.internalFindViewById(R.id.login_facebook_button);
        View passwordVisibility = hasViews.internalFindViewById(R.id.login_password_visibility);
        View phoneClose = hasViews.internalFindViewById(R.id.login_phone_close);

        dropdownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccountPopup();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithPassword();
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithFacebook();
            }
        });
        // The country code and the country name both open the same country picker.
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoneCodePage();
            }
        });
        countryNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoneCodePage();
            }
        });
        passwordVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the clicked view so the handler can update that icon.
                togglePasswordVisibility(view);
            }
        });
        forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForgotPassword();
            }
        });
        phoneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePhoneCode();
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the state after the change is used; the other two callbacks are left empty.
                onAccountChanged();
            }
        });
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The return value tells the text view whether the action was consumed; the
                // account handler also gets the key event, the password handler only the action
                // id.
                return onAccountEditorAction(actionId, event);
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return onPasswordEditorAction(actionId);
            }
        });
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                onAccountFocusChange(hasFocus);
            }
        });
        // Last, so every field it may use is already bound.
        setupSignUpLink();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGLoginActivity_.class);
        }

        /** Marks the login screen as opened by a logout. */
        public IntentBuilder_ fromLogout(boolean fromLogout) {
            // Written under the plain key "fromLogout"; injectExtras does not copy it.
            return super.extra("fromLogout", fromLogout);
        }

        /** Asks the screen to return RESULT_OK on login instead of opening the home screen. */
        public IntentBuilder_ finishOnLogin(boolean finishOnLogin) {
            // Read back by injectExtras into returnResultOnLogin.
            return super.extra(FINISH_ON_LOGIN_EXTRA, finishOnLogin);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a non-Activity context the screen starts without a result, so a finishOnLogin
            // result has no receiver.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
