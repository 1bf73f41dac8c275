/*
 * Declares forum list contracts: ListView2 adds error, swipe, empty, error-view and progress
 * callbacks to the thread list view, and Pager only extends the thread list presenter.
 */
package com.ixtefen.gxx.game.forum.me.contract;

import com.ixtefen.gxx.game.forum.view.ThreadListContract;

public class ForumListContract {

    public interface ListView2 extends ThreadListContract.View2 {
        void showError(Throwable error);
        void setSwipeEnabled(boolean enabled);
        void setEmptyVisible(boolean visible);
        void setErrorVisible(boolean visible);
        void showProgress();
        void hideProgress();
    }

    public interface Pager<T> extends ThreadListContract.Presenter {
    }
}
