/*
 * Callers start the crop screen through either start overload, which packs the paths, the maximum
 * size and the aspect ratio into the intent. onCreate decodes the input image and shows it. The
 * Crop action then cuts, scales and writes the image before returning. The decoded bitmap stays in
 * source between onCreate and that action.
 */
package com.ixtefen.gxx.commons.function.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.function.gallery.data.ImageItem;
import com.ixtefen.gxx.commons.util.ImageUtils;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.logging.core.Logger;

import java.io.IOException;

/**
 * Shows the image; Crop cuts its centre to the aspect ratio, scales it down to fit the maximum
 * size and saves it as JPEG to the output path, returned as an ImageItem under "item" with
 * RESULT_OK. An image that can't be read or written leaves the screen open.
 */
public class GGCropImageActivity extends AppCompatActivity {

    private Bitmap source;

    public static void start(Activity from, int requestCode, String inputPath, String outputPath,
                             int maxWidth, int maxHeight, int aspectX, int aspectY) {
        from.startActivityForResult(intent(from, inputPath, outputPath, maxWidth, maxHeight, aspectX, aspectY), requestCode);
    }

    /**
     * When started from a Fragment, the result goes to that fragment's onActivityResult.
     */
    public static void start(Fragment from, int requestCode, String inputPath, String outputPath,
                             int maxWidth, int maxHeight, int aspectX, int aspectY) {
        from.startActivityForResult(intent(from.getContext(), inputPath, outputPath, maxWidth, maxHeight, aspectX, aspectY), requestCode);
    }

    private static Intent intent(Context context, String inputPath, String outputPath,
                                 int maxWidth, int maxHeight, int aspectX, int aspectY) {
        return new Intent(context, GGCropImageActivity.class)
                .putExtra("input_path", inputPath).putExtra("output_path", outputPath)
                .putExtra("max_width", maxWidth).putExtra("max_height", maxHeight)
                .putExtra("aspect_x", aspectX).putExtra("aspect_y", aspectY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place before any view is
        // built.
        ThemeUtils.applyThemeByMode(this, false);
        super.onCreate(savedInstanceState);
        setTitle(R.string.gallery_label_crop);
        source = ImageUtils.decodeFullBitmap(getIntent().getStringExtra("input_path"));
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(source);
        setContentView(imageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_done, 0, R.string.gallery_label_crop).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no decoded bitmap, the action falls through to the default handling and nothing is
        // written.
        if (item.getItemId() == R.id.action_done && source != null) {
            Intent in = getIntent();
            String outputPath = in.getStringExtra("output_path");
            try {
                // Missing extras fall back to a 1:1 ratio and a 960 by 960 limit; the file is
                // written as JPEG at quality 90.
                ImageUtils.writeBitmapToFile(crop(source, in.getIntExtra("aspect_x", 1), in.getIntExtra("aspect_y", 1),
                        in.getIntExtra("max_width", 960), in.getIntExtra("max_height", 960)),
                        new java.io.File(outputPath), Bitmap.CompressFormat.JPEG, 90);
            } catch (IOException e) {
                Logger.error(e);
                // Returning true here consumes the tap, sets no result and leaves the screen open.
                return true;
            }
            setResult(RESULT_OK, new Intent().putExtra("item", new ImageItem(outputPath)));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The largest centred part of the aspect ratio, scaled down to fit maxWidth by maxHeight. */
    static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Takes the widest crop that fits both the bitmap and the ratio; integer division
        // truncates. For example, 4000x3000 at 1:1 gives cropW 3000 and cropH 3000, with offsets
        // 500 and 0. aspectX and aspectY must be positive.
        int cropW = Math.min(w, h * aspectX / aspectY);
        int cropH = cropW * aspectY / aspectX;
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        // The scale is capped at 1, so small crops are never enlarged; a 3000x3000 crop with a
        // 960x960 limit gives 0.32 and a 960x960 result.
        float scale = Math.min(1f, Math.min(maxWidth / (float) cropW, maxHeight / (float) cropH));
        if (scale >= 1f) {
            return cropped;
        }
        return Bitmap.createScaledBitmap(cropped, Math.round(cropW * scale), Math.round(cropH * scale), true);
    }
}
