/*
 * Walks the new-thread screen through a full post against stub backends. The four toolbar labels
 * are checked, and the submit button is watched while the title and content change. An image is
 * then added through a faked album result, a friend is tagged through the real contact picker
 * activity, and a category is chosen from a dialog that fills in once the forum answers.
 * Submitting finishes the screen with result extras naming the created thread, whose stored row is
 * checked for author, text, tag, category and uploaded image. A second test feeds a tag result
 * straight back to the screen to show that a selection made backwards is replaced by the tag.
 */
package com.ixtefen.gxx.game.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;
import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.chat.contact.ContactMultipleSelectActivity;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.widget.WordImageView;
import com.ixtefen.gxx.database.model.BuddyRecord;
import com.ixtefen.gxx.database.model.UserRecord;
import com.ixtefen.gxx.commons.function.gallery.data.ImageItem;
import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.stub.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A new thread is written, checked, given an image and a category, and posted. */
@RunWith(RobolectricTestRunner.class)
public class ThreadEditTest {
    private Context context;
    private ForumBackends servers;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        servers = new ForumBackends(context);
        // Category 3, named Guides, in forum 7; both tests open the editor for forum 7.
        servers.forum.addCategory(7, 3, "Guides");
    }

    @After
    public void tearDown() throws Exception {
        servers.shutdown();
    }

    /**
     * Writes a 40 by 30 pixel PNG into the cache directory and returns it. The same file name is
     * rewritten on each call, and PostTasksTest uses it too.
     */
    static File picture(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void threadIsCheckedAndPosted() throws Exception {
        Activity activity = Robolectric.buildActivity(ForumThreadEditActivity_.class,
                ForumThreadEditActivity_.intent(context).forumId(7).get()).setup().get();
        StringBuilder words = new StringBuilder();
        for (int id : new int[]{R.id.iv_forum_add_image, R.id.iv_forum_add_link, R.id.iv_forum_add_media, R.id.iv_forum_tag_user}) {
            words.append(((WordImageView) activity.findViewById(id)).getText()).append(' ');
        }
        // Each toolbar icon is a WordImageView with a label, and the labels are joined with a
        // trailing space to give this string.
        assertEquals("Image Link Video Tag ", words.toString());
        EditText title = activity.findViewById(R.id.edit_forum_title);
        EditText content = activity.findViewById(R.id.edit_forum_content);
        title.setText("Hi");
        content.setText("Hello forum");
        // The button follows both fields. A 2-character title keeps it off, the 15-character title
        // turns it on, and cutting the content to 3 characters turns it off again, so each field
        // has a minimum length.
        assertFalse(activity.findViewById(R.id.btn_forum_submit).isEnabled());
        title.setText("My first thread");
        assertTrue(activity.findViewById(R.id.btn_forum_submit).isEnabled());
        content.setText("Hey");
        assertFalse(activity.findViewById(R.id.btn_forum_submit).isEnabled());
        content.setText("Hello forum, first post");

        // an image from the album picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The permission is granted first, and the test then expects the click to have started an
        // activity for result, whose request intent is used to send the picked image back.
        activity.findViewById(R.id.iv_forum_add_image).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<GalleryItem> picked = new ArrayList<>();
        picked.add(new ImageItem(picture(context).getAbsolutePath()));
        // The picker's answer is faked as RESULT_OK with an ArrayList of gallery items under
        // image_list, holding one ImageItem that points at the PNG written above.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_list", picked));

        // a friend tagged from the contact picker
        AppComponent.get(context).database.executeSync(1, new StoreQuery<Void>() {
            @Override
            protected Void execute(Realm realm) {
                // Bob is stored as a buddy with the normal relation and as a user named Bob before
                // the picker opens, so the contact list has someone to tick.
                BuddyRecord buddy = new BuddyRecord(servers.bob.uid);
                buddy.setRelation(Constant.BuddyRelation.RELATION_NORMAL.getValue());
                realm.copyToRealmOrUpdate(buddy);
                UserRecord bob = new UserRecord(servers.bob.uid);
                bob.setName("Bob");
                realm.copyToRealmOrUpdate(bob);
                return null;
            }
        });
        activity.findViewById(R.id.iv_forum_tag_user).performClick();
        ShadowActivity.IntentForResult tagging = shadowOf(activity).getNextStartedActivityForResult();
        // The tag request allows at most 3 users.
        assertEquals(3, tagging.intent.getIntExtra("EXTRA_MAX_COUNT", 0));
        Activity contacts = Robolectric.buildActivity(ContactMultipleSelectActivity.class, tagging.intent).setup().get();
        // The contact list fills in asynchronously, so the test waits for the first CheckBox
        // before ticking it.
        Backends.await(() -> WebPageActivityTest.find(contacts.getWindow().getDecorView(), CheckBox.class) != null);
        WebPageActivityTest.find(contacts.getWindow().getDecorView(), CheckBox.class).performClick();
        contacts.findViewById(R.id.btn_contact_done).performClick();
        // The picker's own result intent, produced by pressing done, is handed back to the editor
        // as if the system had returned it.
        shadowOf(activity).receiveResult(tagging.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());

        // the category picker shows the forum's categories once loaded
        activity.findViewById(R.id.tv_forum_category).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's row group starts out empty and has two rows once the categories arrive. The
        // second row, index 1, is Guides, as the label check below shows.
        Backends.await(() -> rows(dialog).getChildCount() == 2);
        rows(dialog).getChildAt(1).performClick();
        assertEquals("Guides", ((TextView) activity.findViewById(R.id.tv_forum_category)).getText().toString());

        activity.findViewById(R.id.btn_forum_submit).performClick();
        // Submit works asynchronously, so the test polls until the activity is finishing before
        // reading its result.
        Backends.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ForumServer.ThreadRow thread = servers.forum.thread(result.getLongExtra("EXTRA_THREAD_ID", 0));
        assertNotNull(thread);
        assertEquals(servers.alice.uid, thread.uid);
        assertEquals("My first thread", thread.content.title);
        // The tag is placed in front of the typed text as "@Bob " with a trailing space.
        assertEquals("@Bob Hello forum, first post", thread.content.content);
        // The category id and name come back both in the result intent and in the stored thread.
        assertEquals(3, result.getLongExtra("EXTRA_THREAD_CATEGORY_ID", 0));
        assertEquals("Guides", result.getStringExtra("EXTRA_THREAD_CATEGORY_NAME"));
        assertEquals(3, thread.content.categoryId);
        String url = thread.content.attachments.get(0).imageUrl;
        assertNotNull(servers.images.file(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void aTagReplacesTheTextSelectedBackwards() throws Exception {
        Activity activity = Robolectric.buildActivity(ForumThreadEditActivity_.class,
                ForumThreadEditActivity_.intent(context).forumId(7).get()).setup().get();
        EditText content = activity.findViewById(R.id.edit_forum_content);
        content.setText("Hello forum");
        // Anchor 11 and focus 0 select all of "Hello forum", which is 11 characters, running from
        // the end back to the start.
        content.setSelection(11, 0);
        activity.findViewById(R.id.iv_forum_tag_user).performClick();
        // The contact picker is skipped: the result carries parallel arrays of user ids and
        // nicknames, with one entry for bob.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_USER_ID_ARRAY", new long[]{servers.bob.uid}).putExtra("EXTRA_NICKNAME_ARRAY", new String[]{"Bob"}));
        // The whole selection is replaced, leaving only the tag and its space.
        assertEquals("@Bob ", content.getText().toString());
    }

    /**
     * Goes from the dialog's content view to its first child and then that child's first child,
     * the group holding one view per category row. Any change to that layout breaks the casts.
     */
    private static ViewGroup rows(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }
}
