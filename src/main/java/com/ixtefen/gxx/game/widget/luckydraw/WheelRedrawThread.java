package com.ixtefen.gxx.game.widget.luckydraw;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A thread that calls drawFrame() on WheelSurfaceView and waits to be woken after each completed frame.
 *
 * @see WheelSurfaceView
 */
public class WheelRedrawThread extends Thread
{

    /**
     * Weak, so this thread does not keep the view alive.
     */
    private WeakReference<WheelSurfaceView> viewRef;

    /**
     * false once the thread has been asked to stop.
     */
    private AtomicBoolean running;

    /**
     * Set to true before each frame and cleared by wake(); the thread waits only while it is true.
     */
    private AtomicBoolean waiting;

    private final Object lock;

    public WheelRedrawThread(String name)
    {
        super(name);

        viewRef = null;
        running = new AtomicBoolean(true);
        waiting = new AtomicBoolean(true);
        lock = new Object();
    }

    public void setView(WheelSurfaceView view)
    {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Asks the thread to stop.
     */
    public void quit()
    {
        running.set(false);
    }

    /**
     * Reports that a stop was requested, not that run() has returned.
     */
    public boolean isStopped()
    {
        return !running.get();
    }

    /**
     * The loop exits once quit() is seen, when setView was never called, or when the view is gone.
     */
    public void run()
    {
        while (running.get())
        {
            if (viewRef == null) break;
            final WheelSurfaceView view = viewRef.get();
            if (view == null) break;
            if (view != null)
            {
                waiting.set(true);
                // boolean to tell if we have done a drawing
                boolean b = view.drawFrame();
                if (b)
                {
                    waitForRedraw();
                } else
                {
                    try
                    {
                        // short pause before trying to draw again
                        sleep(5);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Blocks until wake() is called or the thread is interrupted.
     */
    public void waitForRedraw()
    {
        // After terminate the thread does not block again.
        if (!running.get()) return;
        synchronized (lock)
        {
            try
            {
                // Released only by wake() or an interrupt. A stopped thread left waiting here
                // needs interrupt() to exit.
                if (waiting.get()) lock.wait();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wakes up the drawing thread
     */
    public void wake()
    {
        synchronized (lock)
        {
            // notify reaches only a thread already waiting. A wake sent during drawing is
            // remembered and skips the next wait.
            waiting.set(false);
            lock.notify();
        }
    }
}
