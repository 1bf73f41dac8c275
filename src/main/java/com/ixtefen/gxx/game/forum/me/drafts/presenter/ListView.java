package com.ixtefen.gxx.game.forum.me.drafts.presenter;

import com.ixtefen.gxx.base.BaseView;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;

/**
 * A list that ListPresenter fills in whole: loading, the items, the end of a refresh and errors.
 */
public interface ListView extends BaseView {
    void showLoading();

    void hideLoading();

    void replaceItems(ForumThreadItems items);

    void hideRefreshing();

    void showError(int messageResId);
}
