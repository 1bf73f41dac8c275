/*
 * Lays out streaming controls as separate windows through the application's WindowManager: a
 * full-screen mask, camera, mute and action buttons, a channel pill, a draggable avatar, a compact
 * panel and a countdown. Each add method builds its view and params lazily and positions them by
 * orientation. It then adds the window, or updates its layout when its dirty bit was set. show
 * must run first; after that, setOrientation re-reads the screen size, marks every bit dirty and
 * re-runs the add methods. Clicks and gestures go to one StreamControlListener.
 */
package com.ixtefen.gxx.game.live.streaming;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.comment.lib.util.CountFormatter;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.commons.util.Dimens;

/**
 * Controller overlay displayed on top of the streaming session.
 * <p/>
 * Displays camera and mute toggle button.
 */
public class StreamControlOverlay implements View.OnClickListener {

  /**
   * Callbacks the overlay fires: avatar taps, mute and action clicks, the end of the countdown,
   * and each removal of a shown compact view.
   */
  public interface StreamControlListener {
    void onAvatarTapped();

    void onMuteClicked();

    void onActionClicked();

    void onCountdownFinished();

    void onCompactHidden();
  }

  /**
   * Dirty bits, one per repositionable window. setOrientation sets them all, and each add method
   * clears its own through takeFlag to decide whether an attached window needs updateViewLayout.
   */
  private static final int DF_CAMERA = 1;
  private static final int DF_MUTING = 1 << 1;
  private static final int DF_AVATAR = 1 << 2;
  private static final int DF_ACTION = 1 << 3;
  private static final int DF_COMPACT = 1 << 4;
  /**
   * DF_CHANNEL has its own bit, so takeFlag(DF_CHANNEL) leaves the camera and compact bits alone.
   */
  private static final int DF_CHANNEL = 1 << 5;

  private final int paddingPortrait;
  private final int paddingLandscape;
  private final int margin;

  private final int buttonSize;
  /**
   * Holds the same value as buttonSize. It sizes the mute button and appears in the offsets
   * computed around it.
   */
  private final int buttonSizeCopy;
  private final int avatarSize;
  private final int endButtonHeight;
  private final int channelInfoHeight;

  private final Context context;
  /**
   * Display size in pixels, read at construction and again on each setOrientation while shown. It
   * bounds avatar dragging and sizes the compact view.
   */
  private final Point screenSize = new Point();

  private int orientation = Configuration.ORIENTATION_PORTRAIT;

  private View maskView;
  private WindowManager.LayoutParams maskParams;
  private ImageView cameraButton;
  private WindowManager.LayoutParams cameraParams;
  private ImageView muteButton;
  private WindowManager.LayoutParams muteParams;
  private ActionButton actionButton;
  private WindowManager.LayoutParams actionParams;
  private CountdownView countdownView;
  private WindowManager.LayoutParams countdownParams;
  private AvatarView avatarView;
  private WindowManager.LayoutParams avatarParams;
  private ChannelInfoView channelView;
  private WindowManager.LayoutParams channelParams;
  private CompactView compactView;
  private WindowManager.LayoutParams compactParams;
  private TextView countLabel;

  private AvatarInfo avatarInfo;
  private StreamControlListener listener;
  private int dirtyFlags;
  /**
   * Set by show; until then setOrientation only stores the orientation.
   */
  private boolean shown;
  /**
   * While true, the buttons and channel pill stay detached, including across orientation changes.
   */
  private boolean suspended;

  private String channel;
  private int viewCount;

  public StreamControlOverlay(final Context context) {
    this.context = context;

    final Resources res = context.getResources();
    paddingPortrait = res.getDimensionPixelSize(
                      R.dimen.com_ixtefen_gamecenter_stream_controller_padding_portrait);
    paddingLandscape = res.getDimensionPixelSize(
                       R.dimen.com_ixtefen_gamecenter_stream_controller_padding_landscape);
    margin = res.getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_stream_controller_margin);

    buttonSize = res.getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_stream_controller_btn_size);
    buttonSizeCopy = buttonSize;
    avatarSize = res.getDimensionPixelSize(
                 R.dimen.com_ixtefen_gamecenter_stream_controller_avatar_layout_size);
    endButtonHeight = res.getDimensionPixelSize(
                      R.dimen.com_ixtefen_gamecenter_stream_controller_btn_end_height);
    channelInfoHeight = res
        .getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_stream_controller_channel_info_height);

    getWindowManager().getDefaultDisplay().getSize(screenSize);
  }

  public void setOrientation(final int orientation) {
    this.orientation = orientation;

    if (!shown)
      return;

    // The display size changes with rotation, so it is re-read before any position or width is
    // recomputed.
    getWindowManager().getDefaultDisplay().getSize(screenSize);

    // mark all flags dirty
    dirtyFlags |= DF_CAMERA;
    dirtyFlags |= DF_MUTING;
    dirtyFlags |= DF_AVATAR;
    dirtyFlags |= DF_ACTION;
    dirtyFlags |= DF_COMPACT;
    dirtyFlags |= DF_CHANNEL;

    // Suspended controls are not re-added here. Their dirty bits stay set, so resume applies the
    // new positions when it adds them back.
    if (!suspended) {
      addCameraButton();
      addMuteButton();
      addActionButton();
      addChannelView();
    }
    // The avatar and an attached compact view are relaid out even while suspended.
    addAvatarView();
    if (compactView != null && ViewHelper.isAttached(compactView)) {
      showCompactView();
    }
  }

  public void show() {
    shown = true;
    addMask();
    addCameraButton();
    addMuteButton();
    addActionButton();
    addChannelView();
    addAvatarView();
  }

  public void showActionButton() {
    if (actionButton != null) {
      actionButton.show();
    }
  }

  /**
   * Hides the action button and turns the camera off, but leaves every window attached;
   * removeAllViews detaches them.
   */
  public void release() {
    if (actionButton != null) {
      actionButton.setOnClickListener(null);
      actionButton.hide();
    }

    if (avatarView != null) {
      avatarView.setEnableCamera(false);
    }
  }

  public void showCompactView() {
    if (compactView == null) {
      compactView = new CompactView(context);
    }
    // Either a dirty bit or newly created params forces the width and position to be recomputed.
    boolean dirty = takeFlag(DF_COMPACT);
    if (compactParams == null) {
      dirty = true;
      compactParams = ViewHelper.createParams(-2, -2);
    }

    if (dirty) {
      final int width;
      // In landscape the panel spans everything to the right of the avatar. In portrait it also
      // leaves room for the two bottom-right buttons. For example, with 1080 px screen width, a
      // 200 px avatar, 120 px buttons and a 20 px margin: 1080 - 200 - 120 - 20 - 120 = 620 px.
      if (isLandscape()) {
        width = screenSize.x - avatarSize;
        compactView.setCompactMode(false);
      } else {
        width = screenSize.x - avatarSize - buttonSize - margin - buttonSizeCopy;
        compactView.setCompactMode(true);
      }
      compactParams.width = width;
      compactParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
      // With left gravity, the panel starts Dimens.inset short of avatarSize from the left edge,
      // which is where an undragged avatar ends.
      compactParams.x = avatarSize - Dimens.inset;
      compactParams.y = Dimens.gap;
    }
    // attach view
    if (!ViewHelper.isAttached(compactView)) {
      getWindowManager().addView(compactView, compactParams);
    } else if (dirty) {
      getWindowManager().updateViewLayout(compactView, compactParams);
    }
    // let the avatar view watch outside touches while the compact view is shown
    if (avatarParams != null &&
        avatarView != null && ViewHelper.isAttached(avatarView)) {
      // The avatar window is updated only when the flag is missing, so repeated calls cause no
      // relayout. With the flag set, touches outside the avatar reach its touch listener, which
      // hides this panel.
      if ((avatarParams.flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
          != WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) {
        avatarParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        getWindowManager().updateViewLayout(avatarView, avatarParams);
      }
    }
  }

  public void removeAllViews() {
    // The listener is cleared first, so nothing is reported during or after teardown. The compact
    // view is removed directly below, so onCompactHidden does not fire.
    listener = null;

    // Each removed view is nulled so a later show builds a fresh one, while the layout params
    // fields are kept and reused.
    if (maskView != null && ViewHelper.isAttached(maskView)) {
      getWindowManager().removeView(maskView);
      maskView = null;
    }

    if (cameraButton != null && ViewHelper.isAttached(cameraButton)) {
      getWindowManager().removeView(cameraButton);
      cameraButton = null;
    }

    if (muteButton != null && ViewHelper.isAttached(muteButton)) {
      getWindowManager().removeView(muteButton);
      muteButton = null;
    }

    if (actionButton != null && ViewHelper.isAttached(actionButton)) {
      getWindowManager().removeView(actionButton);
      actionButton = null;
    }

    if (avatarView != null && ViewHelper.isAttached(avatarView)) {
      // Turning the camera off before removal stops the preview and clears that view's camera
      // state.
      avatarView.setEnableCamera(false);
      getWindowManager().removeView(avatarView);
      avatarView = null;
    }

    if (channelView != null && ViewHelper.isAttached(channelView)) {
      getWindowManager().removeView(channelView);
      channelView = null;
    }

    if (countdownView != null && ViewHelper.isAttached(countdownView)) {
      getWindowManager().removeView(countdownView);
      countdownView = null;
    }

    if (compactView != null && ViewHelper.isAttached(compactView)) {
      getWindowManager().removeView(compactView);
      compactView = null;
    }

    if (countLabel != null && ViewHelper.isAttached(countLabel)) {
      getWindowManager().removeView(countLabel);
      countLabel = null;
    }
  }

  public boolean isSuspended() {
    return suspended;
  }

  /**
   * Views and params are kept, so resume re-adds them at their last positions unless a dirty bit
   * asks for a recompute.
   */
  public void suspend() {
    suspended = true;
    removeCameraButton();
    removeMuteButton();
    removeActionButton();
    removeChannelView();
  }

  public void resume() {
    suspended = false;
    addCameraButton();
    addMuteButton();
    addActionButton();
    addChannelView();
  }

  public void toggleCamera() {
    if (avatarView == null)
      return;

    // The icon is picked from the state read back after the call. If camera permission is missing,
    // the button keeps the turn-on icon.
    avatarView.setEnableCamera(!avatarView.isCameraOn());
    if (cameraButton != null) {
      cameraButton.setImageResource(avatarView.isCameraOn()?
          R.drawable.ic_ctl_camera_off :
          R.drawable.ic_ctl_camera_on);
    }
  }

  public void setMuted(final boolean muted) {
    if (muteButton != null) {
      // Muted shows the disabled-microphone icon.
      muteButton.setImageResource(muted?
          R.drawable.ic_ctl_mic_disabled :
          R.drawable.ic_ctl_mic_enabled);
    }
  }

  public void showCountdown() {
    if (countdownView == null) {
      countdownView = new CountdownView(context);
      countdownView.setOnCountDownListener(new CountdownView.CountdownListener() {
        @Override
        public void onFinished() {
          // The mask and compact view are removed before the listener is told, so it sees the
          // final layout.
          removeMask();
          hideCompactView();
          if (listener != null)
            listener.onCountdownFinished();
        }
      });
    }
    if (countdownParams == null) {
      countdownParams = ViewHelper.createParams(-2, -2);
      countdownParams.gravity = Gravity.CENTER;
    }

    // An already attached countdown is left running. A new one starts only when the view is newly
    // added.
    if (ViewHelper.isAttached(countdownView)) {
      return;
    }
    getWindowManager().addView(countdownView, countdownParams);

    countdownView.start(5);
  }

  public boolean isCountdownRunning() {
    return countdownView != null && countdownView.isRunning();
  }

  /**
   * True once a countdown has run to its end; false before it starts.
   */
  public boolean isCountdownFinished() {
    return countdownView != null && !countdownView.isRunning();
  }

  /**
   * True while one of the app's screens is in front (the process is at foreground importance,
   * which a foreground service alone does not give).
   */
  public static boolean isAppVisible() {
    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
    // getMyMemoryState fills in the importance of the calling process.
    ActivityManager.getMyMemoryState(info);
    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
  }

  public void setAvatar(AvatarInfo avatarInfo) {
    this.avatarInfo = avatarInfo;
    if (avatarView != null) {
      avatarView.setAvatar(avatarInfo);
    }
  }

  private void addMask() {
    if (maskView == null) {
      maskView = new View(context);
      maskView.setBackgroundResource(R.color.stream_control_mask);
    }
    if (maskParams == null) {
      // -1 is MATCH_PARENT, so the mask covers the whole screen.
      maskParams = ViewHelper.createParams(-1, -1);
    }
    if (!ViewHelper.isAttached(maskView)) {
      getWindowManager().addView(maskView, maskParams);
    }
  }

  /**
   * Camera button sits at the top left in landscape and at the bottom right,
   * next to the mute button, in portrait.
   */
  private void addCameraButton() {
    if (cameraButton == null) {
      cameraButton = new ImageView(context);
      cameraButton.setOnClickListener(this);
      // The icon shows what a tap would do: camera_off while the camera is on.
      if (avatarView != null && avatarView.isCameraOn()) {
        cameraButton.setImageResource(R.drawable.ic_ctl_camera_off);
      } else cameraButton.setImageResource(R.drawable.ic_ctl_camera_on);
      cameraButton.setBackgroundResource(R.drawable.com_ixtefen_gamecenter_stream_control_btn_bg);
    }

    boolean dirty = takeFlag(DF_CAMERA);
    if (cameraParams == null) {
      dirty = true;
      cameraParams = ViewHelper.sizedParams(buttonSize, buttonSize);
    }
    if (dirty) {
      if (isLandscape()) {
        final int padding = paddingLandscape;
        cameraParams.gravity = Gravity.TOP | Gravity.LEFT;
        cameraParams.x = padding;
        cameraParams.y = padding;
      } else {
        final int padding = paddingPortrait;
        cameraParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // With right gravity, x is measured from the right edge. This places the camera button one
        // button width plus margin to the left of the mute button, which sits at x = padding.
        cameraParams.x = buttonSizeCopy + padding + margin;
        cameraParams.y = padding;
      }
    }
    // attach view
    if (!ViewHelper.isAttached(cameraButton)) {
      getWindowManager().addView(cameraButton, cameraParams);
    } else if (dirty) {
      getWindowManager().updateViewLayout(cameraButton, cameraParams);
    }
  }

  private void addMuteButton() {
    if (muteButton == null) {
      muteButton = new ImageView(context);
      muteButton.setOnClickListener(this);
      muteButton.setImageResource(R.drawable.ic_ctl_mic_disabled);
      muteButton.setBackgroundResource(R.drawable.com_ixtefen_gamecenter_stream_control_btn_bg);
    }

    boolean dirty = takeFlag(DF_MUTING);
    if (muteParams == null) {
      dirty = true;
      muteParams = ViewHelper.sizedParams(buttonSizeCopy, buttonSizeCopy);
    }
    if (dirty) {
      if (isLandscape()) {
        final int padding = paddingLandscape;
        muteParams.gravity = Gravity.TOP | Gravity.LEFT;
        // In landscape the controls run from the top left: camera at padding, mute one button and
        // margin further right, and the action button after both.
        muteParams.x = padding + buttonSize + margin;
        muteParams.y = padding;
      } else {
        final int padding = paddingPortrait;
        muteParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        muteParams.x = padding;
        muteParams.y = padding;
      }
    }
    // attach view
    if (!ViewHelper.isAttached(muteButton)) {
      getWindowManager().addView(muteButton, muteParams);
    } else if (dirty) {
      getWindowManager().updateViewLayout(muteButton, muteParams);
    }
  }

  private void addActionButton() {
    if (actionButton == null) {
      actionButton = new ActionButton(context);
      actionButton.setOnClickListener(this);
    }
    boolean dirty = takeFlag(DF_ACTION);
    if (actionParams == null) {
      dirty = true;
      // -2 is WRAP_CONTENT, so the action button's width follows its content at a fixed height.
      actionParams = ViewHelper.sizedParams(-2, endButtonHeight);
    }
    if (dirty) {
      actionParams.gravity = Gravity.TOP | Gravity.LEFT;
      if (isLandscape()) {
        final int padding = paddingLandscape;
        actionParams.x = padding + buttonSize + margin + buttonSizeCopy + margin;
        actionParams.y = padding;
      } else {
        final int padding = paddingPortrait;
        actionParams.x = padding;
        actionParams.y = padding;
      }
    }
    // attach view
    if (!ViewHelper.isAttached(actionButton)) {
      getWindowManager().addView(actionButton, actionParams);
    } else if (dirty) {
      getWindowManager().updateViewLayout(actionButton, actionParams);
    }
  }

  private void addAvatarView() {
    if (avatarView == null) {
      avatarView = new AvatarView(context);
      if (avatarInfo != null) {
        avatarView.setAvatar(avatarInfo);
      }
      // Values given to setAvatar and setViewCount before this view existed are applied here.
      avatarView.setViewCount(CountFormatter.format(viewCount));

      // A camera button built before the avatar gets its icon synced to the new view's state.
      if (cameraButton != null) {
        cameraButton.setImageResource(avatarView.isCameraOn()?
            R.drawable.ic_ctl_camera_off :
            R.drawable.ic_ctl_camera_on);
      }

      GestureDetector.SimpleOnGestureListener gd = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(final MotionEvent e) {
          // Returning false means the detector does not consume ACTION_DOWN, so the drag code
          // below still records the start positions.
          if (avatarView != null) avatarView.setPressed(true);
          return false;
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
          if (avatarView != null) avatarView.setPressed(false);
          // Consuming the tap's ACTION_UP skips the drag switch, so the pressed state is cleared
          // here instead.
          if (listener != null) listener.onAvatarTapped();
          return true;
        }
      };
      final GestureDetector gestureDetector = new GestureDetector(context, gd);

      avatarView.setOnTouchListener(new View.OnTouchListener() {
        private int downParamX, downParamY;
        private int downRawX, downRawY;

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
          if (avatarView == null || !ViewHelper.isAttached(avatarView))
            return false;

          // Every touch hides the compact view and wakes the avatar. This includes ACTION_OUTSIDE
          // events delivered while FLAG_WATCH_OUTSIDE_TOUCH is set.
          hideCompactView();
          avatarView.showAndScheduleHide();

          // let the gesture detector interpret the event first
          if (gestureDetector.onTouchEvent(event)) {
            return true;
          }

          // handle dragging
          final int rawX = (int) event.getRawX();
          final int rawY = (int) event.getRawY();
          final WindowManager.LayoutParams params = (WindowManager.LayoutParams) avatarView.getLayoutParams();
          switch (androidx.core.view.MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
              downParamX = params.x;
              downParamY = params.y;
              downRawX = rawX;
              downRawY = rawY;
              break;
            case MotionEvent.ACTION_UP:
              avatarView.setPressed(false);
              break;
            case MotionEvent.ACTION_MOVE:
              // New offsets are the down position plus the finger's travel, clamped so the avatar
              // stays on screen. y is inverted because bottom gravity measures it upward: dragging
              // from raw y 800 to 700 adds 100 to params.y and moves the avatar up.
              params.x = clamp(downParamX + (rawX - downRawX), 0, screenSize.x - avatarSize);
              params.y = clamp(downParamY + (downRawY - rawY), 0, screenSize.y - avatarSize);
              Logger.d("avatar params: %d, %d (%d, %d)", params.x, params.y, screenSize.x,
                  screenSize.y);
              getWindowManager().updateViewLayout(avatarView, params);
              break;
          }
          return true;
        }
      });
    }
    // Gravity and flags are set only when the params are first created. Later dirty bits only
    // force an updateViewLayout with the same params.
    boolean changed = takeFlag(DF_AVATAR);
    if (avatarParams == null) {
      changed = true;
      avatarParams = ViewHelper.sizedParams(avatarSize, avatarSize);
      avatarParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
      // Keeps the screen awake while the avatar window is shown.
      avatarParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
      // The watch-outside flag starts out matching whether a compact view is attached. After that,
      // showCompactView and hideCompactView toggle it.
      if (compactView != null && ViewHelper.isAttached(compactView)) {
        avatarParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
      } else {
        avatarParams.flags &= ~WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
      }
    }
    if (!ViewHelper.isAttached(avatarView)) {
      getWindowManager().addView(avatarView, avatarParams);
    } else if (changed) {
      getWindowManager().updateViewLayout(avatarView, avatarParams);
    }
  }

  private void addChannelView() {
    if (channelView == null) {
      channelView = new ChannelInfoView(context);
      channelView.setChannel(channel);
    }
    boolean changed = takeFlag(DF_CHANNEL);
    if (channelParams == null) {
      changed = true;
      channelParams = ViewHelper.createParams(-2, channelInfoHeight);
    }
    if (changed) {
      channelParams.gravity = Gravity.TOP | Gravity.RIGHT;
      int padding;
      // Only the padding differs by orientation; the pill always sits at the top right.
      if (isLandscape()) {
        padding = paddingLandscape;
      } else {
        padding = paddingPortrait;
      }
      channelParams.x = padding;
      channelParams.y = padding;
    }
    if (!ViewHelper.isAttached(channelView)) {
      getWindowManager().addView(channelView, channelParams);
    } else if (changed) {
      getWindowManager().updateViewLayout(channelView, channelParams);
    }
  }

  /**
   * Unlike removeAllViews, these remove methods keep the view and its params so they can be added
   * back.
   */
  private void removeMask() {
    if (maskView != null && ViewHelper.isAttached(maskView)) {
      getWindowManager().removeView(maskView);
    }
  }

  private void removeCameraButton() {
    if (cameraButton != null && ViewHelper.isAttached(cameraButton)) {
      getWindowManager().removeView(cameraButton);
    }
  }

  private void removeMuteButton() {
    if (muteButton != null && ViewHelper.isAttached(muteButton)) {
      getWindowManager().removeView(muteButton);
    }
  }

  private void removeActionButton() {
    if (actionButton != null && ViewHelper.isAttached(actionButton)) {
      getWindowManager().removeView(actionButton);
    }
  }

  private void removeChannelView() {
    if (channelView != null && ViewHelper.isAttached(channelView)) {
      getWindowManager().removeView(channelView);
    }
  }

  private void hideCompactView() {
    if (compactView != null && ViewHelper.isAttached(compactView)) {
      getWindowManager().removeView(compactView);
      // The watch-outside flag is dropped only when set, which avoids a needless relayout. No
      // panel remains to be hidden by outside touches.
      if (avatarParams != null
          && avatarView != null
          && ViewHelper.isAttached(avatarView)
          && (avatarParams.flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
              == WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) {
        avatarParams.flags &= ~WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        getWindowManager().updateViewLayout(avatarView, avatarParams);
      }
      // onCompactHidden fires only when a compact view was actually removed.
      if (listener != null) {
        listener.onCompactHidden();
      }
    }
  }

  /**
   * Reports whether every bit of flag was set, then clears them. For example, with dirtyFlags
   * 0b100011, takeFlag(DF_CAMERA) returns true and leaves 0b100010, so a second call returns
   * false.
   */
  private boolean takeFlag(final int flag) {
    final boolean dirty = (dirtyFlags & flag) == flag;
    dirtyFlags &= ~flag;
    return dirty;
  }

  private boolean isLandscape() {
    return orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  public void setListener(final StreamControlListener listener) {
    this.listener = listener;
  }

  /**
   * To acquire window manager instance.
   */
  private WindowManager getWindowManager() {
    return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
  }

  @Override
  public void onClick(View v) {
    // The listener is read once into a local. Without a listener every click is ignored, including
    // the camera toggle.
    final StreamControlListener listener = this.listener;
    if (listener == null)
      return;

    if (v == cameraButton) {
      toggleCamera();
    } else if (v == muteButton) {
      listener.onMuteClicked();
    } else if (v == actionButton) {
      listener.onActionClicked();
    }
  }

  public void setChannel(final String channel) {
    this.channel = channel;
    if (channelView != null) {
      channelView.setChannel(this.channel);
    }
  }

  public void setViewCount(final int totalViewers) {
    this.viewCount = totalViewers;
    if (avatarView != null) {
      avatarView.setViewCount(CountFormatter.format(totalViewers));
    }
  }

  /**
   * Stores the orientation without re-reading the screen size, marking dirty bits or touching
   * windows. It only affects params that are created or marked dirty later.
   */
  public void setOrientationSilently(final int orientation) {
    this.orientation = orientation;
  }

  /**
   * Returns min or max when value falls outside the inclusive range, otherwise value unchanged.
   */
  private int clamp(final int value, final int min, final int max) {
    return value < min ? min : (value > max ? max : value);
  }
}
