/*
 * Copies the intent extras into ForumSearchActivity's fields, then calls super.onCreate, so the
 * fields are set before the screen is built. IntentBuilder_ writes the same four keys, so the
 * builder and the reader must keep matching key names.
 */
package com.ixtefen.gxx.game.details.forum.search;

import android.content.Context;
import android.os.Bundle;

import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * ForumSearchActivity as it is started: reads its extras before the screen is built.
 */
public final class ForumSearchActivity_ extends ForumSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without extras, all four fields stay null: onCreate then skips the nav bar style and
        // colour, and search does nothing without a forum config.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bgColor = extras.getString("EXTRA_BG_COLOR");
            // The casts expect these types under the keys; a value of another type fails with
            // ClassCastException.
            gameInfoConfig = (GameInfoConfig) extras.getSerializable("EXTRA_GAME_CONFIG");
            forumConfig = (GameForumConfig) extras.getSerializable("EXTRA_GAME_FORUM_CONFIG");
            navBarConfig = (GameNavBarConfig) extras.getSerializable("EXTRA_NAVBAR_CONFIG");
        }
        super.onCreate(savedInstanceState);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ForumSearchActivity_.class);
        }

        public IntentBuilder_ bgColor(String bgColor) {
            return super.extra("EXTRA_BG_COLOR", bgColor);
        }

        public IntentBuilder_ gameInfoConfig(GameInfoConfig config) {
            return super.extra("EXTRA_GAME_CONFIG", config);
        }

        public IntentBuilder_ forumConfig(GameForumConfig config) {
            return super.extra("EXTRA_GAME_FORUM_CONFIG", config);
        }

        public IntentBuilder_ navBarConfig(GameNavBarConfig config) {
            return super.extra("EXTRA_NAVBAR_CONFIG", config);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts the activity with the intent and options the builder collected.
            context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }
    }
}
