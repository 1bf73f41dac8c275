package com.ixtefen.gxx.game.forum.me.drafts.presenter;

/**
 * The drafts list with the delete flow's progress, error, empty and edit mode (swipe) states.
 */
public interface DraftsView extends ListView {
    void setSwipeEnabled(boolean enabled);

    void setEmptyVisible(boolean visible);

    void setErrorVisible(boolean visible);

    void showProgress();

    void hideProgress();
}
