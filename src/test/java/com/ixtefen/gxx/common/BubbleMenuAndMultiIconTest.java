/*
 * Checks the bubble menu and the group avatar grid by what the user would see. The menu's text
 * views are gathered depth-first from its window, one is clicked, and the menu must report that
 * position and then close. The grid is measured and laid out at 200x200, drawn into a bitmap, and
 * its four quadrants are read by their centre pixels. Native graphics mode is needed so drawing
 * yields real pixels.
 */
package com.ixtefen.gxx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.base.util.AvatarInfoBuffer;
import com.ixtefen.gxx.common.menu.BubbleMenu;
import com.ixtefen.gxx.common.multiicon.MultiIconView;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The bubble menu and the group avatar grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleMenuAndMultiIconTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Walks the tree depth-first in child order and stops at text views, so the list follows the
     * order the items were laid out in.
     */
    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void bubbleMenuListsItemsAndReportsTheClickedPosition() {
        final List<String> clicks = new ArrayList<>();
        // Items are numbered from 0 in the order they were added, so Delete is position 1.
        BubbleMenu menu = new BubbleMenu(activity).addItem(null, "Blacklist").addItem(null, "Delete")
                .setListener((position, item) -> clicks.add(position + " " + item.label));
        menu.show();
        List<TextView> items = new ArrayList<>();
        collect(menu.getWindow().getDecorView(), items);
        assertEquals(2, items.size());
        assertEquals("Delete", items.get(1).getText().toString());

        items.get(1).performClick();
        assertEquals("[1 Delete]", clicks.toString());
        // Lets a delayed dismissal of up to one second run before the menu is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isShowing());
    }

    /**
     * Draws the whole view into a bitmap and masks off alpha, so an opaque 0xFFE0E0E0 pixel reads
     * as 0xE0E0E0.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y) & 0xFFFFFF;
    }

    @Test
    public void multiIconViewFillsOneSlotPerMemberAndClearsOnAnotherSession() {
        MultiIconView view = new MultiIconView(activity);
        // At 200x200 each quadrant is 100 pixels square, so points 50 and 150 fall in the middle
        // of each slot.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        AvatarInfoBuffer members = new AvatarInfoBuffer();
        members.add(AvatarInfo.create(null, 1L));
        // A null entry still takes a slot.
        members.add(null);
        view.bindSession(Constant.MessageSessionType.MESSAGE_SESSION_GROUP, 5, members);

        int user = 0xE0E0E0, empty = 0x9E9E9E;
        // The two entries fill the top two slots with the user colour; the bottom two keep the
        // empty colour.
        assertEquals(user, pixel(view, 50, 50));
        assertEquals(user, pixel(view, 150, 50));
        assertEquals(empty, pixel(view, 50, 150));
        assertEquals(empty, pixel(view, 150, 150));

        // Binding a different session id with no members puts the empty colour back in slots that
        // held avatars.
        view.bindSession(Constant.MessageSessionType.MESSAGE_SESSION_GROUP, 6, new AvatarInfoBuffer());
        assertEquals(empty, pixel(view, 50, 50));
    }
}
