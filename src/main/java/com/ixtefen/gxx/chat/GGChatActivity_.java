/*
 * Shows a chat screen whose only content is a padded title read from the launching intent, and
 * provides a builder that starts it. Callers go through intent(context), chain sessionId,
 * sessionType and title to put extras under the key constants below, then start the screen, and
 * onCreate reads the title back under the same key. The builder overrides only the
 * result-returning start, so launching from an Activity or any other context goes through one
 * path.
 */
package com.ixtefen.gxx.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The chat screen in its smallest form: opens on the session its caller names and shows its title.
 */
public final class GGChatActivity_ extends BaseActivity {
    /**
     * These keys are shared by the builder's setters and onCreate; renaming one side alone breaks
     * the hand-off.
     */
    public static final String SESSION_ID_EXTRA = "sessionId";
    public static final String SESSION_TYPE_EXTRA = "sessionType";
    public static final String TITLE_EXTRA = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // The bottom padding is zero, so the title sits flush with the bottom of its view.
        title.setPadding(Dimens.horizontalPadding, Dimens.horizontalPadding, Dimens.horizontalPadding, 0);
        // If no title extra was set, getStringExtra returns null and the view shows no text.
        title.setText(getIntent().getStringExtra(TITLE_EXTRA));
        setContentView(title);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGChatActivity_.class);
        }

        public IntentBuilder_ sessionId(long sessionId) {
            return super.extra(SESSION_ID_EXTRA, sessionId);
        }

        /**
         * The enum travels as a Serializable extra, since every Java enum is Serializable.
         */
        public IntentBuilder_ sessionType(Constant.MessageSessionType sessionType) {
            return super.extra(SESSION_TYPE_EXTRA, sessionType);
        }

        public IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result, so the request code reaches its
            // onActivityResult; any other context starts the screen plainly and the request code
            // is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // The returned starter lets the caller chain further calls after launch.
            return new PostActivityStarter(context);
        }
    }
}
