/*
 * Turns an incoming intent into an ordered list of screens to open, drawing on three sources.
 * These are an after-login jump URL, a view or Facebook app-link URI, and extras carrying a QR
 * code, a URL or a push notification. Each resolver returns one intent or null. resolveJumpIntents
 * collects the non-null results in a fixed priority order and returns null when none applies. URL
 * schemes and hosts are checked with whole-string regex matches, so only the exact listed names
 * pass.
 */
package com.ixtefen.gxx.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.bolts.AppLinks;
import com.logging.core.Logger;
import com.ixtefen.gxx.base.util.DeepLinkOpener;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.chatoption.group.GGGroupChatOptionActivity_;
import com.ixtefen.gxx.profile.user.GGUserProfileActivity_;
import com.ixtefen.gxx.protocol.protobuf.QRCode.QrCodeType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentJumpHandler {

    /**
     * Returns 1 to 3 intents ordered after-login jump, then URI, then extras, or null when nothing
     * resolves or either argument is null.
     */
    public static Intent[] resolveJumpIntents(Context context, Intent intent) {
        if(intent != null && context != null){
            Intent idIntent = resolveExtraIntent(context, intent);
            Intent uriIntent = resolveViewIntent(context, intent);
            Intent jumpAfterLoginIntent = resolveInnerJumpAfterLogin(context, intent);

            // The capacity is 3 because there are three resolvers. For example, if only the URI
            // and extra intents exist, the result is [uri, extra] with length 2.
            Intent[] intents = new Intent[3];
            int index = 0;
            if(jumpAfterLoginIntent != null){
                intents[index++] = jumpAfterLoginIntent;
            }
            if(uriIntent != null){
                intents[index++] = uriIntent;
            }
            if (idIntent != null) {
                intents[index++] = idIntent;
            }

            if(index == 0) {
                return null;
            }
            else {
                Intent[] notNullIntents = new Intent[index];
                System.arraycopy(intents, 0, notNullIntents, 0, index);
                return notNullIntents;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Applies only when the action is the after-login jump action and the URL extra is non-empty.
     * Only a garena or gas scheme with the host "deeplink" yields an intent.
     */
    private static Intent resolveInnerJumpAfterLogin(Context context, Intent intent){
        String action = intent.getAction();
        String url = intent.getStringExtra("EXTRA_INNER_JUMP_AFTER_LOGIN_URL");
        if("com.ixtefen.gxx.ACTION_JUMP_AFTER_LOGIN".equals(action) && !TextUtils.isEmpty(url)){
            Logger.d("IntentJumpHandler INNER Jump After Login From INTENT need to handle url: %s", url);
            Uri uri = Uri.parse(url);
            if(uri == null){
                return null;
            }
            String scheme = uri.getScheme();
            String host = uri.getHost();

            // String.matches anchors the whole scheme, so "gas" passes but "gass" or "xgas" do
            // not.
            if(scheme != null && scheme.matches("garena|gas") && "deeplink".equals(host)){
                return DeepLinkOpener.openDeepLink(context, uri);
            }
            else {
                return null;
            }
        }
        return null;
    }

    /**
     * A VIEW action uses the intent data URI. Any other action falls back to the Facebook app-link
     * target, which always opens in the web view without a scheme or host check.
     */
    private static Intent resolveViewIntent(Context context, Intent intent){
        Uri data = null;
        String scheme;
        String host;
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            // deeplink from url
            data = intent.getData();
            Logger.d("IntentJumpHandler handling data uri: %s", data);
            if(data == null){
                return null;
            }
            scheme = data.getScheme();
            host = data.getHost();
        } else {
            // deeplink from applink
            data = getAppLinkUri(context, intent);
            if (data == null || TextUtils.isEmpty(data.toString())) {
                return null;
            }
            Logger.d("IntentJumpHandler handling facebook applink: %s", data.toString());
            return BasicWebViewActivity_.intent(context).url(data.toString()).get();
        }
        if(scheme != null && scheme.matches("garena|gas") && "deeplink".equals(host)){
            return DeepLinkOpener.openDeepLink(context, data);
        }
        else if(scheme != null && scheme.matches("https?") && host != null
                && (host.matches("videoservice(\\S{2}|\\.test)\\.garenanow\\.com")
                || host.matches("(garena\\.live)|(tv\\.test\\.garena\\.com)"))){
            return BasicWebViewActivity_.intent(context).url(data.toString()).get();
        }
        else {
            return null;
        }
    }

    /**
     * Returns null when the intent carries no app-link data or the data has no "target_url".
     */
    public static Uri getAppLinkUri(Context context, Intent intent) {
        Bundle applinkData = AppLinks.getAppLinkData(intent);
        if (applinkData != null) {
            String strUri = applinkData.getString("target_url");
            if (strUri != null) {
                return Uri.parse(strUri);
            }
        }
        return null;
    }

    /**
     * Only the first matching branch is used: a QR code pair first, then a URL extra, then the
     * push-notification flag.
     */
    private static Intent resolveExtraIntent(Context context, Intent intent) {
        if(intent.hasExtra("EXTRA_QR_CODE_ID") && intent.hasExtra("EXTRA_QR_CODE_TYPE")){
            int type = intent.getIntExtra("EXTRA_QR_CODE_TYPE", 0);
            long id = intent.getLongExtra("EXTRA_QR_CODE_ID", 0);
            QrCodeType qrCodeType = QrCodeType.fromValue(type);

            Logger.d("IntentJumpHandler handling QRCode intent (extra): id=%d type=%s", id, qrCodeType);

            // Both QR extras must be present. An unknown type, or an id of 0 or below, gives null,
            // as does any type other than user or group.
            if (qrCodeType == null || id <= 0){
                return null;
            }

            switch (qrCodeType) {
                case QR_CODE_USER:
                    return GGUserProfileActivity_.intent(context).userId(id).get();

                case QR_CODE_GROUP:
                    return GGGroupChatOptionActivity_.intent(context).groupId((int)id).get();
            }
            return null;
        }

        else if(intent.hasExtra("EXTRA_URL")){
            String url = intent.getStringExtra("EXTRA_URL");

            Logger.d("IntentJumpHandler handling url intent (extra): %s", url);

            if(TextUtils.isEmpty(url)){
                return null;
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            if(TextUtils.isEmpty(scheme)){
                return null;
            }

            Pattern p = Pattern.compile("garena|gas");
            Matcher m = p.matcher(scheme);
            if(m.matches()){
                return DeepLinkOpener.openUrl(context, url);
            }

            p = Pattern.compile("https?");
            m = p.matcher(scheme);
            if(m.matches()){
                return BasicWebViewActivity_.intent(context).url(url).get();
            }
            return null;
        } else if (intent.getBooleanExtra("EXTRA_FROM_PUSH_NOTIFICATION", false)) {
            Logger.d("IntentJumpHandler handling push notification intent (extra)");

            return resolvePushNotificationIntent(context, intent);
        }

        return null;
    }

    /**
     * Extras are non-null here, since the caller reached this method through a boolean extra. Only
     * notification type 17 is handled; every other type returns null.
     */
    private static Intent resolvePushNotificationIntent(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        int type = extras.getInt("EXTRA_NOTIFICATION_TYPE", 0);
        Intent i = null;
        switch (type) {
            case 17:
                String urlPushEvent = extras.getString("EXTRA_META_DATA");
                if (TextUtils.isEmpty(urlPushEvent)) return null;

                Logger.d("IntentJumpHandler handling push notification intent with url:" + urlPushEvent);
                Uri url = Uri.parse(urlPushEvent);
                String gameId = url.getQueryParameter("gameid");
                String typeOfGame = url.getQueryParameter("type");
                // The long game id becomes a string so it can be compared with the "gameid" query
                // value. EXTRA_GAME_ID 123 matches "?gameid=123". A missing gameid parameter is
                // null, never matches, and the event URL goes to openDeepLink.
                String currentGameId = String.valueOf(intent.getLongExtra("EXTRA_GAME_ID", 0));
                if (currentGameId.equals(gameId)) {
                    // For the same game, a "game_detail" URL starting with "http" opens in the web
                    // view and any other URL goes to openUrl. "glive" opens the "channel"
                    // parameter. Any other type leaves i null.
                    if ("game_detail".equals(typeOfGame)) {
                        String deepLinkUrl = url.getQueryParameter("url");
                        if (!TextUtils.isEmpty(deepLinkUrl)) {
                            if (deepLinkUrl.startsWith("http")) {
                                i = BasicWebViewActivity_
                                        .intent(context)
                                        .url(deepLinkUrl)
                                        .get();
                            } else {
                                Logger.d("Deeplink url: " + deepLinkUrl);
                                i = DeepLinkOpener.openUrl(context, deepLinkUrl);
                            }
                        }
                    } else if ("glive".equals(typeOfGame)){
                        String channel = url.getQueryParameter("channel");
                        return DeepLinkOpener.openLiveChannel(context, channel);
                    }
                } else {
                    return DeepLinkOpener.openDeepLink(context, url);
                }

                break;
            default:
                break;
        }
        return i;
    }
}
