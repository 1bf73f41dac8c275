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

import org.a.a.a.f;

public final class GGForumFollowListActivity_ extends FollowListBaseActivity implements org.a.a.b.a_2 {
    private final org.a.a.b.c viewInjector = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields must be injected before super.onCreate, because the base onCreate reads
        // forumConfig and gameConfig to build the presenter.
        org.a.a.b.c previousNotifier = org.a.a.b.c.a(this.viewInjector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Passes back the value returned before the super call; this must stay after
        // super.onCreate.
        org.a.a.b.c.a(previousNotifier);
    }

    private void injectFields(Bundle savedInstanceState) {
        injectExtras();
    }

    public static class FollowListIntentBuilder extends org.a.a.a.a_2<FollowListIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public FollowListIntentBuilder(Context context) {
            super(context, GGForumFollowListActivity_.class);
        }

        /**
         * The key must match the one injectExtras reads, or the extra is silently ignored.
         */
        public GGForumFollowListActivity_.FollowListIntentBuilder withGameConfig(GameInfoConfig value) {
            return a("EXTRA_GAME_CONFIG", value);
        }

        public GGForumFollowListActivity_.FollowListIntentBuilder withForumConfig(GameForumConfig value) {
            return a("EXTRA_GAME_FORUM_CONFIG", value);
        }

        @Override
        public f a(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(c, requestCode, a);
            } else {
                if (b instanceof Activity) {
                    Activity activity = ((Activity) b);
                    ActivityCompat.startActivityForResult(activity, c, requestCode, a);
                } else {
                    b.startActivity(c, a);
                }
            }
            return new f(b);
        }
    }


    public static GGForumFollowListActivity_.FollowListIntentBuilder createIntentBuilder(Context context) {
        return new GGForumFollowListActivity_.FollowListIntentBuilder(context);
    }

    // Reads the forum and game configs from the intent extras.
    private void injectExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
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
        injectExtras();
    }

    @Override
    public <T extends View> T a_(final int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.a(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.a(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.viewInjector.a(this);
    }

}
