/*
 * Shows a whole-second countdown as one large bold number. It is driven by a Runnable posted on
 * the view's own message queue once a second, which ends by hiding the view and calling the
 * listener.
 */
package com.ixtefen.gxx.game.live.streaming;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.gaslite.R;

/**
 * Counts down whole seconds in large digits before the stream goes live, then hides itself and
 * tells its listener.
 */
public class CountdownView extends TextView {
  public interface CountdownListener {
    void onFinished();
  }

  private CountdownListener listener;
  private int remaining;
  private boolean running;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      // For example, start(3) shows 3, and the next ticks show 2 and 1. The third tick hides the
      // view and calls onFinished, three seconds in all. start(0) or a negative count finishes on
      // the first tick.
      remaining--;
      if (remaining > 0) {
        setText(String.valueOf(remaining));
        postDelayed(this, 1000L);
      } else {
        running = false;
        setVisibility(View.GONE);
        if (listener != null) listener.onFinished();
      }
    }
  };

  public CountdownView(Context context) {
    super(context);
    setTextSize(96);
    setTypeface(Typeface.DEFAULT_BOLD);
    setTextColor(getResources().getColor(R.color.com_ixtefen_gamecenter_common_white));
  }

  public void setOnCountDownListener(CountdownListener listener) {
    this.listener = listener;
  }

  public void start(int seconds) {
    // Dropping any pending tick lets start restart a running countdown without two ticks counting
    // down at once.
    removeCallbacks(tick);
    remaining = seconds;
    running = true;
    setVisibility(View.VISIBLE);
    setText(String.valueOf(seconds));
    postDelayed(tick, 1000L);
  }

  public boolean isRunning() {
    return running;
  }
}
