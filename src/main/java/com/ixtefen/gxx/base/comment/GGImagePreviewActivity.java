/*
 * Shows the image at the URL passed in the intent, scaled to fit on a black background, and closes
 * on a tap. IntentBuilder_ builds the launching intent. imageUrl sets the extra, and start(View)
 * adds a scale-up animation from a view's bounds when the context is an activity. startForResult
 * launches with whatever options were last set.
 */
package com.ixtefen.gxx.base.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.squareup.picasso.Picasso;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Shows one image full screen; a tap closes it.
 */
public class GGImagePreviewActivity extends Activity {
    public static final String EXTRA_IMAGE_URL = "imageUrl";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ARGB value: opaque black.
        imageView.setBackgroundColor(0xff000000);
        setContentView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Picasso loads the image in the background and sets it on the view when it arrives.
        Picasso.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE_URL)).into(imageView);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGImagePreviewActivity.class);
        }

        public IntentBuilder_ imageUrl(String imageUrl) {
            return super.extra(EXTRA_IMAGE_URL, imageUrl);
        }

        /** Starts with the image growing out of the given view. */
        public PostActivityStarter start(View sharedView) {
            if (context instanceof Activity) {
                // The animation starts at the view's own origin (0, 0) and covers its full width
                // and height, so the image grows out of the whole view.
                withOptions(ActivityOptionsCompat.makeScaleUpAnimation(sharedView, 0, 0, sharedView.getWidth(), sharedView.getHeight()).toBundle());
            }
            return start();
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an activity context can receive a result; any other context starts the screen
            // plainly, and no result comes back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
