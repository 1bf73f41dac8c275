/*
 * Checks the actions of the menu that opens on a long-pressed comment: share, Facebook share and
 * copy. One comment is posted on the stub comment server, and the web screen is opened with
 * comments shown. The test then long-presses that comment three times, choosing menu rows 0, 1 and
 * 2. choose relies on the menu being the latest dialog and on its rows being the first child of
 * the dialog's content view.
 */
package com.ixtefen.gxx.base.comment;

import static com.ixtefen.gxx.login.Backends.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.share.FacebookShareHandlerActivity;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;
import com.ixtefen.stub.CommentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActionMenuTest {

    /** Long-presses the web screen's first comment and chooses an item of the menu that opens. */
    private static void choose(RecyclerView list, int item) {
        // performLongClick returns true only when a handler took the press, so this asserts that
        // the menu was triggered.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        CommentActionMenu menu = (CommentActionMenu) ShadowDialog.getLatestDialog();
        // The menu's rows sit in the first child of the dialog's content frame, in the order
        // chosen by index.
        ViewGroup rows = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(item).performClick();
    }

    @Test
    public void aLongPressedCommentIsSharedInTheAppToFacebookAndCopied() throws Exception {
        // Starts the stub server, points the comment service at it and signs in the test user.
        CommentServer server = CommentTests.startServer();
        // One top-level comment by user 2, "Ann", on thread forum_1.
        long id = server.post("forum_1", 0, 2, "Ann", "nice goal");
        Activity activity = WebPageActivityTest.start(BasicWebViewActivity_.intent(RuntimeEnvironment.getApplication())
                .url("http://thread.example.test").objectId("forum_1").showComments(true).get()).get();
        RecyclerView list = activity.findViewById(R.id.gm_libcomment_rv_comment_list);
        // The row exists only after the list has loaded and bound it.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);

        choose(list, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The first item starts a chooser that wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("nice goal", share.getStringExtra(Intent.EXTRA_TEXT));
        // The share intent also carries the comment's server id, not only its text.
        assertEquals(id, share.getLongExtra("EXTRA_COMMENT_ID", 0));

        choose(list, 1);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        // The second item goes to the in-app Facebook share activity, with the text under
        // "content".
        assertEquals(FacebookShareHandlerActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals("nice goal", facebook.getStringExtra("content"));

        choose(list, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("nice goal", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also shows a "Copied" toast.
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        server.close();
    }
}
