/*
 * Runs the login screen, where a user signs in with a username or phone number plus a password, or
 * through the Facebook SDK. Every successful path ends in completeLogin, which either returns
 * RESULT_OK to the caller or opens game details and finishes the activity stack. The visibility of
 * phoneCodeLayout serves as the shared mode flag: updatePhoneMode and fillAccount set it, and
 * getAccountInput, updateAvatar and loginWithPassword read it. Saved accounts are indexed so that
 * a matching avatar can be shown. The country picker, captcha and Facebook option screens report
 * back through onActivityResult request codes.
 */
package com.ixtefen.gxx.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.ActivityStack;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.account.AccountInfo;
import com.ixtefen.gxx.base.account.AccountManager;
import com.ixtefen.gxx.base.network.NetworkException;
import com.ixtefen.gxx.base.network.ServerException;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.AvatarLoader;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.server.Environment;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.KeyboardUtils;
import com.ixtefen.gxx.commons.widget.GGCircleImageView;
import com.ixtefen.gxx.common.DuplicateLoginHandler;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.login.facebook.FacebookLoginRequest;
import com.ixtefen.gxx.login.facebook.GGFacebookLoginOptionsActivity_;
import com.ixtefen.gxx.login.phone.GGMobilePhoneCodeActivity_;
import com.ixtefen.gxx.login.phone.GGMobilePhoneCodeSelectionActivity_;
import com.ixtefen.gxx.login.phone.MobileSignUpHttpAPIService;
import com.ixtefen.gxx.login.phone.signup.DefaultCountryLoader;
import com.ixtefen.gxx.login.popup.AccountPopup;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.logging.core.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class LoginActivity extends BaseActivity {
    View anchorView;
    View phoneCodeLayout;
    View phoneDivider;
    LinearLayout accountFieldsLayout;
    TextView countryCodeView;
    TextView countryNameView;
    EditText accountInput;
    ImageView dropdownArrow;
    GGCircleImageView avatarImage;
    ImageView placeholderAvatar;
    TextView hintLabel;
    TextView forgotLink;
    EditText passwordInput;
    TextView titleLabel;
    ImageView validityIcon;

    /**
     * Filled by loadSavedAccounts. Each account is stored under its username and, when it has a
     * phone number, also under countryCode + phoneNumber, so updateAvatar can look up either form.
     */
    private HashMap<String, AccountInfo> savedAccounts = new HashMap<>();
    /**
     * captchaKey and captchaCode come from the captcha screen's result and are sent with the next
     * password login. Both are cleared on any server error.
     */
    private String captchaCode;
    /**
     * Default country from DefaultCountryLoader. Once both name and code are set, initCountry
     * reuses them and does not load again.
     */
    private String countryName;
    private String countryCode;
    /**
     * The default-country load started by initCountry. onActivityResult unsubscribes it when the
     * user picks a country, so a late reply cannot overwrite that choice.
     */
    private Subscription subscription;
    boolean pendingAction;
    /**
     * Passed to game details by completeLogin. It is set to a Facebook deep link when auto-binding
     * fails.
     */
    private Uri deepLinkUri = null;
    private String captchaKey;

    /**
     * When true, completeLogin returns RESULT_OK to the caller instead of opening game details.
     */
    boolean returnResultOnLogin;

    /**
     * When not empty, completeLogin opens game details with the jump-after-login action and this
     * URL.
     */
    String jumpUrl;

    /**
     * Gets activity results first in onActivityResult, so the Facebook SDK can consume its own.
     */
    private CallbackManager callbackManager;


    @Override
    protected boolean requiresLogin() {
        // Returns false, since this is the screen that performs the login.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_login);

        // The Facebook callback is registered before any activity result can arrive; saved
        // accounts then prefill the form.
        initFacebookLogin();

        loadSavedAccounts();

        DuplicateLoginHandler.showDuplicateLoginWarning(this, getAppComponent().pushNotifier);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Both branches end the login flow. With returnResultOnLogin set, the caller gets RESULT_OK.
     * Otherwise game details opens, either with the deep link (which may be null) or with the jump
     * URL, and every activity in ActivityStack is finished. In either case, analytics events for
     * the OS release, device model and app version are reported.
     */
    private void completeLogin() {
        if (returnResultOnLogin) {
            setResult(RESULT_OK);
            finish();
        } else {
            if(TextUtils.isEmpty(jumpUrl)) {
                GameDetailsActivity_.intent(activity).deepLink(deepLinkUri).start();
            } else {
                GameDetailsActivity_.intent(activity).action("com.ixtefen.gxx.ACTION_JUMP_AFTER_LOGIN").extra("EXTRA_INNER_JUMP_AFTER_LOGIN_URL", jumpUrl).start();
            }
            ActivityStack.finishAll(false);
        }

        AnalyticsReporter.reportEvent(this, "android_" + Build.VERSION.RELEASE, "user_os");
        AnalyticsReporter.reportEvent(this, Build.MODEL, "user_device");
        AnalyticsReporter.reportEvent(this, "2.4.6.107", "app_version");
    }

    private void initFacebookLogin() {
        // The callback is registered on the shared LoginManager instance. onSuccess goes back
        // through loginWithFacebook, which then finds the new current token.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                Logger.d("[GGLoginActivity] done LoginFacebook first!! with token: %s", token);
                // A token that is null or is expired is treated as a failed login;
                // otherwise login continues with the server.
                if (token == null || token.isExpired()) {
                    showMessage(R.string.com_ixtefen_gamecenter_error_facebook_login);
                } else {
                    loginWithFacebook();
                }
            }

            // A cancelled Facebook login leaves the screen unchanged and shows no message.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                showMessage(R.string.com_ixtefen_gamecenter_error_facebook_login);
            }
        });
    }

    TextView signUpHint;

    /**
     * initCountry runs first, so the country fields are filled while the sign-up hint is being set
     * up.
     */
    void setupSignUpLink() {
        initCountry();

        SpannableString clickableSignUp = new SpannableString(getResources().getString(R.string.com_ixtefen_gamecenter_label_sign_up));
        clickableSignUp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openSignUp();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The span is drawn in the default red and underlined.
                ds.setColor(getResources().getColor(R.color.com_ixtefen_gamecenter_default_red));
                ds.setUnderlineText(true);
            }
        }, 0, clickableSignUp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The sign-up label is appended after a space. LinkMovementMethod is needed for the
        // ClickableSpan to receive taps.
        signUpHint.append(" ");
        signUpHint.append(clickableSignUp);
        signUpHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    void openSignUp() {
        // The locale is the language plus "_" plus the region; for example, "th" and "TH" give
        // "th_TH", which replaces the $loc placeholder in the template.
        String locale = LocaleManager.getLocale(this).getLanguage()+"_"+GuideFlags.getRegion();
        String signUpTemplate = MobileSignUpHttpAPIService.Config.getBaseUrl() + "universal/register/?locale=$loc&redirect_uri=http%3A%2F%2Fwww.gamecompany-sg.example";
        String url = signUpTemplate.replace("$loc", (locale));
        // The redirect target from the template is also passed as closeUrlPrefix.
        BasicWebViewActivity_.intent(this)
                .title(getString(R.string.com_ixtefen_gamecenter_label_sign_up))
                .url(url)
                .closeUrlPrefix("http://www.gamecompany-sg.example")
                .start();
    }

    void onAccountChanged() {
        updateAvatar();
    }

    boolean onAccountEditorAction(int actionId, KeyEvent event) {
        // The IME next action or the Enter key re-checks phone mode. Returning false leaves the
        // event unconsumed, so the default action, such as moving focus, still runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            updatePhoneMode();
        }
        return false;
    }

    boolean onPasswordEditorAction(int actionId) {
        // Only the done action starts a login and consumes the event.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginWithPassword();
            return true;
        }
        return false;
    }

    void onAccountFocusChange(boolean hasFocus) {
        // Leaving the account field re-checks whether the input is a phone number.
        if (!hasFocus) {
            updatePhoneMode();
        }
    }

    void openPhoneCodePage() {
        // The result comes back to onActivityResult under request code 6532.
        GGMobilePhoneCodeActivity_.intent(activity).startForResult(6532);
    }

    void togglePasswordVisibility(View passwordVisibilityButton) {
        TransformationMethod currentMethod;
        // Changing the transformation method resets the cursor, so the selection end is saved here
        // and restored afterwards. The button's selected state marks the password as visible.
        int selectionEnd = passwordInput.getSelectionEnd();
        currentMethod = passwordInput.getTransformationMethod();
        if (currentMethod instanceof PasswordTransformationMethod) {
            passwordInput.setTransformationMethod(null);
            passwordVisibilityButton.setSelected(true);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordVisibilityButton.setSelected(false);
        }
        passwordInput.setSelection(selectionEnd);
    }

    void openForgotPassword() {
        // The server is chosen by Environment.isTestServer(); the locale is appended in
        // Locale.toString() form.
        String environment = Environment.isTestServer() ? "https://testconnect.gamecompany.example/ui/forgot" : "https://sso.gamecompany.example/ui/forgot";
        String url = environment + "?locale=" + LocaleManager.getLocale(activity) + "&display=embedded";
        BasicWebViewActivity_.intent(this)
                .url(url)
                .start();
    }

    /**
     * Makes the same view changes as the username branch of updatePhoneMode, but does not refresh
     * the avatar.
     */
    void hidePhoneCode() {
        phoneCodeLayout.setVisibility(View.GONE);
        phoneDivider.setVisibility(View.INVISIBLE);
        validityIcon.setImageResource(R.drawable.com_ixtefen_gamecenter_icon_transparent_circle_unknown);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // If a session already exists when the screen comes back to the front, login completes at
        // once.
        if (GuideFlags.isLoggedIn()) {
            completeLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook SDK results are handled first. When the callback manager consumes one, nothing
        // else runs.
        if (callbackManager != null && callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == 6532) {
            if (resultCode == RESULT_OK) {
                // Cancels the pending default-country load, so its reply cannot replace the
                // country the user just chose.
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                countryCodeView.setText(withPlusPrefix(data.getStringExtra("EXTRA_COUNTRY_CODE")));
                countryNameView.setText(data.getStringExtra("EXTRA_COUNTRY_NAME"));

                updateAvatar();

            } else if (resultCode == 21) {
                // Result code 21 opens the selection list with the same request code, so the
                // user's choice comes back to this branch.
                GGMobilePhoneCodeSelectionActivity_.intent(this).startForResult(6532);
            }

        } else if (requestCode == 6534) {
            // Login completes for any result code from this screen.
            completeLogin();

        } else if (requestCode == 6536) {
            if (resultCode == RESULT_OK) {
                // A failed Facebook auto-bind still completes login, but game details then opens
                // with the Facebook deep link.
                if (data != null && "account_facebook_autobind_failed".equals(data.getStringExtra("EXTRA_RESULT"))) {
                    deepLinkUri = Uri.parse("garena://deeplink?type=facebook");
                }
                completeLogin();
            }

        } else if (requestCode == 6544) {
            if (resultCode == RESULT_OK) {
                completeLogin();
            }
        } else if (requestCode == 6546) {
            if (resultCode == RESULT_OK && data != null) {
                // Stores the captcha pair from the captcha screen and retries the password login
                // with it.
                captchaKey = data.getStringExtra("EXTRA_CAPTCHA_KEY");
                captchaCode = data.getStringExtra("EXTRA_CAPTCHA");
                loginWithPassword();
            }
        }
    }


    private void loadSavedAccounts() {
        List<AccountInfo> accounts = AccountManager.getAccounts();

        // The first saved account prefills the form; when there are none, the form is cleared.
        fillAccount(accounts != null && !accounts.isEmpty() ? accounts.get(0) : null);

        if (accounts != null && accounts.size() > 0) {
            dropdownArrow.setVisibility(View.VISIBLE);
        } else {
            dropdownArrow.setVisibility(View.GONE);
        }

        // For example, username "player1", countryCode "65" and phoneNumber "81234567" give the
        // keys "player1" and "6581234567", both mapping to the same account. A later account with
        // an equal key replaces the earlier one.
        savedAccounts.clear();
        if (accounts != null) {
            for (AccountInfo account : accounts) {
                if (!TextUtils.isEmpty(account.phoneNumber)) {
                    savedAccounts.put(account.countryCode + account.phoneNumber, account);
                }
                savedAccounts.put(account.username, account);
            }
        }
    }

    /**
     * Switches to phone mode when the account input consists of digits only.
     */
    private void updatePhoneMode() {
        String accountString = accountInput.getText().toString().trim();
        // For example, "0812" turns phone mode on, while "abc12" or an empty field turns it off.
        if (!accountString.isEmpty() && TextUtils.isDigitsOnly(accountString)) {
            phoneCodeLayout.setVisibility(View.VISIBLE);
            phoneDivider.setVisibility(View.VISIBLE);
            validityIcon.setImageResource(R.drawable.com_ixtefen_gamecenter_icon_check_blue);
        } else {
            phoneCodeLayout.setVisibility(View.GONE);
            phoneDivider.setVisibility(View.INVISIBLE);
            validityIcon.setImageResource(R.drawable.com_ixtefen_gamecenter_icon_transparent_circle_unknown);
        }
        updateAvatar();
    }

    /**
     * Shows the saved avatar if the current input matches a saved account.
     */
    private void updateAvatar() {
        String usernameOrPhone = getAccountInput();
        // In phone mode, the country code without '+' is put in front of the number: "+65" and
        // "0812" give the key "65812", since getAccountInput has already dropped the leading zero.
        if (phoneCodeLayout.getVisibility() == View.VISIBLE) {
            String countryCode = countryCodeView.getText().toString().trim().replace("+", "");
            usernameOrPhone = countryCode + usernameOrPhone;
        }
        if (savedAccounts.containsKey(usernameOrPhone)) {
            AccountInfo account = savedAccounts.get(usernameOrPhone);
            AvatarLoader.loadAvatarView(this, avatarImage, account.avatar);
            avatarImage.setVisibility(View.VISIBLE);
            placeholderAvatar.setVisibility(View.GONE);
        } else {
            avatarImage.setVisibility(View.GONE);
            placeholderAvatar.setVisibility(View.VISIBLE);
        }
    }

    private String getAccountInput() {
        String account = accountInput.getText().toString().trim();
        if (phoneCodeLayout.getVisibility() == View.VISIBLE) {
            // Leading zeros are dropped only in phone mode, so "00812" becomes "812", while a
            // username keeps them.
            account = account.replaceFirst("^0*", "");
        }
        return account;
    }

    private String getPhoneDigits() {
        // Removes only the leading non-digits, so "+65" becomes "65".
        return countryCodeView.getText().toString().replaceFirst("\\D*", "");
    }

    private void initCountry() {
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryCode)) {
            // Shows "..." until the loader replies. The subscription is kept so that a manual
            // country pick can cancel it.
            countryNameView.setText("...");
            subscription = subscribe(new DefaultCountryLoader(), new RequestSubscriber<String[]>() {
                @Override
                public void onNext(String[] ret) {
                    // Only a reply of exactly [region, code] is applied; the region's name is shown.
                    if (ret != null && ret.length == 2) {
                        countryName = new java.util.Locale("", ret[0]).getDisplayCountry(LocaleManager.getLocale(activity));
                        countryCode = ret[1];
                        countryCodeView.setText(withPlusPrefix(countryCode));
                        countryNameView.setText(countryName);
                        updateAvatar();
                    }
                }
            });
        } else {
            countryCodeView.setText(withPlusPrefix(countryCode));
            countryNameView.setText(countryName);
        }
    }

    void loginWithPassword() {
        log("begin to login by account and password");
        KeyboardUtils.hideKeyboard(activity);
        // Shared by phone and account login. On success it hides the loading view and completes
        // login.
        RequestSubscriber<Object> loginSubscriber = new RequestSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                hideLoading();
                completeLogin();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                if (e instanceof ServerException) {
                    // Any server error clears the captcha pair, so the next attempt sends none
                    // unless the captcha screen supplies a new one.
                    captchaCode = null;
                    captchaKey = null;
                    ServerException serr = (ServerException) e;
                    // Only errors from the login and login-prepare commands show a message here. A
                    // result code not known to Constant.Result falls back to the network error.
                    if (serr.command == Constant.Command.CMD_LOGIN.getValue() ||
                            serr.command == Constant.Command.CMD_LOGIN_PREPARE.getValue()) {
                        Constant.Result result = Constant.Result.fromValue(serr.errorCode);
                        if (result == null) {
                            showMessage(R.string.com_ixtefen_gamecenter_network_error);
                            return;
                        }
                        switch (result) {
                            case ERROR_AUTH:
                            case ERROR_ACCOUNT_NOT_EXIST:
                                showMessage(R.string.com_ixtefen_gamecenter_login_error_no_such_user);
                                break;
                            case ERROR_CAPTCHA:
                                // The captcha screen answers under 6546, and onActivityResult then
                                // retries the login.
                                GGCaptchaActivity_.intent(activity).startForResult(6546);
                                break;
                            case ERROR_AUTH_USER_BAN:
                                showUserBannedDialog();
                                break;
                            case ERROR_AUTH_SECURITY_BAN:
                                showSecurityBannedDialog();
                                break;
                            default:
                                showMessage(R.string.com_ixtefen_gamecenter_network_error);
                                break;
                        }
                    }
                } else if (e instanceof NetworkException) {
                    // Network failures show a generic message. Other exception types get only the
                    // base subscriber's handling.
                    showMessage(R.string.com_ixtefen_gamecenter_network_error);
                }
            }
        };


        // Checks run in order: an empty password first, then an empty account. The loading view is
        // shown only once a request is sent.
        String password = passwordInput.getText().toString().trim();
        if(TextUtils.isEmpty(password)){
            showMessage(R.string.com_ixtefen_gamecenter_prompt_login_empty_account_password);
            return;
        }

        String accountInput = getAccountInput();
        if (phoneCodeLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(accountInput)) {
                showMessage(R.string.com_ixtefen_gamecenter_phone_incorrect);
                return;
            }
            String countryName = countryNameView.getText().toString().trim();
            String countryCode = getPhoneDigits();
            showLoading(false);
            // Phone login sends the displayed country name, the country code digits and the number
            // without leading zeros. The captcha values are null unless the captcha screen has set
            // them.
            subscribe(new PhoneLoginRequest(countryName, countryCode, accountInput, password, captchaKey, captchaCode), loginSubscriber);
        } else {
            if (TextUtils.isEmpty(accountInput)) {
                showMessage(R.string.com_ixtefen_gamecenter_prompt_login_empty_account_password);
                return;
            }
            showLoading(false);
            subscribe(new AccountLoginRequest(accountInput, password, captchaKey, captchaCode), loginSubscriber);
        }
    }

    private void showUserBannedDialog() {
        String url = "http://www.gamecompany.example/support";
        String temp = getString(R.string.com_ixtefen_gamecenter_label_prompt_user_banned, url);
        SpannableStringBuilder content = new SpannableStringBuilder(temp);
        // The URL is linked only where it appears in the formatted text. If the translated string
        // lacks it, indexOf returns -1 and the text stays plain.
        int start = temp.indexOf(url);
        if (start >= 0) {
            content.setSpan(new URLSpan(url), start, start + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        new MaterialDialog.Builder(this)
                .iconRes(R.drawable.com_ixtefen_gamecenter_icon_alert)
                .content(content)
                .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                .show();
    }

    private void showSecurityBannedDialog() {
        String url = "https://account.gamecompany.example";
        String temp = getString(R.string.com_ixtefen_gamecenter_label_prompt_security_banned, url);
        SpannableStringBuilder content = new SpannableStringBuilder(temp);
        // Links the URL the same way as showUserBannedDialog, with a different URL and message.
        int start = temp.indexOf(url);
        if (start >= 0) {
            content.setSpan(new URLSpan(url), start, start + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        new MaterialDialog.Builder(this)
                .iconRes(R.drawable.com_ixtefen_gamecenter_icon_alert)
                .content(content)
                .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                .show();
    }

    void loginWithFacebook() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // When the token is null or is expired, the SDK login is started, and its
        // onSuccess calls this method again.
        if (token == null || token.isExpired()) {
            log("acquiring fb access token via facebook sdk");
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        } else {
            log("fb access token available, start login");
            showLoading(false);
            subscribe(new FacebookLoginRequest(token), new RequestSubscriber<Object>() {
                @Override
                public void onNext(Object o) {
                    hideLoading();
                    completeLogin();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideLoading();
                    if (e instanceof ServerException) {
                        ServerException serr = (ServerException) e;
                        // A valid Facebook token with no linked account opens the options screen,
                        // whose result comes back under 6536.
                        if (serr.errorCode == Constant.Result.ERROR_FACEBOOK_NOT_CONNECTED.getValue()) {
                            log("fb account login success but not connected to any gamecompany account, proceed with next step");
                            GGFacebookLoginOptionsActivity_.intent(activity).startForResult(6536);
                            return;
                        }
                        if (serr.errorCode == Constant.Result.ERROR_FACEBOOK_TOKEN.getValue()) {
                            showMessage(R.string.com_ixtefen_gamecenter_error_facebook_token);
                            return;
                        }
                    }
                    // Any other error, including non-server errors, shows the network error.
                    showMessage(R.string.com_ixtefen_gamecenter_network_error);
                }
            });
        }
    }

    void showAccountPopup() {
        KeyboardUtils.hideKeyboard(this);
        // The popup matches the anchor's width. On dismiss, the dropdown arrow is hidden if every
        // saved account was removed.
        final AccountPopup popupMenu = new AccountPopup(this, AccountManager.getAccounts(), anchorView.getWidth(), new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!AccountManager.hasAccounts()) {
                    dropdownArrow.setVisibility(View.GONE);
                }
            }
        });
        popupMenu.setListener(new AccountPopup.Listener() {
            @Override
            public void onSelect(AccountInfo account) {
                fillAccount(account);
            }

            @Override
            public void onRemove(AccountInfo account) {
                // The input is cleared only when it equals the removed account's username or phone number.
                if (getAccountInput().equals(account.username) || getAccountInput().equals(account.phoneNumber)) {
                    fillAccount(null);
                }
            }
        });
        popupMenu.show(anchorView, 0, -1);
    }

    private void fillAccount(AccountInfo account) {
        if (account != null) {
            // Phone mode needs the phone number, country code and country name all to be present.
            // Otherwise, an account with a username is filled in username mode, and any other
            // account clears the input.
            if (!TextUtils.isEmpty(account.phoneNumber) && !TextUtils.isEmpty(account.countryCode) && !TextUtils.isEmpty(account.countryName)) {
                phoneCodeLayout.setVisibility(View.VISIBLE);
                phoneDivider.setVisibility(View.VISIBLE);
                validityIcon.setImageResource(R.drawable.com_ixtefen_gamecenter_icon_check_blue);
                if (!TextUtils.isEmpty(account.countryName) && !TextUtils.isEmpty(account.countryCode)) {
                    countryNameView.setText(account.countryName);
                    countryCodeView.setText(withPlusPrefix(account.countryCode));
                } else {
                    initCountry();
                }
                accountInput.setText(account.phoneNumber);
                // The cursor moves to the end of the text and focus moves to the password field.
                accountInput.setSelection(accountInput.length());
                passwordInput.requestFocus();
                avatarImage.setVisibility(View.VISIBLE);
                placeholderAvatar.setVisibility(View.GONE);

                AvatarLoader.loadAvatarView(this, avatarImage, account.avatar);

            } else if (!TextUtils.isEmpty(account.username)) {
                phoneCodeLayout.setVisibility(View.GONE);
                phoneDivider.setVisibility(View.INVISIBLE);
                validityIcon.setImageResource(R.drawable.com_ixtefen_gamecenter_icon_transparent_circle_unknown);
                accountInput.setText(account.username);
                accountInput.setSelection(accountInput.length());
                passwordInput.requestFocus();
                avatarImage.setVisibility(View.VISIBLE);
                placeholderAvatar.setVisibility(View.GONE);

                AvatarLoader.loadAvatarView(this, avatarImage, account.avatar);

            } else {
                accountInput.setText("");
                avatarImage.setVisibility(View.GONE);
                placeholderAvatar.setVisibility(View.VISIBLE);
            }
        } else {
            accountInput.setText("");
            avatarImage.setVisibility(View.GONE);
            placeholderAvatar.setVisibility(View.VISIBLE);
        }
        // The password is cleared in every case, so a newly chosen account never keeps the
        // previous password.
        passwordInput.setText("");
    }

    private String withPlusPrefix(String countryCode) {
        // For example, "65" gives "+65", while "+65", an empty string and null are returned
        // unchanged.
        return !TextUtils.isEmpty(countryCode) && !countryCode.startsWith("+") ? "+" + countryCode : countryCode;
    }
}
