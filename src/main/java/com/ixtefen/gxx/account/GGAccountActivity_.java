/*
 * Two loads start when the screen is created: UsernameLoader updates only the name, and
 * UserProfileLoader fills the name, signature and avatar. The last values received are kept in
 * fields and later handed to the edit screen as starting text. A successful edit triggers a full
 * profile reload. A picked avatar is uploaded, and only the avatar view is redrawn from the reply.
 * Every subscription goes through BaseActivity, so each one ends when the screen is destroyed.
 */
package com.ixtefen.gxx.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.account.profile.UserProfileLoader;
import com.ixtefen.gxx.account.profile.UsernameLoader;
import com.ixtefen.gxx.base.image.ImagePicker;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.base.util.AvatarLoader;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.profile.ProfileItemView;
import com.ixtefen.gxx.profile.user.request.UploadAvatarRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserBasicInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateReply;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The own account page, as the settings screen and the web bridge open it: the user's avatar,
 * nickname and signature (UserProfileLoader, the name kept current by UsernameLoader). A tap on the
 * nickname or signature edits it (ProfileFieldInputActivity); a tap on the avatar picks an image
 * from the album and uploads it, as profile setup does.
 */
public final class GGAccountActivity_ extends SettingsPageActivity {
    /**
     * In onActivityResult, a result is treated as an edit only when the image picker declines it
     * and the request code matches this value.
     */
    private static final int REQUEST_EDIT = 1;

    private final ImagePicker galleryPicker = new ImagePicker(this);
    private ImageView avatarView;
    private ProfileItemView nameView;
    private ProfileItemView signatureView;
    /**
     * The name and signature stay null until a load delivers them, and whatever they hold is what
     * the edit screen starts with.
     */
    private String name;
    private String signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate so that a pick finishing after the screen is recreated
        // still reaches uploadAvatar.
        galleryPicker.setListener(new ImagePicker.ImagePickerListener() {
            @Override
            public void onImagePicked(GalleryItem item) {
                uploadAvatar(item.getPath());
            }
        });
        if (savedInstanceState != null) {
            // Restores what saveInstanceState stored in onSaveInstanceState.
            galleryPicker.restoreInstanceState(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        // Each name emitted by this loader replaces both the field and the shown value, so the
        // nickname updates on its own if the loader emits again later.
        subscribe(new UsernameLoader(GuideFlags.getCurrentUid()), new RequestSubscriber<String>() {
            @Override
            public void onNext(String username) {
                name = username;
                // The views come from createPageView, so they must exist before results arrive on
                // the main thread.
                nameView.setValue(username);
            }
        });
        // Both loads write the name, and whichever result arrives last is the one shown.
        loadProfile();
    }

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_account;
    }

    @Override
    protected View createPageView(Context context) {
        View page = LayoutInflater.from(context).inflate(R.layout.com_ixtefen_gamecenter_activity_account, null);
        avatarView = page.findViewById(R.id.account_avatar);
        nameView = page.findViewById(R.id.account_name);
        signatureView = page.findViewById(R.id.account_signature);
        avatarView.setOnClickListener(v -> galleryPicker.pickImage(1, 1, true));
        // The edit screen gets the value last loaded, which may still be null.
        nameView.setOnClickListener(v -> edit(false, name));
        signatureView.setOnClickListener(v -> edit(true, signature));
        return page;
    }

    /**
     * Called on create and again after each successful edit; each call adds a new subscription to
     * the screen's set.
     */
    private void loadProfile() {
        subscribe(new UserProfileLoader(), new RequestSubscriber<UserProfile>() {
            @Override
            public void onNext(UserProfile profile) {
                name = profile.name;
                signature = profile.signature;
                nameView.setValue(name);
                signatureView.setValue(signature);
                AvatarLoader.loadAvatarView(context, avatarView, profile.avatarInfo);
            }
        });
    }

    private void edit(boolean isSignature, String text) {
        // The flag picks which field is edited, and the result comes back under REQUEST_EDIT.
        startActivityForResult(new Intent(this, ProfileFieldInputActivity.class)
                .putExtra(ProfileFieldInputActivity.SIGNATURE_EXTRA, isSignature)
                .putExtra(ProfileFieldInputActivity.TEXT_EXTRA, text), REQUEST_EDIT);
    }

    private void uploadAvatar(String path) {
        // The final true shows the loading dialog, and sendRequest hides it on both completion and
        // error.
        sendRequest(new UploadAvatarRequest(path), new RequestSubscriber<TcpResponse>() {
            @Override
            public void onNext(TcpResponse response) {
                // the reply carries the user with the new avatar id
                UserBasicInfo user = ((UserInfoUpdateReply) response.payload).user.basic_info;
                // Only the avatar view is redrawn, from the new avatar id and the uid in the
                // update reply; the name and signature are left as they are.
                AvatarLoader.loadAvatarView(context, avatarView, AvatarInfo.create(user.avatar_id.hex(), user.uid));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Shown after the base error handling, and the old avatar stays on screen.
                showMessage(R.string.com_ixtefen_gamecenter_network_error);
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BaseActivity first offers the result to its hosted page controllers, then the picker
        // gets it; a cancelled edit leaves the page unchanged.
        if (!galleryPicker.onActivityResult(requestCode, resultCode, data) && requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            loadProfile();
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // BaseActivity calls this only when every permission in the request was granted, and the
        // picker continues with that request code.
        galleryPicker.onPermissionGranted(requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved after the base state, so onCreate can restore it on the next start.
        galleryPicker.saveInstanceState(outState);
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        // Callers such as the settings screen use this builder to open the page.
        return new IntentBuilder(context, GGAccountActivity_.class);
    }
}
