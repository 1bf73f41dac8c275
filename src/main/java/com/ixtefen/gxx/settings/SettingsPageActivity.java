/*
 * Base for settings pages: subclasses supply a title resource and, if they want, a body view, and
 * this class plugs both into the toolbar activity's hooks. IntentBuilder starts any such page, and
 * asks for a result when the starting context allows it.
 */
package com.ixtefen.gxx.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * A page that the settings screen opens, in its smallest form: the toolbar with the page's title
 * over the page's own views (none unless the page has some).
 */
public abstract class SettingsPageActivity extends BaseToolbarActivity {

    protected abstract int getTitleRes();

    protected View createPageView(Context context) {
        return null;
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new ContentViewFactory(this) {
            @Override
            protected View createView(Context context) {
                return createPageView(context);
            }
        };
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        // getTitleRes must return a string resource id, since it goes to setTitle(int).
        setTitle(getTitleRes());
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context, Class<? extends SettingsPageActivity> page) {
            super(context, page);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result, so a plain Context starts the page without
            // the request code.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so callers can chain a transition after starting.
            return new PostActivityStarter(context);
        }
    }
}
