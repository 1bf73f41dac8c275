/*
 * Extends SettingsActivity so that the settings menu rows are found in the inflated layout and
 * then handed to bindViews. During onCreate this activity registers with its own
 * OnViewChangedNotifier, and every setContentView overload then fires onViewChanged once the new
 * content is attached. Only the row containers and dividers are looked up here; the red-dot fields
 * are filled later by bindViews from each row. The nested builder opens the screen and, when a
 * result is requested, picks a fragment, an Activity or a plain context to start from.
 */
package com.ixtefen.gxx.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GGSettingsActivity_
    extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes the static current notifier only inside onCreate, long enough for initInjection to
     * register against it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the prior notifier after super.onCreate keeps later registrations from landing
        // on this instance's notifier.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById with an unchecked cast to the caller's type; an absent id gives null.
        return ((T) findViewById(id));
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after super has attached the views, or the id lookups in onViewChanged would
        // miss them.
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    /**
     * Callers open settings with createIntentBuilder(context).start().
     */
    public static GGSettingsActivity_.SettingsActivityIntentBuilder createIntentBuilder(Context context) {
        return new GGSettingsActivity_.SettingsActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // bindViews dereferences these fields, so a layout missing one of the ids fails there with
        // a NullPointerException rather than here.
        accountArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_account_area);
        accountDivider = finder.internalFindViewById(com.ixtefen.gaslite.R.id.divider_account);
        notificationArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_notification_area);
        privacyArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_privacy_area);
        languageArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_language_area);
        othersArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_others_area);
        feedbackArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_feedback_area);
        aboutArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_about_area);
        updateDivider = finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_divider_update);
        updateArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_update_area);
        logoutArea = (ViewGroup) finder.internalFindViewById(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_logout_area);
        // Called only after every lookup above, because bindViews wires listeners and visibility
        // on these fields.
        bindViews();
    }

    public static class SettingsActivityIntentBuilder
        extends ActivityIntentBuilder<GGSettingsActivity_.SettingsActivityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SettingsActivityIntentBuilder(Context context) {
            super(context, GGSettingsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With neither fragment set, a result can only be requested through an Activity
            // context; any other context falls back to startActivity, and the request code is
            // lost.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for every start path, built from the same context.
            return new PostActivityStarter(context);
        }

    }

}
