/*
 * Loads a game's forum list through ThreadListTask and runs CheckDraftTask on refresh, reporting
 * progress and errors to a ListView. Each operation keeps its own Subscription, so a second call
 * is ignored while the first is still active. Subclasses hook into finished pages through
 * onPageLoaded.
 */
package com.ixtefen.gxx.game.forum.me.drafts.presenter;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BasePresenter;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.forum.task.CheckDraftTask;
import com.ixtefen.gxx.game.forum.task.ThreadListTask;

import rx.Subscription;

public class ListPresenter<T extends ListView> extends BasePresenter<T> {
    protected final long gameId;
    // 1 selects the current tasks, any other value the legacy ones
    protected final int listType;

    /**
     * Passed to ThreadListTask as its second argument; DraftsPresenter uses 0.
     */
    protected final int filter;
    private Subscription loadSubscription;
    private Subscription refreshSubscription;

    public ListPresenter(long gameId, int listType, int filter) {
        this.gameId = gameId;
        this.listType = listType;
        this.filter = filter;
    }

    public void load() {
        // Starts a task only when none has run yet or the previous one is unsubscribed, so a
        // repeated call during a load does nothing.
        if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
            view.showLoading();
            loadSubscription = subscribe(new ThreadListTask(gameId, filter),
                    new RequestSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            // Each result is cast to ForumThreadItems, so ThreadListTask has to
                            // emit that type.
                            onPageLoaded((ForumThreadItems) result);
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            view.hideLoading();
                        }
                    }
            );
        }
    }

    /**
     * Subclasses override this and call super first so loading is hidden and items are replaced
     * before their own handling.
     */
    protected void onPageLoaded(ForumThreadItems result) {
        view.hideLoading();
        view.replaceItems(result);
    }

    public void refresh() {
        if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
            // Refresh does not reload items here; a result goes to onResult, both completion and
            // failure stop the refresh spinner, and failure also shows the network error message.
            refreshSubscription = subscribe(new CheckDraftTask(gameId),
                    new RequestSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            onResult((Boolean) result);
                        }

                        public void onResult(Boolean success) {

                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            view.hideRefreshing();
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            view.hideRefreshing();
                            view.showError(R.string.com_ixtefen_gamecenter_network_error);
                        }
                    }
            );
        }
    }
}
