/*
 * Turns an offline push payload into a local notification. The first string is parsed as JSON, and
 * its "type" field picks a handler. The second string is the text that is shown. Chat-like types
 * check an id from the JSON and pass a truncated preview to PushNotifier.notifyNewMessage.
 * Deeplink, update and unknown types build a home-screen Intent and go through
 * PushNotifier.notifyWithIntent. The component passed in supplies both the notifier and the
 * resources used for truncation.
 */
package com.ixtefen.gxx.base.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses offline push notification payloads and posts them through the PushNotifier.
 */
class OfflineNotificationParser {

    /**
     * Handle offline messages
     */
    static void handleOfflineNotification(Context cxt, AppComponent component, String message,
                                                          String extra) {

        // If the JSON does not parse, the error is logged and json stays null, so nothing is
        // shown.
        JSONObject json = null;
        try {
            json = new JSONObject(message);
        } catch (JSONException ex) {
            Logger.e(ex);
        }

        if (json == null) return;

        String type = json.optString("type");
        Logger.d("parsing offline notification: type=%s", type);

        int typeValue = -1;
        // A missing "type" gives "" from optString, which matches no case. typeValue then stays -1
        // and the default handler runs.
        switch (type) {
            case "p2p_message": typeValue = 0; break;
            case "discussion_message": typeValue = 1; break;
            case "system_message": typeValue = 2; break;
            case "clan_message": typeValue = 3; break;
            case "deeplink" : typeValue = 4; break;
            case "update" : typeValue = 5; break;
        }

        switch (typeValue) {
            case 0: handlePrivateMessage(cxt, component, json, extra); break;
            case 1: handleDiscussionMessage(cxt, component, json, extra); break;
            case 2: handleSystemMessage(cxt, component, json, extra); break;
            case 3: handleClanMessage(cxt, component, json, extra); break;
            case 4: handleDeeplinkMessage(cxt, component, json, extra); break;
            case 5: handleUpdateMessage(cxt, component, json, extra); break;
            default: handleDefaultMessage(cxt, component, json, extra); break;
        }
    }

    private static void handlePrivateMessage(Context cxt, AppComponent component, JSONObject json, String extra) {
        // optLong returns 0 for a missing or non-numeric field, so such payloads fail the check
        // below and are only logged.
        long fromUid = json.optLong("from_uid");

        if (fromUid <= 0) {
            Logger.d("invalid uid: %d", fromUid);
            return;
        }

        final String title = extra;
        // The shown text is the second argument of the parser, not anything from the JSON. It is
        // cut to the configured preview length.
        component.pushNotifier.notifyNewMessage(Constant.MessageSessionType.MESSAGE_SESSION_USER, fromUid, truncatePreview(component, title));
    }

    private static void handleDiscussionMessage(Context cxt, AppComponent component, JSONObject json, String message) {
        long discussionId = json.optLong("discussion_id");

        if (discussionId <= 0) {
            Logger.d("invalid discussion id: %d", discussionId);
            return;
        }

        final String title = message;
        component.pushNotifier.notifyNewMessage(Constant.MessageSessionType.MESSAGE_SESSION_DISCUSSION, discussionId, truncatePreview(component, title));
    }

    private static void handleSystemMessage(Context cxt, AppComponent component, JSONObject json, String message) {
        // The session id comes from local state, not from the payload. The text is passed without
        // truncation.
        long systemId = GuideFlags.getSystemSessionId();
        String title = message;

        component.pushNotifier.notifyNewMessage(Constant.MessageSessionType.MESSAGE_SESSION_SYSTEM, systemId, title);
    }

    private static void handleClanMessage(Context cxt, AppComponent component, JSONObject json, String message) {
        long clanId = json.optLong("clan_id");

        if (clanId <= 0) {
            Logger.d("invalid clan id: %d", clanId);
            return;
        }

        final String title = message;
        component.pushNotifier.notifyNewMessage(Constant.MessageSessionType.MESSAGE_SESSION_CLAN, clanId, truncatePreview(component, title));
    }

    private static void handleDeeplinkMessage(Context cxt, AppComponent component, JSONObject json, String message) {
        // "params" holds a JSON string nested inside the outer JSON. When it is missing, optString
        // returns "", the JSONObject constructor throws, and params stays null.
        String paramsMessage = json.optString("params");
        JSONObject params = null;
        try {
            params = new JSONObject(paramsMessage);
        } catch (JSONException ex) {
            Logger.e(ex);
        }


        // Without usable params or a "type" inside them, the push still shows, as a plain home
        // notification.
        if (params == null || !params.has("type")) {
            handleDefaultMessage(cxt, component, json, message);
            return;
        }

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("garena");
        builder.authority("deeplink");

        String type = params.optString("type");
        // Every deeplink URI carries its type. Types that match no case below get only this
        // parameter.
        builder.appendQueryParameter("type", type);

        int typeId = -1;
        switch (type) {
            case "open_url": typeId = 0; break;
            case "luckydraw": typeId = 1; break;
            case "assist": typeId = 2; break;
            case "forum": typeId = 3; break;
            case "game_detail": typeId = 4; break;
            case "glive": typeId = 5; break;
        }

        switch (typeId) {
            case 0:
                // Example: {"type":"open_url","url":"u","page":"p"} yields the query
                // ?type=open_url&url=u&page=p. Missing string fields become empty values.
                builder.appendQueryParameter("url", params.optString("url"));
                builder.appendQueryParameter("page", params.optString("page"));
                break;
            case 2:
            case 3:
                builder.appendQueryParameter("url", params.optString("url"));
                break;
            case 1:
                // A missing gameid is written as "0", because optLong defaults to 0.
                builder.appendQueryParameter("gameid", String.valueOf(params.optLong("gameid")));
                break;
            case 5:
                builder.appendQueryParameter("channel", String.valueOf(params.optLong("channel")));
                builder.appendQueryParameter("gameid", String.valueOf(params.optLong("gameid")));
                builder.appendQueryParameter("tabKey", params.optString("tabKey"));
                break;
            case 4: {
                String tabItem = params.optBoolean("") ? "TAB_ME_3.1415" : params.optString("tabKey");
                builder.appendQueryParameter("gameid", String.valueOf(params.optLong("gameid")));
                builder.appendQueryParameter("url", params.optString("url"));
                builder.appendQueryParameter("tabKey", tabItem);
                builder.appendQueryParameter("moreItem", params.optString("moreItem"));
                break;
            }
        }

        Uri uri = builder.build();

        Logger.d("deeplink offline notification: %s", uri);

        // The notification type 17 and id 6 put into the extras are the same values passed to
        // notifyWithIntent below. The built URI string travels as EXTRA_META_DATA.
        Intent intent = NotificationIntents.newHomeIntent(cxt, buildExtras(17, 6, uri.toString()));

        // game detail deeplinks also carry the tab to open first
        if (type.equals("game_detail")) {
            intent.putExtra("EXTRA_INITIAL_TAB", params.optString("tabKey"));
        }

        component.pushNotifier.notifyWithIntent(17, null, 6, message, intent);
    }


    private static void handleUpdateMessage(Context cxt, AppComponent component, JSONObject json, String message) {
        // Update notifications carry type 14 and no meta data, so buildExtras leaves out
        // EXTRA_META_DATA.
        Intent intent = NotificationIntents.newHomeIntent(cxt, buildExtras(14, 6, null));
        component.pushNotifier.notifyWithIntent(14, null, 6, message, intent);
    }

    private static void handleDefaultMessage(Context cxt, AppComponent component, JSONObject json, String message) {
        // Unknown payloads open home with no extras beyond EXTRA_FROM_PUSH_NOTIFICATION and use
        // type 0.
        Intent intent = NotificationIntents.newHomeIntent(cxt, (Bundle)null);
        component.pushNotifier.notifyWithIntent(0, null, 6, message, intent);
    }

    private static String truncatePreview(AppComponent component, String message) {
        // The maximum length is an integer resource. Text longer than it keeps only its first
        // previewLength characters.
        final int previewLength = component.context.getResources().getInteger(R.integer.com_ixtefen_gamecenter_message_preview_max_length);
        return message.length() > previewLength ? message.substring(0, previewLength) + "" : message;
    }

    /**
     * Builds the extras the home screen reads for a push tap. A null metaData leaves out
     * EXTRA_META_DATA instead of storing null.
     */
    private static Bundle buildExtras(int type, int requestId, String metaData) {
        Bundle extra = new Bundle();
        extra.putInt("EXTRA_NOTIFICATION_TYPE", type);
        if (metaData != null) {
            extra.putString("EXTRA_META_DATA", metaData);
        }
        extra.putInt("EXTRA_NOTIFICATION_ID", requestId);
        return extra;
    }

}
