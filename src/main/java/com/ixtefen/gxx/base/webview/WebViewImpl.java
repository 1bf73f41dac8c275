package com.ixtefen.gxx.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.comment.CommentListFragment;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter.CommentListAdapter;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.widget.dialog.DialogFactory;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;
import com.ixtefen.gxx.game.forum.edit.BaseEditUIData;
import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;
import com.ixtefen.gxx.game.forum.edit.ForumThreadVoteEditActivity_;
import com.ixtefen.gxx.game.forum.edit.PostEditUIData;
import com.ixtefen.gxx.game.forum.edit.ReplyEditUIData;
import com.ixtefen.gxx.game.forum.edit.ThreadEditUIData;
import com.ixtefen.gxx.game.forum.followee.GGFolloweeThreadActivity_;
import com.ixtefen.gxx.game.forum.me.MyForumActivity;
import com.ixtefen.gxx.game.forum.profile.GGForumProfileActivity_;
import com.ixtefen.gxx.game.forum.task.CommitActionTask;
import com.ixtefen.gxx.game.forum.task.PostSubmitTask;
import com.ixtefen.gxx.game.forum.task.ReplyCreateTask;
import com.ixtefen.gxx.game.forum.task.RevertActionTask;
import com.ixtefen.gxx.protocol.gson.forum.ActionPayload;
import com.ixtefen.gxx.protocol.gson.forum.Attachment;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;
import rx.functions.Func1;

/**
 * The web view of a page with its loading bar and JavaScript bridge. Page events go to the
 * WebViewCallbacks; the bridge's commands go to WebViewBridgeHandler, which hands the screen's
 * own ones back here (onAction).
 */
public class WebViewImpl implements BridgeActionListener {
    /** Values pages keep for one another (cache_set, cache_get) while the app runs. */
    private static final Map<String, String> pageCache = new HashMap<>();
    private static final int REQUEST_THREAD_EDIT = 2097;

    private final WebViewDelegate delegate;
    private final WebViewOptions options;
    private LinearLayout contentView;
    private ProgressBar progressBar;
    private WebView webView;
    private BridgeMessage bridge;
    private WebViewCallbacks callbacks;
    private GameNavBarConfig navBarConfig;
    private long tabId;
    private String pageKey;
    private long pageId;
    private long pageGroupId;
    private boolean hasPageInfo;
    private boolean loadingEnabled;
    private boolean gestureEnabled;
    private Integer navBarColor;
    private String title;
    private String defaultTitle;
    private boolean ready;
    private CommentListFragment comments;
    /** The page waiting for the thread editor's answer. */
    private BridgeResponder editorResponder;

    public WebViewImpl(WebViewDelegate delegate, WebViewOptions options) {
        this.delegate = delegate;
        this.options = options;
    }

    public void onCreate(Bundle savedState) {
        Context context = delegate.getContext();
        webView = new WebView(context);
        options.apply(webView, gestureEnabled);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return callbacks != null && callbacks.shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(loadingEnabled);
                if (callbacks != null) {
                    callbacks.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onReadyTimeout();
                if (hasPageInfo) {
                    pushPageState(pageKey, String.valueOf(pageId), tabId, pageGroupId);
                }
                if (callbacks != null) {
                    callbacks.onPageFinished(view, url);
                    callbacks.onPageUrlUpdated(url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title given by the screen stays; otherwise the page's own, or the default one.
                if (TextUtils.isEmpty(title) && callbacks != null) {
                    callbacks.setPageTitle(TextUtils.isEmpty(pageTitle) ? defaultTitle : pageTitle);
                }
            }
        });
        bridge = new BridgeMessage(webView);
        WebViewBridgeHandler handler = new WebViewBridgeHandler(delegate.getHost().getActivity());
        handler.setListener(this);
        bridge.setHandler(handler);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        contentView.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (savedState != null) {
            webView.restoreState(savedState);
        }
    }

    private void showProgress(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public BridgeMessage getBridge() {
        return bridge;
    }

    public void setCallbacks(WebViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setNavBarConfig(GameNavBarConfig config) {
        this.navBarConfig = config;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    public void setPageInfo(String pageKey, long pageId, long pageGroupId) {
        this.pageKey = pageKey;
        this.pageId = pageId;
        this.pageGroupId = pageGroupId;
        this.hasPageInfo = true;
    }

    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
        if (webView != null) {
            options.apply(webView, enabled);
        }
    }

    public void setNavBarColor(Integer color) {
        this.navBarColor = color;
    }

    public void setTitle(String title) {
        this.title = title;
        if (callbacks != null) {
            callbacks.setPageTitle(title);
        }
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    /** Ready once the first page has loaded, the page ended its loading, or the wait timed out. */
    public boolean isReady() {
        return ready;
    }

    public void onReadyTimeout() {
        ready = true;
        showProgress(false);
    }

    /** Closes the comments, or goes back in the page's history when it has one. */
    public boolean onBackPressed() {
        if (hasContent()) {
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Shows the object's comments under the page, or the other object's in their place. */
    public void showComments(String objectId) {
        if (TextUtils.isEmpty(objectId)) {
            return;
        }
        if (comments == null) {
            comments = new CommentListFragment(delegate.getHost());
            comments.create(null);
            comments.setAdapter(new CommentListAdapter());
            contentView.addView(comments.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        comments.setTargetId(objectId);
        comments.refresh();
    }

    public void hideComments() {
        if (comments != null) {
            contentView.removeView(comments.getView());
            comments.destroy();
            comments = null;
        }
    }

    /** True while comments are shown under the page; the navigation button then closes them. */
    public boolean hasContent() {
        if (comments == null) {
            return false;
        }
        hideComments();
        return true;
    }

    public void reload() {
        webView.reload();
    }

    public void refresh() {
        ready = false;
        webView.reload();
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    /** Hands the data to the page's message handler. */
    public void evaluateJson(JSONObject json) {
        bridge.callHandler("message", json);
    }

    public void evaluateJsonWithHandler(JSONObject json, String handlerName) {
        bridge.callHandler(handlerName, json);
    }

    /** Tells the page which page of which tab it shows. */
    public void pushPageState(String pageKey, String pageId, long tabId, long pageGroupId) {
        try {
            JSONObject state = new JSONObject();
            state.put("page_key", pageKey);
            state.put("page_id", pageId);
            state.put("tab_id", tabId);
            state.put("page_group_id", pageGroupId);
            bridge.callHandler("page_state", state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The thread editor's answer: the page that opened it is told the thread's id. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_THREAD_EDIT) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && editorResponder != null) {
            editorResponder.respond(answer("thread_id", data.getLongExtra("EXTRA_THREAD_ID", 0)));
        }
        editorResponder = null;
        return true;
    }

    /** The forum, the text and the attachments (as the forum API gives them) that the page sends. */
    private static void readContent(BaseEditUIData edit, JSONObject data) {
        edit.forumId = data.optLong("forum_id");
        edit.content = data.optString("content");
        JSONArray attachments = data.optJSONArray("attachments");
        edit.attachments = ErrorUtils.toAttachmentUIData(attachments == null ? null
                : Arrays.asList(new Gson().fromJson(attachments.toString(), Attachment[].class)));
    }

    /** Asks the user to confirm the page's action on a post (or its revert), then sends it. */
    private void confirmAction(JSONObject data, final BridgeResponder responder) {
        final long forumId = data.optLong("forum_id");
        final long threadId = data.optLong("thread_id");
        final long postId = data.optLong("post_id");
        final boolean revert = data.optBoolean("revert");
        final ActionPayload payload = new ActionPayload();
        payload.action = data.optString("action");
        JSONArray options = data.optJSONArray("option_ids");
        if (options != null) {
            payload.optionIds = new ArrayList<>();
            for (int i = 0; i < options.length(); i++) {
                payload.optionIds.add(options.optLong(i));
            }
        }
        new DialogFactory.AlertDialogBuilder(delegate.getContext())
                .setMessage(data.optString("message"))
                .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                .setNegativeButton(delegate.getContext().getString(R.string.com_ixtefen_gamecenter_label_cancel))
                .setListener(new DialogFactory.AlertButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        run(revert ? new RevertActionTask(forumId, threadId, postId, payload)
                                : new CommitActionTask(forumId, threadId, postId, payload), responder, new Func1<Object, String>() {
                            @Override
                            public String call(Object result) {
                                return answer("action", payload.action, "revert", revert);
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).show();
    }

    /** Runs a forum task; the page is answered with its result, or with the error's HTTP code. */
    private <T> void run(BaseTask<T> task, final BridgeResponder responder, final Func1<T, String> answer) {
        final BaseActivity activity = delegate.getHost().getActivity();
        activity.sendRequest(task, new RequestSubscriber<T>() {
            @Override
            public void onNext(T result) {
                if (responder != null) {
                    responder.respond(answer.call(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!ErrorUtils.handle(activity, e)) {
                    activity.showMessage(R.string.com_ixtefen_gamecenter_network_error);
                }
                if (responder != null) {
                    responder.respond(answer("error", e instanceof HttpException ? ((HttpException) e).code() : 0));
                }
            }
        });
    }

    /** The answer to the page: keys, each followed by its value. */
    private static String answer(Object... keysAndValues) {
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }

    @Override
    public boolean onAction(int action, JSONObject data, BridgeResponder responder) {
        Context context = delegate.getContext();
        switch (action) {
            case 0: // forum_create_thread, forum_update_thread
            case 26: // forum_v2_create_thread
            case 27: // forum_v2_update_thread: the editor, with the thread's data when it has an id
                ThreadEditUIData thread = new ThreadEditUIData();
                readContent(thread, data);
                thread.title = data.optString("title");
                thread.categoryId = data.optLong("category_id");
                thread.threadId = data.optLong("thread_id");
                editorResponder = responder;
                (thread.isVote() ? ForumThreadVoteEditActivity_.intent(context).forumId(thread.forumId).editData(thread)
                        : ForumThreadEditActivity_.intent(context).forumId(thread.forumId).editData(thread.threadId > 0 ? thread : null))
                        .startForResult(REQUEST_THREAD_EDIT);
                return true;
            case 28: // forum_v2_create_post
            case 29: // forum_v2_update_post
                PostEditUIData post = new PostEditUIData();
                readContent(post, data);
                post.parentId = data.optLong("thread_id");
                post.postId = data.optLong("post_id");
                run(new PostSubmitTask(post), responder, new Func1<PostSubmitTask.PostResult, String>() {
                    @Override
                    public String call(PostSubmitTask.PostResult result) {
                        return answer("post_id", result.postId, "floor", result.floor);
                    }
                });
                return true;
            case 30: // forum_v2_create_reply
                ReplyEditUIData reply = new ReplyEditUIData();
                readContent(reply, data);
                reply.parentId = data.optLong("post_id");
                if (data.optLong("to_uid") > 0) {
                    reply.replyTo = new ReplyEditUIData.ReplyTarget();
                    reply.replyTo.userId = data.optLong("to_uid");
                    reply.replyTo.name = data.optString("to_name");
                }
                run(new ReplyCreateTask(reply), responder, new Func1<Long, String>() {
                    @Override
                    public String call(Long replyId) {
                        return answer("reply_id", replyId);
                    }
                });
                return true;
            case 31: // forum_v2_post_action_alert: the action (or its revert) once the user confirms
                confirmAction(data, responder);
                return true;
            case 32: // forum_v2_author_only: the threads of the author alone
            case 33: // forum_v2_user_threadlist: the signed-in user's own lists, or another user's threads
                long forumId = data.optLong("forum_id");
                if (action == 33 && data.optLong("uid") == GuideFlags.getUserId()) {
                    MyForumActivity.start(context, forumId, 1);
                    return true;
                }
                FolloweeUIData author = new FolloweeUIData();
                author.id = data.optLong("uid");
                author.name = data.optString("name");
                GGFolloweeThreadActivity_.createIntentBuilder(context).withGameId(data.optLong("game_id", forumId))
                        .withForumId(forumId).withForumVersion(1).withFollowee(author).start();
                return true;
            case 34: // forum_v2_user_profile
                GGForumProfileActivity_.intentBuilder(context).userId(data.optLong("uid")).gameId(data.optLong("game_id")).start();
                return true;
            case 8: // open_link, open_new_window, open_game_webview
                String url = data.optString("url");
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                BasicWebViewActivity_.intent(context).url(url).title(data.optString("title", null)).navBarConfig(navBarConfig).start();
                return true;
            case 11: // set_nav_state
                String pageTitle = data.optString("title");
                if (!TextUtils.isEmpty(pageTitle) && callbacks != null) {
                    callbacks.setPageTitle(pageTitle);
                }
                return true;
            case 12: // show_comments
                showComments(data.optString("object_id"));
                return true;
            case 13: // hide_comments
                hideComments();
                return true;
            case 17: // comment_reply_comment: write a comment on the shown object
                if (comments == null) {
                    return false;
                }
                comments.openCommentEditor(null);
                return true;
            case 16: // share_url: a share button in the toolbar
                final String shareUrl = data.optString("url");
                if (TextUtils.isEmpty(shareUrl) || callbacks == null) {
                    return false;
                }
                Button share = new Button(context);
                share.setText(R.string.com_ixtefen_gamecenter_label_share);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl);
                        v.getContext().startActivity(Intent.createChooser(send, null));
                    }
                });
                callbacks.setActionBarMenuItem(share);
                callbacks.refreshOptionsMenu();
                return true;
            case 19: // cache_get
                if (responder != null) {
                    String key = data.optString("key");
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("key", key);
                        answer.put("value", pageCache.get(key));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    responder.respond(answer.toString());
                }
                return true;
            case 20: // cache_set
                pageCache.put(data.optString("key"), data.optString("value", null));
                return true;
            case 21: // end_loading
                onReadyTimeout();
                return true;
            case 22: // open_pip_player_comments: the video in a picture-in-picture player
                if (callbacks == null || TextUtils.isEmpty(data.optString("m3u8"))) {
                    return false;
                }
                callbacks.startLiveStream(data.optString("m3u8"), data.optLong("video_id"), data.optLong("duration"), data.optString("anchor_id"));
                return true;
            case 23: // garena_tv: the live channel screen
                if (callbacks == null) {
                    return false;
                }
                callbacks.openLiveChannel(data.optString("channel_id"), data.optString("profile_url"));
                return true;
            default:
                return false;
        }
    }
}
