/*
 * Shows a forum's thread drafts in a list and returns the tapped one to the caller. onCreate
 * starts ThreadListTask and fills the adapter when it emits, while the content factory builds the
 * list view and adapter. A tap on a draft row sets RESULT_OK with the draft turned into
 * ThreadEditUIData by toEditData and closes the screen.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.game.details.forum.ForumDraftItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.details.view.ForumListView_;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.game.forum.task.ThreadListTask;

import java.util.ArrayList;

/**
 * Lists a forum's thread drafts of one kind (threadFilter 1: plain threads, 2: votes) and returns
 * the tapped one as RESULT_OK with its edit data (EXTRA_THREAD_EDIT_DATA).
 */
public class ForumDraftSelectActivity extends BaseToolbarActivity {
    /**
     * forumId and threadFilter select what ThreadListTask loads in onCreate.
     */
    long forumId;
    int forumVersion;
    int threadFilter;

    private ForumRefreshView listView;
    private ThreadListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listView is assigned in createToolbarView's factory, so that view must exist by the time
        // this line runs.
        listView.showLoading();
        subscribe(new ThreadListTask(forumId, threadFilter), new RequestSubscriber<ForumThreadItems>() {
            @Override
            public void onNext(ForumThreadItems items) {
                listView.hideLoading();
                // The list is loaded once and replaced whole; with no load-more listener set there
                // are no further pages.
                adapter.replaceItems(items.items);
            }
        });
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new ContentViewFactory(this) {
            @Override
            protected View createView(Context context) {
                listView = ForumListView_.build(context);
                listView.setEmptyText(R.string.com_ixtefen_gamecenter_empty_msg_my_drafts);
                adapter = new ThreadListAdapter(3, new ThreadListAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, Object item) {
                        // Only draft rows return a result; taps on other row types are ignored and
                        // the screen stays open.
                        if (item instanceof ForumDraftItem) {
                            setResult(RESULT_OK, new Intent().putExtra("EXTRA_THREAD_EDIT_DATA", toEditData((ForumDraftItem) item)));
                            finish();
                        }
                    }
                });
                // No footer, since this screen never asks for a next page.
                adapter.setFooterEnabled(false);
                // The adapter gets the empty view, which starts hidden, so it is the adapter that
                // can show it for an empty list.
                adapter.setEmptyView(listView.getEmptyView());
                listView.setAdapter(adapter);
                return listView;
            }
        };
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(R.string.com_ixtefen_gamecenter_forum_drafts);
    }

    /** The draft as the editors take it: text, category, images and vote. */
    public static ThreadEditUIData toEditData(ForumDraftItem item) {
        ThreadEditUIData data = new ThreadEditUIData();
        data.forumId = item.forumId;
        data.draftId = item.draftId;
        // Starts as an empty list so a draft with no content still yields non-null attachments;
        // title, content and categoryId then keep their defaults. Example: content null gives only
        // forumId, draftId and an empty attachment list.
        data.attachments = new ArrayList<>();
        // With content present, attachments is replaced by the converter's result, so the empty
        // list above is dropped.
        if (item.content != null) {
            data.title = item.content.title;
            data.content = item.content.content;
            data.categoryId = item.content.categoryId;
            data.attachments = ErrorUtils.toAttachmentUIData(item.content.attachments);
        }
        return data;
    }
}
