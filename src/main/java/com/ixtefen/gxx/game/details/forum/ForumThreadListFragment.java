package com.ixtefen.gxx.game.details.forum;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.task.ForumThreadsTask;
import com.ixtefen.gxx.game.details.task.category.CategoryThreadsTask;

public class ForumThreadListFragment extends BaseForumFragment {

    private final int categoryId;

    public ForumThreadListFragment(BaseActivity activity, long gameId, long forumId, long topicId, int categoryId, int type) {
        super(activity, gameId, forumId, topicId, type);
        this.categoryId = categoryId;
    }

    @Override
    protected void setupViews() {
        listView.setEmptyText(R.string.com_ixtefen_gamecenter_empty_msg_threads);
        super.setupViews();
    }

    /**
     * Type 1 loads the forum's threads filtered by category. Any other type loads the forum's
     * threads of every category. The page size is fixed at 20, and startNum is the offset for the next page.
     */
    @Override
    protected BaseTask<ForumThreadItems> createLoadTask(int startNum) {
        if (viewType == 1) {
            return new ForumThreadsTask(activity, forumId, topicId, startNum, 20, categoryId);
        } else {
            return new CategoryThreadsTask(activity, forumId, startNum, 20, categoryId);
        }
    }

}
