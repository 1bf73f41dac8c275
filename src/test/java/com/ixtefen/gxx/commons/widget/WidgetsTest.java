/*
 * Exercises three widgets under Robolectric: the animated bubble dialog, the wrapping
 * toggle-button list and the swipe-to-close layout around the web screen. Views are built from a
 * context themed with the app theme. Animations and delayed work run only when idle() moves the
 * paused main looper's clock forward, so every assertion about a finished animation comes after
 * such a call. The swipe test also stores a preference before building the activity, because the
 * screen reads it when it is set up.
 */
package com.ixtefen.gxx.commons.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.server.GuideFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The bubble dialog, the wrapping button list and swipe-to-close. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Wraps the application in GMAppTheme so that the widgets built from this context take that
     * theme's attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.GMAppTheme);

    /**
     * Moves the main looper's fake clock forward by millis and runs every message due by then, so
     * animations and posted callbacks finish without real waiting.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bubbleAnimatesInAndATapAroundItDismisses() {
        // This is a one-element array so the anonymous subclass can record the callback; a
        // captured local variable could not be reassigned.
        final boolean[] shown = new boolean[1];
        // The subclass fills the dialog's hooks with the least it needs: a bare TextView as
        // content, a right-side anchor, and a flag that is set when the dialog reports it was
        // shown.
        BubbleDialog dialog = new BubbleDialog(context) {
            @Override
            protected void inflateContent(BubbleLayout bubble) {
                bubble.addView(new TextView(getContext()));
            }

            @Override
            protected int getAnchorPost() {
                return BubbleLayout.ANCHOR_RIGHT;
            }

            @Override
            protected void onShown() {
                shown[0] = true;
            }
        };
        dialog.show();
        // Half a second covers the show animation. After it, onShown has run and the bubble is
        // fully opaque.
        idle(500);
        assertTrue(shown[0]);
        assertEquals(1f, dialog.bubble.getAlpha(), 0.01f);

        // A click on the frame around the bubble starts the dismissal. The dialog is still showing
        // right after the click and closes only once the looper has run, so the closing is
        // deferred rather than immediate.
        dialog.contentFrame.performClick();
        assertTrue(dialog.isShowing());
        idle(500);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonListWrapsAndKeepsOneSelection() {
        WrappingButtonListLayout list = new WrappingButtonListLayout(context);
        // The second argument is an index into the labels. The assertions below show that button 1
        // ends up unchecked once another button is picked.
        list.setItems(Arrays.asList("Day 3", "Day 7", "Day 9"), 1);
        View first = list.getChildAt(0);
        View last = list.getChildAt(2);
        // Passing 0 for both specs means UNSPECIFIED, so the button reports its natural width.
        first.measure(0, 0);
        // room for two and a half buttons: the third starts a second row
        int width = first.getMeasuredWidth() * 5 / 2;
        // A height spec of 0 is UNSPECIFIED, so the list picks a height large enough for both
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, width, list.getMeasuredHeight());
        assertEquals(first.getTop(), list.getChildAt(1).getTop());
        assertTrue(last.getTop() > first.getTop());

        // Clicking the third button must move the selection to index 2 and uncheck the earlier
        // choice, leaving exactly one button checked.
        last.performClick();
        assertEquals(2, list.getSelected());
        assertFalse(((ToggleButton) list.getChildAt(1)).isChecked());
        assertTrue(((ToggleButton) last).isChecked());
    }

    @Test
    public void swipingTheWebScreenRightClosesIt() {
        // The flag is written with commit, which writes synchronously, before the activity is
        // built, because setup() runs right after.
        GuideFlags.getPreferences().edit().putBoolean("key_swipe_back", true).commit();
        BasicWebViewActivity_ screen = Robolectric.buildActivity(BasicWebViewActivity_.class,
                BasicWebViewActivity_.intent(context).url("http://page.example.test").get()).setup().get();
        // The swipe layout is the first child of the content frame, wrapped around the screen's
        // own views.
        SwipeCloseLayout swipe = (SwipeCloseLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        swipe.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The finger has moved 70 px right and only 2 px down, so the layout claims the gesture as
        // a horizontal drag by returning true.
        assertTrue(swipe.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 102, 0)));
        swipe.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 81, 102, 0));
        // The drag then goes to x 300, far across the screen, before the finger lifts.
        swipe.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 300, 104, 0));
        swipe.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 300, 104, 0));
        // Half a second lets the slide-out animation end, and at that point the activity finishes.
        idle(500);
        assertTrue(screen.isFinishing());
    }
}
