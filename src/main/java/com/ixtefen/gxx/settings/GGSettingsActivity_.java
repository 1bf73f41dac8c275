package com.ixtefen.gxx.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.a.a.a.f;

/**
 * Subclass that fills SettingsActivity's view fields by id and then runs bindViews.
 */
public final class GGSettingsActivity_
    extends SettingsActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final org.a.a.b.c injector = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c previousInjector = org.a.a.b.c.a(injector);
        // initInjection runs before super.onCreate. The value returned by the first call is
        // restored afterwards, so the swap lasts only through super.onCreate.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previousInjector);
    }

    @Override
    public <T extends View> T a_(int id) {
        // Unchecked cast: a wrong type fails only at the caller's assignment, with a
        // ClassCastException. An id not in the hierarchy yields null.
        return ((T) findViewById(id));
    }

    private void initInjection(Bundle savedInstanceState) {
        org.a.a.b.c.a(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The injector call comes after super.setContentView in every overload, once the views
        // exist to be found.
        super.setContentView(layoutResID);
        injector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a((org.a.a.b.a_2) this);
    }

    public static GGSettingsActivity_.SettingsActivityIntentBuilder createIntentBuilder(Context context) {
        return new GGSettingsActivity_.SettingsActivityIntentBuilder(context);
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        accountArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_account_area);
        // accountDivider and updateDivider are plain Views, so they need no cast.
        accountDivider = finder.a_(com.ixtefen.gaslite.R.id.divider_account);
        notificationArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_notification_area);
        privacyArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_privacy_area);
        languageArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_language_area);
        othersArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_others_area);
        feedbackArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_feedback_area);
        aboutArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_about_area);
        updateDivider = finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_divider_update);
        updateArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_update_area);
        logoutArea = (ViewGroup) finder.a_(com.ixtefen.gaslite.R.id.com_ixtefen_gamecenter_settings_logout_area);
        // Runs last because bindViews dereferences every field assigned here. The red dot fields
        // are not bound here; bindViews takes them from setupMenuItem.
        bindViews();
    }

    public static class SettingsActivityIntentBuilder
        extends org.a.a.a.a_2<GGSettingsActivity_.SettingsActivityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SettingsActivityIntentBuilder(Context context) {
            super(context, GGSettingsActivity_.class);
        }

        @Override
        public f a(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    if (b instanceof Activity) {
                        Activity activity = ((Activity) b);
                        ActivityCompat.startActivityForResult(activity, c, requestCode, a);
                    } else {
                        b.startActivity(c, a);
                    }
                }
            }
            return new f(b);
        }

    }

}
