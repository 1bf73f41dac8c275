package com.ixtefen.gxx.game.live.streaming;

import android.content.Context;
import android.widget.TextView;

import com.ixtefen.gaslite.R;

/**
 * The guide shown beside the avatar during the countdown: how to use the avatar. In compact mode
 * (portrait, next to the buttons) the text may wrap over more lines.
 */
public class CompactView extends TextView {
  public CompactView(Context context) {
    super(context);
    setText(R.string.com_ixtefen_gamecenter_stream_guide);
    setTextColor(getResources().getColor(R.color.com_ixtefen_gamecenter_common_white));
    setBackgroundResource(R.drawable.com_ixtefen_gamecenter_stream_control_btn_bg);
    int padding = getResources().getDimensionPixelSize(
        R.dimen.com_ixtefen_gamecenter_stream_controller_margin);
    setPadding(padding, padding, padding, padding);
  }

  public void setCompactMode(boolean compact) {
    setMaxLines(compact ? 4 : 2);
  }
}
