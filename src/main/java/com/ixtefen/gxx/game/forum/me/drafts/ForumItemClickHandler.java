package com.ixtefen.gxx.game.forum.me.drafts;

import android.content.Context;
import android.view.View;

import com.ixtefen.gxx.game.details.forum.ForumDraftItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.forum.edit.ThreadEditUIData;

/**
 * Routes list clicks to one of two edit flows, depending on whether the clicked item is a legacy
 * item or a draft item.
 */
public abstract class ForumItemClickHandler extends ThreadListAdapter.ItemClickListener {
    protected final Context context;

    public ForumItemClickHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(View v, Object obj) {
        // The cast throws ClassCastException if the adapter passes anything that is not a
        // ForumThreadItem.
        dispatchItem(v, (ForumThreadItem) obj);
    }

    /**
     * Final so subclasses cannot change the routing. Null, and items of any other ForumThreadItem
     * subtype, are silently ignored.
     */
    public final void dispatchItem(View v, ForumThreadItem item) {
        if (item instanceof ForumDraftItem) {
            onItemClicked((ForumDraftItem) item);
        }
    }

    protected abstract void onItemClicked(ForumDraftItem item);

    /**
     * Only the draft id, category id and vote are copied; a draft opens in the editors with
     * ForumDraftSelectActivity.toEditData, which copies its title, content and images too.
     */
    protected static ThreadEditUIData toEditData(ForumDraftItem item) {
        // the inherited setters return the parent builder type
        return ((ThreadEditUIData.ThreadEditUIDataBuilder) new ThreadEditUIData.ThreadEditUIDataBuilder()
                .setDraftId(item.draftId)
                .categoryId(item.categoryId))
                .setVote(item.vote)
                .build();
    }

}
