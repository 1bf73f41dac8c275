/*
 * Hosts a comment editor as a dimmed overlay screen that either creates a comment (a reply, or a
 * top-level comment when no reply target is passed) or edits an existing one, and returns the
 * result to the caller under EXTRA_RESULT. The mode is fixed in onCreate from the intent extras,
 * and the editor view reports user actions back through the EditorListener callbacks implemented
 * here. Those callbacks open the gallery, contact and image-edit screens, and their outcomes come
 * back through onActivityResult into the editor. In reply mode, a draft keyed by object id and
 * reply id is loaded when the screen is created and saved again in onDestroy. A one-time guide
 * overlay, shown from onStart, is removed by dismissOverlays when the user taps, presses back or
 * types.
 */
package com.ixtefen.gxx.base.comment.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.comment.edit.request.CreateCommentRequest;
import com.ixtefen.gxx.base.comment.edit.request.EditCommentRequest;
import com.ixtefen.gxx.base.comment.edit.request.LoadCommentDraftRequest;
import com.ixtefen.gxx.base.comment.edit.request.SaveCommentDraftRequest;
import com.ixtefen.gxx.base.comment.exception.CommentServerException;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.lib.ui.GMCommentEditorView;
import com.ixtefen.gxx.base.comment.lib.util.CommentEditChecker;
import com.ixtefen.gxx.base.image.ImagePicker;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.commons.ActivityRouter;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.AnimationHelper;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.logging.core.Logger;
import com.yalantis.ucrop.UCrop;

import java.util.Collections;
import java.util.List;

public class GGCommentEditActivity extends BaseActivity implements
        GMCommentEditorView.EditorListener
{
    /**
     * Request codes for the two screens this activity starts itself; the image picker is also
     * given every result first, so these must stay distinct from each other.
     */
    private static final int REQ_CODE_EDIT_IMAGE = 30995;
    private static final int REQ_CODE_CONTACT_PICKER = 30996;
    /**
     * Caps tagged users: it blocks opening the contact picker, is passed to it as the max count,
     * and disables the tag button once reached.
     */
    private static final int MAX_TAG_LIMIT = 3;

    private static final String EXTRA_OBJECT_ID = "extra_object_id";
    private static final String EXTRA_EDIT_COMMENT = "extra_edit_comment";
    private static final String EXTRA_REPLY_COMMENT = "extra_reply_comment";
    public static final String EXTRA_RESULT = "extra_result";

    private static final int MODE_REPLY = 1;
    private static final int MODE_EDIT = 2;

    private GMCommentEditorView editorView;
    private ImagePicker imagePicker;
    private String objectId;
    private GMCommentUIData replyComment;
    private GMCommentUIData editComment;
    /**
     * Defaults to reply mode and is only switched to edit in onCreate when an edit comment extra
     * is present.
     */
    private int mode = MODE_REPLY;

    /**
     * The dim and guide views exist only while the one-time guide is on screen; a null value means
     * that overlay is absent or already fading out.
     */
    private View dimView;
    private View guideView;

    /**
     * Launches in reply mode only, because EXTRA_EDIT_COMMENT is never put here; a null
     * replyComment yields a top-level comment. The zero transitions make the screen appear without
     * animation.
     */
    public static void start(Activity activity, int reqCode, String objectId,
                             GMCommentUIData replyComment)
    {
        Intent starter = new Intent(activity, GGCommentEditActivity.class);
        starter.putExtra(EXTRA_OBJECT_ID, objectId);
        starter.putExtra(EXTRA_REPLY_COMMENT, replyComment);

        activity.startActivityForResult(starter, reqCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        objectId = getIntent().getStringExtra(EXTRA_OBJECT_ID);
        replyComment = getIntent().getParcelableExtra(EXTRA_REPLY_COMMENT);
        editComment = getIntent().getParcelableExtra(EXTRA_EDIT_COMMENT);

        // A non-null edit comment wins over any reply comment, so supplying both extras gives edit
        // mode.
        if (editComment != null)
        {
            mode = MODE_EDIT;
            Logger.debug("edit comment %d for object %s", editComment.commentId, objectId);
        }
        else
        {
            Logger.debug("create new comment for object %s", objectId);
        }

        super.onCreate(savedState);

        // Dims whatever is behind this window to 35 percent, giving the editor its overlay look,
        // and clears window animations so open and close are governed only by the
        // overridePendingTransition calls.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().dimAmount = 0.35f;
        getWindow().setWindowAnimations(0);

        editorView = new GMCommentEditorView(this);
        setContentView(editorView);

        setupEditor(savedState);
        setupImagePicker(savedState);

        if (mode == MODE_REPLY)
        {
        	// A missing reply target maps to id 0, so top-level drafts are keyed on the object
        	// alone; onDestroy derives the same key and the two must stay in step.
        	long replyId = 0;
        	if (replyComment != null) {
        		replyId = replyComment.commentId;
        	}
            // Restore a previously saved draft for this reply
            subscribe(
                    new LoadCommentDraftRequest(objectId, replyId),
                    new RequestSubscriber<CommentDraft>()
                    {
                        @Override
                        public void onNext(CommentDraft result)
                        {
                            // Draft text is only applied while the editor is still empty, so
                            // existing content is not replaced.
                            if (result.content != null && TextUtils.isEmpty(editorView.getContent()))
                            {
                                editorView.setContent(result.content);
                            }
                            // Only the first saved image is used, and the gallery button is
                            // disabled because the editor holds one image at a time.
                            if (result.images != null && result.images.length > 0)
                            {
                                String imageUrl = result.images[0];
                                editorView.setImage(imageUrl);
                                editorView.setGalleryButtonEnabled(false);
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected void applyTheme()
    {
        if (ThemeUtils.isDarkThemeEnabled())
        {
            setTheme(R.style.GMCommentEditDarkTheme);
            ThemeUtils.applyDarkTheme(this, true);
        }
        else
        {
            setTheme(R.style.GMCommentEditTheme);
            ThemeUtils.applyLightTheme(this, true);
        }
    }

    private void setupEditor(Bundle savedState)
    {
        editorView.setGalleryButtonResource(R.drawable.com_ixtefen_gamecenter_icon_comment_gallery);
        editorView.setGalleryButtonTintList(ContextCompat.getColorStateList(this,
                ThemeUtils.resolveAttrResId(this, R.attr.ggColorSelectorImageTintThemeLight)));
        editorView.setTagButtonResource(R.drawable.com_ixtefen_gamecenter_icon_comment_tag);
        editorView.setTagButtonTintList(ContextCompat.getColorStateList(this,
                ThemeUtils.resolveAttrResId(this, R.attr.ggColorSelectorImageTintThemeLight)));
        // Taps that reach the editor view itself first dismiss any guide overlay; only when
        // nothing was dismissed does the tap close the screen.
        editorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!dismissOverlays())
                {
                    finish();
                }
            }
        });
        editorView.setOnInteractListener(this);

        // Initial content and recipient are set only on a fresh start; after recreation the
        // editor's own saved state is brought back in onRestoreInstanceState instead.
        if (savedState == null)
        {
            if (mode == MODE_EDIT)
            {
                // When editing a reply, the recipient label appears only if the reply had a target
                // user, that is, replyToUserId is not 0.
                if (editComment instanceof GMCommentReplyUIData)
                {
                    GMCommentReplyUIData replyComment = (GMCommentReplyUIData) editComment;
                    if (replyComment.replyToUserId != 0)
                    {
                        editorView.setReplyRecipient(replyComment.replyToUserName);
                    }
                }
                editorView.setContent(editComment.content);
                editorView.setSendButtonText(R.string.com_ixtefen_gamecenter_label_save);
            }
            else if (replyComment instanceof GMCommentReplyUIData)
            {
                GMCommentReplyUIData replyComment = (GMCommentReplyUIData) this.replyComment;
                editorView.setReplyRecipient(replyComment.authorName);
            }
        }
    }

    private void setupImagePicker(Bundle savedState)
    {
        imagePicker = new ImagePicker(this);
        imagePicker.setListener(new ImagePicker.ImagePickerListener()
        {
            @Override
            public void onImagePicked(GalleryItem item)
            {
                // An item is accepted only when it has a non-empty path and its type equals 1;
                // accepting it fills the single image slot and disables the gallery button.
                if (item != null && !TextUtils.isEmpty(item.getPath())
                        && item.getType() == 1)
                {
                    editorView.setImage(item.getPath());
                    editorView.setGalleryButtonEnabled(false);
                }
            }
        });
        // Picker state saved in onSaveInstanceState is restored here, so an in-progress pick
        // survives recreation.
        if (savedState != null)
        {
            imagePicker.restoreInstanceState(savedState);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Show the one-time guide overlay above the edit area
        if (!GuideFlags.get((byte) 3))
        {
            GuideFlags.set((byte) 3, true);

            final View layoutEdit = editorView.findViewById(R.id.layout_edit);
            // The one-second delay lets the edit layout be measured, because its height sizes the
            // dim view that covers the bottom of the editor.
            layoutEdit.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    dimView = new View(context);
                    dimView.setBackgroundResource(R.color.com_ixtefen_gamecenter_black_alpha_35);
                    FrameLayout.LayoutParams dimLp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, layoutEdit.getHeight());
                    dimLp.gravity = Gravity.BOTTOM;
                    editorView.addView(dimView, dimLp);

                    guideView = getLayoutInflater()
                            .inflate(R.layout.com_ixtefen_gamecenter_dialog_comment_edit_guide,
                                    null);
                    editorView.addView(guideView,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);

                    // Both overlays start fully transparent and fade in over 500 ms.
                    dimView.setAlpha(0);
                    guideView.setAlpha(0);
                    AnimationHelper.fadeIn(dimView, 500, 0);
                    AnimationHelper.fadeIn(guideView, 500, 0);

                    guideView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dismissOverlays();
                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (!dismissOverlays())
        {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when any overlay was taken down, which lets back presses and outside taps be
     * consumed instead of closing the screen. Each field is cleared before its fade starts, so a
     * repeated call during the 300 ms fade-out does not animate or remove the same view twice; the
     * view is removed only after its fade ends.
     */
    private boolean dismissOverlays()
    {
        boolean dismissed = false;

        if (guideView != null)
        {
            final View guide = guideView;
            guideView = null;
            AnimationHelper.fadeOut(guide, 300, 0, new Runnable()
            {
                @Override
                public void run()
                {
                    editorView.removeView(guide);
                }
            });
            dismissed = true;
        }
        if (dimView != null)
        {
            final View dim = dimView;
            dimView = null;
            AnimationHelper.fadeOut(dim, 300, 0, new Runnable()
            {
                @Override
                public void run()
                {
                    editorView.removeView(dim);
                }
            });
            dismissed = true;
        }

        return dismissed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Picker state and editor state are saved here and read back in setupImagePicker and
        // onRestoreInstanceState respectively.
        imagePicker.saveInstanceState(outState);
        editorView.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker sees every result first, so its own request codes are handled regardless of
        // the switch below.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQ_CODE_EDIT_IMAGE:
                    Uri uri = UCrop.getOutput(data);

                    // A cropped image replaces the current one and keeps the gallery button
                    // disabled while an image is attached.
                    if (uri != null && !TextUtils.isEmpty(uri.getPath()))
                    {
                        log("retrieved edited image: %s", uri.getPath());
                        editorView.setImage(uri.getPath());
                        editorView.setGalleryButtonEnabled(false);
                    }
                    break;
                case REQ_CODE_CONTACT_PICKER:
                    long[] userIds = data.getLongArrayExtra("EXTRA_USER_ID_ARRAY");
                    String[] nicknames = data.getStringArrayExtra("EXTRA_NICKNAME_ARRAY");

                    // The id and nickname arrays are paired by index; if either is missing or
                    // their lengths differ, the whole result is ignored.
                    if (userIds == null || nicknames == null
                            || userIds.length != nicknames.length)
                    {
                        return;
                    }

                    // Each pair becomes a tag whose label is the nickname with "@" prefixed, e.g.
                    // ids [5, 9] with names ["a", "b"] add "@a" for 5 and "@b" for 9.
                    for (int i = 0; i < userIds.length; i++)
                    {
                        editorView.addTaggedUser(userIds[i], "@" + nicknames[i]);
                    }
                    break;
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            Throwable error = UCrop.getError(data);
            Logger.error(error);
            showMessage(R.string.com_ixtefen_gamecenter_image_load_fail);
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode)
    {
        imagePicker.onPermissionGranted(requestCode);
    }

    @Override
    public void submit(final CharSequence text, List<String> images)
    {
        // Edit mode updates the existing comment; any other mode creates a new one under
        // replyComment, which may be null.
        if (mode == MODE_EDIT)
        {
            // Nothing changed, just close
            if (CommentEditChecker.isUnchanged(editComment, text, images))
            {
                super.finish();
                return;
            }

            showLoading(false);
            subscribe(
                    new EditCommentRequest(objectId, editComment.commentId, text, images),
                    new RequestSubscriber<Void>()
                    {
                        @Override
                        public void onNext(Void result)
                        {
                            hideLoading();

                            // On success the edited comment is updated in place, marked as edited,
                            // and returned under EXTRA_RESULT on the launching intent.
                            editComment.content = text;
                            editComment.edited = true;
                            getIntent().putExtra(EXTRA_RESULT, editComment);

                            setResult(Activity.RESULT_OK, getIntent());
                            GGCommentEditActivity.super.finish();
                        }

                        @Override
                        public void onError(Throwable throwable)
                        {
                            super.onError(throwable);
                            hideLoading();
                            if (throwable instanceof CommentServerException)
                            {
                                showMessage(((CommentServerException) throwable)
                                        .getErrorMessage(GGCommentEditActivity.this.context));
                            }
                            else
                            {
                                showMessage(R.string.com_ixtefen_gamecenter_network_error);
                            }
                        }
                    }
            );
        }
        else
        {
            showLoading(false);
            subscribe(
                    new CreateCommentRequest(objectId, replyComment, text, images),
                    new RequestSubscriber<GMCommentUIData>()
                    {
                        @Override
                        public void onNext(GMCommentUIData comment)
                        {
                            hideLoading();
                            // The created comment is returned to the caller, and the editor is
                            // cleared so that onDestroy saves an empty draft in place of the text
                            // just sent.
                            getIntent().putExtra(EXTRA_RESULT, comment);

                            setResult(Activity.RESULT_OK, getIntent());
                            editorView.setContent("");
                            editorView.setImage(null);
                            GGCommentEditActivity.super.finish();
                        }

                        @Override
                        public void onError(Throwable throwable)
                        {
                            super.onError(throwable);
                            hideLoading();
                            if (throwable instanceof CommentServerException)
                            {
                                showMessage(((CommentServerException) throwable)
                                        .getErrorMessage(GGCommentEditActivity.this.context));
                            }
                            else
                            {
                                showMessage(R.string.com_ixtefen_gamecenter_network_error);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void openGallery()
    {
        // Opens the image picker for a single image; the picked result arrives through the
        // listener set in setupImagePicker.
        imagePicker.pickImage(1, 1, true);
    }

    @Override
    public void openContactPicker()
    {
        // No picker is opened once the tag limit is reached; e.g. with 3 tagged users this
        // returns, and with 2 it proceeds.
        List<Long> taggedIds = editorView.getTaggedUserIds();
        if (taggedIds != null && taggedIds.size() >= MAX_TAG_LIMIT)
            return;

        if (taggedIds == null)
            taggedIds = Collections.emptyList();
        // Already tagged ids are copied into a primitive array so the picker can show them as
        // preselected, e.g. tagged [7, 8] becomes long[]{7, 8}.
        long[] taggedUserIds = new long[taggedIds.size()];

        int k = 0;
        for (long id : taggedIds)
        {
            taggedUserIds[k++] = id;
        }

        Intent contactSelect = new Intent(this, ActivityRouter.getActivityClass("contact_multiple_select"));
        contactSelect.putExtra("EXTRA_MAX_COUNT", MAX_TAG_LIMIT);
        contactSelect.putExtra("EXTRA_PRESELECTED_IDS", taggedUserIds);
        contactSelect.putExtra("EXTRA_TITLE", getString(R.string.com_ixtefen_gamecenter_label_contact));
        startActivityForResult(contactSelect, REQ_CODE_CONTACT_PICKER);
    }

    @Override
    public void openImageEditor(String imagePath)
    {
        // The image is handed to the routed editor screen; its output comes back as
        // REQ_CODE_EDIT_IMAGE and is read with UCrop.getOutput.
        Intent intent = new Intent(this, ActivityRouter.getActivityClass("forum_image_edit"));
        intent.putExtra("EXTRA_IMAGE_URL", imagePath);

        startActivityForResult(intent, REQ_CODE_EDIT_IMAGE);
    }

    @Override
    public void onImageRemoved()
    {
        editorView.setImage(null);
    }

    @Override
    public void onTaggedCountChanged(int size)
    {
        // The tag button stays enabled only below the limit: size 2 enables it and size 3 disables
        // it.
        editorView.setTagButtonEnabled(size < MAX_TAG_LIMIT);
    }

    @Override
    public void onImageCountChanged(int count)
    {
        // Any attached image disables the gallery button, keeping the editor at one image; a count
        // of 0 enables it again.
        editorView.setGalleryButtonEnabled(count > 0? false : true);
    }

    @Override
    public boolean onEditorKeyDown(int keyCode)
    {
        boolean consumed = false;

        // Back pressed while the editor has focus closes the screen through finish(), so the exit
        // transition still runs; other keys are left unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            consumed = true;
        }

        return consumed;
    }

    @Override
    public void onEditorTextChanged(Editable s)
    {
        // Typing hides the guide overlay if it is still showing.
        dismissOverlays();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        editorView.restoreState(savedInstanceState);
    }

    @Override
    public void finish()
    {
        super.finish();
        // A 0 enter animation with the input-method exit animation makes the editor slide out like
        // a keyboard while the screen beneath stays put.
        overridePendingTransition(0, R.anim.com_ixtefen_gamecenter_input_method_exit);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Keep the unsent reply as a draft
        if (mode == MODE_REPLY)
        {
            CharSequence draftContent = editorView.getContent();
            List<String> imagesList = editorView.getSelectedImages();
            String[] draftImages =
                    imagesList == null ? null : imagesList.toArray(new String[imagesList.size()]);

            CommentDraft draft = new CommentDraft();
            draft.content = draftContent;
            draft.images = draftImages;

        	long replyId = 0;
        	if (replyComment != null) {
        		replyId = replyComment.commentId;
        	}
            // Sent without a subscriber, so the save's outcome is not observed here.
            sendRequest(
                    new SaveCommentDraftRequest(objectId, replyId, draft),
                    null,
                    false
            );
        }
    }
}
