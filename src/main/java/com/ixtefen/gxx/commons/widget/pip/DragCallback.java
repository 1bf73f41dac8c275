/*
 * Adapts ViewDragHelper's callback interface to PipController by forwarding each capture check,
 * position change, release, state change, clamp and child-order query to the matching controller
 * method, so all drag state lives in the controller. PipController builds one of these in its
 * constructor and passes it to ViewDragHelper.create.
 */
package com.ixtefen.gxx.commons.widget.pip;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

class DragCallback extends ViewDragHelper.Callback {

  private final PipController controller;

  DragCallback(PipController controller) {
    this.controller = controller;
  }

  @Override
  public boolean tryCaptureView(final View view, int pointerId) {
    return controller.canCaptureView(view, pointerId);
  }

  @Override
  public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
    controller.onViewPositionChanged(changedView, left, top, dx, dy);
  }

  @Override
  public void onViewReleased(View releasedChild, float xvel, float yvel) {
    super.onViewReleased(releasedChild, xvel, yvel);
    controller.onViewReleased(releasedChild, xvel, yvel);
  }

  @Override
  public void onViewDragStateChanged(int state) {
    super.onViewDragStateChanged(state);
    controller.onViewDragStateChanged(state);
  }

  @Override
  public int clampViewPositionHorizontal(View child, int left, int dx) {
    return controller.clampHorizontal(child, left, dx);
  }

  @Override
  public int clampViewPositionVertical(View child, int top, int dy) {
    return controller.clampVertical(child, top, dy);
  }

  /**
   * The controller caps the requested index at the draggable view's own index, so the helper never
   * looks past it when finding the topmost child.
   */
  @Override
  public int getOrderedChildIndex(int axis) {
    return controller.getClampedChildIndex(axis);
  }
}
