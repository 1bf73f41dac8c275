/*
 * Builds the stream overlay's end button in code: white centred text on the action colour, with
 * side padding taken from the controller margin. show() and hide() only switch its visibility.
 */
package com.ixtefen.gxx.game.live.streaming;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.gaslite.R;

/**
 * The overlay's "End" button, which stops the stream. It stays hidden until the stream is live.
 */
public class ActionButton extends TextView {
  public ActionButton(Context context) {
    super(context);
    setText(R.string.com_ixtefen_gamecenter_stream_end);
    setTextColor(getResources().getColor(R.color.com_ixtefen_gamecenter_common_white));
    setBackgroundResource(R.color.stream_control_action_bg);
    setGravity(Gravity.CENTER);
    int padding = getResources().getDimensionPixelSize(
        R.dimen.com_ixtefen_gamecenter_stream_controller_margin);
    setPadding(padding, 0, padding, 0);
    // GONE rather than INVISIBLE, so the button takes no room in the overlay until show() is
    // called.
    setVisibility(View.GONE);
  }

  public void show() {
    setVisibility(View.VISIBLE);
  }

  public void hide() {
    setVisibility(View.GONE);
  }
}
