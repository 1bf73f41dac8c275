package com.ixtefen.gxx.game.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * GameDetailFragmentActivity as it is started: reads its extras before the screen is built.
 */
public final class GameDetailFragmentActivity_ extends GameDetailFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tab = extras.getString("tab");
            gameName = extras.getString("gameName");
            url = extras.getString("url");
            gameId = extras.getLong("gameId");
            requireLogin = extras.getBoolean("requireLogin");
            bgColor = extras.getString("bgColor");
            navBarConfig = (GameNavBarConfig) extras.getSerializable("navBarConfig");
        }
        super.onCreate(savedInstanceState);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GameDetailFragmentActivity_.class);
        }

        public IntentBuilder_ tab(String tab) {
            return super.extra("tab", tab);
        }

        public IntentBuilder_ gameName(String gameName) {
            return super.extra("gameName", gameName);
        }

        public IntentBuilder_ category(String category) {
            return super.extra("category", category);
        }

        public IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        public IntentBuilder_ gameId(long gameId) {
            return super.extra("gameId", gameId);
        }

        public IntentBuilder_ requireLogin(boolean requireLogin) {
            return super.extra("requireLogin", requireLogin);
        }

        public IntentBuilder_ bgColor(String bgColor) {
            return super.extra("bgColor", bgColor);
        }

        public IntentBuilder_ navBarConfig(GameNavBarConfig navBarConfig) {
            return super.extra("navBarConfig", navBarConfig);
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
    }
}
