/*
 * Shows a consent screen on which the signed-in user lets a calling game link their account, and
 * returns the outcome to the caller as an activity result. onCreate reads the app id, key,
 * redirect URL and SDK environment from the launching intent, builds the views, starts the login
 * screen for a result when no user is logged in, and loads the app info that fills the icons and
 * title. The OK button sends the auth-code request, and its reply decides the result code and any
 * token extra before the screen finishes. A login result either reloads the app info or closes the
 * screen.
 */
package com.ixtefen.gameauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gameauth.request.AppInfoRequest;
import com.ixtefen.gameauth.request.AuthCodeRequest;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.network.ServerException;
import com.ixtefen.gxx.base.util.AvatarLoader;
import com.ixtefen.gxx.commons.server.Environment;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.gxx.protocol.protobuf.GxxData.AppOauthLoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.squareup.picasso.Picasso;

public class GPProxyAuthActivity extends BaseToolbarActivity {

    /**
     * Matches the login screen's result in onActivityResult; it has to differ from any other
     * request code this activity starts.
     */
    private static final int LOGIN_REQUEST_CODE = 10626;

    private String appKey;

    private String redirectUrl;

    /**
     * Compared with "TEST" in initViews to decide whether the sandbox panel is shown.
     */
    private String sdkEnv;

    /**
     * Pixel size read in initViews and used to resize the game icon when the app info arrives, so
     * initViews must run before loadAppInfo.
     */
    private int avatarSize;

    private void initViews() {
        this.avatarSize = getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_avatar_size_game_auth);
        gameIconView = (ImageView) findViewById(R.id.iv_game_icon);
        userIconView = (ImageView) findViewById(R.id.iv_user_icon);
        titleView = (TextView) findViewById(R.id.tv_title);

        final View okBtn = findViewById(R.id.tv_btn_ok);
        if (okBtn != null) {
            okBtn.setOnClickListener(v -> requestAuthCode());
        }
        final View cancelBtn = findViewById(R.id.tv_btn_cancel);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(v -> finish());
        }

        // The sandbox panel sits in a ViewStub that is inflated only once; later calls reuse
        // sandboxView and its two labels instead of inflating again.
        if ("TEST".equals(sdkEnv)) {
            if (sandboxView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.layout_sandbox);
                if (stub != null) {
                    sandboxView = stub.inflate();
                    garenaModeView = (TextView) sandboxView.findViewById(R.id.tv_garena_mode);
                    msdkModeView = (TextView) sandboxView.findViewById(R.id.tv_msdk_mode);
                }
            }
            sandboxView.setVisibility(View.VISIBLE);
            msdkModeView.setText("SDK Environment: TEST");
            garenaModeView.setText(String.format("Garena Environment: %s",
                    !Environment.isTestEnv() ? "LIVE" : "TEST"));
        } else {
            // Outside the test environment the panel is hidden only if it was inflated earlier;
            // otherwise the stub is simply never inflated.
            if (sandboxView != null) {
                sandboxView.setVisibility(View.GONE);
            }
        }
    }

    private ImageView gameIconView;
    private ImageView userIconView;
    private TextView titleView;
    private View sandboxView;
    private TextView msdkModeView;
    private TextView garenaModeView;

    private long appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // extras are read before the base class builds the content view
        Intent intent = getIntent();
        String appIdExtra = intent.getStringExtra("gg_application_id");
        // A missing extra gives parseLong a null, which also throws NumberFormatException, so an
        // absent id and a non-numeric id end the same way.
        try {
            appId = Long.parseLong(appIdExtra);
        } catch (NumberFormatException e) {
            Logger.error(e);
            // The base onCreate still has to be called before finishing, because Android requires
            // every onCreate to reach the framework's version.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        appKey = intent.getStringExtra("gg_application_key");
        redirectUrl = intent.getStringExtra("gg_app_redirect_url");
        sdkEnv = intent.getStringExtra("gg_sdk_env");
        super.onCreate(savedInstanceState);
        initViews();
        // The login screen is started, but the app info is requested at once anyway;
        // onActivityResult asks for it again once the login succeeds.
        if (!GuideFlags.isLoggedIn()) {
            GGLoginActivity_.intent(this)
                    .finishOnLogin(true)
                    .startForResult(LOGIN_REQUEST_CODE);
        }
        loadAppInfo();
    }

    private void loadAppInfo() {
        showLoading(true);
        subscribe(new AppInfoRequest(appId), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                onAppInfo((AppInfoReply) o);
            }

            public void onAppInfo(final AppInfoReply reply) {
                hideLoading();
                // A null reply leaves the default icons and title in place.
                if (reply == null) {
                    return;
                }
                AvatarLoader.loadAvatarView(context, userIconView, reply.userAvatar);

                if (!TextUtils.isEmpty(reply.gameIconUrl)) {
                    Picasso.with(context)
                            .load(reply.gameIconUrl)
                            .resize(GPProxyAuthActivity.this.avatarSize, GPProxyAuthActivity.this.avatarSize)
                            .centerCrop()
                            .into(gameIconView);
                }

                // Substituting "" keeps the formatted title from showing the word "null" when the
                // account name is missing.
                final String accountName = TextUtils.isEmpty(reply.accountName) ? "" : reply.accountName;
                titleView.setText(getString(R.string.com_ixtefen_gamecenter_label_app_account_link,
                        accountName));
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                hideLoading();
                showMessage(R.string.com_ixtefen_gamecenter_network_error);
            }
        });
    }

    private void requestAuthCode() {
        showLoading(false);
        int responseType = Constant.OauthResponseType.OAUTH_RESPONSE_CODE.getValue();
        // The request takes an int, so the long app id is narrowed to its low 32 bits here.
        subscribe(new AuthCodeRequest((int) appId, redirectUrl, responseType), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                onReply((AppOauthLoginReply) o);
            }

            public void onReply(AppOauthLoginReply reply) {
                hideLoading();
                // Success needs both an empty error and non-empty response data; the data goes
                // back under "gg_token_value" with RESULT_OK, while any other reply returns result
                // code 179 with no intent. The screen finishes in both cases.
                if (TextUtils.isEmpty(reply.error) && !TextUtils.isEmpty(reply.response_data)) {
                    Logger.d("game auth success");
                    Intent intent = new Intent();
                    intent.putExtra("gg_token_value", reply.response_data);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    Logger.d("game auth failed: %s", reply.error);
                    setResult(179);
                }
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                hideLoading();

                // A server error carrying a non-success code ends the flow with result code 189,
                // while any other failure keeps the screen open so the user can press OK again.
                if (throwable instanceof ServerException &&
                        ((ServerException) throwable).errorCode != Constant.Result.SUCCESS.getValue()) {
                    setResult(189);
                    finish();
                } else {
                    showMessage(R.string.com_ixtefen_gamecenter_network_error);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE) {
            // A cancelled or failed login closes the screen, because the auth request needs a
            // logged-in user.
            if (resultCode != Activity.RESULT_OK) {
                finish();
            } else {
                // the app info asked for before the login had no session: ask again
                loadAppInfo();
            }
        }
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new AuthViewFactory(this);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(R.string.com_ixtefen_gamecenter_title_game_login);
    }

    @Override
    protected boolean requiresLogin() {
        // Returns false so the base class does not enforce login itself; onCreate and
        // onActivityResult handle it instead.
        return false;
    }

    private class AuthViewFactory extends ContentViewFactory {

        public AuthViewFactory(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            final int resId = R.layout.com_ixtefen_gamecenter_activity_msdk_auth;
            return inflate(context, resId, null);
        }
    }

}
