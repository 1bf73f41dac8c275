/*
 * Lets the user drag this layout's content to the right to close the screen. onInterceptTouchEvent
 * watches each gesture and claims it once it becomes a mostly horizontal rightward drag.
 * onTouchEvent then scrolls the content with the finger and, on release, judges drag distance and
 * fling speed to animate either fully closed or back to rest. The state field blocks new gestures
 * from release until the animation settles. A completed close calls the CloseListener, or finishes
 * the hosting Activity when none is set.
 */
package com.ixtefen.gxx.commons.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;

import com.logging.core.Logger;

public class SwipeCloseLayout extends RelativeLayout {
    private float downX;
    private float downY;
    /**
     * Finger x from the previous move; 0 means no sample has been taken yet.
     */
    private float lastX;
    private float unusedOffset;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private float touchSlop;
    /**
     * Example: a 1080-pixel-wide screen gives a threshold of 360 pixels.
     */
    private float closeThreshold;
    private CloseListener closeListener;
    /**
     * -1 from release until the slide animation settles, 0 otherwise.
     */
    private int state;

    public void setListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public SwipeCloseLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A drag over a third of the screen width closes.
        closeThreshold = context.getResources().getDisplayMetrics().widthPixels / 3f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            swiping = false;
            return super.onInterceptTouchEvent(ev);
        }

        final int action = MotionEventCompat.getActionMasked(ev);
        // While a slide is settling, touches go straight to children.
        if (state == -1) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = 0;
                unusedOffset = 0;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float offsetX = ev.getX() - downX;
                final float offsetY = ev.getY() - downY;
                Logger.verbose("offsetX cur: %s last: %s offsetY cur: %s last: %s", ev.getX(), downX, ev.getY(), downY);
                // Needs a rightward move past the touch slop and horizontal travel over twice the
                // vertical: with slop 24, dx 30 and dy 10 swipes (20 < 30), but dy 16 does not (32
                // ≥ 30).
                if (offsetX > ((float) touchSlop) && Math.abs(offsetY) * 2 < Math.abs(offsetX) ) {
                    swiping = true;
                } else {
                    swiping = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                swiping = false;
                break;
        }

        // Returning true redirects the rest of the gesture to onTouchEvent.
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == -1 || !swiping) {
            return super.onTouchEvent(event);
        }

        final int action = MotionEventCompat.getActionMasked(event);
        // Obtained on the first event handled after interception, which also resets the move
        // baseline.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
            lastX = 0;
            unusedOffset = 0;
        }
        velocityTracker.addMovement(event); // measure fling
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:

                final float curX = event.getX();
                final float currentOffsetX;
                // The first move only records a baseline, so the content starts moving on the
                // following event.
                if (lastX == 0) {
                    lastX = curX;
                    return true;
                } else {
                    currentOffsetX = (int) (curX - lastX);
                }

                int supportScroll = (int) currentOffsetX;
                int already = (int) getScrollX();
                Logger.verbose("support scroll: %s already: %s", supportScroll, already);
                // Rightward deltas make scrollX more negative, shifting content right; leftward
                // deltas are capped so scrollX never passes 0, e.g. at -50 a delta of -80 would
                // reach 30, so only 50 is applied.
                if (supportScroll >= 0) {
                    scrollBy(-supportScroll, 0);
                } else {
                    if (already - supportScroll <= 0) {
                        scrollBy(-supportScroll, 0);
                    } else {
                        scrollBy(-already, 0);
                    }
                }
                lastX = curX;

                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Blocks new gestures until animateScrollTo's settle resets the state, or the
                // at-rest branch below does.
                state = -1;
                final float totalX = getScrollX();
                // Pixels per second; positive means the finger moved right.
                velocityTracker.computeCurrentVelocity(1000);
                final float velocityX = velocityTracker.getXVelocity();

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                if (totalX >= 0) {
                    Logger.debug("Not support this totalX: %s", totalX);
                    // At exactly 0 no animation runs, so state is reset here instead of in settle.
                    if (totalX != 0) {
                        slideOpen();
                    } else {
                        state = 0;
                    }
                } else {
                    // Below the threshold, closing needs a rightward fling over 600 px/s past half
                    // the threshold: with 360, a 200-pixel drag at 800 px/s closes and a 150-pixel
                    // one snaps back.
                    if (Math.abs(totalX) < closeThreshold) {
                        if (velocityX > 600f && Math.abs(totalX) > closeThreshold/2) {
                            slideClosed();
                        } else {
                            Logger.debug("Not enough to close totalX :%s Gap: %s", totalX, closeThreshold);
                            slideOpen();
                        }
                    } else {
                        // Past the threshold the drag closes unless flung left faster than 600
                        // px/s while at most touchSlop beyond the threshold.
                        if (velocityX < -600f && Math.abs(totalX) - closeThreshold <= touchSlop) {
                            slideOpen();
                        } else {
                            Logger.verbose("enough to close totalX :%s Gap: %s", totalX, closeThreshold);
                            slideClosed();
                        }
                    }
                }
                // Returns false once the release has been handled.
                return false;
        }

        return true;
    }

    private void slideClosed() {
        // Scrolling to minus the width moves the content fully off the right edge.
        animateScrollTo(-getMeasuredWidth());
    }

    private void slideOpen() {
        animateScrollTo(0);
    }


    private void animateScrollTo(final int target) {
        // Durations scale with distance: with a 360 threshold, 300 px takes 80 ms, 500 px takes
        // 150 ms and 800 px takes 200 ms.
        float distance = Math.abs(target - getScrollX());
        long duration;
        if (distance <= closeThreshold) {
            duration = 80;
        } else if (distance <= 2* closeThreshold) {
            duration = 150;
        } else {
            duration = 200;
        }
        final ObjectAnimator animX = ObjectAnimator.ofInt(this, "scrollX", target).setDuration(duration);
        // Closing speeds up as it leaves; returning slows down as it lands.
        animX.setInterpolator(target != 0 ? new AccelerateInterpolator() : new DecelerateInterpolator());
        animX.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}

            @Override public void onAnimationEnd(Animator animation) {
                settle();
            }

            @Override public void onAnimationCancel(Animator animation) {
                settle();
            }

            // Runs on end or cancel, so the state always resets; with no listener the context must
            // be an Activity for the cast to succeed.
            private void settle() {
                state = 0;
                if (target == 0) {
                    return;
                }
                if (closeListener != null) {
                    closeListener.onClosed();
                } else {
                    final Activity activity = (Activity) getContext();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                        // Zero transition animations stop a second exit animation after the
                        // content has already slid away.
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }

            @Override public void onAnimationRepeat(Animator animation) {}

        });
        animX.start();
    }

    public interface CloseListener {
        void onClosed();
    }
}
