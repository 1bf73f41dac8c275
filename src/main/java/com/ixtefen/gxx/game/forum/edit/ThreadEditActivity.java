/*
 * Lets a user compose a new forum thread or edit an existing one, with a title field, a rich
 * editor for images, links and user tags, and a category choice. onCreate either fills the fields
 * from editData or restores saved state, then checks for a draft and loads categories; the image
 * picker, contact picker, draft selector and image editor all report back through onActivityResult
 * into the editor. A shared text watcher and a focus listener drive refreshSubmitState, which
 * enforces a 6–40 character title and 5–6000 character content before submitting is allowed.
 * submitThread sends the data built by buildThreadData and finishes with a result on success;
 * onDestroy saves a draft unless a submit succeeded.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.image.ImagePicker;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.commons.ActivityRouter;
import com.ixtefen.gxx.commons.ToastUtils;
import com.ixtefen.gxx.commons.util.DrawableUtils;
import com.ixtefen.gxx.commons.util.KeyboardUtils;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.commons.widget.dialog.DialogFactory;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.game.details.forum.CategoryPickerDialog;
import com.ixtefen.gxx.game.details.task.LoadCategoriesTask;
import com.ixtefen.gxx.game.forum.edit.legacy.GameForumEditImageActivity_;
import com.ixtefen.gxx.game.forum.task.CheckDraftTask;
import com.ixtefen.gxx.game.forum.task.SaveDraftTask;
import com.ixtefen.gxx.game.forum.task.SaveThreadTask;
import com.ixtefen.gxx.protocol.gson.forum.Category;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Forum create thread activity
 */
public class ThreadEditActivity extends BaseToolbarActivity {
    /**
     * Request codes that route results in onActivityResult; imagePicker.onActivityResult sees
     * every result first, so these are checked only for results it does not consume.
     */
    private static final int REQ_CONTACT_SELECT = 26214;
    private static final int REQ_SELECT_DRAFT = 26215;
    private static final int REQ_EDIT_IMAGE = 26216;

    /**
     * Bundle keys for the two fields restored on recreation; the image picker writes its own state
     * separately.
     */
    private static final String KEY_EDITING_IMAGE_URL = "KEY_EDITING_IMAGE_URL";
    private static final String KEY_SELECTED_CATEGORY = "KEY_SELECTED_CATEGORY";

    /**
     * Null for a brand-new thread; otherwise the thread or draft being edited. A threadId above
     * zero marks an existing thread, which changes the toolbar title and blocks draft saving.
     */
    ThreadEditUIData editData;
    long forumId;

    ScrollView scrollView;
    EditText titleInput;
    ForumEditorView editorView;
    ImageView addImageButton;
    View submitButton;
    TextView lengthCounter;
    ImageView attachButton;
    ImageView addMediaButton;
    ImageView tagUserButton;
    TextView categoryText;
    /**
     * Stays null until LoadCategoriesTask succeeds; updateCategoryLabel and showCategoryPicker
     * treat null as an empty list.
     */
    private List<Category> categories;
    /**
     * Zero means no category, matching the pseudo entry added in showCategoryPicker.
     */
    private long selectedCategoryId;

    private ImagePicker imagePicker;
    /**
     * Created lazily by onImageAdded; its size counts toward the cap of 9 that disables
     * addImageButton and limits how many images the picker may return.
     */
    private List<String> imageUrls;
    /**
     * Records which image was sent to the edit screen, so the edited file replaces that image even
     * after the activity is recreated.
     */
    private String editingImageUrl;

    MenuItem importDraftItem;
    /**
     * Set only after a successful submit, so onDestroy does not also save the content as a draft.
     */
    private boolean submitted;
    private boolean hasDraft;


    /**
     * initImagePicker runs first so the picker can restore its state. On a fresh start the fields
     * come from editData and a draft check starts; on recreation only the editing URL and category
     * id are read back. Categories load in both cases because the list itself is never saved.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImagePicker(savedInstanceState);
        if (savedInstanceState == null) {
            if (editData != null) {
                populateFields(editData);
            }
            checkDraft();
        } else {
            editingImageUrl = savedInstanceState.getString(KEY_EDITING_IMAGE_URL);
            selectedCategoryId = savedInstanceState.getLong(KEY_SELECTED_CATEGORY);
        }
        loadCategories();
    }

    /**
     * The caret is moved to the end of the title. If categories have not loaded yet, the label
     * falls back to the default until loadCategories refreshes it.
     */
    private void populateFields(ThreadEditUIData editData) {
        titleInput.setText(editData.title);
        titleInput.setSelection(titleInput.length());
        EditorContent content = new EditorContent();
        content.text = editData.content;
        content.attachments = editData.attachments;
        editorView.setContent(content);

        selectedCategoryId = editData.categoryId;
        updateCategoryLabel();
    }


    /**
     * A single watcher is shared by the title and the editor, so any edit rechecks the submit
     * state; focus changes also recheck it because the length counter switches between title and
     * content.
     */
    void initEditors() {
        titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        titleInput.setHint(getString(R.string.com_ixtefen_gamecenter_forum_edit_title_hint,
                6, 40));
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        };
        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                refreshSubmitState();
            }
        });
        titleInput.addTextChangedListener(watcher);
        editorView.setTextWatcher(watcher);
        editorView.setOnInteractListener(new ForumEditorView.EditorInteractListener() {
            @Override public void onImageEdit(String url) {
                editingImageUrl = url;
                GameForumEditImageActivity_.intent(activity)
                        .imageUrl(url)
                        .startForResult(REQ_EDIT_IMAGE);
            }
            // The ninth image disables the add button; onImageRemoved re-enables it once the count
            // drops below 9.
            @Override public void onImageAdded(String url) {
                if (imageUrls == null) {
                    imageUrls = new ArrayList<>();
                }
                imageUrls.add(url);
                if (imageUrls.size() >= 9) {
                    addImageButton.setEnabled(false);
                }
            }
            @Override public void onImageRemoved(String url) {
                if (imageUrls == null) {
                    return;
                }
                imageUrls.remove(url);
                if (imageUrls.size() < 9) {
                    addImageButton.setEnabled(true);
                }
            }
            @Override public void onImageInserted(String url) {
                // Posting defers the scroll until after layout, so the newly inserted image is
                // inside the scroll range when scrolling to the bottom.
                scrollView.post(new Runnable() {
                    @Override public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onImageLoaded(String url) {

            }
        });

        // Tints a dropdown arrow with the default text colour and places it at the end of the
        // category label.
        Drawable drawable = DrawableUtils.getTintedDrawable(this, R.drawable.ic_dropdown, ThemeUtils
                .resolveAttrResId((Context) this, R.attr.ggColorTextDefault));
        categoryText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void loadCategories() {
        // On success or failure the label is refreshed, so a failure still shows the default "no
        // category" label.
        subscribe(new LoadCategoriesTask(forumId), new RequestSubscriber<List<Category>>() {
            @Override public void onNext(List<Category> data) {
                categories = data;
                updateCategoryLabel();
            }

            @Override public void onError(Throwable t) {
                super.onError(t);
                showMessage(R.string.com_ixtefen_gamecenter_network_error);
                updateCategoryLabel();
            }
        });
    }

    /**
     * Linear search by id; if categories are missing or no entry matches, the default label is
     * shown. For example, selectedCategoryId 0 shows the default unless some category has id 0.
     */
    private void updateCategoryLabel() {
        if (categories != null) {
            // check which name to display
            for (Category cat : categories) {
                if (cat.id == selectedCategoryId) {
                    categoryText.setText(cat.name);
                    return;
                }
            }
        }
        // not found / not available, set to the default label
        categoryText.setText(R.string.com_ixtefen_gamecenter_forum_new_no_category);
    }


    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the picker keep any pending pick across recreation; the matching restore happens in
        // initImagePicker.
        imagePicker.saveInstanceState(outState);
        outState.putString(KEY_EDITING_IMAGE_URL, editingImageUrl);
        outState.putLong(KEY_SELECTED_CATEGORY, selectedCategoryId);
    }

    @Override protected void onPermissionGranted(int requestCode) {
        imagePicker.onPermissionGranted(requestCode);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image picker gets the first chance at every result; a consumed result stops here.
        if (imagePicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == REQ_CONTACT_SELECT) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Contact results arrive as parallel arrays; if either is missing or their lengths
            // differ, nothing is inserted. Each pair becomes a tag labelled "@" plus the nickname.
            long[] uidArr = data.getLongArrayExtra("EXTRA_USER_ID_ARRAY");
            String[] nicknameArr = data.getStringArrayExtra("EXTRA_NICKNAME_ARRAY");
            if (uidArr == null || nicknameArr == null || uidArr.length != nicknameArr.length) {
                return;
            }

            for (int i = 0; i < uidArr.length; i++) {
                editorView.insertTag(uidArr[i], "@" + nicknameArr[i]);
            }
        } else if (requestCode == REQ_SELECT_DRAFT) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Saves the current content as a draft before the selected draft overwrites editData
            // and the fields.
            saveDraft(); // save draft first
            editData = data.getParcelableExtra("EXTRA_THREAD_EDIT_DATA");
            if (editData != null) {
                populateFields(editData);
            }
        } else if (requestCode == REQ_EDIT_IMAGE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The edited file comes from the UCrop output; oldUrl is only checked for presence,
            // and the replacement targets editingImageUrl stored when editing began.
            Uri resUri = UCrop.getOutput(data);
            String oldUrl = data.getStringExtra("EXTRA_IMAGE_URL");
            if (resUri == null || TextUtils.isEmpty(oldUrl)) {
                return;
            }
            log("retrieved edited image: %s", resUri);
            String path = new File(resUri.getPath()).getAbsolutePath();
            if (!TextUtils.isEmpty(editingImageUrl)) {
                editorView.replaceImage(editingImageUrl, path);
            }
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        log("show import draft menu: %s", hasDraft);
        // Visibility is set both here and in checkDraft's callback, so it is right whichever of
        // the menu setup and the draft check finishes first.
        importDraftItem.setVisible(hasDraft);
        return true;
    }

    void openDraftSelector() {
        ForumDraftSelectActivity_.builder(this)
                .forumId(forumId)
                .threadFilter(1)
                .forumVersion(1)
                .startForResult(REQ_SELECT_DRAFT);
    }

    void showCategoryPicker() {
        // Index 0 is a pseudo category with id 0 for "no category". If the selected id is not in
        // the list, index 0 stays the default. Example: categories with ids 5 and 7 and selection
        // 7 give list ids [0, 5, 7] and index 2; a stale selection 9 falls back to id 0.
        List<Category> selectionList = new ArrayList<>();
        Category pseudoNone = new Category(0L,
                getString(R.string.com_ixtefen_gamecenter_forum_new_no_category));
        selectionList.add(pseudoNone);
        if (categories != null) {
            selectionList.addAll(categories);
        }
        int defaultSelected = 0;
        for (int i = 0, s = selectionList.size(); i < s; i++) {
            Category c = selectionList.get(i);
            if (selectedCategoryId == c.id) {
                defaultSelected = i;
                break;
            }
        }

        CategoryPickerDialog dialog = new CategoryPickerDialog(this, forumId, selectionList.get(defaultSelected).id);
        dialog.setListener(new CategoryPickerDialog.CategorySelectListener() {
            @Override public void onCategorySelected(Category category) {
                // The chosen id is applied and the label is resolved again from the loaded list.
                selectedCategoryId = category.id;
                updateCategoryLabel();
            }
        }).show();
    }

    void openImagePicker() {
        // Requests only the remaining slots: with 3 images already inserted, at most 6 more can be
        // picked.
        int curImgNum = imageUrls != null? imageUrls.size() : 0;
        imagePicker.pickImage(2, 9 - curImgNum, true);
    }

    void showAddLinkDialog() {
        // Pre-fills the input with a scheme prefix; the confirmed text goes to the editor's link
        // insertion as entered.
        new DialogFactory.Builder(this)
                .title(R.string.com_ixtefen_gamecenter_add_link)
                .inputText("http://")
                .negativeText(R.string.com_ixtefen_gamecenter_label_cancel)
                .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                .inputListener(new DialogFactory.InputConfirmListener() {
                    @Override public void onConfirm(CharSequence text) {
                        KeyboardUtils.hideKeyboard(activity);
                        editorView.insertLink(text.toString());
                    }
                })
                .show();
    }

    void showAddYoutubeDialog() {
        // Same flow as showAddLinkDialog, differing only in title and pre-filled prefix.
        new DialogFactory.Builder(this)
                .title(R.string.com_ixtefen_gamecenter_add_youtube_link)
                .inputText("https://www.youtube.com/watch?v=")
                .negativeText(R.string.com_ixtefen_gamecenter_label_cancel)
                .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                .inputListener(new DialogFactory.InputConfirmListener() {
                    @Override public void onConfirm(CharSequence text) {
                        KeyboardUtils.hideKeyboard(activity);
                        editorView.insertLink(text.toString());
                    }
                })
                .show();
    }

    void openContactPicker() {
        // Tagging is capped at 3 users; at the cap the picker is not opened at all.
        List<Long> exUids = editorView.getTaggedUserIds();
        if (null != exUids && exUids.size() >= 3) {
            return;
        }

        // Already tagged ids are passed as preselected, so the contact screen starts with them
        // chosen within the same limit of 3.
        long[] excludeList = null;
        if (null != exUids) {
            excludeList = new long[exUids.size()];
            int i = 0;
            for (Long uid : exUids) {
                excludeList[i++] = uid;
            }
        }

        Intent intent = new Intent(this, ActivityRouter.getActivityClass("contact_multiple_select"));
        intent.putExtra("EXTRA_MAX_COUNT", 3);
        intent.putExtra("EXTRA_PRESELECTED_IDS", excludeList);
        intent.putExtra("EXTRA_TITLE", getString(R.string.com_ixtefen_gamecenter_label_contact));
        startActivityForResult(intent, REQ_CONTACT_SELECT);
    }

    void submitThread() {
        // The button stays disabled while the request is pending so the same thread cannot be sent
        // twice; onError re-enables it.
        showLoading(false);
        submitButton.setEnabled(false);
        final ThreadEditUIData data = buildThreadData();
        subscribe(new SaveThreadTask(data), new RequestSubscriber<Long>() {
            @Override public void onNext(Long threadId) {
                hideLoading();
                submitted = true;
                // The caller receives the new thread id, the category id and the label text
                // currently shown for the category.
                Intent result = new Intent();
                result.putExtra("EXTRA_THREAD_ID", threadId);
                result.putExtra("EXTRA_THREAD_CATEGORY_ID", data.categoryId);
                result.putExtra("EXTRA_THREAD_CATEGORY_NAME", categoryText.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            }

            @Override public void onError(Throwable t) {
                super.onError(t);
                hideLoading();
                submitButton.setEnabled(true); // re-enable the button if failed
                if (!ErrorUtils.handle(activity, t)) {
                    showMessage(R.string.com_ixtefen_gamecenter_network_error);
                }
            }
        });
    }

    /**
     * Starts from editData when present, so fields not set here, such as the thread id, are
     * carried over from the thread being edited.
     */
    private ThreadEditUIData buildThreadData() {
        EditorContent content = editorView.getContent();
        // Only leading newlines are removed: "\n\nHello\n" becomes "Hello\n".
        String text = content.text.replaceFirst("^\n+", ""); // remove all newlines at the beginning
        return (editData == null ? new ThreadEditUIData.ThreadEditUIDataBuilder()
                : new ThreadEditUIData.ThreadEditUIDataBuilder(editData))
                .title(getTrimmedTitle())
                .content(text)
                .attachments(content.attachments)
                .forumId(forumId)
                .categoryId(selectedCategoryId)
                .build();
    }

    /**
     * Counts the trimmed title, including any inner newlines that getTrimmedTitle removes later.
     */
    private int getTitleLength() {
        return titleInput.getText().toString().trim().length();
    }

    /**
     * Example: a 5 character title with 100 characters of content keeps submit disabled; a 6
     * character title with 5 characters of content enables it. The counter shows the title length
     * while the title has focus, otherwise the content length.
     */
    private void refreshSubmitState() {
        int titleLen = getTitleLength();
        boolean validTitle = (titleLen >= 6)
                && (titleLen <= 40);

        int contentLen = editorView.getContentLength();
        boolean validContent = (contentLen >= 5)
                && (contentLen <= 6000);

        // length counter
        if (titleInput.hasFocus()) {
            updateLengthCounter(titleLen, 40);
        } else {
            updateLengthCounter(contentLen, 6000);
        }

        // submit button
        if (validTitle && validContent) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }

        // tagged user button
        tagUserButton.setEnabled(editorView.getTaggedUserIds().size()
                < 3);
    }

    /**
     * Builds text such as "12/40", where only the "/40" part gets the secondary text colour; the
     * current count keeps the view's own colour.
     */
    private void updateLengthCounter(int curLen, int max) {
        String numStr = String.valueOf(curLen);
        String maxStr = "/" + max;
        SpannableStringBuilder span = new SpannableStringBuilder(numStr);

        int color = getResources().getColor(ThemeUtils.resolveAttrResId((Context) this, R.attr.ggColorTextSecondary));
        Object fgSpan = new ForegroundColorSpan(color);
        span.append(maxStr);
        span.setSpan(fgSpan, numStr.length(), span.length(), 0);
        lengthCounter.setText(span);
    }

    private String getTrimmedTitle() {
        // Trims the title and removes any newline runs, so "  ab\ncd " is sent as "abcd".
        return titleInput.getText().toString().trim().replaceAll("\n+", "");
    }

    private void initImagePicker(Bundle state) {
        imagePicker = new ImagePicker(this);
        imagePicker.setListener(new ImagePicker.ImagePickerListener() {
            // Single and multiple picks follow the same rule: only items of type 1 with a
            // non-empty path are inserted, and others are skipped.
            @Override public void onImagePicked(GalleryItem item) {
                if (item == null) {
                    return;
                }
                if (!TextUtils.isEmpty(item.getPath()) && 1 == item.getType()) {
                    String path = item.getPath();
                    insertImage(path);
                }
            }

            @Override public void onItemsPicked(List<GalleryItem> selectedItemList) {
                if (selectedItemList == null || selectedItemList.isEmpty()) {
                    return;
                }
                for (GalleryItem item : selectedItemList) {
                    if (item == null) continue;
                    if (!TextUtils.isEmpty(item.getPath()) && 1 == item.getType()) {
                        String path = item.getPath();
                        insertImage(path);
                    }
                }
            }
        });
        // Restores after the listener is set, so restored picks can reach it.
        if (state != null) {
            imagePicker.restoreInstanceState(state);
        }
    }

    private void insertImage(String path) {
        editorView.insertImage(path);
    }

    /**
     * Skipped when the screen already has data to edit. A failed check is only logged, so the
     * import menu item stays hidden.
     */
    private void checkDraft() {
        if (editData != null) {
            return;
        }
        subscribe(new CheckDraftTask(forumId), new RequestSubscriber<Boolean>() {
            @Override public void onNext(Boolean exists) {
                log("has draft: %s", exists);
                hasDraft = exists;
                if (importDraftItem != null) {
                    log("show import draft menu: %s", hasDraft);
                    importDraftItem.setVisible(hasDraft);
                }
            }

            @Override public void onError(Throwable t) {
                super.onError(t);
                log("error checking draft");
            }
        });
    }

    /**
     * Existing threads and empty content are not saved. For example, a blank title and content
     * with one attachment is still saved, while all three empty is skipped.
     */
    private void saveDraft() {
        if (editData != null && editData.threadId > 0) {
            return; // existing threads are not saved as drafts
        }
        ThreadEditUIData data = buildThreadData();
        if (TextUtils.isEmpty(data.title)
                && TextUtils.isEmpty(data.content)
                && (data.attachments == null || data.attachments.size() <= 0)) {
            return; // do not save an empty draft
        }
        executeTask(new SaveDraftTask(data), new SaveDraftSubscriber(), false);
    }

    /**
     * Runs whenever the activity is destroyed without a successful submit, including recreation,
     * so unsent work is kept as a draft.
     */
    @Override protected void onDestroy() {
        if (!submitted) {
            saveDraft();
        }
        super.onDestroy();
    }

    @Override protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new ThreadEditContentView(this);
    }

    @Override protected void onToolbarReady(Toolbar toolbar) {
        // Missing editData or a threadId of 0 means a new thread, so the create title is shown;
        // any other id shows the edit title.
        if (editData == null || editData.threadId == 0) {
            setTitle(R.string.com_ixtefen_gamecenter_forum_new_create_new_thread);
        } else {
            setTitle(R.string.com_ixtefen_gamecenter_forum_new_edit_thread);
        }
    }

    private static class ThreadEditContentView extends ContentViewFactory {
        public ThreadEditContentView(Context context) {
            super(context);
        }

        /**
         * Inflates the thread editor layout that supplies this screen's content view.
         */
        @Override protected View createView(Context context) {
            return inflate(context, R.layout.com_ixtefen_gamecenter_activity_forum_create_thread_v2, null);
        }
    }

    /**
     * Shows a confirmation toast only when the draft save succeeds; errors are left to the base
     * subscriber.
     */
    private static class SaveDraftSubscriber extends RequestSubscriber<Object> {
        @Override public void onNext(Object data) {
            ToastUtils.show(R.string.com_ixtefen_gamecenter_forum_post_saved_in_drafts);
        }
    }
}
