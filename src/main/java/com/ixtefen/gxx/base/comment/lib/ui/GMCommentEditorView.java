/*
 * Builds the whole editor in code and reports user actions to one EditorListener rather than
 * acting on them itself. Beside the text, the view keeps two pieces of state: at most one image
 * path or URL, and an ordered map of tagged user ids to names. setImage and addTaggedUser change
 * them, and the text watcher prunes tags whose name no longer appears. saveState writes text,
 * image and tags into a Bundle and restoreState rebuilds them from it, so both must use the same
 * keys.
 */
package com.ixtefen.gxx.base.comment.lib.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment editor: the edit area (layout_edit) at the bottom with the recipient, the text, one
 * image, and the gallery, tag and send buttons; the rest of the view is the dimmed space around it,
 * whose clicks go to the view's own click listener. Tagged users are kept while their "@name"
 * stays in the text.
 */
public class GMCommentEditorView extends FrameLayout {
    /**
     * Bundle keys shared by saveState and restoreState.
     */
    private static final String KEY_CONTENT = "editor_content";
    private static final String KEY_IMAGE = "editor_image";
    private static final String KEY_TAG_IDS = "editor_tag_ids";
    private static final String KEY_TAG_NAMES = "editor_tag_names";

    private final TextView recipientView;
    private final EditText editText;
    private final View imageLayout;
    private final ImageView imageView;
    private final ImageButton galleryButton;
    private final ImageButton tagButton;
    private final Button sendButton;
    /**
     * Insertion-ordered, so the ids handed out and saved keep the order users were tagged in.
     */
    private final Map<Long, String> taggedUsers = new LinkedHashMap<>();
    /**
     * Null whenever no image is attached; never an empty string.
     */
    private String image;
    private EditorListener listener;

    public interface EditorListener {
        void submit(CharSequence text, List<String> images);

        void openGallery();

        void openContactPicker();

        void openImageEditor(String imagePath);

        void onImageRemoved();

        void onTaggedCountChanged(int size);

        void onImageCountChanged(int count);

        boolean onEditorKeyDown(int keyCode);

        void onEditorTextChanged(Editable s);
    }

    public GMCommentEditorView(Context context) {
        super(context);
        LinearLayout edit = new LinearLayout(context);
        edit.setId(R.id.layout_edit);
        edit.setOrientation(LinearLayout.VERTICAL);
        edit.setBackgroundColor(0xffffffff);
        // A clickable edit area takes its own taps, so only taps on the surrounding space reach
        // the click listener set on this view.
        edit.setClickable(true);
        // Anchored to the bottom at its natural height; the rest of the frame stays empty.
        addView(edit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        recipientView = new TextView(context);
        recipientView.setVisibility(GONE);
        edit.addView(recipientView);
        editText = new EditText(context);
        editText.setId(R.id.gm_libcomment_et_content);
        edit.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout imageRow = new LinearLayout(context);
        imageLayout = imageRow;
        imageRow.setVisibility(GONE);
        // 64 dp thumbnail, e.g. 128 px at density 2.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageRow.addView(imageView, new LinearLayout.LayoutParams(size, size));
        Button remove = new Button(context);
        remove.setText(R.string.com_ixtefen_gamecenter_label_delete);
        imageRow.addView(remove);
        edit.addView(imageRow);

        LinearLayout buttons = new LinearLayout(context);
        galleryButton = new ImageButton(context);
        tagButton = new ImageButton(context);
        sendButton = new Button(context);
        sendButton.setText(R.string.gm_libcomment_send);
        buttons.addView(galleryButton);
        buttons.addView(tagButton);
        // Zero-width spacer with weight 1 pushes the send button to the right end.
        buttons.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        buttons.addView(sendButton);
        edit.addView(buttons);

        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.openGallery();
            }
        });
        tagButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.openContactPicker();
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the EditText's current Editable and a fresh list holding the image, if
                // any.
                if (listener != null) listener.submit(editText.getText(), getSelectedImages());
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the thumbnail opens the image editor only when an image is set.
                if (listener != null && image != null) listener.openImageEditor(image);
            }
        });
        remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onImageRemoved();
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events reach the listener; a false result, or no listener, lets
                // the EditText handle the key normally.
                return event.getAction() == KeyEvent.ACTION_DOWN && listener != null && listener.onEditorKeyDown(keyCode);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tags are pruned before the listener sees the new text, so its tagged count is
                // already current.
                dropRemovedTags(s.toString());
                if (listener != null) listener.onEditorTextChanged(s);
            }
        });
    }

    public void setOnInteractListener(EditorListener listener) {
        this.listener = listener;
    }

    public CharSequence getContent() {
        return editText.getText();
    }

    public void setContent(CharSequence content) {
        editText.setText(content);
        // Puts the cursor after the new text.
        editText.setSelection(editText.length());
    }

    public void setReplyRecipient(String name) {
        // Once shown, the recipient line stays visible; nothing here hides it again.
        recipientView.setText(getContext().getString(R.string.gm_libcomment_reply_recipient, name));
        recipientView.setVisibility(VISIBLE);
    }

    public void setSendButtonText(int resId) {
        sendButton.setText(resId);
    }

    /** The one image, a file path or URL; null takes it away. */
    public void setImage(String path) {
        // An empty string counts as no image.
        image = TextUtils.isEmpty(path) ? null : path;
        imageLayout.setVisibility(image == null ? GONE : VISIBLE);
        if (image != null) {
            // Anything starting with http, including https, loads as a URL; every other path loads
            // as a local file.
            if (image.startsWith("http")) {
                Picasso.with(getContext()).load(image).into(imageView);
            } else {
                Picasso.with(getContext()).load(new File(image)).into(imageView);
            }
        } else {
            imageView.setImageDrawable(null);
        }
        // Fires on every call, with 0 or 1, even when the image did not change.
        if (listener != null) listener.onImageCountChanged(image == null ? 0 : 1);
    }

    public List<String> getSelectedImages() {
        List<String> images = new ArrayList<>();
        if (image != null) {
            images.add(image);
        }
        return images;
    }

    public void setGalleryButtonResource(int resId) {
        galleryButton.setImageResource(resId);
    }

    public void setGalleryButtonTintList(ColorStateList tint) {
        galleryButton.setImageTintList(tint);
    }

    public void setGalleryButtonEnabled(boolean enabled) {
        galleryButton.setEnabled(enabled);
    }

    public void setTagButtonResource(int resId) {
        tagButton.setImageResource(resId);
    }

    public void setTagButtonTintList(ColorStateList tint) {
        tagButton.setImageTintList(tint);
    }

    public void setTagButtonEnabled(boolean enabled) {
        tagButton.setEnabled(enabled);
    }

    /** Puts "@name" in the text at the cursor and keeps the user tagged while it stays there. */
    public void addTaggedUser(long userId, String name) {
        // A user already tagged is ignored, so the name is not inserted twice.
        if (taggedUsers.containsKey(userId)) {
            return;
        }
        taggedUsers.put(userId, name);
        // Inserts the name and a space at the cursor; with no cursor getSelectionStart is -1, so
        // it goes at the start. The insert fires the text watcher, and the new entry survives it
        // because it is already in the map and its name is now in the text.
        editText.getText().insert(Math.max(0, editText.getSelectionStart()), name + " ");
        if (listener != null) listener.onTaggedCountChanged(taggedUsers.size());
    }

    public List<Long> getTaggedUserIds() {
        return new ArrayList<>(taggedUsers.keySet());
    }

    private void dropRemovedTags(String text) {
        int before = taggedUsers.size();
        // A tag stays while its name appears anywhere in the text as a substring, e.g. a tag named
        // Ann survives while the text holds Anna.
        taggedUsers.values().removeIf(name -> !text.contains(name));
        // The listener hears only when the count actually changed.
        if (taggedUsers.size() != before && listener != null) {
            listener.onTaggedCountChanged(taggedUsers.size());
        }
    }

    public void saveState(Bundle outState) {
        outState.putCharSequence(KEY_CONTENT, editText.getText());
        outState.putString(KEY_IMAGE, image);
        // Ids and names go into two parallel arrays; index i of each belongs to the same user.
        long[] ids = new long[taggedUsers.size()];
        String[] names = new String[ids.length];
        int i = 0;
        for (Map.Entry<Long, String> tag : taggedUsers.entrySet()) {
            ids[i] = tag.getKey();
            names[i++] = tag.getValue();
        }
        outState.putLongArray(KEY_TAG_IDS, ids);
        outState.putStringArray(KEY_TAG_NAMES, names);
    }

    public void restoreState(Bundle savedState) {
        long[] ids = savedState.getLongArray(KEY_TAG_IDS);
        String[] names = savedState.getStringArray(KEY_TAG_NAMES);
        // Tags are restored before the text, because setContent fires the text watcher, which then
        // drops any restored tag whose name is not in the restored text. With no saved tags the
        // arrays are null and the map stays empty.
        taggedUsers.clear();
        for (int i = 0; ids != null && i < ids.length; i++) {
            taggedUsers.put(ids[i], names[i]);
        }
        setContent(savedState.getCharSequence(KEY_CONTENT));
        // Restores or clears the image, which also reports the image count to the listener.
        setImage(savedState.getString(KEY_IMAGE));
    }
}
