/*
 * Runs the screen for composing a forum vote thread, which has a title, content, vote options, a
 * multi-choice switch, a deadline and a category. onCreate fills the form from editData or from
 * saved state, checks the server for drafts and loads categories asynchronously. Every text, focus
 * or option change goes through refreshSubmitState, which turns the submit button on or off.
 * Submitting builds a ThreadEditUIData, sends it with SaveThreadTask and returns the new thread id
 * and category to the caller. Option images go from the picker to the edit-image screen and back
 * into onActivityResult, which applies them to the option at pendingImageIndex. A draft is saved
 * before an imported draft replaces the form, and on destroy unless the thread was submitted.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.image.ImagePicker;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.commons.AppConstants;
import com.ixtefen.gxx.commons.ToastUtils;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.WrappingButtonListLayout;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.game.details.task.LoadCategoriesTask;
import com.ixtefen.gxx.game.forum.edit.legacy.GameForumEditImageActivity_;
import com.ixtefen.gxx.game.forum.task.CheckDraftTask;
import com.ixtefen.gxx.game.forum.task.SaveDraftTask;
import com.ixtefen.gxx.game.forum.task.SaveThreadTask;
import com.ixtefen.gxx.protocol.gson.forum.Category;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForumEditActivity extends BaseToolbarActivity {

    /**
     * onActivityResult uses these request codes to tell the draft-selector result from the
     * image-edit result, after imagePicker has had the chance to claim its own.
     */
    private static final int REQ_EDIT_DRAFT = 26215;
    private static final int REQ_CHANGE_IMAGE = 26216;

    /**
     * Extra under which the draft selector returns the chosen ThreadEditUIData parcelable.
     */
    private static final String EXTRA_THREAD_EDIT_DATA = "EXTRA_THREAD_EDIT_DATA";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String KEY_SELECTED_CATEGORY = "KEY_SELECTED_CATEGORY";
    private static final String KEY_SELECTED_DURATION = "KEY_SELECTED_DURATION";
    private static final String KEY_EDITING_IMAGE_URL = "KEY_EDITING_IMAGE_URL";
    private static final String KEY_PENDING_IMAGE_INDEX = "KEY_PENDING_IMAGE_INDEX";

    //ui views
    EditText titleInput;
    EditText contentInput;
    ForumVoteOptionListView voteOptionList;

    SwitchCompat multiChoiceSwitch;
    WrappingButtonListLayout deadlineList;
    WrappingButtonListLayout categoryList;

    View submitButton;

    LinearLayout draftContainer;
    TextView counterView;
    ScrollView scrollView;

    //menu views
    MenuItem importDraftItem;

    //ui data
    long forumId;
    /**
     * A null value means a new thread with no imported draft. A threadId of 0 means the thread has
     * not been posted yet, and any other threadId means an existing thread is being edited. This
     * choice sets the screen title, whether the draft area is shown and whether saveDraft runs.
     */
    ThreadEditUIData editData;


    private ImagePicker imagePicker;
    /**
     * Stays null until loadCategories answers. Once loaded, index 0 is always the placeholder "no
     * category" entry with id 0, so list positions match categoryList positions exactly.
     */
    private List<Category> categories;
    /**
     * Chooses the highlighted category before categories arrive, and is the category id used while
     * categories is still null.
     */
    private long selectedCategoryId;
    /**
     * Holds a value from AppConstants.RETENTION_SECONDS. A value with no match there selects the
     * first deadline.
     */
    private long selectedDuration;
    private int pendingImageIndex = -1;//0 based, -1 means no image is being changed
    private boolean hasDraft;
    /**
     * Path of the last picked image sent to the edit screen, kept across recreation.
     */
    private String editingImageUrl;
    /**
     * Set only after a successful post, so that onDestroy does not store the posted thread as a
     * draft.
     */
    private boolean submitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The picker is created first so it can restore its pending state from the same bundle.
        initImagePicker(savedInstanceState);

        // On a fresh start the form is filled from editData and drafts are looked up. On
        // recreation only the values written by onSaveInstanceState are read back.
        if (savedInstanceState == null) {
            if (editData != null) {
                populateFields(editData);
            }
            checkDraft();
        } else {
            editingImageUrl = savedInstanceState.getString(KEY_EDITING_IMAGE_URL);
            pendingImageIndex = savedInstanceState.getInt(KEY_PENDING_IMAGE_INDEX, -1);
            selectedCategoryId = savedInstanceState.getLong(KEY_SELECTED_CATEGORY);
            selectedDuration = savedInstanceState.getLong(KEY_SELECTED_DURATION);
        }

        // The category list is not saved in the bundle, so it is fetched again in both cases.
        loadCategories();
    }

    /**
     * Copies title, content and category into the widgets, and copies vote settings only when
     * there is a vote attachment. It then rebuilds both button lists so their selections follow
     * the new ids.
     */
    private void populateFields(ThreadEditUIData uiData) {
        titleInput.setText(uiData.title);
        titleInput.setSelection(titleInput.length());//move cursor to end
        contentInput.setText(uiData.content);
        contentInput.setSelection(contentInput.length());//move cursor to end

        selectedCategoryId = uiData.categoryId;

        if (uiData.hasVoteAttachment()) {
            // The vote attachment is expected at index 0, which is also where buildThreadData puts
            // it.
            VoteAttachmentUIData voteAttachment = (VoteAttachmentUIData) uiData.attachments.get(0);
            selectedDuration = voteAttachment.duration.intValue();
            multiChoiceSwitch.setChecked(voteAttachment.multiChoice);
            voteOptionList.setData(voteAttachment.options, voteAttachment.isImageEnabled());
        }

        updateCategoryList();
        updateDeadlineList();
    }

    /**
     * The length filters match the upper bounds in refreshSubmitState: 40 for the title and 6000
     * for the content. Focus changes refresh the state as well as text changes, because the
     * counter shows whichever field has focus.
     */
    void setupInputs() {
        titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        titleInput.setHint(getString(R.string.com_ixtefen_gamecenter_forum_edit_title_hint, 6, 40));
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6000)});
        contentInput.setHint(getString(R.string.com_ixtefen_gamecenter_label_content));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        };


        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshSubmitState();
            }
        });
        titleInput.addTextChangedListener(textWatcher);
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshSubmitState();
            }
        });
        contentInput.addTextChangedListener(textWatcher);

        voteOptionList.setOnInteractListener(new ForumVoteOptionListView.VoteOptionListener() {
            @Override
            public void onImageRequested(int optionIndex) {
                // The index is recorded before the picker opens, so the cropped result can later
                // be applied to the option that asked for it.
                pendingImageIndex = optionIndex;
                imagePicker.pickImage(1, 1, true);
            }

            @Override
            public void onContentChanged() {
                refreshSubmitState();
            }
        });
        // Starts with an empty option list and images off. populateFields may replace this later.
        voteOptionList.setData(null, false);

        // The draft area is shown only for threads that have not been posted yet: either there is
        // no editData or its threadId is 0.
        draftContainer.setVisibility(
                editData == null || editData.threadId == 0 ? View.VISIBLE : View.GONE);
        updateDeadlineList();
    }

    private void loadCategories() {
        RequestSubscriber categoriesSubscriber = new RequestSubscriber<List<Category>>() {
            @Override
            public void onNext(List<Category> categories) {
                // The placeholder goes first, so a category at list position i is
                // categories.get(i). For example, with server categories [12, 15] the list is [0,
                // 12, 15].
                ForumEditActivity.this.categories = new ArrayList<Category>();
                ForumEditActivity.this.categories.add(new Category(0, getString(R.string.com_ixtefen_gamecenter_forum_new_no_category)));
                ForumEditActivity.this.categories.addAll(categories);
                updateCategoryList();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showMessage(R.string.com_ixtefen_gamecenter_network_error);
                // On failure only the placeholder is left, so the thread can still be posted with
                // no category.
                ForumEditActivity.this.categories = new ArrayList<Category>();
                ForumEditActivity.this.categories.add(new Category(0, getString(R.string.com_ixtefen_gamecenter_forum_new_no_category)));
                updateCategoryList();
            }
        };
        subscribe(new LoadCategoriesTask(forumId), categoriesSubscriber);
    }

    /**
     * Selects the position whose id equals selectedCategoryId. For example, with ids [0, 12, 15]
     * and selectedCategoryId 15 the selection is 2. With no match the selection is 0, the
     * no-category entry. Before categories load, the list is empty.
     */
    private void updateCategoryList() {
        int selection = 0;
        List<String> categoryNames = new ArrayList<>();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                categoryNames.add(category.name);
                if (category.id == selectedCategoryId) {
                    selection = i;
                }
            }
        }
        categoryList.setItems(categoryNames, selection);
    }

    /**
     * The four labels are expected to follow the order of AppConstants.RETENTION_SECONDS, because
     * one index picks both the label and the stored seconds value.
     */
    private void updateDeadlineList() {
        List<String> durationList = new ArrayList<>();
        durationList.add(getString(R.string.com_ixtefen_gamecenter_vote_label_deadline_three_day));
        durationList.add(getString(R.string.com_ixtefen_gamecenter_vote_label_deadline_one_week));
        durationList.add(getString(R.string.com_ixtefen_gamecenter_vote_label_deadline_two_weeks));
        durationList.add(getString(R.string.com_ixtefen_gamecenter_vote_label_deadline_one_month));

        int durationSelection = 0;

        for (int i = 0; i < AppConstants.RETENTION_SECONDS.length; i++) {
            if (AppConstants.RETENTION_SECONDS[i] == selectedDuration) {
                durationSelection = i;
            }
        }
        deadlineList.setItems(durationList, durationSelection);
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        imagePicker.saveInstanceState(outstate);
        outstate.putString(KEY_EDITING_IMAGE_URL, editingImageUrl);
        outstate.putInt(KEY_PENDING_IMAGE_INDEX, pendingImageIndex);

        //when activity recreate, we do not update uidata, we save the data temporarily for restore
        outstate.putLong(KEY_SELECTED_CATEGORY, categories != null
                ? categories.get(categoryList.getSelected()).id : selectedCategoryId);
        // Saves the seconds value at the current deadline position. After recreation
        // updateDeadlineList maps it back to the same position.
        outstate.putLong(KEY_SELECTED_DURATION, AppConstants.RETENTION_SECONDS[deadlineList.getSelected()]);
    }

    @Override
    protected void onPermissionGranted(int permissionRequestCode) {
        imagePicker.onPermissionGranted(permissionRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker handles its own request codes first. A true result means the picker consumed
        // the result.
        if (imagePicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == ForumEditActivity.REQ_EDIT_DRAFT) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The current input is stored as a draft while editData still holds the old data,
            // before the imported draft overwrites the form.
            saveDraft();
            editData = data.getParcelableExtra(ForumEditActivity.EXTRA_THREAD_EDIT_DATA);
            if (editData != null) {
                populateFields(editData);
            }
        } else if (requestCode == ForumEditActivity.REQ_CHANGE_IMAGE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The result is applied only when there is both a crop output Uri and a non-empty
            // EXTRA_IMAGE_URL. The option gets the absolute file path taken from the Uri.
            Uri resultUri = UCrop.getOutput(data);
            String uriImage = data.getStringExtra("EXTRA_IMAGE_URL");
            if (resultUri != null && !TextUtils.isEmpty(uriImage)) {
                log("retrieved edited image: %s", resultUri);
                String filePath = new File(resultUri.getPath()).getAbsolutePath();
                if (pendingImageIndex != -1) {
                    voteOptionList.setOptionImage(pendingImageIndex, filePath);
                    // Reset after use so a later result is not applied to the same option again.
                    pendingImageIndex = -1;
                    refreshSubmitState();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        log("show import draft menu: %s", hasDraft);
        // checkDraft may finish before or after the menu exists, so visibility is set here and
        // also in checkDraft's callback.
        importDraftItem.setVisible(hasDraft);

        return true;
    }

    /**
     * Opens the draft list for this forum. The chosen draft comes back through REQ_EDIT_DRAFT.
     */
    void openDraftSelector() {
        ForumDraftSelectActivity_
                .builder(ForumEditActivity.this)
                .forumId(forumId)
                .forumVersion(1)
                .threadFilter(2)
                .startForResult(ForumEditActivity.REQ_EDIT_DRAFT);
    }

    /**
     * The button is disabled while the request runs, which blocks duplicate posts, and is enabled
     * again only on error. On success, submitted is set before finish so onDestroy skips the draft
     * save.
     */
    void submitThread() {
        showLoading(false);
        submitButton.setEnabled(false);
        final ThreadEditUIData data = buildThreadData();

        subscribe(new SaveThreadTask(data),
                new RequestSubscriber<Long>() {
                    @Override
                    public void onNext(Long threadId) {
                        hideLoading();
                        submitted = true;
                        Intent result = new Intent();
                        result.putExtra("EXTRA_THREAD_ID", threadId);
                        result.putExtra("EXTRA_THREAD_CATEGORY_ID", data.categoryId);
                        // The category name is read from the loaded list at the selected position,
                        // so this needs categories to have loaded.
                        result.putExtra("EXTRA_THREAD_CATEGORY_NAME", ForumEditActivity.this.categories.get(categoryList.getSelected()).name);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        submitButton.setEnabled(true);
                        if (!ErrorUtils.handle(context, e)) {
                            showMessage(R.string.com_ixtefen_gamecenter_network_error);
                        }
                    }
                });
    }

    /**
     * Starts from editData when it exists, so fields the form does not cover come from it.
     * Otherwise starts from an empty builder. The attachments are always one vote attachment.
     */
    private ThreadEditUIData buildThreadData() {
        ThreadEditUIData.ThreadEditUIDataBuilder builder = editData == null
                ? new ThreadEditUIData.ThreadEditUIDataBuilder()
                : new ThreadEditUIData.ThreadEditUIDataBuilder(editData);

        return builder.title(getTrimmedTitle())
                .content(contentInput.getText().toString())
                .attachments(Collections.singletonList(buildVoteAttachment()))
                .forumId(forumId)
                .categoryId(categories != null
                        ? categories.get(categoryList.getSelected()).id : selectedCategoryId)
                .build();
    }

    /**
     * The duration is the RETENTION_SECONDS entry at the selected deadline position.
     */
    private AttachmentUIData buildVoteAttachment() {
        return new VoteAttachmentUIData(
                multiChoiceSwitch.isChecked(),
                AppConstants.RETENTION_SECONDS[deadlineList.getSelected()],
                voteOptionList.getData());
    }

    private int getTitleLength() {
        return titleInput.getText().toString().trim().length();
    }

    private int getContentLength() {
        return contentInput.getText().toString().trim().length();
    }

    /**
     * Lengths are counted after trimming. The title must be 6 to 40 characters, the content 5 to
     * 6000, and the options must be valid. For example, "  Hello  " trims to 5 characters, so the
     * button stays disabled.
     */
    private void refreshSubmitState() {
        int titleLength = getTitleLength();
        int contentLength = getContentLength();

        boolean titleOk = (titleLength >= 6 && titleLength <= 40);
        boolean contentOk = (contentLength >= 5 && contentLength <= 6000);

        if (titleInput.hasFocus()) {
            updateCounter(titleLength, 40);
        } else {
            updateCounter(contentLength, 6000);
        }

        boolean voteOptionOk = voteOptionList.isValid();
        if (titleOk && contentOk && voteOptionOk) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * For 12 and 40 this shows "12/40". The span covers "/40", from the end of the count to the
     * end of the text, so only the limit uses the secondary colour.
     */
    private void updateCounter(int currentLength, int limitLength) {
        String count = String.valueOf(currentLength);
        String limit = "/" + limitLength;

        SpannableStringBuilder text = new SpannableStringBuilder(count);
        int secondaryTextColor = getResources().getColor(ThemeUtils.resolveAttrResId(this, R.attr.ggColorTextSecondary));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(secondaryTextColor);

        text.append(limit);

        text.setSpan(colorSpan, count.length(), text.length(), 0);

        counterView.setText(text);
    }


    /**
     * Trims the text and then removes every run of newlines. For example, "Hi\n\nthere" becomes
     * "Hithere".
     */
    private String getTrimmedTitle() {
        return titleInput.getText().toString().trim().replaceAll("\n+", "");
    }


    /**
     * Handles single picks only. It ignores a null result, an empty path or a type other than 1.
     * The path is sent to the edit-image screen, and the edited image comes back under
     * REQ_CHANGE_IMAGE.
     */
    private void initImagePicker(Bundle savedInstanceState) {
        imagePicker = new ImagePicker(this);
        imagePicker.setListener(new ImagePicker.ImagePickerListener() {
            @Override
            public void onImagePicked(GalleryItem result) {

                if (result == null || TextUtils.isEmpty(result.getPath())
                        || result.getType() != 1) {
                    return;
                }

                String imagePath = result.getPath();
                editingImageUrl = imagePath;
                GameForumEditImageActivity_.intent(context).imageUrl(imagePath).startForResult(REQ_CHANGE_IMAGE);
            }

            @Override
            public void onItemsPicked(List<GalleryItem> result) {

            }
        });
        if (savedInstanceState != null) {
            imagePicker.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Does not run when editData is set. The answer is stored in hasDraft and applied to the menu
     * item if the menu already exists. Errors are only logged, so the import item stays hidden.
     */
    private void checkDraft() {
        if (editData != null) {
            return;// no need to check draft
        }

        RequestSubscriber checkDraftSubscriber = new RequestSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean hasDraft) {
                log("has draft: %s", hasDraft);
                ForumEditActivity.this.hasDraft = hasDraft;
                if (importDraftItem != null) {
                    log("show import draft menu: %s", ForumEditActivity.this.hasDraft);
                    importDraftItem.setVisible(ForumEditActivity.this.hasDraft);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                log("error checking draft");
            }
        };
        subscribe(new CheckDraftTask(forumId), checkDraftSubscriber);
    }

    /**
     * Does nothing for a thread that has already been posted. Otherwise it saves only when the
     * title, the content or the vote attachment has something in it.
     */
    private void saveDraft() {
        if (editData != null && editData.threadId > 0) {
            return;//editing existing thread, not draft
        }

        ThreadEditUIData uiData = buildThreadData();

        //do not save draft if there's no content
        if (!TextUtils.isEmpty(uiData.title)
                || !TextUtils.isEmpty(uiData.content)
                || ((VoteAttachmentUIData) uiData.attachments.get(0)).hasContent()) {
            executeTask(new SaveDraftTask(uiData), new DraftSavedSubscriber(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs when the activity is recreated, for example on rotation, so the
        // current input is saved as a draft then too.
        if (!submitted) {
            saveDraft();
        }
        super.onDestroy();
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new VoteThreadViewFactory(this);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        // The title says "edit" for a posted thread and "create" otherwise.
        if (editData != null && editData.threadId != 0) {
            setTitle(R.string.com_ixtefen_gamecenter_forum_new_edit_thread);
        } else {
            setTitle(R.string.com_ixtefen_gamecenter_forum_new_create_new_thread);
        }
    }


    /**
     * Supplies the vote-thread layout that BaseToolbarActivity shows under the toolbar.
     */
    private static class VoteThreadViewFactory extends ContentViewFactory {
        public VoteThreadViewFactory(Context parent) {
            super(parent);
        }

        @Override
        protected View createView(Context parentContext) {
            return inflate(parentContext, R.layout.com_ixtefen_gamecenter_activity_forum_create_vote_thread, null);
        }
    }


    /**
     * Shows the saved-in-drafts toast on success. Errors go to the base RequestSubscriber
     * handling.
     */
    private static class DraftSavedSubscriber extends RequestSubscriber<Object> {
        @Override
        public void onNext(Object o) {
            ToastUtils.show(R.string.com_ixtefen_gamecenter_forum_post_saved_in_drafts);
        }
    }
}
