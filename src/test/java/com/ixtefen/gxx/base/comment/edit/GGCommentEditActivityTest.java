/*
 * Checks the comment editor that a web page opens through its JavaScript bridge. The page asks to
 * write a comment, and the test opens the editor from the intent the page started for a result. It
 * then types, sends, and checks the result intent, the server copy and the page's list after the
 * result is handed back. It also checks that text typed into an editor closed without sending
 * shows up again in the next editor. open builds an editor through create, start and resume, and
 * clickSend relies on the send button being the last child of the last child of layout_edit.
 */
package com.ixtefen.gxx.base.comment.edit;

import static com.ixtefen.gxx.login.Backends.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.comment.CommentTests;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter.CommentListAdapter;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.base.webview.BridgeMessage;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;
import com.ixtefen.stub.CommentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GGCommentEditActivityTest {
    private CommentServer server;

    @After
    public void stop() throws Exception {
        server.close();
    }

    /**
     * setup() takes the editor through create, start and resume, so its views are ready on return.
     */
    private static ActivityController<GGCommentEditActivity> open(Intent intent) {
        return Robolectric.buildActivity(GGCommentEditActivity.class, intent).setup();
    }

    @Test
    public void aCommentWrittenFromThePageIsPostedAndListedAndAnUnsentOneIsKept() throws Exception {
        server = CommentTests.startServer();
        server.post("forum_1", 0, 2, "Ann", "first");
        BasicWebViewActivity_ page = WebPageActivityTest.start(BasicWebViewActivity_.intent(RuntimeEnvironment.getApplication())
                .url("http://thread.example.test").objectId("forum_1").showComments(true).get()).get();
        final RecyclerView list = page.findViewById(R.id.gm_libcomment_rv_comment_list);
        // The list starts with the one comment posted before the page opened.
        await(() -> list.getAdapter().getItemCount() == 1);

        // the page asks to write a comment: the editor opens for a result
        BridgeMessage bridge = (BridgeMessage) shadowOf(WebPageActivityTest.find(page.getWindow().getDecorView(), android.webkit.WebView.class))
                .getJavascriptInterface(BridgeMessage.JS_INTERFACE);
        // Simulates the page's JavaScript asking for a comment to be written, through the object
        // registered on the WebView.
        bridge.postMessage("{\"type\":\"comment_reply_comment\"}", null);
        // The bridge message is handled asynchronously, so the test waits for the editor to be
        // requested.
        await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();

        ActivityController<GGCommentEditActivity> editor = open(started.intent);
        ((EditText) editor.get().findViewById(R.id.gm_libcomment_et_content)).setText("hello there");
        clickSend(editor.get());
        await(() -> editor.get().isFinishing());
        // Sending finishes the editor with RESULT_OK and the posted comment in EXTRA_RESULT.
        assertEquals(Activity.RESULT_OK, shadowOf(editor.get()).getResultCode());
        Intent result = shadowOf(editor.get()).getResultIntent();
        GMCommentUIData posted = result.getParcelableExtra(GGCommentEditActivity.EXTRA_RESULT);
        assertEquals("hello there", posted.content.toString());
        // The comment id from the result finds the same text on the server.
        assertEquals("hello there", server.contentOf(posted.commentId));

        // the result reaches the page's comment list, on top
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The posted comment is added to the list from the result alone, on top of the earlier
        // comment.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("hello there", ((CommentListAdapter) list.getAdapter()).getItems().get(0).content.toString());
        editor.pause().stop().destroy();

        // text left unsent is there again the next time
        ActivityController<GGCommentEditActivity> second = open(started.intent);
        ((EditText) second.get().findViewById(R.id.gm_libcomment_et_content)).setText("half written");
        second.pause().stop().destroy();
        ActivityController<GGCommentEditActivity> third = open(started.intent);
        final EditText text = third.get().findViewById(R.id.gm_libcomment_et_content);
        // The third editor gets the unsent text back, possibly asynchronously, so the test waits
        // for it.
        await(() -> "half written".equals(text.getText().toString()));
    }

    private static void clickSend(GGCommentEditActivity editor) {
        android.view.ViewGroup edit = editor.findViewById(R.id.layout_edit);
        // The button row is the last child of the edit layout, and send is its last button.
        android.view.ViewGroup buttons = (android.view.ViewGroup) edit.getChildAt(edit.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }
}
