/*
 * Calls the followee presenter makes on its screen: show the list, toggle loading, and show an
 * error by string resource id.
 */
package com.ixtefen.gxx.game.forum.follow;

import com.ixtefen.gxx.base.BaseView;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;

import java.util.List;

public interface FolloweeListView extends BaseView {
    void showFollowees(List<FolloweeUIData> followees);
    void showLoading();
    void showError(int messageId);
    void hideLoading();
}
