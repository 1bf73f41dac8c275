/*
 * Drives the user profile screen under Robolectric against Backends, whose store holds three
 * users; setUp gives alice a normal buddy entry for bob with remark "Bobby" and signs her in, so
 * bob's profile is a buddy's and carol's a stranger's. Each test opens profiles with open, acts
 * through clicked, menuItems and confirm, then checks started intents, menu labels, toasts and the
 * relation values kept in alice's buddies map, awaiting the values that change asynchronously.
 * tearDown shuts the backends down so each test starts from a fresh store.
 */
package com.ixtefen.gxx.profile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.chat.GGChatActivity_;
import com.ixtefen.gxx.game.forum.profile.GGForumProfileActivity_;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.BuddyRelation;
import com.ixtefen.gxx.tag.settag.GGSetTagsActivity_;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A user's profile, its actions and the requests they send to the TCP server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Backends backends;
    private AccountStore.User alice;
    private AccountStore.User bob;
    private AccountStore.User carol;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(context);
        alice = backends.store.addUser("alice", null, null, "pw");
        bob = backends.store.addUser("bob", null, null, "pw");
        carol = backends.store.addUser("carol", null, null, "pw");
        AccountStore.Buddy buddy = new AccountStore.Buddy();
        buddy.relation = BuddyRelation.RELATION_NORMAL.getValue();
        buddy.rename = "Bobby";
        alice.buddies.put(bob.uid, buddy);
        backends.signIn(alice);
    }

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
    }

    /**
     * Builds and resumes the profile for the given user, then awaits the action button becoming
     * visible, which is taken as the profile being loaded before any header, button or menu is
     * read.
     */
    private Activity open(AccountStore.User user) throws Exception {
        Intent intent = GGUserProfileActivity_.intent(context).userId(user.uid).get();
        Activity activity = Robolectric.buildActivity(GGUserProfileActivity_.class, intent).setup().get();
        TextView action = activity.findViewById(R.id.user_profile_action);
        Backends.await(() -> action.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Clicks the view and returns the intent it started, or null if none; getNextStartedActivity
     * also removes it from the queue, so consecutive calls each see only their own click's intent.
     */
    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the overflow menu, whose entries show in a dialog, and gathers every TextView of that
     * dialog depth-first; clicking by index relies on the dialog holding no other TextViews, as
     * the exact label lists asserted below confirm.
     */
    private static List<TextView> menuItems(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_more);
        List<TextView> items = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), items);
        return items;
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        // The instanceof check sits in the loop condition, so a view that is not a group runs no
        // iterations and is never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Presses the positive button of the most recently shown dialog, so it must come straight
     * after the action that opened the confirmation.
     */
    private static MaterialDialog confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void buddyProfileOpensItsScreensAndBlacklistsAndDeletes() throws Exception {
        Activity activity = open(bob);
        // The header reads the remark, not the account name, then the uid on a second line.
        assertEquals("Bobby\nUID: " + bob.uid, activity.findViewById(R.id.user_profile_header).getContentDescription().toString());
        assertEquals("Chat", ((TextView) activity.findViewById(R.id.user_profile_action)).getText().toString());

        Intent chat = clicked(activity, R.id.user_profile_action);
        assertEquals(GGChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.uid, chat.getLongExtra("sessionId", 0));
        assertEquals("Bobby", chat.getStringExtra("title"));
        Intent rename = clicked(activity, R.id.user_profile_remark);
        assertEquals(GGRenameActivity_.class.getName(), rename.getComponent().getClassName());
        assertEquals(31, rename.getIntExtra("maxLength", 0));
        assertEquals("Bobby", rename.getStringExtra("currentName"));
        assertEquals(GGSetTagsActivity_.class.getName(), clicked(activity, R.id.user_profile_group).getComponent().getClassName());
        Intent forum = clicked(activity, R.id.user_profile_forum);
        assertEquals(GGForumProfileActivity_.class.getName(), forum.getComponent().getClassName());
        assertEquals(bob.uid, forum.getLongExtra("userId", 0));

        List<TextView> items = menuItems(activity);
        assertEquals("[Add to blacklist, Delete, Block]", texts(items));
        items.get(0).performClick();
        confirm();
        // Blacklisting is checked as a bit: the relation must have the blocked bit set, whatever
        // else it holds.
        Backends.await(() -> (alice.buddies.get(bob.uid).relation & BuddyRelation.RELATION_BLOCKED.getValue()) != 0);

        menuItems(activity).get(1).performClick();
        confirm();
        // Deleting replaces the whole relation with the deleted value, so this compares for
        // equality, not a bit.
        Backends.await(() -> alice.buddies.get(bob.uid).relation == BuddyRelation.RELATION_DELETED.getValue());
    }

    private static String texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts.toString();
    }

    @Test
    public void strangerIsAddedWithAShortMessageAndBlockedThenUnblocked() throws Exception {
        Activity activity = open(carol);
        assertFalse(activity.findViewById(R.id.user_profile_remark).isShown());
        // For a stranger the action opens an input dialog for a buddy request instead of a chat.
        activity.findViewById(R.id.user_profile_action).performClick();
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Fills the input with 161 'x' characters (161 zero chars, each replaced); that length
        // must leave the positive button disabled.
        add.getInputEditText().setText(new String(new char[161]).replace('\0', 'x'));
        assertFalse(add.getActionButton(DialogAction.POSITIVE).isEnabled());
        add.getInputEditText().setText("  hi carol  ");
        confirm();
        Backends.await(() -> "Buddy request sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BuddyRelation.RELATION_NORMAL.getValue(), alice.buddies.get(carol.uid).relation);
        // Dropping carol's entry makes her a stranger again for the next profile opened.
        alice.buddies.remove(carol.uid);

        Activity blocking = open(carol);
        List<TextView> items = menuItems(blocking);
        assertEquals("[Block]", texts(items));
        items.get(0).performClick();
        confirm();
        Backends.await(() -> alice.buddies.containsKey(carol.uid));
        // The same screen must switch its menu to Unblock; each poll opens the menu anew to read
        // it.
        Backends.await(() -> "[Unblock]".equals(texts(menuItems(blocking))));

        Activity again = open(carol);
        List<TextView> unblock = menuItems(again);
        assertEquals("[Unblock]", texts(unblock));
        // Unblock needs no confirm call: the click alone must clear the relation to 0.
        unblock.get(0).performClick();
        Backends.await(() -> alice.buddies.get(carol.uid).relation == 0);

        AccountStore.Buddy blocksAlice = new AccountStore.Buddy();
        blocksAlice.relation = BuddyRelation.RELATION_BLOCKED.getValue();
        // Carol now has alice blocked in her own map, so alice's next buddy request must be
        // refused with a toast naming carol.
        carol.buddies.put(alice.uid, blocksAlice);
        again.findViewById(R.id.user_profile_action).performClick();
        confirm();
        Backends.await(() -> "carol does not accept buddy requests".equals(ShadowToast.getTextOfLatestToast()));
    }
}
