package com.ixtefen.gxx.game.live.streaming;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Window parameters for the overlay's views, which float above other apps, and their attached
 * state.
 */
final class ViewHelper {
  private ViewHelper() {
  }

  /**
   * Params for a view that only shows: touches pass through it to what lies below.
   */
  static WindowManager.LayoutParams createParams(int width, int height) {
    WindowManager.LayoutParams params = sizedParams(width, height);
    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    return params;
  }

  /**
   * Params for a control of the given size that takes touches but never the keyboard focus.
   */
  @SuppressWarnings("deprecation")
  static WindowManager.LayoutParams sizedParams(int width, int height) {
    return new WindowManager.LayoutParams(width, height,
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            : WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT);
  }

  /**
   * True while the view is in a window (added to the window manager or to an attached parent).
   */
  static boolean isAttached(View view) {
    return view.getParent() != null;
  }
}
