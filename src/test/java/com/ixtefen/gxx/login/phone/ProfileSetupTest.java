/*
 * Runs the profile setup screen for a signed-in phone user. The submit button is enabled only for
 * a nickname within the byte limit. Picking an image through the album screen uploads it, and the
 * store records the MD5 of its bytes as the avatar id. Submitting saves the nickname and finishes
 * the screen with RESULT_OK.
 */
package com.ixtefen.gxx.login.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.function.gallery.data.ImageItem;
import com.ixtefen.gxx.commons.widget.validate.GGValidatorView;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

/** The nickname is checked in UTF-8 bytes and saved; a picked image is uploaded as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {
    private Backends backends;
    private AccountStore.User dave;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(RuntimeEnvironment.getApplication());
        dave = backends.store.addUser("dave", null, "6598765432", "pw");
        // Signs the user in before the screen starts, so the upload and the save apply to this
        // account.
        backends.signIn(dave);
    }

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
    }

    @Test
    public void nicknameLimitAvatarUploadAndSave() throws Exception {
        final ProfileSetupActivity_ activity = Robolectric.buildActivity(ProfileSetupActivity_.class).setup().get();
        View submit = activity.findViewById(R.id.profile_submit);
        // The validator view wraps the text field as its first child.
        EditText nickname = (EditText) ((GGValidatorView) activity.findViewById(R.id.profile_nickname)).getChildAt(0);
        assertFalse(submit.isEnabled());
        // Each of these CJK characters is 3 bytes in UTF-8: eleven make 33 bytes and keep submit
        // disabled, while ten make 30 bytes and enable it, so the limit lies between 30 and 32
        // bytes.
        nickname.setText("一二三四五六七八九十一");
        assertFalse(submit.isEnabled());
        nickname.setText("一二三四五六七八九十");
        assertTrue(submit.isEnabled());

        File image = new File(activity.getCacheDir(), "avatar.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        // Granted before the click so the avatar view opens the album instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.findViewById(R.id.profile_avatar).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Stands in for the album screen by returning an ImageItem that points at the four-byte
        // file.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("item", new ImageItem(image.getPath())));
        // The expected avatar id is the MD5 of the same four bytes written to the file.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(new byte[]{1, 2, 3, 4});
        Backends.await(() -> dave.avatarId != null);
        assertArrayEquals(md5, dave.avatarId);

        submit.performClick();
        Backends.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("一二三四五六七八九十", dave.nickname);
    }
}
