/*
 * Registers one outside app that answers an image GET_CONTENT request, opens the album screen for
 * a result, and checks that the album offers that app in its options menu, starts it when chosen,
 * and returns the file it sends back as a gallery item. The album's result is read from its shadow
 * after the outside app's result is fed in with receiveResult.
 */
package com.ixtefen.gxx.commons.function.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** The album screen lists the apps that give images and takes the image one of them returns. */
@RunWith(RobolectricTestRunner.class)
public class GalleryIntentHelperTest {

    @Test
    public void imageFromAnotherAppIsReturned() throws Exception {
        // AsyncTasks run inline so the album's work finishes before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered for this action, category and type, so the album's query for image sources
        // finds the Files app.
        Intent browse = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/jpeg");
        ResolveInfo files = new ResolveInfo();
        files.activityInfo = new ActivityInfo();
        files.activityInfo.packageName = "org.example.files";
        files.activityInfo.name = "org.example.files.PickActivity";
        files.nonLocalizedLabel = "Files";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, files);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 5 starts the album; the test then builds it from the intent the host sent.
        new GGAlbumActivity.AlbumPickerBuilder(host).startForResult(5);
        GGAlbumActivity album = Robolectric.buildActivity(GGAlbumActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // A bare menu lets the test call the album's menu methods directly and read the items they
        // add.
        Menu menu = new MenuBuilder(album);
        assertTrue(album.onCreateOptionsMenu(menu));
        assertEquals("Files", menu.getItem(0).getTitle().toString());
        assertTrue(album.onOptionsItemSelected(menu.getItem(0)));
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals("org.example.files.PickActivity", started.intent.getComponent().getClassName());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "from_files.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The outside app's answer is a file URI to a real 40x30 JPEG.
        shadowOf(album).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        GalleryItem item = shadowOf(album).getResultIntent().getParcelableExtra("item");
        // An image from an outside app is returned as type 1, with the file's absolute path.
        assertEquals(1, item.getType());
        assertEquals(picture.getAbsolutePath(), item.getPath());
    }
}
