/*
 * Copies intent extras into WebPageActivity's fields and offers the matching intent builder that
 * callers use to open that page. Extras are read before the base onCreate builds its page, and
 * again whenever setIntent installs a new intent, so the fields always reflect the latest intent.
 * Each builder method writes an extra under the same key that injectExtras_ reads back.
 */
package com.ixtefen.gxx.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Subclass that fills WebPageActivity's extras from the intent before it builds its page, and the
 * intent builder its callers use.
 */
public final class BasicWebViewActivity_ extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before super.onCreate, because the base class builds its page from these
        // fields.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent brings new extras, so the fields are read again after it replaces the old
        // one.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras every field keeps its current value.
        if (extras_ == null) {
            return;
        }
        // Each read passes the field's current value as default, so a key the intent lacks leaves
        // that field unchanged.
        url = extras_.getString("url", url);
        title = extras_.getString("title", title);
        gameId = extras_.getLong("gameId", gameId);
        // Guarded by containsKey because getSerializable gives null for a missing key, which would
        // wipe a config already set.
        if (extras_.containsKey("navBarConfig")) {
            navBarConfig = (GameNavBarConfig) extras_.getSerializable("navBarConfig");
        }
        hasLiveInfo = extras_.getBoolean("hasLiveInfo", hasLiveInfo);
        liveChannelId = extras_.getString("liveChannelId", liveChannelId);
        liveStartTime = extras_.getLong("liveStartTime", liveStartTime);
        liveEndTime = extras_.getLong("liveEndTime", liveEndTime);
        // getInt without a default gives 0 for a missing key, so the colours are only taken when
        // the key exists; a nullable field then stays unset.
        if (extras_.containsKey("titleColor")) {
            titleColor = extras_.getInt("titleColor");
        }
        if (extras_.containsKey("backgroundColor")) {
            backgroundColor = extras_.getInt("backgroundColor");
        }
        hideToolbar = extras_.getBoolean("hideToolbar", hideToolbar);
        closeUrlPrefix = extras_.getString("closeUrlPrefix", closeUrlPrefix);
        objectId = extras_.getString("objectId", objectId);
        forumId = extras_.getLong("forumId", forumId);
        commentId = extras_.getLong("commentId", commentId);
        showComments = extras_.getBoolean("showComments", showComments);
    }

    /**
     * Entry point for callers: chain the extras, then start or startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, BasicWebViewActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores an extra under the key that injectExtras_ reads for the field of the
         * same name.
         */
        public IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public IntentBuilder_ gameId(long gameId) {
            return super.extra("gameId", gameId);
        }

        /**
         * GameNavBarConfig is stored as a Serializable extra, which injectExtras_ casts back.
         */
        public IntentBuilder_ navBarConfig(GameNavBarConfig navBarConfig) {
            return super.extra("navBarConfig", navBarConfig);
        }

        public IntentBuilder_ hasLiveInfo(boolean hasLiveInfo) {
            return super.extra("hasLiveInfo", hasLiveInfo);
        }

        public IntentBuilder_ liveChannelId(String liveChannelId) {
            return super.extra("liveChannelId", liveChannelId);
        }

        public IntentBuilder_ liveStartTime(long liveStartTime) {
            return super.extra("liveStartTime", liveStartTime);
        }

        public IntentBuilder_ liveEndTime(long liveEndTime) {
            return super.extra("liveEndTime", liveEndTime);
        }

        public IntentBuilder_ titleColor(int titleColor) {
            return super.extra("titleColor", titleColor);
        }

        public IntentBuilder_ backgroundColor(int backgroundColor) {
            return super.extra("backgroundColor", backgroundColor);
        }

        public IntentBuilder_ hideToolbar(boolean hideToolbar) {
            return super.extra("hideToolbar", hideToolbar);
        }

        public IntentBuilder_ closeUrlPrefix(String closeUrlPrefix) {
            return super.extra("closeUrlPrefix", closeUrlPrefix);
        }

        public IntentBuilder_ objectId(String objectId) {
            return super.extra("objectId", objectId);
        }

        public IntentBuilder_ forumId(long forumId) {
            return super.extra("forumId", forumId);
        }

        public IntentBuilder_ commentId(long commentId) {
            return super.extra("commentId", commentId);
        }

        public IntentBuilder_ showComments(boolean showComments) {
            return super.extra("showComments", showComments);
        }
    }
}
