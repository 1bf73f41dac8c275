/*
 * Activity subclass that fills userId and gameId from intent extras and notifies view listeners
 * whenever content is set, with a builder for launching it with those extras. onCreate reads the
 * extras before the parent's onCreate runs, and setIntent reads them again when a new intent
 * replaces the old one. ProfileIntentBuilder writes the same "userId" and "gameId" keys that
 * readIntentExtras reads, so the two must stay in step.
 */
package com.ixtefen.gxx.game.forum.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class GGForumProfileActivity_ extends GGForumProfileActivity
    implements org.androidannotations.api.view.HasViews {

  private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper_ =
      new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The activity's own notifier is installed while the parent's onCreate runs, and the previous
    // one is restored afterwards. Extras are injected first, so userId and gameId are already set
    // when the parent's onCreate runs.
    org.androidannotations.api.view.OnViewChangedNotifier previousHelper =
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
    injectExtras_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
  }

  @Override
  public <T extends View> T internalFindViewById(int resId) {
    return findViewById(resId);
  }

  private void injectExtras_(Bundle savedInstanceState) {
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Listeners are told only after the parent has set the content, so the views they look up
    // exist.
    lifecycleHelper_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    lifecycleHelper_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    lifecycleHelper_.notifyViewChanged(this);
  }

  public static ProfileIntentBuilder intentBuilder(Context context) {
    return new ProfileIntentBuilder(context);
  }

  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    // With no extras, or with a key missing, the field keeps its current value instead of being
    // reset.
    if (extras == null) {
      return;
    } else {
      if (extras.containsKey("userId")) {
        userId = (extras.getLong("userId"));
      }
      if (extras.containsKey("gameId")) {
        gameId = (extras.getLong("gameId"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static class ProfileIntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<ProfileIntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public ProfileIntentBuilder(Context context) {
      super(context, GGForumProfileActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // The launch target is tried in this order: support fragment, then framework fragment, then
      // the context as an Activity. A plain Context falls back to startActivity, which returns no
      // result for requestCode. The support-fragment path passes no options bundle.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          Activity activity = (Activity) context;
          androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    public ProfileIntentBuilder userId(long userId) {
      return super.extra("userId", userId);
    }

    public ProfileIntentBuilder gameId(long gameId) {
      return super.extra("gameId", gameId);
    }

  }

}
