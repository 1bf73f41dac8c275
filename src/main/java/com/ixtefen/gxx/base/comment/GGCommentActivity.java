/*
 * Opens a screen that loads the first page of replies to one comment and shows them in a plain
 * list. start packs the object id, the comment id, the comment being replied to and two flags into
 * the intent, and onCreate reads them back. The load result fills the list and, when asked,
 * scrolls to its last row. On a first creation the reply editor can also be opened over this
 * screen.
 */
package com.ixtefen.gxx.base.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.comment.edit.GGCommentEditActivity;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.GMPlainCommentListView;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter.CommentListAdapter;
import com.ixtefen.gxx.base.comment.request.LoadRepliesRequest;
import com.ixtefen.gxx.base.rx.RequestSubscriber;

import java.util.List;

/**
 * The replies of one comment. It can open the editor for a reply at once, and scroll to the
 * newest reply.
 */
public class GGCommentActivity extends BaseActivity {
    /**
     * Extra keys shared by start and onCreate; a change to one must match the other.
     */
    private static final String EXTRA_OBJECT_ID = "extra_object_id";
    private static final String EXTRA_COMMENT_ID = "extra_comment_id";
    private static final String EXTRA_REPLY_COMMENT = "extra_reply_comment";
    private static final String EXTRA_OPEN_EDITOR = "extra_open_editor";
    private static final String EXTRA_SCROLL_TO_END = "extra_scroll_to_end";

    private GMPlainCommentListView listView;

    public static void start(Activity activity, String objectId, long commentId, GMCommentUIData replyComment,
                             boolean openEditor, boolean scrollToEnd) {
        activity.startActivity(new Intent(activity, GGCommentActivity.class)
                .putExtra(EXTRA_OBJECT_ID, objectId)
                .putExtra(EXTRA_COMMENT_ID, commentId)
                .putExtra(EXTRA_REPLY_COMMENT, replyComment)
                .putExtra(EXTRA_OPEN_EDITOR, openEditor)
                .putExtra(EXTRA_SCROLL_TO_END, scrollToEnd));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new GMPlainCommentListView(this);
        listView.setAdapter(new CommentListAdapter());
        setContentView(listView);

        final String objectId = getIntent().getStringExtra(EXTRA_OBJECT_ID);
        // A missing comment id extra reads as 0.
        subscribe(new LoadRepliesRequest(objectId, getIntent().getLongExtra(EXTRA_COMMENT_ID, 0), 0, 20, 1),
                new RequestSubscriber<List<GMCommentUIData>>() {
                    @Override
                    public void onNext(List<GMCommentUIData> replies) {
                        listView.setData(replies);
                        // The scroll needs a non-empty list, since an empty one would give
                        // position -1; with 5 replies it goes to position 4. The cast relies on
                        // the list view's first child being a RecyclerView.
                        if (getIntent().getBooleanExtra(EXTRA_SCROLL_TO_END, false) && !replies.isEmpty()) {
                            ((androidx.recyclerview.widget.RecyclerView) listView.getChildAt(0)).scrollToPosition(replies.size() - 1);
                        }
                    }
                });
        // savedInstanceState is null only on a first creation, so the editor is not opened again
        // when the screen is recreated, for example after rotation.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_OPEN_EDITOR, false)) {
            // The reply comment extra is null when start was given none.
            GGCommentEditActivity.start(this, 798, objectId, getIntent().getParcelableExtra(EXTRA_REPLY_COMMENT));
        }
    }
}
