/*
 * Builds a circular avatar badge: a bordered round image, an oval-clipped camera preview inside
 * the border on Lollipop and later, and a viewer-count label at the bottom. Camera state lives in
 * cameraOn, which setEnableCamera changes. It survives detaching, so onAttachedToWindow restarts
 * the preview when the view returns. While the camera is off, each showAndScheduleHide call fades
 * the image to full opacity and restarts a five-second timer whose runnable fades it back to 0.45
 * alpha. fadedIn records which of the two states the image is in.
 */
package com.ixtefen.gxx.game.live.streaming;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.base.util.AvatarLoader;
import com.ixtefen.gxx.commons.permission.PermissionUtils;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.widget.GGCircleImageView;
import com.ixtefen.gxx.commons.widget.GGTextView;

/**
 * Avatar view displayed while in streaming session.
 */
public class AvatarView extends FrameLayout {

  private GGCircleImageView avatarImage;
  private TextureView cameraView;
  private CameraPreview cameraHelper;
  private TextView viewCountText;

  /**
   * Requested camera state. It stays true across a detach so reattaching can restart the preview,
   * and it ends false whenever camera permission is missing.
   */
  private boolean cameraOn = false;
  /**
   * True from the start of a fade-in until hideRunnable or a detach clears it. It keeps repeated
   * showAndScheduleHide calls from replaying the fade-in animation.
   */
  private boolean fadedIn;

  private final Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      // Clearing fadedIn first lets the next showAndScheduleHide fade the image back to full
      // opacity.
      fadedIn = false;
      ViewCompat.animate(avatarImage)
          .alpha(0.45f)
          .setDuration(1000L)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .start();
    }
  };

  public AvatarView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    final int borderWidth = Dimens.SPACING_UNIT * 3;
    avatarImage = new GGCircleImageView(getContext());
    avatarImage.setTintColorList(R.color.com_ixtefen_gamecenter_img_tint_selector);
    avatarImage.setBorderColor(Color.BLACK);
    avatarImage.setBorderWidth((float) borderWidth);
    avatarImage.setImageResource(R.drawable.ic_avatar_180_default);
    final int avatarSize = getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_stream_controller_avatar_size);
    final LayoutParams params = new LayoutParams(avatarSize, avatarSize);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    addView(avatarImage, params);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cameraView = new TextureView(getContext());
      // The oval outline together with clipToOutline crops the square texture to a circle that
      // matches the avatar image.
      cameraView.setClipToOutline(true);
      cameraView.setOutlineProvider(new ViewOutlineProvider() {

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void getOutline(View view, Outline outline) {
          outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
      });
      cameraHelper = new CameraPreview(cameraView);

      // The preview is shrunk by the border on both sides and offset by the same margin, so it
      // fits inside the black ring. For example, avatarSize 180 with borderWidth 12 gives a 156 px
      // preview inset 12 px.
      final int innerSize = avatarSize - (borderWidth * 2);
      final LayoutParams camParams = new LayoutParams(innerSize, innerSize);
      camParams.leftMargin = camParams.topMargin = camParams.rightMargin
          = camParams.bottomMargin = borderWidth;
      camParams.gravity = Gravity.CENTER_HORIZONTAL;
      addView(cameraView, camParams);
    }

    viewCountText = new GGTextView(getContext());
    viewCountText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.roboto));
    viewCountText.setBackgroundResource(R.drawable.com_ixtefen_gamecenter_stream_control_view_count_bg);
    viewCountText.setCompoundDrawablesWithIntrinsicBounds(0,
        0,
        R.drawable.ic_panel_icon_view,
        0);
    viewCountText.setCompoundDrawablePadding(Dimens.gap);
    viewCountText.setTextSize(11);
    viewCountText.setTextColor(getResources().getColor(R.color.com_ixtefen_gamecenter_common_white));
    final int vPad = Dimens.SPACING_UNIT;
    final int hPad = Dimens.SPACING_UNIT * 6;
    viewCountText.setPadding(hPad, vPad, hPad, vPad);
    viewCountText.setText(String.valueOf(0));
    // -2 is WRAP_CONTENT for both dimensions, so the label sizes to its text, padding and icon.
    final LayoutParams tvParams = new LayoutParams(-2, -2);
    tvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    tvParams.bottomMargin = Dimens.SPACING_UNIT * 2;
    addView(viewCountText, tvParams);
  }

  public void setAvatar(final AvatarInfo avatar) {
    Drawable placeholder = getResources().getDrawable(R.drawable.ic_avatar_180_default);
    AvatarLoader.loadAvatarWithDrawable(avatarImage, avatar, placeholder);
  }

  /**
   * Does nothing below Lollipop, where no preview view exists. With permission granted, it records
   * cameraOn and starts the preview at once only when attached; otherwise onAttachedToWindow
   * starts it later. Without permission cameraOn ends false, so callers reading isCameraOn see the
   * request refused.
   */
  private void startCamera() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    if (PermissionUtils.check(getContext(), PermissionUtils.Permission.CAMERA)) {
      cameraOn = true;
      if (ViewHelper.isAttached(this)) {
        cameraView.setVisibility(View.VISIBLE);
        cameraHelper.start();
      }
    } else {
      cameraOn = false;
    }
  }

  /**
   * The preview is stopped and hidden only while attached, because onDetachedFromWindow already
   * stops it on detach. cameraOn is cleared in every case, so a later attach will not restart it.
   */
  private void stopCamera() {
    if (ViewHelper.isAttached(this)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        cameraHelper.stop();
      }
      cameraView.setVisibility(View.GONE);
    }
    cameraOn = false;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A camera that was on before detaching is restarted here; otherwise the avatar is faded in
    // and the hide timer is armed.
    if (cameraOn) {
      startCamera();
    } else {
      showAndScheduleHide();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    fadedIn = false;
    // Dropping the pending hide keeps the runnable from animating a detached view. cameraOn is
    // left unchanged so reattaching restores the camera.
    removeCallbacks(hideRunnable);

    if (cameraOn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cameraHelper.stop();
    }
  }

  public boolean isCameraOn() {
    return cameraOn;
  }

  public void setEnableCamera(final boolean enable) {
    // A call that repeats the current state does nothing, so it does not reset the fade timer.
    if (enable == cameraOn)
      return;

    if (enable) {
      startCamera();
    } else {
      stopCamera();
      // With the camera off, nothing holds the avatar visible any more, so the fade-out timer is
      // armed again.
      showAndScheduleHide();
    }
  }

  public void setViewCount(final String count) {
    viewCountText.setText(count);
  }

  public void showAndScheduleHide() {
    if (!fadedIn) {
      fadedIn = true;
      ViewCompat.animate(avatarImage)
          .alpha(1.0f)
          .setDuration(300L)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .start();
    }

    // keep the avatar fully visible while the camera is on
    if (cameraOn) return;
    // Removing first means every call restarts one five-second delay instead of stacking several
    // hide runnables.
    removeCallbacks(hideRunnable);
    postDelayed(hideRunnable, 5000);
  }
}
