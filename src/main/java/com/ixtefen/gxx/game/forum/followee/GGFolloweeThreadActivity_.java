/*
 * Shows the threads one followee posted in one forum, page by page. onCreate reads the forum id,
 * forum version and followee from the launch intent. It then wires an adapter over
 * ForumDataSource, a ThreadListViewController over the list view, and a presenter that the
 * controller holds and that is attached back to the controller, and then asks for the first page.
 * The list view itself comes from the content factory. The presenter is detached again in
 * onDestroy.
 */
package com.ixtefen.gxx.game.forum.followee;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;
import com.ixtefen.gxx.game.details.forum.ForumDataSource;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.details.view.ForumListView_;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.game.forum.presenter.ForumThreadListPresenter;
import com.ixtefen.gxx.game.forum.view.ThreadListViewController;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The threads of a followed user in a forum, by pages, titled with the user's name.
 */
public final class GGFolloweeThreadActivity_ extends BaseToolbarActivity {
    private ForumRefreshView listView;
    private ForumThreadListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // listView is assigned only by the content factory's createView, so it has to be built
        // during this call; otherwise the adapter setup below hits a null view.
        super.onCreate(savedInstanceState);
        // A missing forum id reads as 0, and so does a missing forum version below.
        long forumId = getIntent().getLongExtra("EXTRA_FORUM_ID", 0);
        // The followee extra is required: without it followee is null and setting the title
        // throws.
        FolloweeUIData followee = (FolloweeUIData) getIntent().getSerializableExtra("EXTRA_FOLLOWEE");
        setTitle(followee.name);
        ThreadListAdapter adapter = new ThreadListAdapter(1, new ForumDataSource(this, forumId, getIntent().getIntExtra("EXTRA_FORUM_VERSION", 0)));
        adapter.setEmptyView(listView.getEmptyView());
        ThreadListViewController controller = new ThreadListViewController(this, listView, adapter);
        // mode 1: the threads of one author (the followee)
        presenter = new ForumThreadListPresenter(forumId, 1, followee.id) {
        };
        // Both links are made before the refresh, so the first page has a view to land in and the
        // controller can call back into the presenter.
        controller.setPresenter(presenter);
        presenter.attachView(controller);
        presenter.refresh(true, 20);
    }

    @Override
    protected void onDestroy() {
        // Detaching before the base teardown undoes the attachView made in onCreate.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new ContentViewFactory(this) {
            @Override
            protected View createView(Context context) {
                listView = ForumListView_.build(context);
                listView.setEmptyText(R.string.com_ixtefen_gamecenter_empty_msg_threads);
                return listView;
            }
        };
    }

    /**
     * Left empty, so the toolbar keeps whatever the base class set; the title comes from setTitle
     * in onCreate.
     */
    @Override
    protected void onToolbarReady(Toolbar toolbar) {
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, GGFolloweeThreadActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A non-Activity context can't receive a result, so the activity is only started and
            // requestCode is dropped.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder withGameId(long gameId) {
            return extra("EXTRA_GAME_ID", gameId);
        }

        public IntentBuilder withForumId(long forumId) {
            return extra("EXTRA_FORUM_ID", forumId);
        }

        public IntentBuilder withForumVersion(int forumVersion) {
            return extra("EXTRA_FORUM_VERSION", forumVersion);
        }

        public IntentBuilder withFollowee(FolloweeUIData followee) {
            return extra("EXTRA_FOLLOWEE", followee);
        }
    }
}
