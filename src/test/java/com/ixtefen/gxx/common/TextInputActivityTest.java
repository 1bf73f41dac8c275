/*
 * Opens the rename screen as one user renaming a buddy, with a 31-byte limit, and checks that text
 * is cut to that limit in UTF-8 bytes, that save is disabled while the text is unchanged, and that
 * saving reaches the account store over the backends and finishes the screen with RESULT_OK. The
 * save and toolbar helpers find the save menu item by searching the window for its toolbar. The
 * backends are created inside the test and shut down afterwards.
 */
package com.ixtefen.gxx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.profile.user.GGRenameActivity_;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text input screen's byte limit and save, as the rename screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class TextInputActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Backends backends;

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
    }

    /**
     * Drains the main looper first so a pending menu update has run before the item's state is
     * read.
     */
    static MenuItem save(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return toolbar(activity.getWindow().getDecorView()).getMenu().findItem(R.id.action_save);
    }

    /**
     * Depth-first search that returns the first Toolbar in child order, or null when the tree has
     * none.
     */
    static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void inputIsCutToTheByteLimitAndSavedOverTcp() throws Exception {
        backends = new Backends(context);
        AccountStore.User alice = backends.store.addUser("alice", "alice@mail.example", null, "secret");
        final AccountStore.User bob = backends.store.addUser("bob", "bob@mail.example", null, "secret");
        // Bob is made Alice's buddy because the screen is opened with isBuddy set.
        alice.buddies.put(bob.uid, new AccountStore.Buddy());
        // A session plus the user id and token make the screen act as Alice.
        backends.store.newSession(alice);
        GuideFlags.setUserId(alice.uid);
        GuideFlags.setToken(alice.token);

        final GGRenameActivity_ activity = Robolectric.buildActivity(GGRenameActivity_.class,
                GGRenameActivity_.intent(context).targetId(bob.uid).isBuddy(true).currentName("Bobby")
                        .allowEmpty(true).maxLength(31).showCounter(true).title("Rename").get()).setup().get();
        EditText input = activity.findViewById(R.id.com_ixtefen_gamecenter_input_text);
        assertEquals("Bobby", input.getText().toString());
        // The text still equals the current name, Bobby, so there is nothing to save.
        assertFalse(save(activity).isEnabled());

        input.setText("Robert the builder of many bridges");
        shadowOf(Looper.getMainLooper()).idle();
        // The 34-character ASCII text keeps only its first 31 bytes, which end at brid.
        assertEquals("Robert the builder of many brid", input.getText().toString());
        // Bob takes 3 bytes and each é takes 2, so 15 of them make 33 bytes; dropping one é leaves
        // 3 + 14 × 2 = 31.
        input.setText("Bob\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9");
        // Checked before the looper is drained, so the cut is applied while the text is being set.
        assertEquals(31, input.getText().toString().getBytes("UTF-8").length);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save(activity).isEnabled());

        input.setText("Bob the builder");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Saving finishes the screen only after the rename has gone through the backends.
        Backends.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new name ends up on Alice's buddy record for Bob.
        assertEquals("Bob the builder", alice.buddies.get(bob.uid).rename);
    }
}
