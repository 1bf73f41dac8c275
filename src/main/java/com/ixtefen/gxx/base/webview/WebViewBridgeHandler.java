/*
 * Routes messages sent from a web page over the JavaScript bridge to native actions, and reports
 * back whether each one was handled. handleMessage logs the message, drops it if it is empty, and
 * offers it first to AppBridgeHandler. Only when that handler declines does it parse the JSON and
 * switch on its "type" field. Some types are served in place: sharing, profile and store
 * navigation, analytics, alerts and compatibility queries. Most others are passed to the optional
 * BridgeActionListener as an integer action code together with the parsed object and, for some,
 * the responder. Unknown types, missing required fields and any caught exception give false.
 */
package com.ixtefen.gxx.base.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.logging.core.Logger;
import com.ixtefen.gxx.base.bridge.AppBridgeHandler;
import com.ixtefen.gxx.base.comment.CommentHelper;
import com.ixtefen.gxx.base.comment.GGImagePreviewActivity;
import com.ixtefen.gxx.base.navigation.NavigationHelper;
import com.ixtefen.gxx.base.share.FacebookShareHandlerActivity;
import com.ixtefen.gxx.base.util.DeepLinkOpener;
import com.ixtefen.gxx.base.video.legacy.VideoPlayerActivity;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.ActivityRouter;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.AppLauncher;
import com.ixtefen.gxx.commons.widget.dialog.DialogFactory;

import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridgeHandler implements BridgeMessageHandler {

    /**
     * Used only to answer compatibility_check. Dispatch never consults it, so a type handled in
     * the switch but left out of this set is still executed, yet it is reported to the page as
     * incompatible.
     */
    private static final Set<String> knownCommands = new HashSet<String>() {
        {
            add("compatibility_check");
            add("share_chat_text");
            add("launch_native");
            add("share_fb_link");
            add("share_fb_image");
            add("close_window");
            add("download_game_apk");
            add("check_facebook");
            add("screenshot_facebook");
            add("analytics_log");
            add("debug_log");
            add("open_link");
            add("navigate_profile");
            add("forum_create_thread");
            add("forum_update_thread");
            add("user_recent_game_list");
            add("open_in_system_browser");
            add("open_in_google_play_store");
            add("send_msg_to_friend");
            add("forum_create_clan");
            add("select_upload_images");
            add("contact_select");
            add("open_new_window");
            add("open_deeplink");
            add("open_image_modal");
            add("show_comments");
            add("hide_comments");
            add("enter_comment_list");
            add("enter_comment_reply_list");
            add("open_webview_with_comment_list");
            add("comment_reply_comment");
            add("share_url");
            add("show_login");
            add("open_game_webview");
            add("check_buddy");
            add("add_buddy");
            add("play_video");
            add("set_nav_state");
            add("cache_get");
            add("cache_set");
            add("end_loading");
            add("garena_tv");
            add("open_pip_player_comments");
            add("stats_tracking_start");
            add("stats_tracking_stop");
            add("show_alert");
            add("forum_v2_create_thread");
            add("forum_v2_update_thread");
            add("forum_v2_create_post");
            add("forum_v2_update_post");
            add("forum_v2_create_reply");
            add("forum_v2_post_action_alert");
            add("forum_v2_author_only");
            add("forum_v2_user_threadlist");
            add("forum_v2_user_profile");
            add("screenshot_share");
        }
    };

    /**
     * Used to start every activity, dialog and share flow launched from a message.
     */
    private final Context context;
    /**
     * May be null. Every forwarding case then does nothing but still returns true, so the page
     * cannot tell that the action was dropped.
     */
    private BridgeActionListener listener;

    /**
     * Uses the runtime class, so a subclass logs under its own name, e.g. "[WebViewBridgeHandler]
     * " for this class itself.
     */
    protected final String logTag = "[" + this.getClass().getSimpleName() + "] ";
    /**
     * Created with the same context. It sees every non-empty message before this class does.
     */
    private final AppBridgeHandler appBridgeHandler;

    public WebViewBridgeHandler(Context context) {
        this.context = context;
        appBridgeHandler = new AppBridgeHandler(context);
    }

    @Override
    public boolean handleMessage(final BridgeMessage message, String messageData, BridgeResponder responder) {
        // Only the first 200 characters are logged, so a 500-character message is cut to 200;
        // shorter or null data is logged as is.
        Logger.d("WVJB Handler receives message: %s", messageData != null && messageData.length() > 200 ? messageData.substring(0, 200) : messageData);
        if (TextUtils.isEmpty(messageData)) {
            return false;
        }
        // A true result here short-circuits, so a type this delegate accepts never reaches the
        // switch below.
        if (appBridgeHandler.handleMessage(message, messageData, responder)) {
            return true;
        }
        // Any Exception thrown inside the switch is logged below and turns into a false return.
        // This covers malformed JSON, a JSONException from showAlert, or a failed startActivity.
        try {
            JSONObject wrapper = new JSONObject(messageData);
            // optString returns an empty string when "type" is absent, which matches no case and
            // ends in false.
            String cmd = wrapper.optString("type");

            switch (cmd) {
                case "share_chat_text": {
                    String content = wrapper.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        return false;
                    }
                    NavigationHelper.shareChatText(context, content);

                    return true;
                }

                case "launch_native": {
                    String gasUrl = wrapper.optString("gas_url");
                    if (TextUtils.isEmpty(gasUrl)) {
                        return false;
                    }

                    // Only lucky-draw URLs are handled; any other gas_url returns false.
                    if (gasUrl.startsWith("gas://luckydraw")) {
                        // The listener gets the first chance with code 18 and no responder. Only a
                        // true result from it stops the default lucky-draw screen from opening.
                        if (listener != null) {
                            if (listener.onAction(18, wrapper, null)) {
                                return true;
                            }
                        }
                        long entryId = 0;
                        Pattern lottePattern = Pattern.compile("gas://luckydraw/(\\d+).*");
                        Matcher matcher = lottePattern.matcher(gasUrl);

                        if (matcher.matches()) {
                            String lotteId = matcher.group(1);
                            if (!TextUtils.isEmpty(lotteId)) {
                                try {
                                    entryId = Long.parseLong(lotteId);
                                } catch (NumberFormatException e) {
                                    Logger.logException(e);
                                }
                            }
                        }
                        NavigationHelper.openLuckyDraw(context, entryId);
                        return true;
                    }
                    return false;
                }

                case "share_fb_link": {
                    String link = wrapper.optString("link");
                    if (TextUtils.isEmpty(link)) {
                        return false;
                    }
                    // Only link is required; title, description and thumbnail become empty strings
                    // when absent.
                    String title = wrapper.optString("title");
                    String description = wrapper.optString("description");
                    String imageUrl = wrapper.optString("thumb_url");
                    FacebookShareHandlerActivity.shareLink(context, link, title, description, imageUrl);

                    return true;
                }

                case "share_fb_image": {
                    String imageUrl = wrapper.optString("image_url");
                    if (TextUtils.isEmpty(imageUrl)) {
                        return false;
                    }
                    String caption = wrapper.optString("caption");
                    FacebookShareHandlerActivity.shareImage(context, imageUrl, caption);

                    return true;
                }

                case "compatibility_check": {
                    String queryCmd = wrapper.optString("cmd");
                    // A responder is required here because the whole purpose is a reply of the
                    // form {"cmd":..., "compatible":...}.
                    if (TextUtils.isEmpty(queryCmd) || responder == null) {
                        return false;
                    }
                    boolean supported = knownCommands.contains(queryCmd);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", queryCmd);
                    jsonObject.put("compatible", supported);
                    responder.respond(jsonObject.toString());
                    return true;
                }

                case "close_window": {
                    ((Activity) context).finish();
                    return true;
                }

                case "download_game_apk": {
                    // Absent or non-positive game_id values are ignored but still reported as
                    // handled.
                    long gameId = wrapper.optLong("game_id", 0);
                    if (gameId > 0 && listener != null) {
                        listener.onAction(7, wrapper, responder);
                    }
                    return true;
                }

                case "check_facebook": {
                    JSONObject jsonObject = new JSONObject();
                    // The reply's "install" field carries whether that package is enabled, as
                    // reported by AppLauncher.
                    boolean enabled = AppLauncher.isAppEnabled("com.facebook.katana");
                    jsonObject.put("install", enabled);
                    responder.respond(jsonObject.toString());
                    return true;
                }

                case "screenshot_facebook": {
                    if (listener != null) {
                        listener.onAction(5, wrapper, null);
                    }
                    return true;
                }

                case "analytics_log": {
                    // The page's "cmd" becomes the event label and "desc" the category. Note the
                    // reversed argument order in the reporter call.
                    String label = wrapper.optString("cmd");
                    String category = wrapper.optString("desc");
                    AnalyticsReporter.reportEvent(context, category, label);

                    return true;
                }

                case "debug_log": {
                    // Page logs are written at error level, whatever the page meant.
                    Logger.e("[Webview Log]%s", wrapper.optString("log"));

                    return true;
                }

                case "navigate_profile": {
                    // optLong returns 0 when uid is missing, so that case and negative ids start
                    // nothing. An id equal to the current user's opens the own-profile screen
                    // without an extra; any other id opens the user-profile screen with "userId".
                    long userId = wrapper.optLong("uid");
                    if (userId > 0) {
                        Intent intent = new Intent();
                        if (userId != GuideFlags.getUserId()) {
                            intent.setClass(context, ActivityRouter.getActivityClass("profile_user"));
                            intent.putExtra("userId", userId);
                        } else {
                            intent.setClass(context, ActivityRouter.getActivityClass("profile_me"));
                        }
                        context.startActivity(intent);
                    }

                    return true;
                }

                case "open_in_system_browser": {
                    String url = wrapper.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        // The URL is passed to ACTION_VIEW unchanged, so whatever app claims its
                        // scheme handles it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(browserIntent);
                    }

                    return true;
                }

                case "open_in_google_play_store": {
                    String packageName = wrapper.optString("app");
                    if (!TextUtils.isEmpty(packageName)) {
                        try {
                            // The store-app scheme is tried first. If no app can handle it,
                            // ActivityNotFoundException switches to the web details page. A
                            // failure there is not caught locally and ends in the outer catch.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                            context.startActivity(intent);
                        }
                    }

                    return true;
                }

                case "send_msg_to_friend": {
                    if (listener != null) {
                        listener.onAction(6, wrapper, responder);
                    }
                    return true;
                }

                case "open_deeplink": {
                    String deeplinkUrl = wrapper.optString("url");
                    if (!TextUtils.isEmpty(deeplinkUrl)) {
                        DeepLinkOpener.open(context, deeplinkUrl);
                    }
                    return true;
                }

                case "open_image_modal": {
                    String viewImageUrl = wrapper.optString("image_url");
                    if (!TextUtils.isEmpty(viewImageUrl)) {
                        GGImagePreviewActivity.intent(context)
                                .imageUrl(viewImageUrl)
                                .start();
                    }
                    return true;
                }

                case "show_comments": {
                    if (listener != null) {
                        listener.onAction(12, wrapper, responder);
                    }
                    return true;
                }

                case "hide_comments": {
                    if (listener != null) {
                        listener.onAction(13, wrapper, responder);
                    }
                    return true;
                }

                case "enter_comment_list": {
                    if (listener != null) {
                        listener.onAction(14, wrapper, responder);
                    }
                    return true;
                }

                case "enter_comment_reply_list": {
                    if (listener != null) {
                        listener.onAction(15, wrapper, responder);
                    }
                    return true;
                }

                case "open_webview_with_comment_list": {
                    // A logged-out user only gets the login prompt, and the message still counts
                    // as handled.
                    if (!GuideFlags.isLoggedIn()) {
                        NavigationHelper.promptLogin(context);
                        return true;
                    }
                    String objectId = wrapper.optString("object_id");
                    String url = wrapper.optString("url");
                    long commentThreadId = wrapper.optLong("forum_id");
                    // The id is derived from object_id and two fixed strings by CommentHelper. The
                    // result is passed as the comment id, not as a user id.
                    long commentUserId = CommentHelper.toCommentId(objectId, "forum", "testforum");
                    BasicWebViewActivity_.intent(context).url(url).objectId(objectId).forumId(commentThreadId).commentId(commentUserId).showComments(true).start();
                    return true;
                }

                case "comment_reply_comment": {
                    if (listener != null) {
                        listener.onAction(17, wrapper, responder);
                    }
                    return true;
                }

                case "share_url": {
                    if (listener != null) {
                        listener.onAction(16, wrapper, responder);
                    }
                    return true;
                }

                case "user_recent_game_list": {
                    if (listener != null) {
                        // This is the only forwarding case that passes no payload; the listener
                        // gets null instead of the parsed object.
                        listener.onAction(3, null, responder);
                    }
                    return true;
                }

                // Create and update share code 0, so the listener must tell them apart from the
                // "type" field in the object.
                case "forum_create_thread":
                case "forum_update_thread": {
                    if (listener != null) {
                        listener.onAction(0, wrapper, responder);
                    }
                    return true;
                }

                case "forum_create_clan": {
                    if (listener != null) {
                        listener.onAction(4, wrapper, responder);
                    }
                    return true;
                }

                case "select_upload_images": {
                    if (listener != null) {
                        listener.onAction(1, wrapper, responder);
                    }
                    return true;
                }

                case "contact_select": {
                    if (listener != null) {
                        listener.onAction(2, wrapper, responder);
                    }
                    return true;
                }

                case "show_login": {
                    if (!GuideFlags.isLoggedIn()) {
                        Intent intent = new Intent(context, ActivityRouter.getActivityClass("login"));
                        context.startActivity(intent);
                    } else {
                        Logger.d("User already login.");
                    }
                    return true;
                }

                // These three types share code 8 and get no responder, so the page receives no
                // reply.
                case "open_link":
                case "open_new_window":
                case "open_game_webview":
                    if (listener != null) {
                        listener.onAction(8, wrapper, null);
                    }
                    return true;
                case "check_buddy":
                    if (listener != null) {
                        listener.onAction(9, wrapper, responder);
                    }
                    return true;
                case "add_buddy":
                    if (listener != null) {
                        listener.onAction(10, wrapper, responder);
                    }
                    return true;
                case "play_video": {
                    String url = wrapper.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    String title = wrapper.optString("title");
                    String srcType = wrapper.optString("src_type");
                    // Only "dash" and "hls" start playback; any other or missing src_type returns
                    // true with nothing played.
                    if ("dash".equals(srcType)) {
                        VideoPlayerActivity.startDash(context, title, url);
                    } else if ("hls".equals(srcType)) {
                        VideoPlayerActivity.startHls(context, title, url);
                    }
                    return true;
                }
                case "set_nav_state": {
                    if (listener != null) {
                        listener.onAction(11, wrapper, responder);
                    }
                    return true;
                }
                case "cache_set": {
                    if (listener != null) {
                        listener.onAction(20, wrapper, responder);
                    }
                    return true;
                }
                case "cache_get": {
                    if (listener != null) {
                        listener.onAction(19, wrapper, responder);
                    }
                    return true;
                }
                case "end_loading": {
                    if (listener != null) {
                        listener.onAction(21, wrapper, responder);
                    }
                    return true;
                }
                case "garena_tv": {
                    if (listener != null) {
                        listener.onAction(23, wrapper, responder);
                    }
                    return true;
                }
                case "open_pip_player_comments": {
                    if (listener != null) {
                        listener.onAction(22, wrapper, responder);
                    }
                    return true;
                }

                case "stats_tracking_start": {
                    if (listener != null) {
                        listener.onAction(24, wrapper, responder);
                    }
                    return true;
                }
                case "stats_tracking_stop": {
                    if (listener != null) {
                        listener.onAction(25, wrapper, responder);
                    }
                    return true;
                }

                case "show_alert": {
                    showAlert(message, wrapper);
                    return true;
                }

                case "forum_v2_create_thread": {
                    if (listener != null) {
                        listener.onAction(26, wrapper, responder);
                    }
                    return true;
                }
                case "forum_v2_update_thread": {
                    if (listener != null) {
                        listener.onAction(27, wrapper, responder);
                    }
                    return true;
                }
                case "forum_v2_create_post": {
                    if (listener != null) {
                        listener.onAction(28, wrapper, responder);
                    }
                    return true;
                }

                case "forum_v2_update_post": {
                    if (listener != null) {
                        listener.onAction(29, wrapper, responder);
                    }
                    return true;
                }

                case "forum_v2_create_reply": {
                    if (listener != null) {
                        listener.onAction(30, wrapper, responder);
                    }
                    return true;
                }

                case "forum_v2_post_action_alert": {
                    if (listener != null) {
                        listener.onAction(31, wrapper, responder);
                    }
                    return true;
                }

                case "forum_v2_author_only": {
                    if (listener != null) {
                        listener.onAction(32, wrapper, responder);
                    }
                    return true;
                }

                case "forum_v2_user_threadlist": {
                    if (listener != null) {
                        listener.onAction(33, wrapper, responder);
                    }
                    return true;
                }

                case "forum_v2_user_profile": {
                    if (listener != null) {
                        listener.onAction(34, wrapper, responder);
                    }
                    return true;
                }

                // Forwarded without a responder, like screenshot_facebook, so nothing is answered.
                case "screenshot_share": {
                    if (listener != null) {
                        listener.onAction(35, wrapper, null);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Reached for unknown types and after any caught exception.
        return false;
    }

    /**
     * Shows a native alert built from the "message" text and up to two entries of "buttons". Entry
     * 0 becomes the positive button and entry 1 the negative one; further entries are ignored.
     * Clicking a button calls the page handler named in that entry's "handler" through the
     * message. For example, [{"title":"OK","handler":"onOk"}] gives one positive button that calls
     * callHandler("onOk"). A non-object entry makes getJSONObject throw, which handleMessage
     * catches. An empty message shows nothing.
     */
    private void showAlert(final BridgeMessage message, JSONObject wrapper) throws JSONException {
        String messageText = wrapper.optString("message");
        if (TextUtils.isEmpty(messageText)) {
            return;
        }
        // Declared final so the click listener below can read the same array later.
        final JSONArray buttons;
        DialogFactory.AlertDialogBuilder alert = new DialogFactory.AlertDialogBuilder(context);
        alert.setMessage(messageText);
        buttons = wrapper.optJSONArray("buttons");
        if (buttons != null) {
            if (buttons.length() > 0) {
                alert.setPositiveButton(buttons.getJSONObject(0).optString("title"));
            }
            if (buttons.length() > 1) {
                alert.setNegativeButton(buttons.getJSONObject(1).optString("title"));
            }
        }

        alert.setListener(new DialogFactory.AlertButtonListener() {
            @Override
            public void onPositiveClick() {
                // The null and length checks are repeated because a click can happen without the
                // matching entry, such as a default button the dialog shows itself.
                if (buttons != null && buttons.length() > 0) {
                    try {
                        String handler = buttons.getJSONObject(0).optString("handler");
                        if (!TextUtils.isEmpty(handler)) {
                            logDebug("on click alert pos, calling handler: %s", handler);
                            message.callHandler(handler);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }

            }

            @Override
            public void onNegativeClick() {
                if (buttons != null && buttons.length() > 1) {
                    try {
                        String handler = buttons.getJSONObject(1).optString("handler");
                        if (!TextUtils.isEmpty(handler)) {
                            logDebug("on click alert neg, calling handler: %s", handler);
                            message.callHandler(handler);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
            }
        });
        alert.show();
    }

    public void setListener(BridgeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Logs under logTag, formatting only when arguments are given, so a message containing a
     * literal "%" and no arguments prints unchanged. An empty message is dropped. A bad format
     * string is logged as an exception and nothing is printed. For example, logDebug("a %s", "b")
     * logs "[WebViewBridgeHandler] a b".
     */
    public void logDebug(String message, Object... obj) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String formatted;
        try {
            if (obj == null || obj.length == 0) {
                formatted = message;
            } else {
                formatted = String.format(message, obj);
            }
        } catch (IllegalFormatException e) {
            Logger.logException(e);
            return;
        }
        Logger.d(logTag + formatted);
    }
}
