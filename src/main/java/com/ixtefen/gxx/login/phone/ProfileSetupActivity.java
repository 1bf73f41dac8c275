/*
 * Lets a logged-in user pick a nickname and an avatar image. An ImagePicker is created before the
 * base onCreate and receives the saved state, permission grants and activity results this activity
 * gets, so a pick can finish across those callbacks. A picked image is uploaded straight away, and
 * the avatar returned by the server is shown in avatarView. Submit stays disabled until the
 * nickname validator reports valid input, then sends the nickname with the current uid; success
 * sets RESULT_OK and finishes. Request failures hide the loading indicator and show a network
 * error, leaving the page open.
 */
package com.ixtefen.gxx.login.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.account.profile.UserInfoUpdater;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.image.ImagePicker;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.base.util.AvatarLoader;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.widget.GGTextView;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.commons.widget.validate.GGValidatorView;
import com.ixtefen.gxx.commons.widget.validate.ValidateListener;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.profile.user.request.UploadAvatarRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserBasicInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateReply;

public class ProfileSetupActivity extends BaseToolbarActivity {

    GGValidatorView nicknameInput;

    ImageView avatarView;

    GGTextView submitButton;

    private ImagePicker galleryPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The picker and its listener exist, and any saved picker state is restored, before
        // super.onCreate runs.
        galleryPicker = new ImagePicker(this);
        galleryPicker.setListener(new ImagePicker.ImagePickerListener() {
            @Override
            public void onImagePicked(GalleryItem item) {
                // Only a non-null item with a non-empty path and type 1 is uploaded; anything else
                // is ignored silently.
                if (item != null && !TextUtils.isEmpty(item.getPath()) && item.getType() == 1) {
                    uploadAvatar(item.getPath());
                }
            }
        });
        if (savedInstanceState != null) {
            galleryPicker.restoreInstanceState(savedInstanceState);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        galleryPicker.saveInstanceState(outState);
    }

    void setupNicknameValidation() {
        // Submit starts disabled and is enabled only through onValidChanged or left disabled by
        // the empty-text branch.
        submitButton.setEnabled(false);
        nicknameInput.setValidateListener(new ValidateListener() {
            @Override
            public void onTextChanged(String nickName) {
                // the nickname limit is counted in bytes
                int mbs = nickName.getBytes().length;
                if (mbs > 30) {
                    nicknameInput.showError(R.string.com_ixtefen_gamecenter_error_nickname);
                } else if (mbs == 0) {
                    submitButton.setEnabled(false);
                } else {
                    nicknameInput.clearError();
                }
            }

            @Override
            public void onValidChanged(boolean isValid) {
                submitButton.setEnabled(isValid);
            }
        });
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // Forwards the grant so the picker can continue a pick that was waiting for permission.
        galleryPicker.onPermissionGranted(requestCode);
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    void pickAvatar() {
        galleryPicker.pickImage(1, 1, true);
    }

    void submit() {
        updateNickname();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker gets every result after the base class and picks out the ones that belong to
        // it.
        galleryPicker.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadAvatar(final String path) {
        log("change avatar with image: %s", path);

        showLoading(false);
        sendRequest(new UploadAvatarRequest(path), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                onResponse((TcpResponse) o);
            }

            public void onResponse(TcpResponse response) {
                hideLoading();
                log("change avatar success");
                // The payload is cast to UserInfoUpdateReply, and the avatar id is passed as hex
                // together with the uid to build the AvatarInfo that loads the new image.
                UserBasicInfo userInfo = ((UserInfoUpdateReply) response.payload).user.basic_info;
                AvatarInfo info = AvatarInfo.create(userInfo.avatar_id.hex(), userInfo.uid);
                AvatarLoader.loadAvatarView(ProfileSetupActivity.this, avatarView, info);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                showMessage(R.string.com_ixtefen_gamecenter_network_error);
            }
        }, false);
    }

    private void updateNickname() {
        showLoading(true);
        // The nickname is read from the input when submit is pressed and is sent for the uid from
        // GuideFlags.
        subscribe(UserInfoUpdater.updateName(GuideFlags.getCurrentUid(), nicknameInput.getContent()), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                onResponse((TcpResponse) o);
            }

            public void onResponse(TcpResponse response) {
                hideLoading();
                // RESULT_OK is set only after the server answers, so the caller sees success only
                // for a completed update.
                ProfileSetupActivity.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                showMessage(R.string.com_ixtefen_gamecenter_network_error);
            }
        });
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new ProfilePageFactory(this);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(R.string.com_ixtefen_gamecenter_label_profile);
    }

    private class ProfilePageFactory extends ContentViewFactory {

        public ProfilePageFactory(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.com_ixtefen_gamecenter_activity_mobile_signup_profile, null);
        }
    }
}
