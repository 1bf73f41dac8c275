/*
 * Turns a share call into a plain-text post for the Facebook app. The static methods start this
 * activity with the parts as extras; onCreate joins them into one text, sends it to that package,
 * and finishes at once in either outcome. The activity never sets a content view of its own.
 */
package com.ixtefen.gxx.base.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtefen.gaslite.R;

/**
 * Hands a link, an image or a text to the Facebook app to post, then closes; without the app it
 * says so.
 */
public class FacebookShareHandlerActivity extends Activity {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static void shareLink(Context context, String link, String title, String description, String imageUrl) {
        share(context, link, title, description, imageUrl);
    }

    public static void shareImage(Context context, String imageUrl, String caption) {
        // The image's URL goes in as the content and the caption as the title, so both end up in
        // the posted text.
        share(context, imageUrl, caption, "", "");
    }

    public static void share(Context context, String content, String title, String description, String imageUrl) {
        Intent intent = new Intent(context, FacebookShareHandlerActivity.class)
                .putExtra("content", content)
                .putExtra("title", title)
                .putExtra("description", description)
                .putExtra("image_url", imageUrl);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "description", "content"}) {
            String part = getIntent().getStringExtra(key);
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        // Restricting the intent to the Facebook package keeps the system chooser out; when that
        // app is missing, startActivity throws instead.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(FACEBOOK_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            startActivity(send);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.com_ixtefen_gamecenter_facebook_not_installed, Toast.LENGTH_SHORT).show();
        }
        // Runs after both success and failure, so the activity lives only for the hand-off.
        finish();
    }
}
