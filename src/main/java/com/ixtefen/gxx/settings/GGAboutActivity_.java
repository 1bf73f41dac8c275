/*
 * Extends GGAboutActivity so that the about screen's views are found by id and bindContent is
 * called once content is set. onCreate makes this instance's OnViewChangedNotifier the current
 * one, registers the activity with it, runs the parent's onCreate and then restores the previous
 * notifier. After that, every setContentView overload notifies the notifier, which runs
 * onViewChanged to assign the view fields and call bindContent. The nested builder starts the
 * screen, choosing how to start it when a result is requested.
 */
package com.ixtefen.gxx.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.GGTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GGAboutActivity_ extends GGAboutActivity implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier; it is the current one only while onCreate runs, which is when
     * initInjection registers this activity against it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is needed: swap in, register, run the parent's onCreate (where content may be
        // set and onViewChanged fire), then put the old notifier back so later registrations go
        // elsewhere.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super .onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails with ClassCastException where the
        // result is assigned, and an absent id gives null.
        return ((T)(findViewById(id)));
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super has attached the views lets the lookups in onViewChanged find
        // them.
        injector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(((HasViews) this));
    }

    /**
     * Other screens open the about page with createIntentBuilder(context).start(), as the settings
     * list does.
     */
    public static GGAboutActivity_.AboutActivityIntentBuilder createIntentBuilder(Context context) {
        return new GGAboutActivity_.AboutActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All four fields are set first because bindContent dereferences versionText, appInfoText
        // and tosText.
        versionText = (GGTextView) finder.internalFindViewById(R.id.text_version);
        appInfoText = (GGTextView) finder.internalFindViewById(R.id.text_app_info);
        tosText = (GGTextView) finder.internalFindViewById(R.id.text_tos);
        logoImage = (ImageView) finder.internalFindViewById(R.id.img_logo);
        bindContent();
    }

    public static class AboutActivityIntentBuilder
        extends ActivityIntentBuilder<AboutActivityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public AboutActivityIntentBuilder(Context context) {
            super(context, GGAboutActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment, then a platform fragment with options, then an Activity
            // context for a result; any other context falls back to startActivity, where the
            // request code is dropped.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
            return new PostActivityStarter(context);
        }

    }

}
