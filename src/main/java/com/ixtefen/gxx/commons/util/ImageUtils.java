package com.ixtefen.gxx.commons.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;

import com.ixtefen.gxx.commons.security.HashUtils;
import com.logging.core.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
  public static final class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(final int width, final int height) {
      this.width = width;
      this.height = height;
    }
  }

  public static String getCameraDirectory() {
    String dir = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM).getAbsolutePath();
    // The trailing slash lets callers append a file name directly.
    dir += "/Camera/";
    File cameraDir = new File(dir);

    // Create the camera folder if it is missing
    if  (!cameraDir.isDirectory() || !cameraDir.exists()){
      cameraDir.mkdirs();
    }

    return dir;
  }

  public static File saveBitmapToCamera(Bitmap bitmap, String prefix) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();

    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
    byte[] scaledData = stream.toByteArray();
    File file = null;
    FileOutputStream os = null;
    try {
      // An existing file with the same prefix is overwritten; null is returned on any failure.
      file = new File(ImageUtils.getCameraDirectory() + prefix + ".jpg");

      Logger.debug("Begin to save image to path: %s", file.getAbsolutePath());
      os = new FileOutputStream(file);
      os.write(scaledData);
      os.close();

      return file;
    } catch (Exception e) {
      Logger.error(e);
    } finally {
      if(os != null) {
        try { os.close(); } catch (IOException e) {
          Logger.error(e);
        }
      }
    }
    return null;
  }

  public static File copyFileToCamera(File from, String prefix) {
    FileInputStream in = null;
    OutputStream out = null;
    try
    {
      in = new FileInputStream(from);

      File file = new File(ImageUtils.getCameraDirectory() + prefix + ".jpg");
      Logger.debug("Begin to save image to path: %s", file.getAbsolutePath());
      out = new FileOutputStream(file);
      // copy the input into the output file
      byte[] buf = new byte[4096];

      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
      in.close();
      out.close();

      return file;
    } catch (Exception e) {
      Logger.error(e);
      return null;
    } finally {
      if (in != null) {
        try { in.close(); } catch (IOException e) {
          Logger.error(e);
        }
      }
      if (out != null) {
        try { out.close(); } catch (IOException e) {
          Logger.error(e);
        }
      }
    }
  }
  public static void scanMediaFile(Context context, File file){
    // Asks the media scanner to index the file so it shows up in gallery apps.
    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
  }

  public static ImageInfo2 preparePathForUpload(String path, File imgStorageDir, boolean withThumbnail) {
    // Thumb size 0 selects the 300px default in createThumbnail, and thumbnails are square-cut.
    return preparePathForUploadWithThumb(path, imgStorageDir, withThumbnail, 0, true);
  }

  public static ImageInfo2 prepareBytesForUpload(byte[] data, File imgStorageDir, boolean withThumbnail) {
    return prepareBytesForUploadWithThumb(data, imgStorageDir, withThumbnail, 0, true);
  }

  /**
   * Resizing, compressing, fileNameHash-ing and persisting image path.
   *
   * @param path the source image path.
   * @param imgStorageDir where the result image files should go.
   * @param withThumbnail whether we want a thumbnail version persisted at the same time.
   * @return the prepared-for-upload image info.
   */
  public static ImageInfo2 preparePathForUploadWithThumb(String path, File imgStorageDir, boolean withThumbnail, int thumbSize, boolean isSquareRatio) {
    Logger.debug("preparing upload for image: %s", path);

    Bitmap bmp = decodeScaledBitmap(path);
    if (bmp == null) {
      Logger.error("failed to process image: %s", path);
      return new ImageInfo2();
    }
    return prepareBitmapForUpload(bmp, imgStorageDir, withThumbnail, thumbSize, isSquareRatio);
  }

  /**
   * Resizing, compressing, fileNameHash-ing and persisting byte array.
   * @param data the original byte array.
   * @param imgStorageDir where the result image files should go.
   * @param withThumbnail whether we want a thumbnail version persisted at the same time.
   * @return the prepared-for-upload image info.
   */
  public static ImageInfo2 prepareBytesForUploadWithThumb(byte[] data, File imgStorageDir, boolean withThumbnail, int thumbSize, boolean isSquareRatio) {
    Logger.debug("preparing upload for image: byte[%d]", data.length);

    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
    if (bmp == null) {
      Logger.error("failed to process image: byte[%d]", data.length);
      return new ImageInfo2();
    }
    return prepareBitmapForUpload(bmp, imgStorageDir, withThumbnail, thumbSize, isSquareRatio);
  }

  /**
   * Resizing, compressing, fileNameHash-ing and persisting bitmap
   *
   * @param bitmap the original bitmap.
   * @return the prepared-for-upload image info.
   */
  public static ImageInfo2 prepareBitmapForUpload(Bitmap bitmap, File imgStorageDir, boolean withThumbnail, int thumbSize, boolean isSquareRatio) {
    // Fields left null signal failure; path is set only after the bytes were written without an
    // exception.
    ImageInfo2 result = new ImageInfo2();

    result.dimen = new Dimensions(bitmap.getWidth(), bitmap.getHeight());
    Logger.debug("image processed: dimen=%dx%d", result.dimen.width, result.dimen.height);

    // 10485760 is 10 MiB (10 * 1024 * 1024); the result can still exceed it once quality has
    // fallen below 10.
    final byte[] imgData = compressToLimit(bitmap, Bitmap.CompressFormat.JPEG, 80, 10485760);
    if (imgData == null || imgData.length == 0) {
      Logger.error("failed to compress bitmap");
      return result;
    }
    Logger.debug("image compressed: size=%d", imgData.length);

    // The file name is the md5 of the compressed bytes, so identical output maps to the same file
    // and rewrites it in place.
    result.md5 = HashUtils.md5(imgData);
    Logger.debug("image md5: %s", result.md5);

    final File imgFile = new File(imgStorageDir, result.md5);
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(imgFile);
      fos.write(imgData, 0, imgData.length);
      result.path = imgFile.getAbsolutePath();
      Logger.debug("image persisted to file: %s", result.path);
    } catch (final FileNotFoundException e) {
      Logger.error(e);
      return result;
    } catch (final IOException e) {
      Logger.error(e);
      return result;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (final IOException e) {
          Logger.error(e);
        }
      }
    }

    if (withThumbnail) {
      Bitmap thumb = createThumbnail(bitmap, thumbSize, isSquareRatio);
      if (thumb != null) {
        Logger.debug("thumbnail created: dimen=%dx%d", thumb.getWidth(), thumb.getHeight());
        // A thumbnail the size of the original is not written, so thumbPath stays null; a failed
        // thumbnail also leaves the main result intact.
        if (thumb.getWidth() == bitmap.getWidth() && thumb.getHeight() == bitmap.getHeight()) {
          Logger.debug("no point uploading this thumbnail as it's of same dimen as original");
        } else {
          // The "_tn" suffix on the md5 name is what lookupImageByMd5 searches for, so both must
          // change together.
          final File thumbFile = new File(imgStorageDir, result.md5 + "_tn");
          fos = null;
          try {
            fos = new FileOutputStream(thumbFile);
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            result.thumbPath = thumbFile.getAbsolutePath();
            Logger.debug("thumbnail persisted to file: %s", result.thumbPath);
          } catch (final FileNotFoundException e) {
            Logger.error(e);
          } finally {
            try {
              if (fos != null) {
                fos.close();
              }
            } catch (final IOException e) {
              Logger.error(e);
            }
          }
        }
      } else {
        Logger.warn("failed to create thumbnail");
      }
    }

    return result;
  }

  /**
   * Given the image md5, we look up for the image in the disk.
   *
   * @param md5 the md5.
   * @param imgStorageDir dir that is supposed to contain the image.
   * @return ImageInfo2 of this image.
   * @throws FileNotFoundException if the image is not found.
   */
  public static ImageInfo2 lookupImageByMd5(String md5, File imgStorageDir) throws FileNotFoundException {
    Logger.debug("md5 lookup for image: %s", md5);

    ImageInfo2 result = new ImageInfo2();
    result.md5 = md5;

    final File imgFile = new File(imgStorageDir, result.md5);
    if (!imgFile.exists()) {
      throw new FileNotFoundException("image with md5 " + md5 + " is not found in dir " + imgStorageDir);
    }
    result.path = imgFile.getAbsolutePath();

    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(result.path, bounds);
    // BitmapFactory reports -1 for an undecodable file. In that case the EXIF tags are tried
    // instead, and a null result or missing size tags are treated as failure.
    if (bounds.outWidth == -1 || bounds.outHeight == -1) {
      // cannot decode bounds via the BitmapFactory, try ExifInterface
      result.dimen = readExifDimensions(result.path);
      if (result.dimen == null || result.dimen.width == -1 || result.dimen.height == -1) {
        throw new RuntimeException("failed to decode image bounds with md5 " + md5 + " in " + imgStorageDir);
      }
    } else {
      result.dimen = new Dimensions(bounds.outWidth, bounds.outHeight);
    }

    final File thumbFile = new File(imgStorageDir, result.md5 + "_tn");
    // A missing thumbnail is not an error; thumbPath just stays null.
    if (thumbFile.exists()) {
      result.thumbPath = thumbFile.getAbsolutePath();
    }

    return result;
  }

  public static final class ImageInfo2 {
    public Dimensions dimen;
    public String md5;
    public String path;
    public String thumbPath;
  }

  /**
   * Given an original bitmap, repetitively compress it to fit within the bytes limit.
   *
   * @param bitmap the original bitmap.
   * @param format compression format.
   * @param quality the initial quality.
   * @param limit the bytes size limit.
   * @return the final byte array, within the limit unless the quality dropped below 10.
   */
  public static byte[] compressToLimit(Bitmap bitmap, Bitmap.CompressFormat format, int quality, int limit) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(format, quality, baos);
    byte[] buf = baos.toByteArray();
    // Only JPEG gets retried at lower quality; any other format is returned at the first quality,
    // whatever its size.
    if (buf.length <= limit || format != Bitmap.CompressFormat.JPEG) {
      // no-op if buf is below limit, or we cannot lower quality for this type of bitmap
    } else {
      // see whether by lowering image quality we can limit to desired size
      int quality2 = quality;
      while (true) {
        baos.reset();
        // The compound assignment truncates back to int, so quality 80 steps through 68, 57, 48,
        // 40, 34, 28, 23, 19, 16, 13, 11, 9 and then stops even if the data is still over the
        // limit.
        quality2 *= 0.85;
        bitmap.compress(format, quality2, baos);
        buf = baos.toByteArray();
        if (buf.length <= limit) {
          break;
        }
        if (quality2 < 10) {
          break;
        }
      }
    }
    try {
      baos.close();
    } catch (IOException e) {
      Logger.error(e);
    }
    return buf;
  }

  public static void writeBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat, int quality) throws IOException {
    FileOutputStream fos = new FileOutputStream(file);
    bitmap.compress(compressFormat, quality, fos);
    fos.close();
  }

  public static Bitmap decodeScaledBitmap(String path) {
    // perform the bounds decoding
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    opts.inDither = false;
    opts.inScaled = false;
    opts.inPurgeable = true;
    opts.inInputShareable = true;

    try {
      BitmapFactory.decodeFile(path, opts);
    } catch (OutOfMemoryError e) {
      System.gc();
      Logger.error("img-out of memory when decode image bounds");
    }

    int width = opts.outWidth;
    int height = opts.outHeight;

    // try to decode bounds with ExifInterface
    if (width <= 0 || height <= 0) {
      Logger.debug("cannot decode image bounds via BitmapFactory, fallback to ExifInterface");
      Dimensions dimen = readExifDimensions(path);
      if (dimen != null) {
        width = dimen.width;
        height = dimen.height;
      }
      if (width <= 0 || height <= 0) {
        Logger.error("failed to decode image bounds via ExifInterface");
        return null;
      }
    }

    // fitDimensions only decides whether downsizing is needed; the actual target comes from
    // computeThumbSize.
    Dimensions dimen2 = fitDimensions(width, height);
    // if we do not need to downsize the image, load it at full size
    if (dimen2.width == width && dimen2.height== height)
      return decodeFullBitmap(path);

    // bounds successfully decoded, sample size by thumbnail instead
    Dimensions dimen = computeThumbSize(width, height, false);
    int rxHeight = dimen.height;
    int rxWidth = dimen.width;

    // perform actual bitmap decode
    opts.inSampleSize = computeSampleSize(width, height, rxWidth, rxHeight, true);
    opts.inJustDecodeBounds = false;
    Bitmap bitmap;
    try {
      bitmap = BitmapFactory.decodeFile(path, opts);
      // make sure the picture is resized to expected size
      if(bitmap != null && (bitmap.getWidth() > rxWidth || bitmap.getHeight() > rxHeight)) {
        Bitmap bitmap2 = ThumbnailUtils.extractThumbnail(bitmap, rxWidth, rxHeight);
        // The intermediate bitmap is recycled only when extractThumbnail returned a new object.
        if(bitmap!=bitmap2)
          bitmap.recycle();
        bitmap =bitmap2;
      }
      Logger.verbose("thumb-generate in the faster way");
    } catch (OutOfMemoryError e) {
      System.gc();
      Logger.error("img-out of memory when load image");
      return null;
    }

    if(bitmap!=null) {
      // check the exif attribute of the image, we will rotate the image if needed
      try {
        bitmap = rotateByExif(bitmap, path);
      } catch (OutOfMemoryError e) {
        System.gc();
        Logger.error("img-out of memory when load image");
      }
    } else
      Logger.error("cannot resize the image");

    return bitmap;
  }

  public static Dimensions readExifDimensions(String path) {
    try {
      ExifInterface exif = new ExifInterface(path);
      int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
      int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);
      return new Dimensions(width, height);
    } catch (IOException e) {
      Logger.error(e);
      return null;
    }
  }

  private static Dimensions fitDimensions(int width, int height) {
    float rx = (float)width / height;
    int rType = ImageUtils.classifyAspectRatio(width, height);
    // Types 1 to 3 are capped at 960 on the long side, e.g. 1920x1080 becomes 960x540.
    if((rType == 1 || rType == 2 || rType == 3) && (width > 960 || height > 960)) {
      if(rType == 1) {
        width = 960;
        height = 960;
      } else if(rType == 2) {
        width = 960;
        height = (int)(960 / rx);
      } else {
        width = (int)(960 / ((float)height / width));
        height = 960;
      }
    } else if(width > 640 || height > 640) {
      // skewed images are only limited along their short side
      if(rType == 4) {
        if(height > 640) {
          width = (int) (rx * 640);
          height = 640;
        }
      } else if(rType == 5) {
        if(width > 640) {
          height = (int) ((float) height / width * 640);
          width = 640;
        }
      }
    }

    return new Dimensions(width, height);
  }

  public static Bitmap decodeFullBitmap(String path) {
    // decode full bitmap
    final BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inScaled = false;
    opts.inDither = false;
    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
    try {
      Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
      return bitmap == null ? null : rotateByExif(bitmap, path);
    } catch (OutOfMemoryError e) {
      System.gc();
      return null;
    }
  }

  // rotate the bitmap if required by the exif data
  public static Bitmap rotateByExif(Bitmap bitmap, String path) {
    int rotate = 0;
    try {
      rotate = readExifRotation(path);
    } catch (IOException e) {
      Logger.error(e);
    }
    // An unreadable EXIF is logged and treated as no rotation.
    if (rotate != 0) {
      // Getting width & height of the given image.
      int w = bitmap.getWidth();
      int h = bitmap.getHeight();
      // Setting rotation
      Matrix mtx = new Matrix();
      mtx.postRotate(rotate);
      // Rotating Bitmap
      Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
      // The input is recycled when a new bitmap is created, so callers must use only the returned
      // bitmap afterwards.
      if (bitmap != rotatedBitmap) {
        bitmap.recycle();
      }
      return rotatedBitmap;
    } else
      return bitmap;
  }

  /**
   * Generate thumbnail bitmap with ThumbnailUtils.extractThumbnail(), fall back to
   * a customized algorithm when the ratio is big.
   *
   * @param oldBitmap the original bitmap.
   * @param width desired thumbnail bitmap width.
   * @param isSquare whether to cut thumbnail to square shape
   * @return the resized bitmap.
   */
  public static Bitmap createThumbnail(Bitmap oldBitmap, final int width, boolean isSquare){
    if(oldBitmap==null)
      return null;
    int oldWidth = oldBitmap.getWidth();
    int oldHeight = oldBitmap.getHeight();
    // A width of 0 or less falls back to 300, which is what the preparePathForUpload and
    // prepareBytesForUpload wrappers rely on.
    int thumbnailWidth = width <= 0 ? 300 : width;

    // No resizing needed, return a copy of the original
    if((oldWidth == thumbnailWidth && oldHeight == thumbnailWidth) || (isSquare && (oldWidth < thumbnailWidth && oldHeight < thumbnailWidth))) {
      Bitmap.Config config = oldBitmap.getConfig();
      if (config == null) {
        config = Bitmap.Config.ARGB_8888;
      }
      // An immutable copy is returned, so the caller gets a bitmap separate from the source even
      // when nothing is resized.
      return oldBitmap.copy(config, false);
    }

    Bitmap thumb = null;
    int ratioType = ImageUtils.classifyAspectRatio(oldWidth,  oldHeight);

    switch (ratioType){
      case 1:
        // Use ThumbnailUtils.extractThumbnail
        thumb = ThumbnailUtils.extractThumbnail(oldBitmap, thumbnailWidth, thumbnailWidth);
        break;
      case 2:
        // Use ThumbnailUtils.extractThumbnail
        thumb = ThumbnailUtils.extractThumbnail(oldBitmap, thumbnailWidth, (int)(thumbnailWidth / ((float)oldWidth / oldHeight)));
        break;
      case 3:
        // Use ThumbnailUtils.extractThumbnail
        thumb = ThumbnailUtils.extractThumbnail(oldBitmap, (int)(thumbnailWidth / ((float)oldHeight / oldWidth)), thumbnailWidth);
        break;
      case 4:
        // Use ThumbnailUtils.extractThumbnail
        thumb = ThumbnailUtils.extractThumbnail(oldBitmap, thumbnailWidth, 160);
        break;
      case 5:
        // customized scaling for very tall images
        thumb = extractThumbnailScaled(oldBitmap, 160, thumbnailWidth, 2);
        break;
    }
    return thumb;
  }

  public static Bitmap extractThumbnailScaled(Bitmap source, final int width, final int height, final int options){
    if(source==null || width<=0 || height<=0){
      return null;
    }
    Bitmap thumb = null;
    switch (options){
      case 1:
        thumb = ThumbnailUtils.extractThumbnail(source, width, height);
        break;
      case 2:
        try {
          Matrix matrix = new Matrix();
          if (source.getWidth() < source.getHeight()) {
            // Cuts a region matching height/width from the top-left corner, not the centre, then
            // scales it. For example, a 400x2000 source with target 160x300 takes 400x750 and
            // scales it by 0.4.
            int scaledHeight = (int) ((float) height / width * source.getWidth());
            float scale = height / ((float) scaledHeight);
            matrix.setScale(scale, scale);
            thumb = Bitmap.createBitmap(source, 0, 0, source.getWidth(), scaledHeight, matrix, true);
          } else {
            int scaledWidth = (int) ((float) width / height * source.getHeight());
            float scale = width / ((float) scaledWidth);
            matrix.setScale(scale, scale);
            thumb = Bitmap.createBitmap(source, 0, 0, scaledWidth, source.getHeight(), matrix, true);
          }
        } catch (OutOfMemoryError | Exception e){
          e.printStackTrace();
          // Any failure of the custom crop falls back to a centred extractThumbnail.
          thumb = ThumbnailUtils.extractThumbnail(source, width, height);
        }
        break;
      default:
        throw new IllegalArgumentException("Invalid scale type for generating thumbnail: " + options);
    }
    return thumb;
  }

  private static int readExifRotation(String path) throws IOException {
    ExifInterface exif = new ExifInterface(path);
    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
    Logger.verbose("EXIF %d", orientation);

    int rotate = 0;
    // Only EXIF orientations 1, 3, 6 and 8 map to a rotation; mirrored values and a missing tag
    // give 0.
    switch(orientation) {
      case 1:
        rotate = 0;
        break;
      case 3:
        rotate = 180;
        break;
      case 6:
        rotate = 90;
        break;
      case 8:
        rotate = 270;
        break;
    }

    return rotate;
  }

  /**
   * According to image original size, we decide the output size.
   *
   * @param width the original width.
   * @param height the original height.
   * @param isSquare whether to also cap the long side at 2048
   * @return expected thumbnail dimension.
   */
  private static Dimensions computeThumbSize(int width, int height, boolean isSquare) {
    float rx = (float)width / height;
    // Images below 640 wide and 960 high keep their size. 3000x4000 (rx 0.75) gives 960x1280, and
    // 1500x4000 (rx 0.375, slim) gives 640x1706.
    if (width >= 640 || height >= 960) {
      if (rx < 0.5) { // too slim
        if (width > 640) {
          width = 640;
          height = (int) (width / rx);
        }
        // The 2048 cap only applies when isSquare is true; decodeScaledBitmap passes false, so it
        // never takes effect there.
        if (height > 2048 && isSquare) {
          height = 2048;
          width = (int) (height * rx);
        }
      } else if (rx >= 0.5 && rx < 2.0F) {
        if(rx < 0.6666667F) {
          height = 960;
          width = (int) (rx * height);
        } else {
          width = 960;
          height = (int) (width / rx);
        }
      } else { // too fat
        if (height > 640) {
          height = 640;
          width = (int) (rx * height);
        }
        if (width > 2048 && isSquare) {
          width = 2048;
          height = (int) (width / rx);
        }
      }
    }

    return new Dimensions(width, height);
  }

  private static int computeSampleSize(final int width, final int height, final int rxWidth, int rxHeight, boolean round) {
    return computeSampleSizeRotated(width, height, rxWidth, rxHeight, round, 0, 0);
  }

  /**
   * Because of the abstraction of computeSampleSize(), when the orientation changed, we need to
   * calculate samplingSize based on original dimension (dimen before rotating). For example,
   * a picture 2000*1500 rotated to 1500*2000, we need to sample with 2000*1500 dimension.
   *
   * This function will return the sampling value for rotated image simply by sampling against
   * the original picture.
   */
  private static int computeSampleSizeRotated(final int width, final int height, final int rxWidth, int rxHeight, boolean round, int sampleOptions, int orientation){
    int w = width;
    int h = height;
    // Orientation 90 or 270 swaps the sides so sampling is measured against the unrotated picture.
    if (orientation == 90 || orientation == 270){
      w = height;
      h = width;
    }
    int widthRatio;
    int heightRatio;
    if(!round){
      widthRatio = Math.round((float)w / (float)rxWidth);
      heightRatio = Math.round((float)h / (float)rxHeight);
    }else{
      // Rounding up picks the larger divisor, e.g. 4000x3000 to 960x720 gives ceil(4.17) = 5 on
      // both sides.
      widthRatio = (int)Math.ceil((float)w / (float)rxWidth);
      heightRatio = (int)Math.ceil((float)h / (float)rxHeight);
    }
    int minRatio = widthRatio < heightRatio ? widthRatio : heightRatio;
    // The larger ratio wins, so neither side of the decode is bigger than the target at the
    // requested sample size.
    int sampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;

    if(minRatio < 1)
      minRatio = 1;

    if(sampleSize < 1) {
      sampleSize = 1;
    }
    // sampleOptions 1 limits the sample to at most twice the smaller ratio; computeSampleSize
    // passes 0, so it does not apply there.
    if(sampleOptions == 1) {
      sampleSize = sampleSize > 2 * minRatio ? 2 * minRatio : minRatio;
    }
    return sampleSize;
  }

  /**
   * Classify an image into a number of subclass according to its aspect ratio.
   *
   * @param availableWidth the width of original picture.
   * @param availableHeight the height of original picture.
   * @return `image_type` in number
   */
  private static int classifyAspectRatio(final float availableWidth, final float availableHeight){
    // Codes: 1 square, 2 wide, 3 tall, 4 very wide, 5 very tall; a ratio above 3.5 counts as very
    // wide or very tall. The very-tall test must come before the plain tall one.
    if(availableWidth == availableHeight)
      return 1;
    if( ((float)availableHeight / (float)availableWidth) > 3.5F)
      return 5; // Very tall
    if( ((float)availableHeight / (float)availableWidth) > 1)
      return 3; // Tall
    if( ((float)availableWidth / (float)availableHeight) > 3.5F)
      return 4; // Very wide
    if( ((float)availableWidth / (float)availableHeight) > 1)
      return 2; // Wide
    return 1;
  }
}
