/*
 * Builds a page's web view under a loading bar, sends its page events to the screen's
 * WebViewCallbacks, and carries out the bridge commands that WebViewBridgeHandler passes back
 * through onAction. onCreate must run before any method that uses the web view, bridge or content
 * view, because it creates them. Commands that open another screen either park their responder in
 * waitingResults under a request code, to be answered in onActivityResult, or answer once their
 * request finishes. pageCache is static, so every instance shares its values.
 */
package com.ixtefen.gxx.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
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

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.comment.CommentListFragment;
import com.ixtefen.gxx.base.comment.GGCommentActivity;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter.CommentListAdapter;
import com.ixtefen.gxx.base.image.ImagePicker;
import com.ixtefen.gxx.base.n.game.GameDownloadTask;
import com.ixtefen.gxx.base.n.game.LoadGameInfoTask;
import com.ixtefen.gxx.base.network.ServerException;
import com.ixtefen.gxx.base.network.http.LuckyDrawService;
import com.ixtefen.gxx.base.network.imgfilesvr.ImageFileService;
import com.ixtefen.gxx.base.network.imgfilesvr.ImageUploadConfig;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.share.FacebookShareHandlerActivity;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.chat.data.TextChatUIData;
import com.ixtefen.gxx.commons.ActivityRouter;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.ImageUtils;
import com.ixtefen.gxx.commons.widget.dialog.DialogFactory;
import com.ixtefen.gxx.forward.GGForwardActivity_;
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
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.profile.user.UserProfileInfo;
import com.ixtefen.gxx.profile.user.request.AddBuddyRequest;
import com.ixtefen.gxx.profile.user.request.ProfileFetchRequest;
import com.ixtefen.gxx.protocol.gson.forum.ActionPayload;
import com.ixtefen.gxx.protocol.gson.forum.Attachment;
import com.ixtefen.gxx.protocol.gson.game.RecentPlayedGameInfo;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;
import rx.Observable;
import rx.functions.Func1;

/**
 * The web view of a page with its loading bar and JavaScript bridge. Page events go to the
 * WebViewCallbacks; the bridge's commands go to WebViewBridgeHandler, which hands the screen's
 * own ones back here (onAction).
 */
public class WebViewImpl implements BridgeActionListener {
    /** Values pages keep for one another (cache_set, cache_get) while the app runs. */
    private static final Map<String, String> pageCache = new HashMap<>();
    /** Request codes of the screens that bridge commands open for a result. */
    private static final int REQUEST_THREAD_EDIT = 2097;
    /**
     * The contact picker's result carries user ids and names; the forward screen's result is only
     * reported as whether it ended with RESULT_OK.
     */
    private static final int REQUEST_CONTACTS = 0x3b1;
    private static final int REQUEST_FORWARD = 0x3b2;

    private final WebViewDelegate delegate;
    private final WebViewOptions options;
    private LinearLayout contentView;
    private ProgressBar progressBar;
    private WebView webView;
    private BridgeMessage bridge;
    private WebViewCallbacks callbacks;
    /**
     * Handed on to the pages that open_link opens, so they keep this game's toolbar style.
     */
    private GameNavBarConfig navBarConfig;
    /**
     * Tab and page fields are sent to the page with pushPageState after each load, but only once
     * setPageInfo has set hasPageInfo.
     */
    private long tabId;
    private String pageKey;
    private long pageId;
    private long pageGroupId;
    private boolean hasPageInfo;
    /**
     * Read when a page starts loading to decide whether the progress bar shows.
     */
    private boolean loadingEnabled;
    private boolean gestureEnabled;
    private Integer navBarColor;
    /**
     * A title set by the screen; while it is empty the page's own title or defaultTitle is used
     * instead.
     */
    private String title;
    private String defaultTitle;
    /**
     * False until a page finishes, end_loading arrives or onReadyTimeout runs; refresh sets it
     * back to false.
     */
    private boolean ready;
    /**
     * Null whenever no comments are shown; showComments creates it and hideComments drops it.
     */
    private CommentListFragment comments;
    /** The page's callbacks waiting for a screen's result, by request code. */
    private final Map<Integer, BridgeResponder> waitingResults = new HashMap<>();
    /**
     * The latest picker opened by select_upload_images; each new command replaces it, and only
     * this one gets activity results and permission grants.
     */
    private ImagePicker imagePicker;

    public WebViewImpl(WebViewDelegate delegate, WebViewOptions options) {
        this.delegate = delegate;
        this.options = options;
    }

    public void onCreate(Bundle savedState) {
        Context context = delegate.getContext();
        webView = new WebView(context);
        // Applies the gesture setting chosen so far; setGestureEnabled reapplies it on later
        // changes.
        options.apply(webView, gestureEnabled);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without callbacks the web view loads every URL itself.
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
                // A finished page counts as ready and hides the progress bar, the same as when the
                // wait times out.
                onReadyTimeout();
                if (hasPageInfo) {
                    // The page learns its key, id, tab and group only after it has loaded, so its
                    // handler exists to receive them.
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
        // The bridge registers itself on the web view, and its handler sends the screen's own
        // commands back to onAction here.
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
        // Height 0 with weight 1 lets the web view fill what the progress bar leaves; a comment
        // list added later with the same weight splits that space evenly with it.
        contentView.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (savedState != null) {
            // Restored after the clients and the bridge are set, so the restored history uses
            // them.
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

    /**
     * Before onCreate only the flag is stored, which onCreate then applies.
     */
    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
        if (webView != null) {
            options.apply(webView, enabled);
        }
    }

    public void setNavBarColor(Integer color) {
        this.navBarColor = color;
    }

    /**
     * Passing null or an empty string lets the page's own title show again on its next title.
     */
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

    /**
     * Also reached from onPageFinished and the end_loading command, not only from a timer.
     */
    public void onReadyTimeout() {
        ready = true;
        showProgress(false);
    }

    /** Closes the comments, or goes back in the page's history when it has one. */
    public boolean onBackPressed() {
        // hasContent closes the comments itself when they are open, so one back press closes only
        // them.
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
        // The fragment is made and added once; later calls only retarget it and reload its list.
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
        // Marks the page as not ready again, unlike reload.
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
            // put only throws for a null key or a non-finite number, neither of which happens
            // here.
            throw new IllegalStateException(e);
        }
    }

    /** The forum, the text and the attachments (as the forum API gives them) that the page sends. */
    private static void readContent(BaseEditUIData edit, JSONObject data) {
        // Missing keys give 0 and an empty string through optLong and optString.
        edit.forumId = data.optLong("forum_id");
        edit.content = data.optString("content");
        JSONArray attachments = data.optJSONArray("attachments");
        // Gson parses the JSON array into Attachment objects; with no "attachments" array, null is
        // passed on.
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
        // Without an "option_ids" array the payload's option ids are left unset.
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
                                // On success the page gets back the action and whether it was a
                                // revert, for example an action "like" with revert false.
                                return answer("action", payload.action, "revert", revert);
                            }
                        });
                    }

                    // Cancelling sends nothing, so the page gets no answer.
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
                // The base handling runs first; the error is then shown by ErrorUtils, or as a
                // network error message when ErrorUtils does not take it.
                super.onError(e);
                if (!ErrorUtils.handle(activity, e)) {
                    activity.showMessage(R.string.com_ixtefen_gamecenter_network_error);
                }
                if (responder != null) {
                    // An HTTP failure answers with its status code, for example {"error":404}; any
                    // other failure answers with 0.
                    responder.respond(answer("error", e instanceof HttpException ? ((HttpException) e).code() : 0));
                }
            }
        });
    }

    /** Results of the screens that bridge commands opened; true when the result was theirs. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image picker is asked first, and it claims its own request codes.
        if (imagePicker != null && imagePicker.onActivityResult(requestCode, resultCode, data)) {
            return true;
        }
        if (!waitingResults.containsKey(requestCode)) {
            return false;
        }
        // The responder may be null when the page sent no callback id; respond then does nothing.
        BridgeResponder responder = waitingResults.remove(requestCode);
        boolean ok = resultCode == Activity.RESULT_OK;
        if (requestCode == REQUEST_THREAD_EDIT) {
            // the thread editor: the page is told the thread's id; a cancelled editor sends nothing
            if (ok && data != null) {
                // The thread id defaults to 0 when the editor returns no "EXTRA_THREAD_ID".
                respond(responder, "thread_id", data.getLongExtra("EXTRA_THREAD_ID", 0));
            }
        } else if (requestCode == REQUEST_CONTACTS && ok && data != null) {
            respond(responder, "ok", true, "uids", data.getLongArrayExtra("EXTRA_USER_ID_ARRAY"),
                    "names", data.getStringArrayExtra("EXTRA_NICKNAME_ARRAY"));
        } else {
            // Reached by the forward screen and by a cancelled contact picker, which answer only
            // whether the screen ended with RESULT_OK.
            respond(responder, "ok", ok);
        }
        return true;
    }

    public void onPermissionGranted(int requestCode) {
        if (imagePicker != null) {
            imagePicker.onPermissionGranted(requestCode);
        }
    }

    private void startForResult(Intent intent, int requestCode, BridgeResponder responder) {
        // Stored before starting, so the result finds its responder; a second request with the
        // same code replaces the waiting one.
        waitingResults.put(requestCode, responder);
        delegate.getHost().getActivity().startActivityForResult(intent, requestCode);
    }

    /** Answers the page's message, when it waits for one, with the keys and values given in turn. */
    private static void respond(BridgeResponder responder, Object... keysAndValues) {
        if (responder != null) {
            responder.respond(answer(keysAndValues));
        }
    }

    /** The answer to the page: keys, each followed by its value. */
    private static String answer(Object... keysAndValues) {
        // Keys must be strings and must alternate with values; an odd count reads past the end and
        // throws ArrayIndexOutOfBoundsException.
        Map<String, Object> answer = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(answer).toString();
    }

    /** The page as it is shown, as an image file ready for upload. */
    private String screenshot() {
        // Bitmap.createBitmap throws for a zero width or height, so a view not laid out yet gives
        // a 1x1 picture instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return ImageUtils.prepareBitmapForUpload(bitmap, delegate.getContext().getFilesDir(), false, 0, false).path;
    }

    /** Uploads the images to the image server, as forum attachments go, and hands on their URLs. */
    private void uploadImages(final List<String> paths, RequestSubscriber<List<String>> subscriber) {
        delegate.getHost().getActivity().subscribe(new BaseTask<List<String>>() {
            @Override
            public Observable<List<String>> execute(AppComponent component) {
                // concatMap uploads one file after another, keeping the paths' order, and toList
                // hands on all URLs at once after the last upload; a failed upload ends it with an
                // error instead.
                return Observable.from(paths).concatMap(path -> component.imageUploader.upload(component, new ImageUploadConfig.Builder()
                        .setFilePath(ImageUtils.preparePathForUpload(path, component.context.getCacheDir(), false).path)
                        .setType(6).setServerName(GuideFlags.getServerName()).setServerId(GuideFlags.getServerId()).build()))
                        .map(ImageFileService.ENDPOINT::toImageUrl).toList();
            }
        }, subscriber);
    }

    @Override
    public boolean onAction(int action, final JSONObject data, final BridgeResponder responder) {
        final Context context = delegate.getContext();
        BaseActivity activity = delegate.getHost().getActivity();
        switch (action) {
            case 0: // forum_create_thread, forum_update_thread
            case 26: // forum_v2_create_thread
            case 27: // forum_v2_update_thread: the editor, with the thread's data when it has an id
                ThreadEditUIData thread = new ThreadEditUIData();
                readContent(thread, data);
                thread.title = data.optString("title");
                thread.categoryId = data.optLong("category_id");
                thread.threadId = data.optLong("thread_id");
                // Parked under the request code before the editor starts, so onActivityResult can
                // send the new thread id back.
                waitingResults.put(REQUEST_THREAD_EDIT, responder);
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
                // A reply names a user only when "to_uid" is positive; otherwise it goes to the
                // post itself.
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
                // Only action 33 checks the user; for action 32 even the signed-in user's threads
                // open in the author list.
                if (action == 33 && data.optLong("uid") == GuideFlags.getUserId()) {
                    MyForumActivity.start(context, forumId, 1);
                    return true;
                }
                FolloweeUIData author = new FolloweeUIData();
                author.id = data.optLong("uid");
                author.name = data.optString("name");
                // A missing "game_id" falls back to the forum id.
                GGFolloweeThreadActivity_.createIntentBuilder(context).withGameId(data.optLong("game_id", forumId))
                        .withForumId(forumId).withForumVersion(1).withFollowee(author).start();
                return true;
            case 34: // forum_v2_user_profile
                GGForumProfileActivity_.intentBuilder(context).userId(data.optLong("uid")).gameId(data.optLong("game_id")).start();
                return true;
            case 8: // open_link, open_new_window, open_game_webview
                String url = data.optString("url");
                if (TextUtils.isEmpty(url)) {
                    // Returning false reports the command as not carried out.
                    return false;
                }
                // A missing title gives null, so the new page falls back to its own title.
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
                // The button's click shares the URL as plain text through the system chooser.
                Button share = new Button(context);
                share.setText(R.string.com_ixtefen_gamecenter_label_share);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl);
                        v.getContext().startActivity(Intent.createChooser(send, null));
                    }
                });
                // The button goes into the toolbar, and the menu is rebuilt so it shows.
                callbacks.setActionBarMenuItem(share);
                callbacks.refreshOptionsMenu();
                return true;
            case 19: // cache_get
                // Without a responder there is nobody to answer, yet the command still counts as
                // carried out.
                if (responder != null) {
                    String key = data.optString("key");
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("key", key);
                        // A key never set gives null, and put with null removes the name, so the
                        // answer then holds only the key.
                        answer.put("value", pageCache.get(key));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    responder.respond(answer.toString());
                }
                return true;
            case 20: // cache_set
                // A missing "value" stores null, which cache_get later answers as no value.
                pageCache.put(data.optString("key"), data.optString("value", null));
                return true;
            case 21: // end_loading
                onReadyTimeout();
                return true;
            case 22: // open_pip_player_comments: the video in a picture-in-picture player
                // Without a stream URL there is nothing to play, so the command is refused.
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
            case 7: // download_game_apk: the game's info, then its download; DownloadCompleteReceiver installs it
                final long gameId = data.optLong("game_id");
                activity.subscribe(new BaseTask<Integer>() {
                    @Override
                    public Observable<Integer> execute(AppComponent component) {
                        // toList waits for all of the game's info records before the download
                        // starts; the subscriber then gets the download's status.
                        return new LoadGameInfoTask(gameId, 1, false).execute(component).toList()
                                .flatMap(records -> GameDownloadTask.create(gameId, false).execute(component));
                    }
                }, new RequestSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer status) {
                        respond(responder, "game_id", gameId, "status", status);
                    }
                });
                return true;
            case 9: // check_buddy: whether the user is a buddy, as the user profile finds it
                final long checkedId = data.optLong("uid");
                activity.subscribe(new ProfileFetchRequest(checkedId), new RequestSubscriber<UserProfileInfo>() {
                    @Override
                    public void onNext(UserProfileInfo profile) {
                        // A missing profile counts as not a buddy.
                        respond(responder, "uid", checkedId, "is_buddy", profile != null && profile.isFriend);
                    }
                });
                return true;
            case 10: // add_buddy: the buddy request of the user profile, with the page's message
                final long addedId = data.optLong("uid");
                // optString gives an empty string when "message" is missing, so trim never sees
                // null.
                activity.subscribe(new AddBuddyRequest(addedId, data.optString("message").trim()), new RequestSubscriber<TcpResponse>() {
                    @Override
                    public void onNext(TcpResponse response) {
                        respond(responder, "uid", addedId, "result", 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Success answers result 0, a server error its own error code, and any
                        // other failure -1.
                        respond(responder, "uid", addedId, "result", e instanceof ServerException ? ((ServerException) e).errorCode : -1);
                    }
                });
                return true;
            case 14: // enter_comment_list: the object's comments in their own screen
            case 15: // enter_comment_reply_list: the replies of one comment
                GGCommentActivity.start(activity, data.optString("object_id"), data.optLong("comment_id"), null, false, false);
                return true;
            case 1: // select_upload_images: images from the album, uploaded; the page gets their URLs
                // Replaces any earlier picker, so results and permission grants go to this
                // command's listener.
                imagePicker = new ImagePicker(activity);
                imagePicker.setListener(new ImagePicker.ImagePickerListener() {
                    @Override
                    public void onItemsPicked(List<GalleryItem> items) {
                        List<String> paths = new ArrayList<>();
                        for (GalleryItem item : items) {
                            paths.add(item.getPath());
                        }
                        uploadImages(paths, new RequestSubscriber<List<String>>() {
                            @Override
                            public void onNext(List<String> urls) {
                                respond(responder, "urls", urls);
                            }
                        });
                    }
                });
                // "max_count" defaults to 1.
                imagePicker.pickImage(2, data.optInt("max_count", 1), false);
                return true;
            case 2: // contact_select: buddies picked in the contact picker
                // No "max_count" means no limit (Integer.MAX_VALUE); the answer comes from
                // onActivityResult under REQUEST_CONTACTS.
                startForResult(new Intent(context, ActivityRouter.getActivityClass("contact_multiple_select"))
                        .putExtra("EXTRA_MAX_COUNT", data.optInt("max_count", Integer.MAX_VALUE))
                        .putExtra("EXTRA_TITLE", data.optString("title", null)), REQUEST_CONTACTS, responder);
                return true;
            case 3: // user_recent_game_list: the games the user played lately, as the game center gives them
                activity.subscribe(activity.getAppComponent().apiFactory.create(LuckyDrawService.ENDPOINT)
                        .getRecentGames(GuideFlags.getUserId(), GuideFlags.getToken()).subscribeOn(AppSchedulers.IO),
                        new RequestSubscriber<RecentPlayedGameInfo>() {
                            @Override
                            public void onNext(RecentPlayedGameInfo games) {
                                if (responder != null) {
                                    // Gson writes the whole recent-games object as JSON for the
                                    // page.
                                    responder.respond(new Gson().toJson(games));
                                }
                            }
                        });
                return true;
            case 6: // send_msg_to_friend: the page's text in the forward screen
                TextChatUIData message = new TextChatUIData(0L);
                message.text = data.optString("content");
                // The page hears back only whether the forward screen ended with RESULT_OK.
                startForResult(GGForwardActivity_.intent(context).chatData(message).get(), REQUEST_FORWARD, responder);
                return true;
            case 5: // screenshot_facebook: the page's picture, uploaded, to the Facebook share
                // The screenshot is taken at once; only the upload waits, and its first URL goes
                // to the share.
                uploadImages(Collections.singletonList(screenshot()), new RequestSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> urls) {
                        FacebookShareHandlerActivity.shareImage(context, urls.get(0), data.optString("caption"));
                    }
                });
                return true;
            case 35: // screenshot_share: the page's picture to the app the user picks
                // FileProvider turns the file into a content URI under the authority of the
                // package name plus ".files", and the read grant lets the chosen app open it.
                Uri picture = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(screenshot()));
                Intent sendPicture = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, picture)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(sendPicture, null));
                return true;
            case 24: // stats_tracking_start: the match's live view, its stats tied to the match
                if (callbacks == null) {
                    return false;
                }
                callbacks.startStatsTracking(data.optString("stream_type"), data.optString("match_id"), data.optLong("game_id"), data.optLong("tournament_id"));
                return true;
            case 25: // stats_tracking_stop
                if (callbacks == null) {
                    return false;
                }
                callbacks.stopStatsTracking();
                return true;
            default:
                // An unknown action number is reported as not carried out.
                return false;
        }
    }
}
