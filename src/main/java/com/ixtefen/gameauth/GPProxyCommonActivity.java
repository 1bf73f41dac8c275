/*
 * Receives intents from games and other apps and routes them by action: sharing game content,
 * opening a game details page from a URL, or forwarding plain text to a chat. onCreate shows a
 * splash layout unless the caller asked for a translucent launch, then either starts the login
 * screen for a result or dispatches at once; only the open action skips login. Share requests
 * build chat data on the server and open the forward screen for a result, and that result code is
 * relayed back to the caller. Each path that cannot go on finishes the activity.
 */
package com.ixtefen.gameauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.share.request.ImageShareRequest;
import com.ixtefen.gxx.share.request.TextShareRequest;
import com.ixtefen.gxx.share.request.UrlShareRequest;
import com.ixtefen.gxx.chat.data.GameImageChatUIData;
import com.ixtefen.gxx.chat.data.GameTextChatUIData;
import com.ixtefen.gxx.chat.data.GameUrlChatUIData;
import com.ixtefen.gxx.chat.data.TextChatUIData;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.forward.GGForwardActivity_;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.login.GGLoginActivity_;

public class GPProxyCommonActivity extends BaseActivity {

    /**
     * The two request codes tell the forward screen's result apart from the login screen's result
     * in onActivityResult.
     */
    private final static int SHARE_REQUEST_CODE = 1810;
    private final static int LOGIN_REQUEST_CODE = 259;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so the splash layout is shown unless the caller explicitly
        // asks for a translucent launch.
        final boolean translucent = getIntent().getBooleanExtra(
                "EXTRA_TRANSLUCENT", false);
        if (!translucent) {
            setContentView(R.layout.com_ixtefen_gamecenter_activity_splash);
        }
        if (needsLogin() && !GuideFlags.isLoggedIn()) {
            GGLoginActivity_.intent(this)
                    .finishOnLogin(true)
                    .startForResult(LOGIN_REQUEST_CODE);
        } else {
            dispatchAction();
        }
    }

    // every action except opening GAS needs a logged-in user
    private boolean needsLogin() {
        String action = getIntent().getAction();

        // String.valueOf turns a null action into "null", so the switch never throws and a null
        // action counts as needing login.
        switch (String.valueOf(action)) {
            case "com.ixtefen.gas.intent.OPEN_GAS":
                return false;

            default:
                return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                dispatchAction();
            } else {
                finish();
            }
        } else if (requestCode == SHARE_REQUEST_CODE) {
            // Only the forward screen's result code is passed to the caller, not its data;
            // overridePendingTransition(0, 0) after finish suppresses the exit animation.
            setResult(resultCode);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void dispatchAction() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        final String action = intent.getAction();

        // A null action also becomes "null" here and falls to the default branch, which logs it
        // and finishes.
        switch (String.valueOf(action)) {
            case "com.ixtefen.gas.intent.GAME_SHARE":
                handleShareScene();
                break;

            case "com.ixtefen.gas.intent.OPEN_GAS":
                String url = intent.getStringExtra("url");
                if (TextUtils.isEmpty(url)) {
                    finish();
                    return;
                }
                // The flags value and the URL are handed to the details screen unchanged, and this
                // activity finishes right away without waiting for a result.
                GameDetailsActivity_.intent(context)
                        .flags(604045312)
                        .url(url)
                        .start();
                overridePendingTransition(0, 0);
                finish();
                break;

            case "com.ixtefen.gxx.ACTION_SHARE_TEXT":
                forwardText();
                break;

            default:
                Logger.d("unknown action: " + action);
                finish();
                break;
        }
    }

    private void handleShareScene() {
        // A missing extra yields -1, which lands in the default branch; only scene 0 is handled.
        final int shareTo = getIntent().getIntExtra("com.ixtefen.msdk.share.ShareTo", -1);

        switch (shareTo) {
            case 0:
                handleShareContent();
                break;

            default:
                Logger.d("unknown share scene: " + shareTo);
                finish();
                break;
        }
    }

    private void handleShareContent() {
        final Intent intent = getIntent();
        final int type = intent.getIntExtra("com.ixtefen.msdk.share.ItemType", -1);
        // the game id may be sent either as int or as long
        long gameId = intent.getIntExtra("com.ixtefen.msdk.share.GameId", 0);
        if (gameId == 0) {
            gameId = intent.getLongExtra("com.ixtefen.msdk.share.GameId", 0L);
            if (gameId == 0) {
                Logger.d("invalid game id: %d", gameId);
                finish();
                return;
            }
        }
        final String openId = intent.getStringExtra("com.ixtefen.msdk.share.OpenId");
        final String tag = intent.getStringExtra("com.ixtefen.msdk.share.MediaTagName");
        final String msgExt = intent.getStringExtra("com.ixtefen.msdk.share.MessageExt");
        // Defaults to true when the caller does not set the extra.
        final boolean fromExternalApp = intent.getBooleanExtra("EXTRA_FROM_EXTERNAL_APP", true);

        switch (type) {
            // Type 0 sends text with optional image bytes, type 1 an image given as the intent's
            // data URI, bytes or a path, and type 2 a URL; any other type finishes.
            case 0:
                final String txtTitle = intent.getStringExtra("com.ixtefen.msdk.share.Title");
                final String txtContent = intent.getStringExtra("com.ixtefen.msdk.share.Description");
                final byte[] bm = intent.getByteArrayExtra("com.ixtefen.msdk.share.ImgData");
                showLoading(true);
                subscribe(new TextShareRequest(gameId, openId, tag, msgExt, txtTitle, txtContent, bm),
                        new RequestSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onChatData((GameTextChatUIData) o);
                    }

                    public void onChatData(GameTextChatUIData chatUIData) {
                        hideLoading();
                        // The forward screen is started for a result, and onActivityResult relays
                        // its code to the caller.
                        GGForwardActivity_.intent(context)
                                .chatData(chatUIData)
                                .fromExternalApp(fromExternalApp)
                                .startForResult(SHARE_REQUEST_CODE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                        showMessage(R.string.com_ixtefen_gamecenter_network_error);
                        // On failure the activity finishes without calling setResult, so the
                        // caller receives Android's default RESULT_CANCELED.
                        finish();
                    }
                });
                break;

            case 1:
                final Uri uri = intent.getData();
                final byte[] imgData = intent.getByteArrayExtra("com.ixtefen.msdk.share.ImgData");
                final String imgPath = intent.getStringExtra("com.ixtefen.msdk.share.ImgPath");
                showLoading(true);
                subscribe(new ImageShareRequest(gameId, openId, tag, msgExt, uri, imgData, imgPath),
                        new RequestSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onChatData((GameImageChatUIData) o);
                    }

                    public void onChatData(GameImageChatUIData chatUIData) {
                        hideLoading();
                        GGForwardActivity_.intent(context)
                                .chatData(chatUIData)
                                .fromExternalApp(fromExternalApp)
                                .startForResult(SHARE_REQUEST_CODE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                        showMessage(R.string.com_ixtefen_gamecenter_network_error);
                        finish();
                    }
                });
                break;

            case 2:
                final String url = intent.getStringExtra("com.ixtefen.msdk.share.Url");
                if (TextUtils.isEmpty(url)|| !url.startsWith("http")) {
                    Logger.d("invalid url: %s", url);
                    finish();
                    return;
                }
                showLoading(true);
                subscribe(new UrlShareRequest(gameId, openId, tag, msgExt, url),
                        new RequestSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onChatData((GameUrlChatUIData) o);
                    }

                    public void onChatData(GameUrlChatUIData chatUIData) {
                        hideLoading();
                        GGForwardActivity_.intent(context)
                                .chatData(chatUIData)
                                .fromExternalApp(fromExternalApp)
                                .startForResult(SHARE_REQUEST_CODE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                        showMessage(R.string.com_ixtefen_gamecenter_network_error);
                        finish();
                    }
                });
                break;

            default:
                Logger.d("unknown share item type: " + type);
                finish();
        }
    }

    private void forwardText() {
        final String content = getIntent().getStringExtra("EXTRA_CONTENT");
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }
        // The text is wrapped in chat data built with 0L, and unlike the share paths no
        // fromExternalApp flag is passed to the forward screen.
        TextChatUIData textChatUIData = new TextChatUIData(0L);
        textChatUIData.text = content;
        GGForwardActivity_.intent(context)
                .chatData(textChatUIData)
                .startForResult(SHARE_REQUEST_CODE);
    }

    @Override
    protected boolean requiresLogin() {
        // Returns false so the base class does not force login; needsLogin decides it per action
        // instead.
        return false;
    }
}
