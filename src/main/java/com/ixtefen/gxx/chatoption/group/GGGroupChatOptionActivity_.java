/*
 * intent(context) returns a builder aimed at this class, and groupId() stores the id in that
 * intent; onCreate reads the id back under the same key before the parent page builds its title.
 */
package com.ixtefen.gxx.chatoption.group;

import android.content.Context;
import android.os.Bundle;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * GGGroupChatOptionActivity as it is started: reads the group id before the screen is built.
 */
public final class GGGroupChatOptionActivity_ extends GGGroupChatOptionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, which formats the title from groupId; a missing
        // extra leaves the id at 0.
        groupId = getIntent().getIntExtra("groupId", 0);
        super.onCreate(savedInstanceState);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * The chained setters return this builder type, which ActivityIntentBuilder's type parameter
     * lets extra() do.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGGroupChatOptionActivity_.class);
        }

        /**
         * Writes the "groupId" key that onCreate reads.
         */
        public IntentBuilder_ groupId(int groupId) {
            return super.extra("groupId", groupId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }
    }
}
