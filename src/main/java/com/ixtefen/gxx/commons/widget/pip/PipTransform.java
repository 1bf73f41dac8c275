/*
 * Computes and applies the draggable view's bounds during transitions, and the bottom view's
 * placement beneath it. The mode set by the controller picks how a progress from 0 to 1 maps to
 * bounds: minimize scales the cached full size toward the bottom-right corner inset by the
 * margins, and maximize moves from bounds captured when the mode was set to the full-size position
 * at the top. Each progress step stores the bounds, measures the draggable view to them and lays
 * out both views; PipLayout reuses those stored bounds in later layout passes.
 */
package com.ixtefen.gxx.commons.widget.pip;

import android.util.TypedValue;
import android.view.View;

class PipTransform {

  static final int MODE_NONE = 0;
  static final int MODE_MINIMIZE = 1;
  static final int MODE_MAXIMIZE = 2;

  private final PipLayout pipLayout;
  private final View draggableView;
  private final View bottomView;

  private int mode;
  private int draggableWidth;
  private int draggableHeight;

  private int top, left, bottom, right;
  private int width, height;

  private int startLeft, startTop, startRight, startBottom;
  private int maxLeft, maxTop, maxRight, maxBottom;

  private int marginBottom;
  private int marginRight;

  private float scaleFactorWidth = 0.5F;
  private float scaleFactorHeight = 0.5F;

  PipTransform(PipLayout pipLayout, View draggableView, View bottomView) {
    this.pipLayout = pipLayout;
    this.draggableView = draggableView;
    this.bottomView = bottomView;
    this.marginRight = this.marginBottom =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.pipLayout.getResources().getDisplayMetrics());

    cacheDraggableSize();
  }

  void setScaleFactorWidth(float factor) {
    this.scaleFactorWidth = factor;
  }

  void setScaleFactorHeight(float factor) {
    this.scaleFactorHeight = factor;
  }

  void setMarginRight(int margin) {
    this.marginRight = margin;
  }

  void setMarginBottom(int margin) {
    this.marginBottom = margin;
  }

  int getTop() {
    return top;
  }

  int getLeft() {
    return left;
  }

  int getBottom() {
    return bottom;
  }

  int getRight() {
    return right;
  }

  /**
   * Moves the rectangle without resizing it: each edge shifts by the same delta, e.g. top 100 to
   * 150 moves bottom 400 to 450.
   */
  void setTopLeft(int newTop, int newLeft) {
    int diffY = newTop - this.top;
    this.top = newTop;
    this.bottom = this.bottom + diffY;
    int diffX = newLeft - this.left;
    this.left = newLeft;
    this.right = this.right + diffX;
  }

  void applyProgress(float progress) {
    switch (mode) {
      // Progress applied before any setMode call throws.
      case MODE_NONE:
        throw new IllegalStateException("transform mode not defined");
      case MODE_MINIMIZE:
        applyMinimizeProgress(progress);
        break;
      case MODE_MAXIMIZE:
        applyMaximizeProgress(progress);
        break;
    }
  }

  private void applyMinimizeProgress(float progress) {
    int w0 = getDraggableWidth();
    int h0 = getDraggableHeight();

    // Skipped until the draggable view has a size, since no scaling can be computed from zero.
    if (w0 == 0) return;
    if (h0 == 0) return;

    PipLayout.log("minimize progress=%.1f", progress);

    // width/height scaling
    width = (int) (w0 - (1F - scaleFactorWidth) * w0 * progress);
    // E.g. w0 1000, factor 0.5 and progress 0.5 give 1000 - 0.5 * 1000 * 0.5 = 750.
    height = (int) (h0 - (1F - scaleFactorHeight) * h0 * progress);

    // x translation
    // for the left edge, we know the width, and the right edge is driven by the progress,
    // so we start from the right edge
    int startX = pipLayout.getWidth() - pipLayout.getPaddingRight();
    // The right edge goes from the inner right edge to marginRight inside it at progress 1, and
    // left follows from the width.
    right = (int) (startX - marginRight * progress);
    left = right - width;

    // y translation
    int startY = pipLayout.getPaddingTop() + h0;
    int translateBottom = pipLayout.getHeight() - pipLayout.getPaddingBottom() - marginBottom - startY;
    bottom = (int) (startY + translateBottom * progress);
    top = bottom - height;

    measureDraggable();
    layoutViews();
  }

  private void applyMaximizeProgress(float progress) {
    PipLayout.log("maximize progress=%.1f", progress);

    // Each edge is interpolated linearly from the captured start to the maximized target.
    int w0 = startRight - startLeft;
    int h0 = startBottom - startTop;
    int wd = maxRight - maxLeft;
    int hd = maxBottom - maxTop;

    width = (int) (w0 + (wd - w0) * progress);
    height = (int) (h0 + (hd - h0) * progress);

    left = (int) (startLeft + (maxLeft - startLeft) * progress);
    top = (int) (startTop + (maxTop - startTop) * progress);
    right = (int) (startRight + (maxRight - startRight) * progress);
    bottom = (int) (startBottom + (maxBottom - startBottom) * progress);

    measureDraggable();
    layoutViews();
  }

  void measureDraggable() {
    int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
    int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
    draggableView.measure(w, h);
  }

  void layoutViews() {
    draggableView.layout(left, top, right, bottom);

    // The bottom view is placed only while the draggable view ends above the inner bottom;
    // otherwise it keeps its previous bounds.
    int layoutBottom = pipLayout.getMeasuredHeight() - pipLayout.getPaddingBottom();
    if (bottom >= layoutBottom) return;

    int l = pipLayout.getPaddingLeft();
    int t = bottom - pipLayout.getOverlapHeight();
    int r = Math.min(pipLayout.getMeasuredWidth() - pipLayout.getPaddingRight(),
        l + bottomView.getMeasuredWidth());
    int b = layoutBottom;

    bottomView.layout(l, t, r, b);
  }

  boolean isAtRightEdge() {
    // Exact equality holds only when the right edge sits exactly marginRight inside the right
    // padding, as after a full minimize or a settle to the corner.
    return draggableView.getRight() + marginRight == pipLayout.getWidth() - pipLayout.getPaddingRight();
  }

  boolean isAtBottomEdge() {
    return draggableView.getBottom() + marginBottom == pipLayout.getHeight() - pipLayout.getPaddingBottom();
  }

  int getScaledHeight() {
    // Minimized height plus bottom margin, the vertical space the window takes at the corner; e.g.
    // 600 * 0.5 + 48 = 348.
    return (int) (getDraggableHeight() * scaleFactorHeight + marginBottom);
  }

  int getScaledWidth() {
    return (int) (getDraggableWidth() * scaleFactorWidth + marginRight);
  }

  boolean isInTopHalf() {
    // Compares the view's centre, using getY so translation counts, with the layout's middle.
    return (draggableView.getY() + draggableView.getHeight() * 0.5F) < (pipLayout.getHeight() * 0.5);
  }

  int getDraggableWidth() {
    // Zero means not yet known, so the live width is read; the first nonzero width is kept and
    // later size changes are ignored.
    if (draggableWidth == 0) {
      draggableWidth = draggableView.getWidth();
    }
    return draggableWidth;
  }

  int getDraggableHeight() {
    if (draggableHeight == 0) {
      draggableHeight = draggableView.getHeight();
    }
    return draggableHeight;
  }

  private void cacheDraggableSize() {
    this.draggableWidth = draggableView.getWidth();
    this.draggableHeight = draggableView.getHeight();
  }

  void setMode(int mode) {
    this.mode = mode;
    // Only maximize needs start bounds; minimize works from the cached full size.
    if (this.mode == MODE_MAXIMIZE) {
      captureStartBounds();
    }
  }

  private void captureStartBounds() {
    startLeft = draggableView.getLeft();
    startTop = draggableView.getTop();
    startRight = draggableView.getRight();
    startBottom = draggableView.getBottom();
    maxLeft = pipLayout.getPaddingLeft();
    maxTop = pipLayout.getPaddingTop();
    maxRight = pipLayout.getWidth() - pipLayout.getPaddingRight();
    // The target height is the cached full height and the target spans the padded width, so
    // maximizing restores the pre-minimize size at the top.
    maxBottom = maxTop + getDraggableHeight();
  }
}
