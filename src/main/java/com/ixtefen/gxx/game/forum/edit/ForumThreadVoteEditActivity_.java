/*
 * Binds ForumEditActivity, used for vote threads, to its launch extras, layout views, two click
 * targets and the options menu, and provides a launch builder. Extras are read before the parent's
 * onCreate. While that runs, this activity's notifier is installed so setContentView leads to
 * onViewChanged. There the title, content, vote option, choice, deadline and category views are
 * found, submit and the draft container are wired, and setupInputs runs last.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.gaslite.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * ForumEditActivity (vote threads) with its extras (forum, edit data), views, clicks and menu bound.
 */
public final class ForumThreadVoteEditActivity_ extends ForumEditActivity implements HasViews, OnViewChangedListener {
    /**
     * Per-activity notifier that setContentView uses to call onViewChanged.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only around super.onCreate and restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Before super.onCreate, so forumId and editData are set when the layout is bound.
        injectExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Missing extras or keys leave the fields unchanged.
        if (extras != null) {
            if (extras.containsKey("EXTRA_FORUM_ID")) {
                forumId = extras.getLong("EXTRA_FORUM_ID");
            }
            if (extras.containsKey("EXTRA_THREAD_EDIT_DATA")) {
                editData = extras.getParcelable("EXTRA_THREAD_EDIT_DATA");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Notifies after the layout is attached, so the views can be found.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews views) {
        scrollView = views.internalFindViewById(R.id.scroll_forum_edit);
        titleInput = views.internalFindViewById(R.id.edit_forum_title);
        contentInput = views.internalFindViewById(R.id.edit_forum_content);
        voteOptionList = views.internalFindViewById(R.id.list_vote_options);
        multiChoiceSwitch = views.internalFindViewById(R.id.switch_vote_multi_choice);
        deadlineList = views.internalFindViewById(R.id.list_vote_deadline);
        categoryList = views.internalFindViewById(R.id.list_forum_category);
        submitButton = views.internalFindViewById(R.id.btn_forum_submit);
        draftContainer = views.internalFindViewById(R.id.layout_forum_drafts);
        counterView = views.internalFindViewById(R.id.tv_forum_counter);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitThread();
            }
        });
        // Tapping the draft container opens the same selector as the import-draft menu item.
        draftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDraftSelector();
            }
        });
        // Runs only after all view fields above are bound.
        setupInputs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.com_ixtefen_gamecenter_menu_forum_edit, menu);
        importDraftItem = menu.findItem(R.id.action_import_draft);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Import-draft is consumed here; other items go to the parent.
        if (item.getItemId() == R.id.action_import_draft) {
            openDraftSelector();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ForumThreadVoteEditActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A result comes back only when started from an Activity, and other contexts ignore
            // requestCode.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ forumId(long forumId) {
            // Stored under the key injectExtras reads back.
            return super.extra("EXTRA_FORUM_ID", forumId);
        }

        public IntentBuilder_ editData(ThreadEditUIData editData) {
            return super.extra("EXTRA_THREAD_EDIT_DATA", editData);
        }
    }
}
