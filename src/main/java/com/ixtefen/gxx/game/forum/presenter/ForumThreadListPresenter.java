/*
 * Gives ThreadListPresenter its request for one fixed forum and group. createRequest passes
 * forumId, groupId, offset and size to the request type picked by mode. The constructor is
 * protected, so only subclasses or code in this package create instances.
 */
package com.ixtefen.gxx.game.forum.presenter;

import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.request.AlternateForumThreadsRequest;
import com.ixtefen.gxx.game.details.request.thread.ForumThreadsRequest;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.forum.base.ThreadListPresenter;
import com.ixtefen.gxx.game.forum.view.ThreadListContract;

public class ForumThreadListPresenter extends ThreadListPresenter implements ThreadListContract.Presenter {

    protected final long forumId;
    protected final int mode;
    protected final long groupId;

    protected ForumThreadListPresenter(long forumId, int mode, long groupId) {
        this.forumId = forumId;
        this.mode = mode;
        this.groupId = groupId;
    }

    @Override
    protected BaseTask<ForumThreadItems> createRequest(int offset, int size) {
        // Mode 1 selects the alternate thread request; any other value, including 0, uses the
        // standard ForumThreadsRequest.
        if (mode == 1) {
            return new AlternateForumThreadsRequest(forumId, groupId, offset, size);
        } else {
            return new ForumThreadsRequest(forumId, groupId, offset, size);
        }
    }
}
