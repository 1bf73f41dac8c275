/*
 * Runs the picture-in-picture state machine, turning ViewDragHelper drag events, flings and direct
 * calls into minimize, maximize and close transitions. Five boolean flags hold the phase: a
 * downward drag from maximized starts minimizing, the drag state going idle at the bottom-right
 * corner marks minimized, and maximize runs a ValueAnimator whose end marks maximized. Each
 * progress value, from a drag or from the animator, goes through applyProgress into PipTransform
 * for size and position and into the bottom view's and layout background's alpha. Listener
 * callbacks report each start and finish.
 */
package com.ixtefen.gxx.commons.widget.pip;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

class PipController {

  private boolean minimizing;
  private boolean minimized;
  private boolean maximizing;
  /**
   * Starts true because the layout begins fully expanded; onViewPositionChanged relies on it to
   * detect the first downward drag.
   */
  private boolean maximized = true;
  private boolean closing;

  /**
   * Alpha values at the start of a transition; applyAlpha and applyBackgroundAlpha interpolate
   * from them, so they must be set before any progress is applied.
   */
  private float startAlpha;
  private int startBackgroundAlpha;

  private PipListener listener;

  final View draggableView;
  final View bottomView;
  final PipLayout pipLayout;
  final ViewDragHelper dragHelper;
  final PipTransform transform;
  final ValueAnimator animator;

  PipController(PipLayout pipLayout, View draggableView, View bottomView) {
    this.pipLayout = pipLayout;
    this.draggableView = draggableView;
    this.bottomView = bottomView;
    // Sensitivity 1 keeps ViewDragHelper's normal touch slop.
    this.dragHelper = ViewDragHelper.create(pipLayout, 1F, new DragCallback(this));
    this.transform = new PipTransform(pipLayout, draggableView, bottomView);

    // Runs 300 ms from 0 to 1, and each value is fed to applyProgress as maximize progress.
    this.animator = ValueAnimator.ofFloat(0F, 1F).setDuration(300L);
    this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
    this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        applyProgress(progress);
      }
    });
    this.animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        // Reads the current alphas so a maximize started mid-fade resumes from what is visible,
        // e.g. bottom alpha 0.4 grows as 0.4 + 0.6 * progress.
        startAlpha = PipController.this.bottomView.getAlpha();
        Drawable bg = PipController.this.pipLayout.getBackground();
        if (bg != null) {
          startBackgroundAlpha = DrawableCompat.getAlpha(bg);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Only a finished maximize reports here; maximized is set, and the listener told, only
        // when it actually changes.
        if (PipController.this.maximizing) {
          PipController.this.maximizing = false;
          if (!PipController.this.maximized) {
            PipLayout.log("maximized");
            PipController.this.maximized = true;

            if (PipController.this.listener != null) {
              PipController.this.listener.onMaximized();
            }
          }
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  void setListener(PipListener listener) {
    this.listener = listener;
  }

  void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
    // dy > 0 means the view moved down, so the first downward movement while maximized opens the
    // minimize phase.
    if (maximized && dy > 0) {
      maximized = false;

      if (!minimizing) {
        PipLayout.log("start minimizing");
        minimizing = true;
        transform.setMode(PipTransform.MODE_MINIMIZE);
        // Drag-driven minimizing begins from the maximized look, so both start alphas are reset to
        // fully opaque.
        startAlpha = 1F;
        startBackgroundAlpha = 255;

        if (listener != null) listener.onStartMinimizing();
      }
    }

    if (minimizing) {
      // Progress is the draggable view's top divided by the vertical travel; e.g. layout height
      // 1000 and scaled height 300 give travel 700, so top 350 yields 0.5.
      int measureHeight = pipLayout.getHeight() - transform.getScaledHeight();
      float progress = ((float) draggableView.getTop() / measureHeight);
      applyProgress(progress);
    }

    // Once minimized a drag moves the small window, so the transform tracks the new corner for
    // later layout passes.
    if (minimized) {
      transform.setTopLeft(top, left);
    }
  }

  private void applyProgress(float progress) {
    transform.applyProgress(progress);
    applyAlpha(progress);
    applyBackgroundAlpha(progress);
  }

  void onViewReleased(View releasedChild, float xvel, float yvel) {
    // A release before the window is minimized chooses between maximize and minimize by velocity
    // or position.
    if (!isMinimized()) {
      settleAfterRelease(yvel);
    } else {
      // The larger axis speed in px/s picks the outcome: 8000 or more flings the window off-screen
      // and marks it closing, 1000 up to 8000 flings it within the padded bounds, and slower
      // releases leave it where it is.
      float speed = Math.max(Math.abs(xvel), Math.abs(yvel));

      float HIGH = 8000F;
      float LOW = 1000F;

      PipLayout.log("fling speed: %.1f", speed);

      if (speed >= HIGH) {
        closing = true;
        // These bounds let the view travel fully outside the layout on every side;
        // onViewDragStateChanged hides it once settling goes idle.
        dragHelper.flingCapturedView(-draggableView.getWidth(), -draggableView.getHeight(), pipLayout.getWidth(), pipLayout.getHeight());
        ViewCompat.postInvalidateOnAnimation(pipLayout);
      } else if (speed >= LOW) {
        dragHelper.flingCapturedView(
            pipLayout.getPaddingLeft(), pipLayout.getPaddingTop(),
            pipLayout.getWidth() - draggableView.getWidth() - pipLayout.getPaddingRight(),
            pipLayout.getHeight() - draggableView.getHeight() - pipLayout.getPaddingBottom());
        ViewCompat.postInvalidateOnAnimation(pipLayout);
      }
    }
  }

  int clampHorizontal(View child, int left, int dx) {
    // Returning 0 puts the left edge at x 0 while the animator runs, and for horizontal moves
    // under 15 px while maximized; otherwise the view keeps its current left unless minimized,
    // where the proposed left is clamped between the side paddings.
    if (animator.isRunning() || (maximized && Math.abs(dx) < 15)) {
      return 0;
    }

    int nextLeft = draggableView.getLeft();
    if (minimized) {
      int leftBoundary = pipLayout.getPaddingLeft();
      int rightBoundary = pipLayout.getWidth() - draggableView.getWidth() - pipLayout.getPaddingRight();
      nextLeft = Math.min(Math.max(left, leftBoundary), rightBoundary);
    }
    return nextLeft;
  }

  int clampVertical(View child, int top, int dy) {
    // Same guard as the horizontal clamp; otherwise top is clamped into the padded range, e.g.
    // layout 1000, view 300 and no padding allow 0 to 700.
    if (animator.isRunning() || (maximized && Math.abs(dy) < 15)) {
      return 0;
    }

    int topBoundary = pipLayout.getPaddingTop();
    int bottomBoundary = pipLayout.getHeight() - draggableView.getHeight() - pipLayout.getPaddingBottom();
    return Math.min(Math.max(top, topBoundary), bottomBoundary);
  }

  void onViewDragStateChanged(int state) {
    switch (state) {
      case ViewDragHelper.STATE_IDLE:
        PipLayout.log("idle");

        // When settling stops, a closing fling hides the view; a minimize becomes minimized only
        // if the view sits exactly at the margin-inset bottom-right corner, otherwise minimizing
        // is simply cleared.
        if (closing) {
          PipLayout.log("closed");
          draggableView.setVisibility(View.GONE);

          if (listener != null) listener.onClosed();
        } else if (minimizing) {
          minimizing = false;

          if (!minimized) {
            if (transform.isAtBottomEdge() && transform.isAtRightEdge()) {
              PipLayout.log("minimized");
              minimized = true;

              if (listener != null) listener.onMinimized();
            }
          }
        }

        break;
      case ViewDragHelper.STATE_SETTLING:
        PipLayout.log("settling");
        break;
      case ViewDragHelper.STATE_DRAGGING:
        PipLayout.log("start dragging");
        break;
    }
  }

  int getClampedChildIndex(int axis) {
    int maxIndex = pipLayout.indexOfChild(draggableView);
    // E.g. draggable view at index 1 and a request for 3 gives 1; smaller requests pass through.
    return axis > maxIndex ? maxIndex : axis;
  }

  boolean canCaptureView(final View view, int pointerId) {
    return pipLayout.isEnabled() && draggableView == view;
  }

  void maximize() {
    // Ignored when already maximized or while an animation or settle runs, so two transitions
    // never drive the views at once.
    if (maximized || animator.isRunning() || dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) return;

    PipLayout.log("start maximizing");
    minimized = false;
    minimizing = false;
    maximizing = true;
    // MODE_MAXIMIZE snapshots the current bounds as the animation start, so it must be set before
    // startAnimator.
    transform.setMode(PipTransform.MODE_MAXIMIZE);
    if (listener != null) listener.onStartMaximizing();

    startAnimator();
  }

  void minimize(boolean animate) {
    if (minimized) return;

    PipLayout.log("start minimizing");
    maximized = false;
    maximizing = false;
    // A running maximize is cancelled so its updates stop competing with this minimize; the start
    // alphas are then read from the views as they are now.
    if (animator.isRunning()) animator.cancel();
    minimizing = true;
    transform.setMode(PipTransform.MODE_MINIMIZE);
    startAlpha = bottomView.getAlpha();
    Drawable bg = pipLayout.getBackground();
    if (bg != null) {
      startBackgroundAlpha = DrawableCompat.getAlpha(bg);
    }
    if (listener != null) listener.onStartMinimizing();

    if (animate) {
      // Animated, the view slides to the corner and the resulting position callbacks drive
      // progress; otherwise progress 1 is applied at once and an idle state is simulated to run
      // the same completion check.
      settleToEdge();
    } else {
      applyProgress(1F);
      onViewDragStateChanged(ViewDragHelper.STATE_IDLE);
    }
  }

  boolean isMinimized() {
    return minimized;
  }

  boolean isMaximized() {
    return maximized;
  }

  boolean isClosing() {
    return closing;
  }

  int getMinimizedTop() {
    return transform.getTop();
  }

  int getMinimizedLeft() {
    return transform.getLeft();
  }

  /**
   * Moves the stored corner and re-lays both views at once without waiting for a layout pass.
   */
  void setMinimizedPosition(int top, int left) {
    transform.setTopLeft(top, left);
    transform.layoutViews();
  }

  private void startAnimator() {
    animator.start();
  }

  private void settleToEdge() {
    // The target corner is the layout size minus the scaled size, which already includes the
    // margin; e.g. width 1080, draggable 1080 at factor 0.5 and margin 48 give left 492.
    int finalLeft = pipLayout.getWidth() - transform.getScaledWidth();
    int finalTop = pipLayout.getHeight() - transform.getScaledHeight();

    if (dragHelper.smoothSlideViewTo(draggableView, finalLeft, finalTop)) {
      // smoothSlideViewTo returns true when movement is needed; computeScroll then continues the
      // settle each frame.
      ViewCompat.postInvalidateOnAnimation(pipLayout);
    }
  }

  private void settleAfterRelease(float yvel) {
    // A vertical fling of at least 1000 px/s maximizes upward and minimizes downward; slower
    // releases decide by whether the view's centre is above the layout's middle.
    if (yvel < 0F && yvel <= -1000F) {
      maximize();
    } else if (yvel > 0F && yvel >= 1000F) {
      minimize(true);
    } else {
      if (transform.isInTopHalf()) {
        maximize();
      } else {
        minimize(true);
      }
    }
  }

  private void applyAlpha(float progress) {
    float alpha;

    if (minimizing) {
      // Minimizing fades from the start value to 0 at progress 1, maximizing from the start value
      // to 1; e.g. start 1 and progress 0.25 give 0.75.
      alpha = startAlpha * (1F - progress);
    } else if (maximizing) {
      alpha = startAlpha + (1F - startAlpha) * progress;
    } else {
      return;
    }

    bottomView.setAlpha(alpha);

    // A fully transparent bottom view is made INVISIBLE so it is not drawn, and any positive alpha
    // makes it VISIBLE again.
    if (alpha <= 0F) {
      bottomView.setVisibility(View.INVISIBLE);
    } else {
      bottomView.setVisibility(View.VISIBLE);
    }
  }

  private void applyBackgroundAlpha(float progress) {
    Drawable bg = pipLayout.getBackground();
    if (bg != null) {
      int newAlpha;
      if (minimizing) {
        // Background alpha on the 0 to 255 scale follows the same shape, truncated to int; e.g.
        // start 255 and progress 0.5 give 127.
        newAlpha = (int) (startBackgroundAlpha * (1F - progress));
      } else if (maximizing) {
        newAlpha = startBackgroundAlpha + (int) ((255F - startBackgroundAlpha) * progress);
      } else {
        return;
      }

      bg.setAlpha(newAlpha);
    }
  }
}
