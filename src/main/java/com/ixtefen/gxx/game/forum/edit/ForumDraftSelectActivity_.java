/*
 * Fills forumId, forumVersion and threadFilter of ForumDraftSelectActivity from the launching
 * Intent's extras, and tells view-bound listeners when the content view changes. IntentBuilder
 * writes the same three extra keys. onCreate makes this activity's notifier the current scope
 * while the superclass creates, so listeners registered during that call attach to it, and then
 * restores the previous scope. Each setContentView override notifies only after the layout is set,
 * so lookups through internalFindViewById can find views. Callers get an intent with
 * builder(context), set the extras and then start it.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumDraftSelectActivity_
        extends ForumDraftSelectActivity
        implements HasViews
{

    /**
     * Collects the listeners registered while it is the current scope; they run after each
     * setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    // ONCREATE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must happen before super.onCreate, or listeners registered there would attach to
        // whatever scope was current.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injector);
        // Extras are read before super.onCreate, so the superclass's creation code already sees
        // the forum fields.
        this.initExtras(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Restoring the old scope keeps objects created later from registering with this activity.
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    // VIEWS
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, and a mismatch fails with
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    private void initExtras(Bundle savedInstanceState) {
        this.readExtras();
    }

    // SETCONTENTVIEW
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(((HasViews) this));
    }

    // SETCONTENTVIEW
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(((HasViews) this));
    }

    // SETCONTENTVIEW
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(((HasViews) this));
    }

    public static ForumDraftSelectActivity_.IntentBuilder builder(Context context) {
        return (new ForumDraftSelectActivity_.IntentBuilder(context));
    }

    /**
     * Only keys that are present overwrite the fields; absent keys, or no extras at all, leave the
     * current values.
     */
    private void readExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("EXTRA_FORUM_ID")) {
                forumId = extras_.getLong("EXTRA_FORUM_ID");
            }
            if (extras_.containsKey("EXTRA_FORUM_VERSION")) {
                forumVersion = extras_.getInt("EXTRA_FORUM_VERSION");
            }
            if (extras_.containsKey("EXTRA_THREAD_FILTER")) {
                threadFilter = extras_.getInt("EXTRA_THREAD_FILTER");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the new intent; keys it lacks keep their
        // earlier values.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ForumDraftSelectActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ForumDraftSelectActivity_.class);
        }

        public ForumDraftSelectActivity_.IntentBuilder forumId(long forumId) {
            return ((ForumDraftSelectActivity_.IntentBuilder) super.extra("EXTRA_FORUM_ID", forumId));
        }

        public ForumDraftSelectActivity_.IntentBuilder forumVersion(int forumVersion) {
            return ((ForumDraftSelectActivity_.IntentBuilder) super.extra("EXTRA_FORUM_VERSION", forumVersion));
        }

        public ForumDraftSelectActivity_.IntentBuilder threadFilter(int threadFilter) {
            return ((ForumDraftSelectActivity_.IntentBuilder) super.extra("EXTRA_THREAD_FILTER", threadFilter));
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then framework fragment, then an Activity context
            // through ActivityCompat. A context that is not an Activity falls back to
            // startActivity, which drops requestCode, so no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context so that follow-up calls can use it.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
