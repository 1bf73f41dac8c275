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

import org.a.a.a.f;

/**
 * Subclass that fills GGAboutActivity's view fields by id and then runs bindContent.
 */
public final class GGAboutActivity_ extends GGAboutActivity implements org.a.a.b.a_2, org.a.a.b.b_2 {
    private final org.a.a.b.c injector = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initInjection runs before super.onCreate. The value returned here is restored
        // afterwards, so the swap lasts only through super.onCreate.
        org.a.a.b.c previousInjector = org.a.a.b.c.a(injector);
        initInjection(savedInstanceState);
        super .onCreate(savedInstanceState);
        org.a.a.b.c.a(previousInjector);
    }

    @Override
    public <T extends View>T a_(int id) {
        return ((T)(findViewById(id)));
    }

    private void initInjection(Bundle savedInstanceState) {
        org.a.a.b.c.a(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The injector call comes after super.setContentView in every overload, once the views
        // exist to be found.
        super.setContentView(layoutResID);
        injector.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(((org.a.a.b.a_2) this));
    }

    public static GGAboutActivity_.AboutActivityIntentBuilder createIntentBuilder(Context context) {
        return new GGAboutActivity_.AboutActivityIntentBuilder(context);
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        versionText = (GGTextView) finder.a_(R.id.text_version);
        appInfoText = (GGTextView) finder.a_(R.id.text_app_info);
        tosText = (GGTextView) finder.a_(R.id.text_tos);
        logoImage = (ImageView) finder.a_(R.id.img_logo);
        // Runs last because bindContent dereferences the fields assigned just above.
        bindContent();
    }

    public static class AboutActivityIntentBuilder
        extends org.a.a.a.a_2<AboutActivityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public AboutActivityIntentBuilder(Context context) {
            super(context, GGAboutActivity_.class);
        }

        @Override
        public f a(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else {
                if (fragment!= null) {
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
