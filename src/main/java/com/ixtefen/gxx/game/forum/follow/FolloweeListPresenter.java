/*
 * Loads the followed users for a game or forum and pushes them to a FolloweeListView.
 * loadFollowees picks the request type from forumVersion, subscribes through
 * BasePresenter.subscribe and passes data, completion and errors back to the view, which must
 * already be attached. The loading flag turns calls that overlap a running request into no-ops
 * until it completes or fails.
 */
package com.ixtefen.gxx.game.forum.follow;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BasePresenter;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.request.ForumFolloweeRequest;
import com.ixtefen.gxx.game.details.request.game.GameFolloweeRequest;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;

import java.util.List;

import rx.Subscription;

public class FolloweeListPresenter extends BasePresenter<FolloweeListView> {
    private final long gameId;
    private final long forumId;
    /**
     * Set when a request starts and cleared only in onCompleted or onError.
     */
    private boolean loading = false;
    private final int forumVersion;

    private Subscription subscription;

    public FolloweeListPresenter(long gameId, long forumId, int forumVersion) {
        this.gameId = gameId;
        this.forumId = forumId;
        this.forumVersion = forumVersion;
    }

    public void loadFollowees(boolean forceLoading) {
        if (loading) {  // ignore request if already requesting
            return;
        }
        loading = true;

        // Only a forced load shows the full loading view; hideLoading runs either way once the
        // request ends.
        if (forceLoading) {
            view.showLoading();
        }
        BaseTask<List<FolloweeUIData>> request;
        // Version 1 asks the forum endpoint; anything else, for example 0 when the screen was
        // opened with only a game config, uses the game endpoint.
        if(forumVersion == 1) {
            request = new ForumFolloweeRequest(gameId, forumId);
        }else{
            request = new GameFolloweeRequest(gameId, forumId);
        }
        // Any earlier subscription is dropped first so only one request's results reach the view.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        subscription = subscribe(request, new RequestSubscriber<List<FolloweeUIData>>() {
            @Override
            public void onNext(List<FolloweeUIData> data) {
                deliverFollowees(data);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Cleared before the view is updated so a refresh started from hideLoading is not
                // ignored.
                loading = false;
                FolloweeListPresenter.this.view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loading = false;
                FolloweeListPresenter.this.view.hideLoading();
                // A failure shows the generic network error; the list keeps whatever items it
                // already had.
                FolloweeListPresenter.this.view.showError(R.string.com_ixtefen_gamecenter_network_error);
            }

            public void deliverFollowees(List<FolloweeUIData> followees) {
                FolloweeListPresenter.this.view.showFollowees(followees);
            }
        });
    }
}
