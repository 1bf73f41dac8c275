/*
 * Drives PipLayout through a minimize and a tap-to-maximize inside a real Robolectric activity,
 * recording the listener callbacks in the order they arrive. The layout needs two children with
 * the draggable and bottom view ids. The content is fixed at 400 by 800 px, so the expected
 * positions below follow from those numbers. Minimizing is checked at once, with no looper time.
 * Maximizing needs a second of looper time after the tap.
 */
package com.ixtefen.gxx.commons.widget.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.gxx.commons.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PipLayoutTest {

    @Test
    public void minimizesToTheCornerAndATapMaximizesAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PipLayout layout = new PipLayout(activity);
        // Each listener callback appends its name, so the final string checks both which callbacks
        // fired and their order.
        final List<String> events = new ArrayList<>();
        layout.setPipListener(new PipListener() {
            public void onStartMinimizing() { events.add("start minimizing"); }
            public void onMinimized() { events.add("minimized"); }
            public void onStartMaximizing() { events.add("start maximizing"); }
            public void onMaximized() { events.add("maximized"); }
            public void onClosed() { events.add("closed"); }
        });
        View draggable = new View(activity);
        draggable.setId(R.id.pip_layout_draggable_view);
        View bottom = new View(activity);
        bottom.setId(R.id.pip_layout_bottom_view);
        layout.addView(draggable, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        layout.addView(bottom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout, new ViewGroup.LayoutParams(400, 800));
        // Running the looper lets the layout pass complete so that the children have real sizes.
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom view takes the 800 px height minus the draggable view's 200 px.
        assertEquals(600, bottom.getHeight());

        // The asserts follow with no looper time, so with false the move takes effect at once.
        layout.minimize(false);
        // half size, 16 px from the bottom right corner; the bottom view faded out
        assertTrue(layout.isMinimized());
        // Half of 400 by 200 is 200 by 100. The left edge is 400 - 200 - 16 = 184 and the top edge
        // is 800 - 100 - 16 = 684.
        assertEquals(184, draggable.getLeft());
        assertEquals(684, draggable.getTop());
        assertEquals(200, draggable.getWidth());
        assertEquals(100, draggable.getHeight());
        assertEquals(View.INVISIBLE, bottom.getVisibility());

        long now = SystemClock.uptimeMillis();
        // The point (284, 734) is the centre of the minimized view: 184 + 100 and 684 + 50.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 284, 734, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 284, 734, 0));
        // One second of looper time lets the maximize animation run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(layout.isMaximized());
        assertEquals(0, draggable.getTop());
        assertEquals(400, draggable.getWidth());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // onClosed never fires, because the view is maximized again rather than dismissed.
        assertEquals("[start minimizing, minimized, start maximizing, maximized]", events.toString());
    }
}
