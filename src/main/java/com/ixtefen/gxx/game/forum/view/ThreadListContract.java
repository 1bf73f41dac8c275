/*
 * Sets the split between a thread list presenter and its view. Presenter takes refresh and
 * load-more requests with a page size. View2 takes replaced or appended items, loading and
 * end-of-list state and errors, and reports whether the list is scrolled to its last item.
 */
package com.ixtefen.gxx.game.forum.view;

import com.ixtefen.gxx.base.BaseView;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;

public class ThreadListContract {

    public interface Presenter {
        void refresh(boolean showProgress, int size);

        void loadMore(int size);
    }

    public interface View2 extends BaseView {

        void replaceItems(ForumThreadItems data);

        void appendItems(ForumThreadItems data);

        void setEndOfList(boolean endOfList);

        void showLoading();

        void hideLoading();

        void hideRefreshing();

        void showError(int msg);

        boolean isAtBottom();

    }
}
