/*
 * Concrete followee-list activity that fills FollowListBaseActivity's config fields from intent
 * extras and offers a builder for launching it. onCreate installs this activity's
 * OnViewChangedNotifier, injects the extras, runs the base onCreate and then puts back the earlier
 * notifier. Injection has to come first because the base onCreate reads forumConfig and
 * gameConfig. FollowListIntentBuilder writes the same two extra keys that injectExtras reads, and
 * setIntent reads them again. Each setContentView overload notifies the registered view listeners
 * after the content is set.
 */
package com.ixtefen.gxx.game.forum.follow;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GGForumFollowListActivity_ extends FollowListBaseActivity implements HasViews {
    /**
     * Collects view-change listeners while this activity's notifier is installed during onCreate.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is saved so it can be put back once the base onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectFields(Bundle savedInstanceState) {
        injectExtras();
    }

    public static class FollowListIntentBuilder extends ActivityIntentBuilder<FollowListIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public FollowListIntentBuilder(Context context) {
            super(context, GGForumFollowListActivity_.class);
        }

        public GGForumFollowListActivity_.FollowListIntentBuilder withGameConfig(GameInfoConfig value) {
            // The key must match the one injectExtras reads, or the config is never picked up.
            return extra("EXTRA_GAME_CONFIG", value);
        }

        public GGForumFollowListActivity_.FollowListIntentBuilder withForumConfig(GameForumConfig value) {
            return extra("EXTRA_GAME_FORUM_CONFIG", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }


    public static GGForumFollowListActivity_.FollowListIntentBuilder createIntentBuilder(Context context) {
        return new GGForumFollowListActivity_.FollowListIntentBuilder(context);
    }

    // Reads the forum and game configs from the intent extras.
    private void injectExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key leaves the field as it was, so a later intent without it keeps the
            // earlier config.
            if (extras.containsKey("EXTRA_GAME_FORUM_CONFIG")) {
                forumConfig = ((GameForumConfig) extras.getSerializable("EXTRA_GAME_FORUM_CONFIG"));
            }
            if (extras.containsKey("EXTRA_GAME_CONFIG")) {
                gameConfig = ((GameInfoConfig) extras.getSerializable("EXTRA_GAME_CONFIG"));
            }
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed; the presenter created in onCreate keeps the ids it was
        // built with.
        injectExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Lets the listeners collected during onCreate look up views once the content exists.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

}
