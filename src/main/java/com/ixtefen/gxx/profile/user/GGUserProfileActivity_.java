/*
 * Shows a user's profile on top of UserProfileActivity. onCreate installs this instance's
 * OnViewChangedNotifier and reads the user id before super.onCreate. When the parent then sets its
 * layout, onViewChanged binds the header, the profile rows and the action button and attaches
 * their click handlers. Opening one's own profile hides the actions, and the more item in the
 * options menu opens the more menu. The static intent builder puts the user id under
 * USER_ID_EXTRA.
 */
package com.ixtefen.gxx.profile.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.chatoption.widgets.UserIconView;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.profile.ProfileItemView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The user profile screen as its callers start it: reads the user id, binds UserProfileActivity's
 * views by id, wires their clicks and the more menu; on one's own profile the actions are hidden.
 */
public final class GGUserProfileActivity_ extends UserProfileActivity implements HasViews, OnViewChangedListener {
    public static final String USER_ID_EXTRA = "userId";

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle extras = getIntent().getExtras();
        // The id is set only when the extra is present; otherwise userId keeps the value
        // UserProfileActivity gives it.
        if (extras != null && extras.containsKey(USER_ID_EXTRA)) {
            userId = extras.getLong(USER_ID_EXTRA);
        }
        super.onCreate(savedInstanceState);
        // Restores the notifier that was active before, so views set up elsewhere later are not
        // routed here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Notifying after super.setContentView lets onViewChanged find the views of the new
        // layout.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerView = (UserIconView) hasViews.internalFindViewById(R.id.user_profile_header);
        nicknameItem = (ProfileItemView) hasViews.internalFindViewById(R.id.user_profile_nickname);
        accountItem = (ProfileItemView) hasViews.internalFindViewById(R.id.user_profile_account);
        remarkItem = (ProfileItemView) hasViews.internalFindViewById(R.id.user_profile_remark);
        groupItem = (ProfileItemView) hasViews.internalFindViewById(R.id.user_profile_group);
        signatureItem = (ProfileItemView) hasViews.internalFindViewById(R.id.user_profile_signature);
        toolbarContainer = (FrameLayout) hasViews.internalFindViewById(R.id.user_profile_toolbar_container);
        actionButton = (TextView) hasViews.internalFindViewById(R.id.user_profile_action);
        actionButton.setOnClickListener(v -> openChat());
        remarkItem.setOnClickListener(v -> openRename());
        groupItem.setOnClickListener(v -> openSetTags());
        // The forum row is looked up only to attach its click handler and is not stored.
        hasViews.internalFindViewById(R.id.user_profile_forum).setOnClickListener(v -> openForumProfile());
        // Compares with the signed-in user's id that prepareAndLogin stores. The check runs after
        // the fields are bound, so hideActions works on assigned views.
        if (userId == GuideFlags.getUserId()) {
            hideActions();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            showMoreMenu();
            // Returning true marks the item as handled; any other item goes to the parent.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGUserProfileActivity_.class);
        }

        public IntentBuilder_ userId(long userId) {
            return super.extra(USER_ID_EXTRA, userId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context gets a result back. Any other context starts the screen
            // plainly, and requestCode is unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
