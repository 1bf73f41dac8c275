/*
 * Checks that ImageUtils.preparePathForUpload turns a landscape camera JPEG, marked with EXIF
 * rotate-90, into an upload-ready file. The test first writes the photo into the app's cache
 * directory and creates an "uploads" folder beside it. After the call it checks the returned info:
 * the image is now upright and scaled, the file's name and md5 agree with its bytes, and a
 * thumbnail file exists. Native graphics mode is used so that the bitmap is really encoded and
 * decoded.
 */
package com.ixtefen.gxx.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.ixtefen.gxx.commons.security.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** A photo is made ready for upload: scaled down, turned upright, named by its md5, with a thumbnail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void photoIsPreparedForUpload() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The pixels are 1920 wide and 1080 high. Only the EXIF tag set below says the picture
            // is meant to be portrait.
            Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // taken with the phone upright: the pixels lie on their side
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // ORIENTATION_ROTATE_90 tells readers to turn the image a quarter turn, so an upright
        // result is 1080 wide and 1920 high before any scaling.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        File uploads = new File(dir, "uploads");
        uploads.mkdirs();

        ImageUtils.ImageInfo2 info = ImageUtils.preparePathForUpload(photo.getAbsolutePath(), uploads, true);

        // This holds only if the rotation was applied, because the stored pixels are wider than
        // they are high.
        assertTrue(info.dimen.height > info.dimen.width);
        // The upright height of 1920 must come down to at most 960, so the image must be scaled to
        // half size or smaller.
        assertTrue(info.dimen.height <= 960);
        File prepared = new File(info.path);
        // The md5 is recomputed from the prepared file on disk, so it must describe the final
        // bytes and not the source photo.
        assertEquals(HashUtils.md5(Files.readAllBytes(prepared.toPath())), info.md5);
        assertEquals(info.md5, prepared.getName());
        assertNotNull(info.thumbPath);
        assertTrue(new File(info.thumbPath).exists());
    }
}
