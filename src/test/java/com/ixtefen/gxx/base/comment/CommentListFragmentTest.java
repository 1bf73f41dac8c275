/*
 * Checks the web screen's comment list: first-page layout, expanding replies, liking, reporting,
 * loading the next page by scrolling, and deleting the user's own comment. The stub server is
 * filled with 21 comments by Ann, three replies to the last of them, and one comment by the test
 * user. rows reads the adapter's item list, which holds comments, replies and "more" rows. click
 * scrolls the list and idles the main looper first, so that the row's view holder exists when it
 * is clicked.
 */
package com.ixtefen.gxx.base.comment;

import static com.ixtefen.gxx.login.Backends.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter.CommentListAdapter;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;
import com.ixtefen.stub.CommentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {
    /**
     * Started by the test and closed in stop.
     */
    private CommentServer server;
    private RecyclerView list;

    @After
    public void stop() throws Exception {
        server.close();
    }

    private List<GMCommentUIData> rows() {
        return ((CommentListAdapter) list.getAdapter()).getItems();
    }

    /** Clicks a row's like (4) or delete/report (5) text, or the row itself (-1). */
    private void click(int position, int child) {
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out and bind the row, and without it
        // findViewHolderForAdapterPosition may return null.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        (child < 0 ? row : row.getChildAt(child)).performClick();
    }

    @Test
    public void theWebScreensCommentsLoadPageLikeDeleteAndReport() throws Exception {
        server = CommentTests.startServer();
        // After the loop, first holds the id of the last comment posted, "c21".
        long first = 0;
        for (int i = 1; i <= 21; i++) {
            first = server.post("forum_1", 0, 2, "Ann", "c" + i);
        }
        final long c21 = first;
        for (int i = 1; i <= 3; i++) {
            // Three replies by user 3 under c21, of which only two appear on the first load.
            server.post("forum_1", c21, 3, "Bo", "r" + i);
        }
        // Posted last under the test user's id, so it is the newest comment and is listed first.
        final long mine = server.post("forum_1", 0, CommentTests.ME, "Me", "mine");

        BasicWebViewActivity_ activity = WebPageActivityTest.start(BasicWebViewActivity_.intent(RuntimeEnvironment.getApplication())
                .url("http://thread.example.test").objectId("forum_1").showComments(true).get()).get();
        list = activity.findViewById(R.id.gm_libcomment_rv_comment_list);
        await(() -> !rows().isEmpty());
        // 20 comments, the newest first, with two replies shown under c21 and rows for the rest
        assertEquals("mine", rows().get(0).content.toString());
        assertEquals("c21", rows().get(1).content.toString());
        assertEquals("r2", rows().get(3).content.toString());
        assertTrue(rows().get(4) instanceof GMCommentReplyMoreUIData);
        assertTrue(rows().get(rows().size() - 1) instanceof GMCommentMoreUIData);
        // 20 comments (mine plus c21 down to c3), plus 2 replies, one more-replies row and one
        // more-comments row, give 24 rows.
        assertEquals(24, rows().size());

        // Clicking the more-replies row at index 4 replaces it with the third reply.
        click(4, -1);
        await(() -> "r3".equals(String.valueOf(rows().get(4).content)));

        // Child 4 of c21's row is its like text.
        click(1, 4);
        await(() -> server.likesOf(c21) == 1);
        // The row marks itself liked and shows a count of "1" once the server has recorded the
        // like.
        await(() -> rows().get(1).liked && "1".equals(rows().get(1).likeCountText));

        // On someone else's comment, child 5 opens the report choices, and item 1 is picked.
        click(1, 5);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> server.reports().size() == 1);
        assertEquals(2, server.reports().get(0)[1]);
        assertEquals(2, server.reports().get(0)[2]);

        // scrolling to the end loads the last page in place of its row
        list.scrollToPosition(rows().size() - 1);
        // The last page holds c2 and c1, which take the place of the more-comments row at the end.
        await(() -> "c1".equals(String.valueOf(rows().get(rows().size() - 1).content)));
        assertEquals("c2", rows().get(rows().size() - 2).content.toString());

        // On the user's own comment, child 5 deletes it after the confirmation dialog's positive
        // button is pressed.
        click(0, 5);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> server.contentOf(mine) == null);
        // With "mine" removed on the server and in the list, c21 moves up to the first row.
        await(() -> "c21".equals(String.valueOf(rows().get(0).content)));
    }
}
