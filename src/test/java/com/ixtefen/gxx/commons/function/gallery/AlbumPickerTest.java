/*
 * Runs an image pick through ImagePicker, the album screen, the gallery and the crop screen, with
 * a content provider standing in for the media store that serves the JPEGs the test writes. Each
 * screen's started intent is read from the shadow and built by hand in next, and results are
 * passed back with receiveResult, since Robolectric does not deliver results between activities.
 * AsyncTasks run inline so albums load at once. The first test crops a 1200x800 image to 800x800;
 * the second checks that the camera tile leads the host to start an image capture.
 */
package com.ixtefen.gxx.commons.function.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gxx.base.image.ImagePicker;
import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A screen picks an image through ImagePicker, the album picker, the gallery and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPickerTest {
    /**
     * Static because Robolectric creates the provider itself and it can only reach shared state;
     * cleared before each test.
     */
    private static final List<String> IMAGES = new ArrayList<>();

    /** The media store as the album loader reads it: the images the test made, in one folder. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : uri.getPath().contains("images") ? IMAGES : new ArrayList<String>()) {
                cursor.addRow(new Object[]{path, 7L, "Screenshots"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity host;
    private ImagePicker picker;
    private final List<GalleryItem> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run on the calling thread as soon as they are executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        IMAGES.clear();
        // A 1200x800 solid red JPEG, so the square crop visibly changes its size.
        IMAGES.add(makeJpeg("shot.jpg", 1200, 800));
        // Registered under the media authority, the one media store URIs use, so the album
        // loader's queries land here.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Granting the permission lets the album screen load images instead of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new ImagePicker(host);
        picker.setListener(new ImagePicker.ImagePickerListener() {
            @Override
            public void onImagePicked(GalleryItem item) {
                picked.add(item);
            }
        });
    }

    private static String makeJpeg(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Starts the screen the activity asked for, with the intent it sent. */
    private static <T extends Activity> T next(Activity from, Class<T> type, ShadowActivity.IntentForResult[] started) {
        // Takes the next activity started for a result and checks it is the expected screen before
        // creating it.
        started[0] = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0].intent).setup().get();
    }

    /**
     * Drains the looper so loaded data reaches the adapter, then measures and lays out the list at
     * 1080x1920 so it creates child views; position counts laid-out children from the top.
     */
    private static View row(Activity screen, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    @Test
    public void picksAnAlbumImageAndCropsIt() {
        // With these arguments the flow goes through the crop screen, whose 1200x800 source comes
        // back 800x800.
        picker.pickImage(1, 1, true);
        ShadowActivity.IntentForResult[] toAlbum = new ShadowActivity.IntentForResult[1];
        GGAlbumActivity album = next(host, GGAlbumActivity.class, toAlbum);
        // camera tile first, then the one album
        row(album, 1).performClick();

        ShadowActivity.IntentForResult[] toGallery = new ShadowActivity.IntentForResult[1];
        GGGalleryActivity gallery = next(album, GGGalleryActivity.class, toGallery);
        row(gallery, 0).performClick();
        // Clicking an image finishes the gallery with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(album).receiveResult(toGallery[0].intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        ShadowActivity.IntentForResult[] toCrop = new ShadowActivity.IntentForResult[1];
        GGCropImageActivity crop = next(album, GGCropImageActivity.class, toCrop);
        // The crop screen is given the path of the image picked in the gallery.
        assertEquals(IMAGES.get(0), toCrop[0].intent.getStringExtra("input_path"));
        assertTrue(shadowOf(crop).clickMenuItem(R.id.action_done));
        shadowOf(album).receiveResult(toCrop[0].intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The picker accepts the album's result only for the request code it started the album
        // with.
        assertTrue(picker.onActivityResult(toAlbum[0].requestCode, Activity.RESULT_OK, shadowOf(album).getResultIntent()));
        assertEquals(1, picked.size());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size of the cropped file, not its pixels.
        BitmapFactory.decodeFile(picked.get(0).getPath(), size);
        assertEquals(800, size.outWidth);
        assertEquals(800, size.outHeight);
    }

    @Test
    public void cameraTileOpensTheCamera() {
        picker.pickImage(1, 1, false);
        ShadowActivity.IntentForResult[] toAlbum = new ShadowActivity.IntentForResult[1];
        GGAlbumActivity album = next(host, GGAlbumActivity.class, toAlbum);
        row(album, 0).performClick();
        // The camera tile finishes the album with result code 928, not RESULT_OK.
        assertEquals(928, shadowOf(album).getResultCode());

        // Handing 928 to the picker with no data makes the host start the camera.
        picker.onActivityResult(toAlbum[0].requestCode, 928, null);
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The capture output is a content URI under the app's file provider authority.
        assertEquals("com.ixtefen.gaslite.files", output.getAuthority());
    }
}
