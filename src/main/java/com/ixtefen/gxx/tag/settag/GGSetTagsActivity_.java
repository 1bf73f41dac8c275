/*
 * Shows only a padded title. Callers open it through the nested IntentBuilder_, which puts the
 * user id under USER_ID_EXTRA. The builder starts the screen for a result when its context is an
 * Activity, and with a plain start otherwise.
 */
package com.ixtefen.gxx.tag.settag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.commons.util.Dimens;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The tag screen in its smallest form: opens for the user its caller names.
 */
public final class GGSetTagsActivity_ extends BaseActivity {
    /**
     * The key that the builder's userId() writes. Anything reading the extra must use this same
     * key.
     */
    public static final String USER_ID_EXTRA = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setPadding(Dimens.horizontalPadding, Dimens.horizontalPadding, Dimens.horizontalPadding, 0);
        title.setText(R.string.com_ixtefen_gamecenter_label_tags);
        setContentView(title);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGSetTagsActivity_.class);
        }

        /**
         * Stored as a long extra, so a reader must use getLongExtra with this key.
         */
        public IntentBuilder_ userId(long userId) {
            return super.extra(USER_ID_EXTRA, userId);
        }

        /**
         * Only an Activity can receive a result. Any other context gets a plain startActivity, and
         * the request code is dropped. lastOptions carries any options bundle set on the builder.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so the caller can chain further calls after the start, as the builder API
            // expects.
            return new PostActivityStarter(context);
        }
    }
}
