/*
 * Draws the view's image blurred by rendering it at one-eighth size into an offscreen bitmap,
 * running RenderScript's intrinsic blur over it, and drawing the result back scaled up eight
 * times. prepareBuffers builds the small bitmaps, the scaled canvas and the RenderScript
 * allocations whenever the view size changes. blurFrame pushes the input bitmap through the blur
 * into blurredBitmap. onDraw ties the two together and re-blurs only while the dirty flag is set;
 * otherwise it reuses the cached result. Image setters and size changes set that flag, and
 * RenderScript objects are created at construction or reattach and destroyed on detach.
 */
package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * ImageView with blur effect implemented using RenderScript.
 */
public class BlurImageView extends GGImageView {
    /**
     * Null between onDetachedFromWindow and the next onAttachedToWindow.
     */
    private RenderScript renderScript;
    /**
     * inputBitmap receives the downscaled draw and blurredBitmap receives the blur output; both
     * always share the same padded size.
     */
    private Bitmap inputBitmap, blurredBitmap;
    private Canvas blurCanvas;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation, outputAllocation;
    /**
     * True while blurredBitmap no longer matches the image or size; cleared only by blurFrame.
     */
    private boolean dirty;
    private int cachedWidth, cachedHeight; // original width height of this View
    /**
     * Fetched once in initRenderScript; the default null makes drawBitmap use default paint
     * settings.
     */
    private Paint blurPaint;

    public BlurImageView(Context context) {
        super(context);

        initRenderScript();
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRenderScript();
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRenderScript();
    }

    /**
     * Runs from every constructor and again on reattach, because detaching destroys the
     * RenderScript context.
     */
    private void initRenderScript() {
        this.renderScript = RenderScript.create(getContext());

        // U8_4 matches the four bytes per pixel of the ARGB_8888 bitmaps used as input and output.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // The radius applies to the one-eighth-size bitmap, so after the 8x scale-up the blur
        // spreads roughly eight times as far on screen.
        blurScript.setRadius(10);

        // Called while the constructor runs, so a subclass override executes before the subclass's
        // own field initializers.
        this.blurPaint = getBlurredBitmapPaint();
    }

    /**
     * Creates frame buffers if needed.
     * @return false if unable to allocate frame buffers.
     */
    protected boolean prepareBuffers() {
        final int width = getWidth(), height = getHeight();

        // recreate frame buffers if dimension is changed
        if (blurCanvas == null || cachedWidth != width || cachedHeight != height) {
            // blurCanvas is null on the first draw and after a detach, which forces new
            // allocations bound to the current RenderScript context.
            dirty = true;

            cachedWidth = width;
            cachedHeight = height;
            // Example: width 1080 gives 135, padded to 135 - 3 + 4 = 136; an exact multiple such
            // as 132 still gains 4 to become 136, and a zero width pads to 4, so buffers never
            // have zero size.
            final int blurWidth = (width / 8), blurHeight = (height / 8);

            // pad the buffer to a multiple of 4, adding room on the right and bottom.
            int blurPaddedWidth = blurWidth - (blurWidth % 4) + 4, blurPaddedHeight = blurHeight - (blurHeight % 4) + 4;

            // create frame buffer if size is changed.
            if (blurredBitmap == null || blurredBitmap.getWidth() != blurPaddedWidth || blurredBitmap.getHeight() != blurPaddedHeight) {
                inputBitmap = Bitmap.createBitmap(blurPaddedWidth, blurPaddedHeight, Bitmap.Config.ARGB_8888);
                if (inputBitmap == null) {
                    return false;
                }

                blurredBitmap = Bitmap.createBitmap(blurPaddedWidth, blurPaddedHeight, Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
            }

            // Rebuilt whenever the view size changes, even if the padded bitmaps were kept; the
            // 1/8 scale lets the superclass draw in full view coordinates and land at the small
            // size.
            blurCanvas = new Canvas(inputBitmap);
            blurCanvas.scale(1 / 8f, 1 / 8f);

            // Old allocations are tied to the previous bitmap and context, so they are released
            // before being replaced.
            if (inputAllocation != null) {
                inputAllocation.destroy();
            }
            if (outputAllocation != null) {
                outputAllocation.destroy();
            }
            inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // Typed like the input so forEach writes exactly one output cell for each input pixel.
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        }
        return true;
    }

    /**
     * Requires a successful prepareBuffers call, since it uses the allocations and both bitmaps
     * without null checks.
     */
    protected void blurFrame() {
        dirty = false;

        inputAllocation.copyFrom(inputBitmap);

        blurScript.setInput(inputAllocation);

        blurScript.forEach(outputAllocation);

        outputAllocation.copyTo(blurredBitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Set after super so the next onDraw redraws and re-blurs the new image.
        dirty = true;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        dirty = true;
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        dirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (prepareBuffers()) {
            if (dirty) {
                // clear prev frame
                inputBitmap.eraseColor(Color.TRANSPARENT);

                // Renders the image through the 1/8-scaled canvas into inputBitmap; the erase
                // before it stops transparent areas from keeping the old frame.
                super.onDraw(blurCanvas);

                blurFrame();
            }

            // Scaling by 8 restores the view size; with padding the drawn bitmap can be slightly
            // larger than the view, e.g. 136 × 8 = 1088 for 1080.
            int savedCount = canvas.getSaveCount();
            canvas.save();
            canvas.scale(8, 8);
            canvas.drawBitmap(blurredBitmap, 0, 0, blurPaint);
            canvas.restoreToCount(savedCount);
        } else { // let draw unprocessed
            // Reached only when a bitmap could not be created, so the image is drawn without blur.
            super.onDraw(canvas);
        }
    }

    /**
     * Override this method to change the paint used to draw blurred bitmap.
     */
    protected Paint getBlurredBitmapPaint() {
        // Returning null draws with default settings; a subclass can return a Paint to change how
        // the blurred bitmap is drawn.
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (renderScript == null) {
            initRenderScript();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (renderScript != null) {
            // Nulling blurCanvas makes the next prepareBuffers rebuild allocations; the bitmaps
            // are kept and reused if the size still matches.
            renderScript.destroy();
            renderScript = null;
            blurScript = null;
            inputAllocation = null;
            outputAllocation = null;
            blurCanvas = null;
        }
    }
}
