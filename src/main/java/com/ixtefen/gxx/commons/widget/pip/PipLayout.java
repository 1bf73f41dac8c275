/*
 * Hosts exactly two children, a draggable view and a bottom view identified by fixed ids,
 * measuring and laying them out stacked while maximized and handing both to PipTransform in every
 * other state. Adding the second child creates the PipController, and settings made before then
 * are kept in fields and copied onto it at that point. Touches pass through onInterceptTouchEvent
 * and onTouchEvent to the controller's ViewDragHelper, a tap on the minimized window maximizes it,
 * and computeScroll advances the helper's settling each frame. Until the controller exists, public
 * queries return false or -1 and actions do nothing.
 */
package com.ixtefen.gxx.commons.widget.pip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.ixtefen.gxx.commons.R;

/**
 * ViewGroup that can shrink its draggable view into a picture-in-picture window at the bottom right
 * corner, while the bottom view fades out.
 *
 * It must only have two children views, the draggable view (id pip_layout_draggable_view) and the
 * bottom view (id pip_layout_bottom_view).
 *
 * When minimized, the draggable view's dimensions are scaled down by adjustable scale factors.
 * The default factor is 0.5 and can be changed via {@link #setScaleFactorWidth(float)}
 * or {@link #setScaleFactorHeight(float)}.
 */
public class PipLayout extends ViewGroup {

  /**
   * Static, so one switch controls log output for every instance.
   */
  public static boolean debugLogging = true;

  private static final int DRAGGABLE_VIEW_ID = R.id.pip_layout_draggable_view;
  private static final int BOTTOM_VIEW_ID = R.id.pip_layout_bottom_view;

  private View draggableView;
  private View bottomView;

  private SizeChangedListener sizeChangedListener;
  private PipController controller;

  /**
   * Pointer id of the current gesture; onTouchEvent stops handling when it is INVALID_POINTER_ID.
   */
  private int activePointerId;
  /**
   * X of the last ACTION_DOWN, used to measure horizontal travel for tap detection.
   */
  private float downX;
  private boolean clickToMaximizeEnabled = true;
  private PipListener pipListener;
  private int minimizeMarginBottom;
  private int minimizeMarginRight;
  private float scaleFactorWidth = 0.5F;
  private float scaleFactorHeight = 0.5F;
  /**
   * Pixels by which the bottom view's top reaches up over the draggable view's bottom edge.
   */
  private int overlapHeight;
  /**
   * When true the drag helper no longer receives touches, though tap-to-maximize still runs in
   * onTouchEvent.
   */
  private boolean draggingDisabled;

  public PipLayout(Context context) {
    this(context, null);
  }

  public PipLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initDefaults(context, attrs, defStyleAttr);
  }

  public boolean isMaximized() {
    // False until both children are added, since the controller exists only from then on.
    return controller != null && controller.isMaximized();
  }

  public boolean isMinimized() {
    return controller != null && controller.isMinimized();
  }

  public boolean isClickToMaximizeEnabled() {
    return clickToMaximizeEnabled;
  }

  public void setClickToMaximizeEnabled(boolean clickToMaximizeEnabled) {
    this.clickToMaximizeEnabled = clickToMaximizeEnabled;
  }

  public void setPipListener(PipListener pipListener) {
    this.pipListener = pipListener;
    // Forwarded now if the controller exists; otherwise bindChild applies it when the controller
    // is created.
    if (controller != null) controller.setListener(this.pipListener);
  }

  public void setOnSizeChangedListener(SizeChangedListener listener) {
    this.sizeChangedListener = listener;
  }

  public void setMinimizeMarginRight(int marginRight) {
    this.minimizeMarginRight = marginRight;
    if (controller != null) {
      controller.transform.setMarginRight(marginRight);
    }
  }

  public void setMinimizeMarginBottom(int marginBottom) {
    this.minimizeMarginBottom = marginBottom;
    if (controller != null) {
      controller.transform.setMarginBottom(marginBottom);
    }
  }

  public void setScaleFactorWidth(float scaleFactor) {
    this.scaleFactorWidth = scaleFactor;
    if (controller != null) {
      controller.transform.setScaleFactorWidth(scaleFactor);
    }
  }

  public void setScaleFactorHeight(float scaleFactor) {
    this.scaleFactorHeight = scaleFactor;
    if (controller != null) {
      controller.transform.setScaleFactorHeight(scaleFactor);
    }
  }

  public void setOverlapHeight(int dimension) {
    this.overlapHeight = dimension;
    // Overlap changes both children's bounds, so a new layout pass is requested.
    requestLayout();
  }

  public int getOverlapHeight() {
    return overlapHeight;
  }

  public void setDisableDragging(boolean disableDragging) {
    this.draggingDisabled = disableDragging;
  }

  public void minimize(boolean animated) {
    if (controller != null) {
      controller.minimize(animated);
    }
  }

  public void setMinimizedPosition(int top, int left) {
    if (controller != null) controller.setMinimizedPosition(top, left);
  }

  public int getMinimizedTop() {
    if (controller != null) return controller.getMinimizedTop();
    // -1 signals that there is no controller yet.
    return -1;
  }

  public int getMinimizedLeft() {
    if (controller != null) return controller.getMinimizedLeft();
    return -1;
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // The child is checked before the base class adds it, so an unsupported child throws without
    // joining the hierarchy.
    bindChild(child);
    super.addView(child, index, params);
  }

  private void bindChild(View child) {
    // The count check comes first, so a third child is rejected whatever its id.
    if (getChildCount() >= 2)
      throw new UnsupportedOperationException("only supports two child views");

    if (child.getId() == DRAGGABLE_VIEW_ID) {
      log("draggable view added");
      this.draggableView = child;
      this.draggableView.setVisibility(View.VISIBLE);
    } else if (child.getId() == BOTTOM_VIEW_ID) {
      this.bottomView = child;
      log("bottom view added");
    } else {
      throw new UnsupportedOperationException(
          "only supports child views with id R.id.pip_layout_draggable_view and R.id.pip_layout_bottom_view"
      );
    }

    if (draggableView != null && bottomView != null) {
      log("initializing");

      // Built once both ids are present; the transform reads the draggable view's size now, which
      // is 0 before the first layout, and then reads it again on later use.
      this.controller = new PipController(this, draggableView, bottomView);

      this.controller.setListener(pipListener);
      this.controller.transform.setMarginBottom(minimizeMarginBottom);
      this.controller.transform.setMarginRight(minimizeMarginRight);
      this.controller.transform.setScaleFactorHeight(scaleFactorHeight);
      this.controller.transform.setScaleFactorWidth(scaleFactorWidth);
    }
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    if (background != null) {
      // Mutating gives this layout its own drawable state, so alpha changes during transitions do
      // not reach other users of the same drawable.
      background.mutate();
    }
    super.setBackgroundDrawable(background);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (draggableView == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    int maxWidth;
    int totalHeight;

    // While maximized the draggable view measures against the parent's specs; in other states it
    // takes the exact size the transform last computed.
    if (controller == null || controller.isMaximized()) {
      measureChild(draggableView, widthMeasureSpec, heightMeasureSpec);

      log("measure maximized w=%d h=%d", draggableView.getMeasuredWidth(), draggableView.getMeasuredHeight());

      maxWidth = draggableView.getMeasuredWidth()
          + getPaddingLeft() + getPaddingRight();
      // Bottom padding is left out here and added once, after the bottom view's height.
      totalHeight = draggableView.getMeasuredHeight() + getPaddingTop();
    } else {
      controller.transform.measureDraggable();

      log("measure transition w=%d h=%d", draggableView.getMeasuredWidth(), draggableView.getMeasuredHeight());

      maxWidth = draggableView.getMeasuredWidth()
          + getPaddingLeft() + getPaddingRight();
      totalHeight = draggableView.getMeasuredHeight() + getPaddingTop();
    }

    if (bottomView != null) {
      int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

      int draggableHeight;
      if (controller == null || controller.isMaximized()) {
        draggableHeight = draggableView.getMeasuredHeight();
      } else {
        draggableHeight = controller.transform.getDraggableHeight();
      }
      // The bottom view gets exactly the height left below the draggable view plus the overlap,
      // never below 0; e.g. 1000 high, draggable 400, overlap 20 give 620. Outside maximized the
      // transform's cached full height is used, so the bottom view keeps its size while the window
      // shrinks.
      int newTotalHeight = Math.max(0, selfHeight - draggableHeight + overlapHeight);
      int newHeightSpec = MeasureSpec.makeMeasureSpec(newTotalHeight, MeasureSpec.EXACTLY);
      measureChild(bottomView, widthMeasureSpec, newHeightSpec);
      maxWidth = Math.max(
          maxWidth,
          bottomView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight()
      );
      totalHeight += bottomView.getMeasuredHeight();
    }

    totalHeight += getPaddingBottom();

    int measureSpecWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    int measureSpecHeightMode = MeasureSpec.getMode(heightMeasureSpec);

    // Content size is used only on an UNSPECIFIED axis; when neither axis is UNSPECIFIED the
    // layout takes the sizes the specs give.
    if (measureSpecWidthMode == MeasureSpec.UNSPECIFIED ||
        measureSpecHeightMode == MeasureSpec.UNSPECIFIED) {
      int measuredWidth = measureSpecWidthMode == MeasureSpec.UNSPECIFIED
          ? Math.max(maxWidth, getMinimumWidth())
          : getDefaultSize(getMinimumWidth(), widthMeasureSpec);

      int measuredHeight = measureSpecHeightMode == MeasureSpec.UNSPECIFIED
          ? Math.max(totalHeight, getMinimumHeight())
          : getDefaultSize(getMinimumHeight(), heightMeasureSpec);

      setMeasuredDimension(measuredWidth, measuredHeight);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (draggableView == null) return;

    // The stacked layout also serves edit mode, a disabled layout and the time before the
    // controller exists.
    if (isInEditMode() || !isEnabled() || controller == null || controller.isMaximized()) {
      int draggableLeft = getPaddingLeft();
      int draggableTop = getPaddingTop();
      // The right edge is capped at the inner width, so a wider child is cut off at the right
      // padding.
      int draggableRight = Math.min(right - left - getPaddingRight(),
          draggableLeft + draggableView.getMeasuredWidth()
      );
      int draggableBottom = draggableTop + draggableView.getMeasuredHeight();
      draggableView.layout(draggableLeft, draggableTop, draggableRight, draggableBottom);

      log("layout maximized drag l=%d t=%d r=%d b=%d",
          draggableLeft, draggableTop, draggableRight, draggableBottom);

      if (bottomView != null) {
        int bottomTop = draggableTop + draggableView.getMeasuredHeight() - overlapHeight;
        int bottomBottom = bottom - top - getPaddingBottom();

        // When the draggable view reaches the inner bottom there is no room, so the bottom view
        // keeps its previous bounds.
        if (draggableTop + draggableView.getMeasuredHeight() >= bottomBottom) return;

        int bottomLeft = getPaddingLeft();
        int bottomRight = Math.min(right - left - getPaddingRight(),
            bottomLeft + bottomView.getMeasuredWidth()
        );
        bottomView.layout(bottomLeft, bottomTop, bottomRight, bottomBottom);
      }
    } else {
      // Transitional and minimized states reuse the bounds the transform last computed, so a
      // layout pass does not snap the window back to full size.
      controller.transform.layoutViews();

      log("layout transition drag l=%d t=%d r=%d b=%d",
          controller.transform.getLeft(),
          controller.transform.getTop(),
          controller.transform.getRight(),
          controller.transform.getBottom());
    }
  }

  @Override
  public void computeScroll() {
    // Continues a settle started by a fling or smoothSlideViewTo; the helper reports moves through
    // DragCallback, and the loop stops once it returns false.
    if (!isInEditMode() && controller != null && controller.dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!isEnabled() || draggingDisabled || controller == null) {
      return super.onInterceptTouchEvent(ev);
    }

    final int action = MotionEventCompat.getActionMasked(ev);

    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        // ACTION_DOWN with a valid pointer falls through to the break below, so it reaches the
        // helper checks like the other actions.
        activePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
        if (activePointerId == ViewDragHelper.INVALID_POINTER)
          return false;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        break;
      }
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        // Up or cancel abandons any drag and the gesture is not intercepted.
        controller.dragHelper.cancel();
        return false;
      }
    }

    final boolean interceptByDragHelper = controller.dragHelper.shouldInterceptTouchEvent(ev);
    final boolean interceptByDraggableView = controller.dragHelper.isViewUnder(draggableView, (int) ev.getX(), (int) ev.getY());

    // Any touch over the draggable view is intercepted, so its children do not receive the stream
    // directly; onTouchEvent forwards it to them instead.
    return interceptByDragHelper || interceptByDraggableView;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (controller == null) {
      return super.onTouchEvent(ev);
    }

    final int action = MotionEventCompat.getActionMasked(ev);
    if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
      // The masked action is passed as the pointer index; for ACTION_DOWN it is 0, so pointer 0's
      // id is read.
      activePointerId = MotionEventCompat.getPointerId(ev, action);
    }
    if (activePointerId == MotionEvent.INVALID_POINTER_ID) return false;

    if (!draggingDisabled) controller.dragHelper.processTouchEvent(ev);

    // Once a closing fling starts, touch handling ends so the leaving window gets nothing more.
    if (controller.isClosing()) return false;

    boolean isWithinDraggable = isTouchInside(draggableView, (int) ev.getX(), (int) ev.getY());

    handleTouchAction(ev, isWithinDraggable);

    // while not maximized with click-to-maximize on, the draggable view only receives a cancel event,
    // so that a tap maximizes the layout instead of reaching the view.
    if (!isMaximized() && clickToMaximizeEnabled) {
      // The cancel event is a single-pointer copy built by obtainEventWithAction.
      draggableView.dispatchTouchEvent(obtainEventWithAction(ev, MotionEvent.ACTION_CANCEL));
    } else {
      draggableView.dispatchTouchEvent(ev);
    }

    // The bottom view counts only while maximized, so in other states touches outside the window
    // are not consumed.
    boolean isWithinBottomView = isMaximized()
        && isTouchInside(bottomView, (int) ev.getX(), (int) ev.getY());

    return isWithinDraggable || isWithinBottomView;
  }

  private boolean isTouchInside(View view, int x, int y) {
    // Converts the layout-relative touch to screen coordinates and tests it against the view's
    // on-screen rectangle, with the right and bottom edges excluded.
    int[] viewLocation = new int[2];
    view.getLocationOnScreen(viewLocation);
    int[] parentLocation = new int[2];
    getLocationOnScreen(parentLocation);
    int screenX = parentLocation[0] + x;
    int screenY = parentLocation[1] + y;
    return screenX >= viewLocation[0]
        && screenX < viewLocation[0] + view.getWidth()
        && screenY >= viewLocation[1]
        && screenY < viewLocation[1] + view.getHeight();
  }

  private MotionEvent obtainEventWithAction(MotionEvent ev, int action) {
    // Builds a single-pointer event with the same times, position and meta state but the given
    // action.
    return MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), action, ev.getX(), ev.getY(), ev.getMetaState());
  }

  private void handleTouchAction(MotionEvent ev, boolean isWithinDraggable) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Stores where the press began so the release can measure horizontal travel.
        downX = ev.getX();
        break;
      case MotionEvent.ACTION_UP:
        // Maximizes only when the release is a tap inside the window, the layout is minimized and
        // click-to-maximize is on.
        if (isTap(ev, ev.getX() - downX, isWithinDraggable)
            && isMinimized() && isClickToMaximizeEnabled()) {
          controller.maximize();
        }
        break;
    }
  }

  public boolean isTap(MotionEvent ev, float deltaX, boolean isWithinDraggable) {
    // A tap means less than 10 px of horizontal travel since the down event, ending inside the
    // draggable view.
    return Math.abs(deltaX) < 10
        && ev.getAction() != MotionEvent.ACTION_MOVE
        && isWithinDraggable;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (sizeChangedListener != null) sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
  }

  private void initDefaults(Context context, AttributeSet attrs, int defStyleAttr) {
    // Both margins default to 16 dp in pixels, e.g. 48 px at density 3.
    this.minimizeMarginRight = minimizeMarginBottom =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
  }

  public static void log(String fmt, Object... args) {
    if (!debugLogging) return;
    // Formats only when arguments are given, so a message containing % with no arguments is logged
    // unchanged.
    Log.d("PipLayout", args == null || args.length == 0 ? fmt : String.format(fmt, args));
  }
}
