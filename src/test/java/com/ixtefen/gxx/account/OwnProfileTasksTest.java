/*
 * Checks that changes to the user's own profile reach the server and the local profile record.
 * Each test gets a fresh HomeScreen, whose login backends hold an account store with the user
 * erin. The first test calls the loader and updater tasks directly through the app component. The
 * second test drives the UI from login through settings to the account page, edits the name and
 * signature in the field-input activity, and uploads an avatar. After each step the test asserts
 * against the server-side user and against what the page shows.
 */
package com.ixtefen.gxx.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.account.profile.UserInfoUpdater;
import com.ixtefen.gxx.account.profile.UserProfileLoader;
import com.ixtefen.gxx.account.profile.UsernameLoader;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.function.gallery.data.ImageItem;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.gxx.login.LoginActivityTest;
import com.ixtefen.gxx.settings.SettingsActivityTest;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

/** The own profile is updated on the server and kept locally, where the loaders and the account page read it. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTasksTest {
    /**
     * Owns the fake backends; it is shut down after each test so that its servers do not outlive
     * the test.
     */
    private HomeScreen home;
    private Backends backends;
    private AccountStore.User erin;
    private AppComponent component;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        // The login backends of the home screen, whose account store acts as the server side.
        backends = home.login;
        // Server-side record whose fields are read back to prove that an update arrived.
        erin = backends.store.addUser("erin", null, null, "pw");
        // Shared component that the loaders and updaters execute against.
        component = AppComponent.get(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        home.shutdown();
    }

    @Test
    public void updatesReachTheServerAndTheLocalProfile() throws Exception {
        backends.signIn(erin);
        TestSubscriber<UserProfile> missing = new TestSubscriber<>();
        // Right after sign-in no profile is stored locally yet, so the loader ends with an error
        // instead of a value.
        new UserProfileLoader().execute(component).subscribe(missing);
        missing.awaitTerminalEvent(20, TimeUnit.SECONDS);
        assertEquals("db user info is null", missing.getOnErrorEvents().get(0).getMessage());

        TestSubscriber<String> names = new TestSubscriber<>();
        // The name loader stays subscribed: it first emits what is stored locally, and emits again
        // whenever the stored name changes.
        new UsernameLoader(erin.uid).execute(component).subscribe(names);
        names.awaitValueCount(1, 20, TimeUnit.SECONDS);
        // With no local profile, the first name emitted is the empty string.
        assertEquals("", names.getOnNextEvents().get(0));

        // Blocking on the first emission makes each server update complete before the assertions
        // that follow.
        UserInfoUpdater.updateName(erin.uid, "Erin E.").execute(component).toBlocking().first();
        UserInfoUpdater.updateSignature(erin.uid, "gg").execute(component).toBlocking().first();
        assertEquals("Erin E.", erin.nickname);
        assertEquals("gg", erin.signature);
        // The loader's second emission comes from the local record being updated, not from a new
        // request.
        assertTrue(names.awaitValueCount(2, 20, TimeUnit.SECONDS));
        // The last value is compared because more than two emissions may arrive.
        assertEquals("Erin E.", names.getOnNextEvents().get(names.getOnNextEvents().size() - 1));

        // After the updates a local profile exists, so the same loader that failed earlier now
        // succeeds.
        UserProfile profile = new UserProfileLoader().execute(component).toBlocking().first();
        assertEquals(erin.uid, profile.userId);
        assertEquals("gg", profile.signature);
        // Ends the name stream, which would otherwise stay open.
        names.unsubscribe();
    }

    private static TextView value(Activity page, int row) {
        // Each profile row shows its current value as its second child.
        return (TextView) ((ViewGroup) page.findViewById(row)).getChildAt(1);
    }

    /**
     * Edits one profile row end to end and returns the editor's intent, so that callers can check
     * what it was prefilled with.
     */
    private static Intent save(Activity page, int row, String text) throws Exception {
        page.findViewById(row).performClick();
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        // The editor is started from the exact intent the page asked for, as the system would do.
        ProfileFieldInputActivity input = HomeScreen.start(ProfileFieldInputActivity.class, edit);
        ((EditText) input.findViewById(R.id.com_ixtefen_gamecenter_input_text)).setText(text);
        shadowOf(input).clickMenuItem(R.id.action_save);
        Backends.await(input::isFinishing);
        // Only the result code is passed back with null data, so the page must pick up the new
        // value by other means.
        shadowOf(page).receiveResult(edit, shadowOf(input).getResultCode(), null);
        return edit;
    }

    @Test
    public void accountPageFromSettingsShowsAndChangesTheProfile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        erin.nickname = "Erin";
        erin.signature = "hello";
        erin.usernameQuota = 1;
        GGLoginActivity_ login = LoginActivityTest.start(new Intent(app, GGLoginActivity_.class));
        LoginActivityTest.login(login, "erin", "pw");
        Backends.await(login::isFinishing);
        // After login the game details screen is started next, and settings are opened from it.
        Activity settings = SettingsActivityTest.open(HomeScreen.start(GameDetailsActivity_.class, shadowOf(login).getNextStartedActivity()));
        settings.findViewById(R.id.com_ixtefen_gamecenter_settings_account_area).performClick();
        GGAccountActivity_ page = HomeScreen.start(GGAccountActivity_.class, shadowOf(settings).getNextStartedActivity());
        TextView name = value(page, R.id.account_name);
        TextView signature = value(page, R.id.account_signature);
        // The page fills its rows asynchronously, so the test waits for the signature before
        // reading the name.
        Backends.await(() -> "hello".contentEquals(signature.getText()));
        assertEquals("Erin", name.getText().toString());

        // The editor is prefilled with the current name "Erin", and saving sends "Erin E." to the
        // server.
        assertEquals("Erin", save(page, R.id.account_name, "Erin E.").getStringExtra(ProfileFieldInputActivity.TEXT_EXTRA));
        assertEquals("Erin E.", erin.nickname);
        Backends.await(() -> "Erin E.".contentEquals(name.getText()));
        // the keyboard's go key sends no emptied name
        page.findViewById(R.id.account_name).performClick();
        ProfileFieldInputActivity emptied = HomeScreen.start(ProfileFieldInputActivity.class, shadowOf(page).getNextStartedActivityForResult().intent);
        EditText field = emptied.findViewById(R.id.com_ixtefen_gamecenter_input_text);
        // A single space counts as an emptied name.
        field.setText(" ");
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Saving the signature right after shows that only the signature changed, while the blank
        // name left the server untouched.
        save(page, R.id.account_signature, "gg");
        assertEquals("gg", erin.signature);
        assertEquals("Erin E.", erin.nickname);
        // The editor that got the blank name stays open instead of finishing.
        assertFalse(emptied.isFinishing());
        Backends.await(() -> "gg".contentEquals(signature.getText()));

        File image = new File(page.getCacheDir(), "avatar.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 7x7 size lets showsAvatar tell this image apart from any other drawable.
        Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(image.toPath(), png.toByteArray());
        // The image permission is granted before the click so the page can go on to the album
        // picker.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImageView uploaded = page.findViewById(R.id.account_avatar);
        uploaded.performClick();
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        // The album returns the picked image as an ImageItem under "item", pointing at the PNG
        // written above.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("item", new ImageItem(image.getPath())));
        Backends.await(() -> showsAvatar(uploaded));
        // The server stores the MD5 digest of the uploaded bytes as the avatar id, so a match
        // means the PNG was sent unchanged.
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(png.toByteArray()), erin.avatarId);

        // reopened, the page shows the avatar kept in the local record
        settings.findViewById(R.id.com_ixtefen_gamecenter_settings_account_area).performClick();
        // The reopened page has to find the avatar without any new upload.
        ImageView avatar = HomeScreen.start(GGAccountActivity_.class, shadowOf(settings).getNextStartedActivity()).findViewById(R.id.account_avatar);
        Backends.await(() -> showsAvatar(avatar));
    }

    /** Whether the view shows the uploaded 7-pixel image; Picasso hands images over in batches after a delay on the simulated clock. */
    private static boolean showsAvatar(ImageView view) {
        // Sleeping advances Robolectric's clock past Picasso's batching delay, so the image can be
        // delivered before the check.
        SystemClock.sleep(200);
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 7;
    }
}
