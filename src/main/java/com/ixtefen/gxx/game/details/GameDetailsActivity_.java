/*
 * Carries the game detail screen's launch arguments both ways: IntentBuilder_ writes the deep
 * link, url, game id and initial tab into the intent's extras under the keys below, and onCreate
 * copies them back into the inherited fields before the base class runs, so each key must be the
 * same on both sides.
 */
package com.ixtefen.gxx.game.details;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * GameDetailsActivity as it is started: reads its extras before the screen is built.
 */
public final class GameDetailsActivity_ extends GameDetailsActivity {
    public static final String DEEP_LINK_EXTRA = "deepLink";
    /** The key IntentJumpHandler reads, so the url opens as a jump. */
    public static final String URL_EXTRA = "EXTRA_URL";
    public static final String GAME_ID_EXTRA = "EXTRA_GAME_ID";
    public static final String INITIAL_TAB_EXTRA = "EXTRA_INITIAL_TAB";
    public static final String GAME_CONFIG_EXTRA = "EXTRA_GAME_CONFIG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // With no extras bundle, every field keeps its initial value.
        if (extras != null) {
            // The containsKey checks mean an absent deep link or url leaves the field as it was
            // instead of setting it to null.
            if (extras.containsKey(DEEP_LINK_EXTRA)) {
                deepLink = extras.getParcelable(DEEP_LINK_EXTRA);
            }
            if (extras.containsKey(URL_EXTRA)) {
                url = extras.getString(URL_EXTRA);
            }
            // A missing key reads as 0 for gameId and as null for initialTab and gameConfig.
            gameId = extras.getLong(GAME_ID_EXTRA);
            initialTab = extras.getString(INITIAL_TAB_EXTRA);
            gameConfig = (GameInfoConfig) extras.getSerializable(GAME_CONFIG_EXTRA);
        }
        // This is called last so that the superclass already sees the filled fields.
        super.onCreate(savedInstanceState);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GameDetailsActivity_.class);
        }

        public IntentBuilder_ deepLink(Uri deepLink) {
            return super.extra(DEEP_LINK_EXTRA, deepLink);
        }

        public IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }

        public IntentBuilder_ gameId(long gameId) {
            return super.extra(GAME_ID_EXTRA, gameId);
        }

        public IntentBuilder_ initialTab(String initialTab) {
            return super.extra(INITIAL_TAB_EXTRA, initialTab);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result. Any other context starts the screen
            // plainly, ignores requestCode, and needs FLAG_ACTIVITY_NEW_TASK on the intent.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
