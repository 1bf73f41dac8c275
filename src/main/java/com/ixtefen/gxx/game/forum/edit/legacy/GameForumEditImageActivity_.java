/*
 * Runs the inherited crop screen on the image file named by EXTRA_IMAGE_URL and hands the cropped
 * file back. onCreate fills in the crop extras on the launch intent before the inherited onCreate
 * runs, and it uses the image's own pixel size as the aspect ratio. finish reports a result only
 * if the output file was written. The builder starts the screen for a result when its context is
 * an Activity.
 */
package com.ixtefen.gxx.game.forum.edit.legacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.ixtefen.gxx.commons.function.gallery.GGCropImageActivity;
import com.yalantis.ucrop.UCrop;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import java.io.File;

/**
 * Edits a forum image: the crop screen on the image of EXTRA_IMAGE_URL, keeping its proportions.
 * A saved edit returns RESULT_OK with the edited file (UCrop's output) and EXTRA_IMAGE_URL.
 */
public final class GameForumEditImageActivity_ extends GGCropImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("EXTRA_IMAGE_URL");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated and outWidth and outHeight give
        // the size. For example, 1920 by 1080 becomes an aspect of 1920:1080.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl, bounds);
        // The launch intent survives recreation. Once output_path is set, the same output file
        // name is kept instead of a new timestamped one.
        if (!intent.hasExtra("output_path")) {
            // A file that can't be decoded leaves a size below 1, which Math.max raises to 1.
            intent.putExtra("input_path", imageUrl)
                    .putExtra("output_path", new File(getCacheDir(), "IMG_EDIT_" + System.currentTimeMillis() + ".jpg").getAbsolutePath())
                    .putExtra("aspect_x", Math.max(bounds.outWidth, 1))
                    .putExtra("aspect_y", Math.max(bounds.outHeight, 1));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        File output = new File(getIntent().getStringExtra("output_path"));
        // When nothing was written, no result is set here and the caller gets the result already
        // in place, by default RESULT_CANCELED.
        if (output.exists()) {
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(output))
                    .putExtra("EXTRA_IMAGE_URL", getIntent().getStringExtra("EXTRA_IMAGE_URL")));
        }
        super.finish();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GameForumEditImageActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * onCreate reads this value as a file path, both for decoding and as the crop input.
         */
        public IntentBuilder_ imageUrl(String imageUrl) {
            return super.extra("EXTRA_IMAGE_URL", imageUrl);
        }
    }
}
