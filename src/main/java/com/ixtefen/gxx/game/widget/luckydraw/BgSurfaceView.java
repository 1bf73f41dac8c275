/*
 * Fills a SurfaceView with one drawable, drawn from a dedicated thread rather than the UI thread.
 * The drawable starts as the theme's secondary background and is replaced through
 * updateBackground, which Picasso reaches via onBitmapLoaded when this view is the load target.
 * surfaceCreated starts a fresh BgRedrawThread, which draws one frame and then sleeps until wake()
 * is called; surfaceDestroyed and detaching from the window stop it. The thread holds the view
 * only weakly, so it ends once the view is collected.
 */
package com.ixtefen.gxx.game.widget.luckydraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SurfaceView that draws a background drawable from a dedicated thread.
 *
 */
public class BgSurfaceView extends SurfaceView implements SurfaceHolder.Callback2, Target
{

    /**
     * Obtained once in setupView; drawFrame locks its canvas from the redraw thread.
     */
    private SurfaceHolder holder;

    private Drawable background;

    private static class BgRedrawThread extends Thread
    {

        /**
         * false once the thread has been asked to stop.
         */
        private AtomicBoolean running;

        /**
         * Set to false while the thread waits for a redraw request.
         */
        private AtomicBoolean waiting;

        /**
         * Weak so the running thread does not keep the view alive.
         */
        private WeakReference<BgSurfaceView> viewRef;

        /**
         * Monitor shared by waitForRedraw and wake for wait and notify.
         */
        private final Object lock;

        /**
         * Set by wake() and cleared once the thread has taken the request. Guarded by lock.
         */
        private boolean redrawRequested;

        public BgRedrawThread(String name)
        {
            super(name);
            this.running = new AtomicBoolean(true);
            this.waiting = new AtomicBoolean(true);
            this.viewRef = null;
            this.lock = new Object();
        }

        public void setView(BgSurfaceView view)
        {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Only clears the flag; a thread blocked in wait or sleep also needs the interrupt that
         * stopRedraw and surfaceCreated send.
         */
        public void terminate()
        {
            running.set(false);
        }

        @Override
        public void run()
        {
            while (running.get())
            {
                // Without setView, or once the view is gone, the thread ends.
                if (viewRef == null) break;
                BgSurfaceView view = viewRef.get();
                if (view == null) break;
                if (view != null)
                {
                    waiting.set(true);
                    // True means the frame was handled, including the no-surface case, so the
                    // thread parks until woken; false comes from an exception and leads to a retry
                    // after 5 ms.
                    if (view.drawFrame())
                    {
                        waitForRedraw();
                    } else
                    {
                        try
                        {
                            sleep(5);
                        } catch (InterruptedException e)
                        {
                            Logger.e(e);
                        }
                    }
                }
            }
        }

        /**
         * Returns at once if a wake arrived since the last wait, and clears the request either
         * way. An interrupt ends the wait, and the run loop then rechecks running.
         */
        public void waitForRedraw()
        {
            if (!running.get()) return;
            synchronized (lock)
            {
                try
                {
                    waiting.set(false);
                    if (!redrawRequested)
                        lock.wait();
                    redrawRequested = false;
                } catch (InterruptedException e)
                {
                    Logger.e(e);
                }
            }
        }

        public void wake()
        {
            synchronized (lock)
            {
                // notify reaches only a thread already in wait(). A wake sent while a frame is
                // being drawn is kept until the next wait.
                redrawRequested = true;
                lock.notify();
            }
        }

    }

    private BgRedrawThread redrawThread = null;

    private Paint paint;

    public BgSurfaceView(Context context)
    {
        super(context);
        setupView();
    }

    public BgSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupView();
    }

    public BgSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupView();
    }

    /**
     * Registers for surface callbacks before any surface exists, so surfaceCreated is not missed.
     */
    private void setupView()
    {
        holder = getHolder();
        holder.addCallback(this);

        background = getResources().getDrawable(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorBgSecondary));

        setFocusable(false);
        setFocusableInTouchMode(false);
        setKeepScreenOn(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the stop flag and interrupts, so a thread parked in waitForRedraw returns and leaves
     * its loop; a second call does nothing because the field is then null.
     */
    public void stopRedraw()
    {
        if (redrawThread != null)
        {
            redrawThread.terminate();
            redrawThread.interrupt();
            redrawThread = null;
        }
    }

    /**
     * Stores the drawable and asks the thread for one more frame; with no thread running, the
     * drawable is drawn at the next surfaceCreated.
     */
    public void updateBackground(Drawable background)
    {
        this.background = background;
        if (redrawThread != null)
            redrawThread.wake();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Logger.d("surface view  =========surface onAttachedToWindow=======");
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        Logger.d("surface view  =========surface onDetachedFromWindow=======");
        stopRedraw();
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder surfaceHolder)
    {
        Logger.d("surface view ===========SURFACE Redraw Needed=====");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        long start = SystemClock.uptimeMillis();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(4f);
        paint.setAlpha(178);
        // A surface can be created again after being destroyed; any older thread is stopped before
        // a new one starts, so only one thread locks this holder.
        if (redrawThread != null)
        {
            redrawThread.terminate();
            redrawThread.interrupt();
            redrawThread = null;
        }
        redrawThread = new BgRedrawThread("redraw");
        redrawThread.setView(this);
        redrawThread.start();
        Logger.d("surface view  ===========time cost on create instance=====>"
                + (SystemClock.uptimeMillis() - start));
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height)
    {
        Logger.d("surface view  ===========SURFACE Changed=====width: %s height: %s", width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        Logger.d("surface view  =========surface destroyed=======");
        stopRedraw();
    }

    /**
     * Stretches the drawable over the whole canvas. A missing holder, background or canvas counts
     * as done, so the thread waits for a wake instead of spinning; only an exception returns
     * false.
     */
    protected boolean drawFrame()
    {
        if (holder == null || background == null) return true;
        Canvas canvas = null;
        try
        {
            canvas = holder.lockCanvas();
            if (canvas == null) return true;
            background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            background.draw(canvas);
            return true;
        } catch (Exception e)
        {
            Logger.e(e);
            return false;
        } finally
        {
            try
            {
                // Only a canvas that was actually locked is posted back; a failure here is logged
                // and does not change the return value.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            } catch (Exception e)
            {
                Logger.e(e);
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
    {
        // Wrapping the bitmap sends it through the same path as any other background.
        final BitmapDrawable drawable = new BitmapDrawable(bitmap);
        updateBackground(drawable);
    }

    /**
     * A failed or pending load leaves the current background unchanged.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

}
