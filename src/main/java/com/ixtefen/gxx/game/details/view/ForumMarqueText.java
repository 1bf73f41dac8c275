/*
 * Rotates a list of lines through one text view. A self-reposting Runnable advances the index
 * every SHOW_MILLIS and fades the text out and back in. setTextList restarts the cycle, and
 * detaching from the window stops it.
 */
package com.ixtefen.gxx.game.details.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * One line of text that shows the lines of a list in turn, fading from one to the next.
 */
public class ForumMarqueText extends AppCompatTextView {
    private static final long SHOW_MILLIS = 3000L;
    private List<String> lines;
    private int index;
    private long animTime = 300L;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 lines, index 2 becomes (2 + 1) % 3 = 0. This is why the loop is
            // started only for two or more lines.
            index = (index + 1) % lines.size();
            // The text changes only once the fade-out ends, so the old line never jumps to the new
            // one while still visible.
            animate().alpha(0f).setDuration(animTime).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setText(lines.get(index));
                    animate().alpha(1f).setDuration(animTime);
                }
            });
            // The next step is posted as soon as the fade-out starts, so the period is SHOW_MILLIS
            // from fade-out to fade-out. With the default 300 ms, the new text is set at 300 ms,
            // fully shown at 600 ms, and stays for about 2400 ms.
            postDelayed(this, SHOW_MILLIS);
        }
    };

    public ForumMarqueText(Context context) {
        super(context);
    }

    public ForumMarqueText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public void setTextList(List<String> lines) {
        // Any pending step is cancelled first, so replacing the list never leaves two loops
        // reposting.
        removeCallbacks(next);
        this.lines = lines;
        index = 0;
        setText(lines == null || lines.isEmpty() ? null : lines.get(0));
        // A null or empty list shows no text, and one line stays still; only two or more lines
        // start the loop.
        if (lines != null && lines.size() > 1) {
            postDelayed(next, SHOW_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop so the Runnable does not keep running after the view leaves the
        // window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
