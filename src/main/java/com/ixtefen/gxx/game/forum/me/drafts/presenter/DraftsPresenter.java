/*
 * Adds draft deletion to the list presenter and sets empty-state visibility after each loaded
 * page.
 */
package com.ixtefen.gxx.game.forum.me.drafts.presenter;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.forum.task.DeleteDraftsTask;

import java.util.List;

public class DraftsPresenter extends ListPresenter<DraftsView> {

    public DraftsPresenter(long gameId, int listType) {
        // Filter 0 is what ListPresenter hands to ThreadListTask for this list.
        super(gameId, listType, 0);
    }

    public void deleteDrafts(List<Integer> draftIds) {
        // With nothing to delete, only swipe is turned off, as after a successful delete.
        if (draftIds == null || draftIds.isEmpty()) {
            view.setSwipeEnabled(false);
            return;
        }
        // Completion hides progress and disables swipe without reloading the list; failure shows
        // the network error message and the error view.
        view.setErrorVisible(false);
        view.showProgress();

        subscribe(new DeleteDraftsTask(draftIds),
                new RequestSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.hideProgress();
                        view.setSwipeEnabled(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.showError(R.string.com_ixtefen_gamecenter_network_error);
                        view.hideProgress();
                        view.setErrorVisible(true);
                    }

                    @Override
                    public void onNext(Object result) {
                    }
                });
    }

    @Override
    protected void onPageLoaded(ForumThreadItems result) {
        super.onPageLoaded(result);
        // Runs after the base class has hidden loading and replaced the items; setEmptyVisible
        // gets true when the page has items and false when items is null or empty.
        if (result.items != null && result.items.size() > 0) {
            view.setEmptyVisible(true);
        } else {
            view.setEmptyVisible(false);
        }
    }
}
