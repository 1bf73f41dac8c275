/*
 * Drives the forum commands of the web bridge from a thread page opened through the home screen's
 * forum tab. Setup adds a second user, a forum tab and category for forum 3, and one thread by the
 * signed-in user. It then opens the home screen, clicks that thread's row and starts the web page
 * the click launches, checking that the page loaded the thread's forum URL. Each test posts bridge
 * commands and checks the editors, lists and profile screens they start, the data stored in the
 * forum stub, and the JSON answers read back by callback id.
 */
package com.ixtefen.gxx.base.webview;

import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static com.ixtefen.gxx.game.details.magicspin.ForumTabsTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;
import com.ixtefen.gxx.game.forum.edit.ForumThreadVoteEditActivity_;
import com.ixtefen.gxx.game.forum.edit.ThreadEditUIData;
import com.ixtefen.gxx.game.forum.followee.GGFolloweeThreadActivity_;
import com.ixtefen.gxx.game.forum.me.MyForumActivity;
import com.ixtefen.gxx.game.forum.profile.GGForumProfileActivity_;
import com.ixtefen.gxx.game.forum.task.SaveDraftTask;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.server.AccountStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The forum commands of a thread's page, reached from the home screen's forum tab. */
@RunWith(RobolectricTestRunner.class)
public class ForumBridgeActionsTest {
    private HomeScreen home;
    private AccountStore.User bob;
    /**
     * Id the forum stub gave the setup thread; the page URL and most commands below use it.
     */
    private long thread;
    private BasicWebViewActivity_ page;
    private WebView webView;

    @Before
    public void openThreadPage() throws Exception {
        home = new HomeScreen();
        // A second user, used as a reply target and as the other author whose threads are listed
        // under his name.
        bob = home.login.store.addUser("bob", "bob@mail.example", null, "secret");
        bob.nickname = "Bob";
        // The tab, the category and the thread all use forum id 3, the forum_id every command
        // below sends; category 5 is the one the update command names.
        home.ccms.addForumTab(HomeScreen.GAME, "ForumV2", "Forum", 3, 1, "CreateThread");
        home.forum.addCategory(3, 5, "News");
        // The thread's author is the signed-in user, so it appears in that user's own thread list
        // and can be deleted there.
        thread = home.forum.addThread(3, home.user.uid, "Patch notes", "what changed", 60);
        final GameDetailsActivity_ screen = home.open();
        // The row appears only after the tab loads, so the test waits for the title before
        // clicking it.
        Backends.await(() -> findText(content(screen), "Patch notes") != null);
        clickRow(screen, "Patch notes");
        page = HomeScreen.start(BasicWebViewActivity_.class, shadowOf(screen).getNextStartedActivity());
        webView = WebPageActivityTest.find(page.getWindow().getDecorView(), WebView.class);
        // The page must have loaded the thread's address, ending in /forums/3/threads/ plus the
        // thread id.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/forums/3/threads/" + thread));
    }

    @After
    public void tearDown() throws Exception {
        home.shutdown();
    }

    /** Taps the list row that shows the text. */
    public static void clickRow(Activity screen, String text) {
        View row = findText(content(screen), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The page sends a message through its bridge object. */
    private void send(String message, String callbackId) {
        ((BridgeMessage) shadowOf(webView).getJavascriptInterface(BridgeMessage.JS_INTERFACE)).postMessage(message, callbackId);
        // Idling the main looper runs the work the bridge posted before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page was answered for the callback, once it is. */
    private JSONObject answer(String callbackId) throws Exception {
        // The id is wrapped in plain quotes without escaping, so the callback ids used here must
        // contain no quotes or backslashes.
        String prefix = "window.ggBridgeOnResponse(\"" + callbackId + "\",";
        Backends.await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith(prefix));
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Wrapping the argument in brackets makes a one-element JSON array whose element is the
        // quoted answer text; getString(0) unquotes it before parsing. For ("p1","{\"floor\":1}")
        // the array is ["{\"floor\":1}"] and the object is {"floor":1}.
        return new JSONObject(new JSONArray("[" + script.substring(prefix.length(), script.length() - 1) + "]").getString(0));
    }

    @Test
    public void threadEditorsOpenAndThePageIsToldTheThread() throws Exception {
        // A create command opens the thread editor for forum 3 with no edit data, which marks a
        // new thread.
        send("{\"type\":\"forum_v2_create_thread\",\"forum_id\":3}", "c1");
        ShadowActivity.IntentForResult create = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ForumThreadEditActivity_.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(3, create.intent.getLongExtra("EXTRA_FORUM_ID", 0));
        assertNull(create.intent.getParcelableExtra("EXTRA_THREAD_EDIT_DATA"));
        // a closed editor tells the page nothing
        shadowOf(page).receiveResult(create.intent, Activity.RESULT_CANCELED, null);
        assertFalse(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("c1"));

        // the older command edits the thread with the data the page gives
        send("{\"type\":\"forum_update_thread\",\"forum_id\":3,\"thread_id\":" + thread
                + ",\"title\":\"Patch notes\",\"content\":\"what changed\",\"category_id\":5}", "c2");
        ShadowActivity.IntentForResult update = shadowOf(page).getNextStartedActivityForResult();
        // The editor is started with the update intent, so its title is already filled from the
        // data the page sent.
        Activity editor = HomeScreen.start(ForumThreadEditActivity_.class, update.intent);
        assertEquals("Patch notes", ((EditText) editor.findViewById(R.id.edit_forum_title)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_forum_content)).setText("what changed, and why");
        editor.findViewById(R.id.btn_forum_submit).performClick();
        // The editor finishes after its submit completes; its result then goes back to the page,
        // which answers c2 with the thread id.
        Backends.await(editor::isFinishing);
        shadowOf(page).receiveResult(update.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(thread, answer("c2").getLong("thread_id"));
        // The stub thread now holds the edited content and keeps category 5 from the command.
        assertEquals("what changed, and why", home.forum.thread(thread).content.content);
        assertEquals(5, home.forum.thread(thread).content.categoryId);

        // a vote thread goes to the vote editor
        send("{\"type\":\"forum_v2_update_thread\",\"forum_id\":3,\"thread_id\":" + thread + ",\"title\":\"Best hero?\",\"content\":\"pick one\","
                + "\"attachments\":[{\"type\":\"vote\",\"validPeriod\":86400,\"options\":[{\"content\":\"A\",\"imageUrl\":\"http://img.example/a.png\"},"
                + "{\"content\":\"B\",\"imageUrl\":\"http://img.example/b.png\"}]}]}", "c3");
        Intent vote = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ForumThreadVoteEditActivity_.class.getName(), vote.getComponent().getClassName());
        // Thread data from the page travels as a ThreadEditUIData parcel under
        // EXTRA_THREAD_EDIT_DATA.
        assertEquals(thread, ((ThreadEditUIData) vote.getParcelableExtra("EXTRA_THREAD_EDIT_DATA")).threadId);
        // each option keeps its own image
        Activity voteEditor = HomeScreen.start(ForumThreadVoteEditActivity_.class, vote);
        // Submitting without changes saves the options as the page sent them, so option 0 must
        // still point at a.png.
        voteEditor.findViewById(R.id.btn_forum_submit).performClick();
        Backends.await(voteEditor::isFinishing);
        assertEquals("http://img.example/a.png", home.forum.thread(thread).content.attachments.get(0).options.get(0).imageUrl);
    }

    @Test
    public void postsRepliesAndActionsReachTheForum() throws Exception {
        send("{\"type\":\"forum_v2_create_post\",\"forum_id\":3,\"thread_id\":" + thread + ",\"content\":\"see this\","
                + "\"attachments\":[{\"type\":\"image\",\"imageUrl\":\"http://img.example/1.png\"}]}", "p1");
        JSONObject created = answer("p1");
        // The first post on the thread gets floor 1, and its image attachment must be stored with
        // the post.
        assertEquals(1, created.getInt("floor"));
        long post = created.getLong("post_id");
        assertEquals("http://img.example/1.png", home.forum.post(post).content.attachments.get(0).imageUrl);

        send("{\"type\":\"forum_v2_update_post\",\"forum_id\":3,\"thread_id\":" + thread + ",\"post_id\":" + post + ",\"content\":\"edited\"}", "p2");
        assertEquals(post, answer("p2").getLong("post_id"));
        assertEquals("edited", home.forum.post(post).content.content);

        send("{\"type\":\"forum_v2_create_reply\",\"forum_id\":3,\"post_id\":" + post + ",\"content\":\"thanks\",\"to_uid\":" + bob.uid + "}", "r1");
        long reply = answer("r1").getLong("reply_id");
        assertEquals(reply, home.forum.post(post).replies.get(0).get("replyId").getAsLong());
        // The reply is stored on the post with its id and the to_uid from the command.
        assertEquals(bob.uid, home.forum.post(post).replies.get(0).get("toUid").getAsLong());

        // an action is sent once the user confirms it, and reverted the same way
        for (boolean revert : new boolean[]{false, true}) {
            send("{\"type\":\"forum_v2_post_action_alert\",\"forum_id\":3,\"thread_id\":" + thread + ",\"post_id\":" + post
                    + ",\"action\":\"like\",\"revert\":" + revert + ",\"message\":\"Like it?\"}", "a" + revert);
            // The request is sent only when the dialog's positive button is clicked, so the test
            // clicks it each time.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("like", answer("a" + revert).getString("action"));
            assertEquals(!revert, home.forum.post(post).likes.contains(home.user.uid));
        }

        // a failed request answers the server's code
        send("{\"type\":\"forum_v2_create_post\",\"forum_id\":3,\"thread_id\":9999,\"content\":\"anyone?\"}", "p3");
        // The stub answers 404 for the unknown thread 9999, and that code comes back as the
        // answer's error field.
        assertEquals(404, answer("p3").getInt("error"));
    }

    @Test
    public void userThreadListsAndProfileOpenTheirScreens() throws Exception {
        // A thread by bob, which must stay out of the signed-in user's list and survive the
        // deletes below.
        long bobs = home.forum.addThread(3, bob.uid, "Bob's guide", "text", 30);
        ThreadEditUIData draft = new ThreadEditUIData.ThreadEditUIDataBuilder().forumId(3).title("Half done").content("draft text").build();
        // The draft is saved through the app's own task, which blocks until it is done, so the
        // Drafts tab can show it.
        new SaveDraftTask(draft).execute(AppComponent.get(home.context)).toBlocking().last();

        // the signed-in user's own lists: threads (deleted from here) and drafts
        send("{\"type\":\"forum_v2_user_threadlist\",\"forum_id\":3,\"uid\":" + home.user.uid + "}", null);
        // The signed-in user's own uid opens MyForumActivity, titled Threads, rather than the
        // other-user screen.
        final MyForumActivity mine = HomeScreen.start(MyForumActivity.class, shadowOf(page).getNextStartedActivity());
        Backends.await(() -> findText(content(mine), "Patch notes") != null);
        assertNull(findText(content(mine), "Bob's guide"));
        assertEquals("Threads", mine.getTitle().toString());
        clickRow(mine, "Patch notes");
        // Clicking a row opens the thread's page; the started intent carries its address in the
        // url extra.
        assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("url").endsWith("/forums/3/threads/" + thread));
        // The delete menu item is clicked once before and once after the row is picked; the thread
        // leaves the stub only after the second click.
        shadowOf(mine).clickMenuItem(R.id.action_delete);
        clickRow(mine, "Patch notes");
        shadowOf(mine).clickMenuItem(R.id.action_delete);
        Backends.await(() -> home.forum.thread(thread) == null);
        // The Drafts tab lists the saved draft, and opening it starts the editor for a result with
        // title and content filled.
        findText(content(mine), "Drafts").performClick();
        Backends.await(() -> findText(content(mine), "Half done") != null);
        clickRow(mine, "Half done");
        Activity drafted = HomeScreen.start(ForumThreadEditActivity_.class, shadowOf(mine).getNextStartedActivityForResult().intent);
        assertEquals("Half done", ((EditText) drafted.findViewById(R.id.edit_forum_title)).getText().toString());
        assertEquals("draft text", ((EditText) drafted.findViewById(R.id.edit_forum_content)).getText().toString());

        // another user's threads, alone or as the author of a thread
        for (String command : new String[]{"forum_v2_user_threadlist", "forum_v2_author_only"}) {
            // With bob's uid, either command opens GGFolloweeThreadActivity_, titled with the name
            // sent.
            send("{\"type\":\"" + command + "\",\"forum_id\":3,\"uid\":" + bob.uid + ",\"name\":\"Bob\"}", null);
            final Activity theirs = HomeScreen.start(GGFolloweeThreadActivity_.class, shadowOf(page).getNextStartedActivity());
            assertEquals("Bob", theirs.getTitle().toString());
            Backends.await(() -> findText(content(theirs), "Bob's guide") != null);
        }
        // Bob's thread is still in the stub, since only the signed-in user's thread was deleted.
        assertNotNull(home.forum.thread(bobs));

        send("{\"type\":\"forum_v2_user_profile\",\"uid\":" + bob.uid + ",\"game_id\":3}", null);
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals(GGForumProfileActivity_.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the uid from the command as userId.
        assertEquals(bob.uid, profile.getLongExtra("userId", 0));
    }
}
