/*
 * Binds ThreadEditActivity to its launch extras, layout views, clicks and options menu, and
 * provides a builder for launching it. onCreate reads the extras before the parent's onCreate
 * runs. During that call it installs this activity's notifier, so setContentView triggers
 * onViewChanged. onViewChanged finds the views, gives one click handler to six of them and then
 * calls initEditors. The previous notifier is restored afterwards.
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
 * ThreadEditActivity with its extras (forum, edit data), views, clicks and menu bound.
 */
public final class ForumThreadEditActivity_ extends ThreadEditActivity implements HasViews, OnViewChangedListener {
    /**
     * Per-activity notifier that setContentView uses to reach onViewChanged once the layout
     * exists.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only for the duration of super.onCreate, and the returned one
        // is put back after it.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs first so forumId and editData are already set during super.onCreate and the view
        // binding it triggers.
        injectExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras, or with a key missing, the field keeps its current value.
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
        // Notifies only after the view is attached, so onViewChanged can find the child views.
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
        editorView = views.internalFindViewById(R.id.forum_editor);
        addImageButton = views.internalFindViewById(R.id.iv_forum_add_image);
        submitButton = views.internalFindViewById(R.id.btn_forum_submit);
        lengthCounter = views.internalFindViewById(R.id.tv_forum_counter);
        attachButton = views.internalFindViewById(R.id.iv_forum_add_link);
        addMediaButton = views.internalFindViewById(R.id.iv_forum_add_media);
        tagUserButton = views.internalFindViewById(R.id.iv_forum_tag_user);
        categoryText = views.internalFindViewById(R.id.tv_forum_category);
        // A single handler picks the action by comparing the clicked view with each bound field.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == submitButton) {
                    submitThread();
                } else if (v == addImageButton) {
                    openImagePicker();
                } else if (v == attachButton) {
                    showAddLinkDialog();
                } else if (v == addMediaButton) {
                    showAddYoutubeDialog();
                } else if (v == tagUserButton) {
                    openContactPicker();
                } else if (v == categoryText) {
                    showCategoryPicker();
                }
            }
        };
        for (View v : new View[]{submitButton, addImageButton, attachButton, addMediaButton, tagUserButton, categoryText}) {
            v.setOnClickListener(clicks);
        }
        // Called last, after every view field is bound and wired.
        initEditors();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.com_ixtefen_gamecenter_menu_forum_edit, menu);
        importDraftItem = menu.findItem(R.id.action_import_draft);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The import-draft item opens the draft selector and is consumed here; any other item goes
        // to the parent.
        if (item.getItemId() == R.id.action_import_draft) {
            openDraftSelector();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The builder's forumId and editData put extras under the same keys that injectExtras reads.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ForumThreadEditActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result; any other context starts the activity
            // plainly and the requestCode has no effect.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ forumId(long forumId) {
            return super.extra("EXTRA_FORUM_ID", forumId);
        }

        public IntentBuilder_ editData(ThreadEditUIData editData) {
            return super.extra("EXTRA_THREAD_EDIT_DATA", editData);
        }
    }
}
