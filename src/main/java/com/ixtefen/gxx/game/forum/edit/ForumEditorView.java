/*
 * Builds an editor with a text box above a row of square image thumbnails that scrolls sideways,
 * and reports image events to one EditorInteractListener. The images list and the children of
 * imageRow stay in the same order, so a path's index in the list is also its view's index;
 * insertImage, replaceImage and removeImage all depend on this. Links and tags are inserted into
 * the text at the selection, and each tag keeps the user id in a span that getTaggedUserIds reads
 * back. setContent and getContent move the text and image paths in and out as an EditorContent.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The thread editor's body: the text (links and tagged users go into it) and a row of the
 * attached images. A tap on an image asks to edit it, a long tap removes it.
 */
public class ForumEditorView extends LinearLayout {
    private final EditText textInput;
    private final LinearLayout imageRow;
    /**
     * Paths of the shown images, in the same order as imageRow's children, so every change to one
     * must be made to the other.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * May be null, and every callback checks it before use.
     */
    private EditorInteractListener listener;

    /** Told of the images: added, inserted into the view, loaded, removed, or to be edited. */
    public interface EditorInteractListener {
        void onImageEdit(String url);

        void onImageAdded(String url);

        void onImageRemoved(String url);

        void onImageInserted(String url);

        void onImageLoaded(String url);
    }

    /** Marks a tagged user's name in the text. */
    private static class TagUserSpan extends ForegroundColorSpan {
        /**
         * The tagged user's id, collected by getTaggedUserIds.
         */
        final long uid;

        TagUserSpan(int color, long uid) {
            super(color);
            this.uid = uid;
        }
    }

    public ForumEditorView(Context context) {
        this(context, null);
    }

    public ForumEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textInput = new EditText(context);
        textInput.setId(R.id.edit_forum_content);
        textInput.setHint(R.string.com_ixtefen_gamecenter_label_content);
        textInput.setMinLines(5);
        // Keeps the text at the top of the five-line box instead of centred.
        textInput.setGravity(android.view.Gravity.TOP);
        addView(textInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        imageRow = new LinearLayout(context);
        scroll.addView(imageRow);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextWatcher(TextWatcher watcher) {
        textInput.addTextChangedListener(watcher);
    }

    public void setOnInteractListener(EditorInteractListener listener) {
        this.listener = listener;
    }

    public void setContent(EditorContent content) {
        textInput.setText(content.text);
        // Puts the cursor after the last character, so the next link or tag goes at the end.
        textInput.setSelection(textInput.length());
        // Iterates over a copy because removeImage deletes from images, and each removal also
        // reaches the listener as onImageRemoved.
        for (String image : new ArrayList<>(images)) {
            removeImage(image);
        }
        if (content.attachments != null) {
            for (AttachmentUIData attachment : content.attachments) {
                // Only image attachments are shown, and other kinds are skipped.
                if (attachment instanceof ImageAttachmentUIData) {
                    insertImage(((ImageAttachmentUIData) attachment).imagePath);
                }
            }
        }
    }

    public EditorContent getContent() {
        EditorContent content = new EditorContent();
        // Plain string, so the tag spans are not kept here and must be read with getTaggedUserIds.
        content.text = textInput.getText().toString();
        content.attachments = new ArrayList<>();
        for (String image : images) {
            content.attachments.add(new ImageAttachmentUIData(image));
        }
        return content;
    }

    /** The length of the text without its leading and trailing blanks. */
    public int getContentLength() {
        // For example, "  hi  " counts as 2, and text of only spaces counts as 0.
        return textInput.getText().toString().trim().length();
    }

    public void insertImage(final String path) {
        // Added to the list before the view is added to the row, so both get the same index.
        images.add(path);
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The tag holds the current path, which replaceImage updates, so both click handlers act
        // on the image as it is now.
        imageView.setTag(path);
        LayoutParams params = new LayoutParams(Dimens.IMAGE_UNIT, Dimens.IMAGE_UNIT);
        params.rightMargin = Dimens.IMAGE_MARGIN;
        imageRow.addView(imageView, params);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageEdit((String) v.getTag());
                }
            }
        });
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeImage((String) v.getTag());
                return true;
            }
        });
        load(imageView, path);
        // Each insert, including each one made by setContent, sends onImageAdded and then
        // onImageInserted.
        if (listener != null) {
            listener.onImageAdded(path);
            listener.onImageInserted(path);
        }
    }

    /** Puts an edited copy in the place of an image. */
    public void replaceImage(String oldPath, String newPath) {
        int index = images.indexOf(oldPath);
        // For an unknown path nothing changes and no callback is made.
        if (index < 0) {
            return;
        }
        images.set(index, newPath);
        // Same index as in images, because the two are kept in the same order.
        ImageView imageView = (ImageView) imageRow.getChildAt(index);
        imageView.setTag(newPath);
        // Only onImageLoaded can follow; a replacement sends no onImageAdded or onImageInserted.
        load(imageView, newPath);
    }

    private void removeImage(String path) {
        int index = images.indexOf(path);
        if (index >= 0) {
            images.remove(index);
            imageRow.removeViewAt(index);
            if (listener != null) {
                listener.onImageRemoved(path);
            }
        }
    }

    private void load(ImageView imageView, final String path) {
        // Paths starting with "http" load as URLs, and anything else loads as a local file.
        RequestCreator request = path.startsWith("http") ? Picasso.with(getContext()).load(path)
                : Picasso.with(getContext()).load(new File(path));
        // Resized to the thumbnail square and cropped; onImageLoaded is sent only on success, with
        // the path this load started with.
        request.resize(Dimens.IMAGE_UNIT, Dimens.IMAGE_UNIT).centerCrop().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onImageLoaded(path);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /** Puts the link into the text where the cursor is. */
    public void insertLink(String url) {
        // The trailing space keeps the next typed word apart from the link.
        insertText(url + " ");
    }

    /** Puts a user's name into the text where the cursor is, marked as a tag of the user. */
    public void insertTag(long uid, String name) {
        // Takes the lower end because a selection can run backwards, and turns -1 (no selection)
        // into 0.
        int start = Math.max(Math.min(textInput.getSelectionStart(), textInput.getSelectionEnd()), 0);
        insertText(name + " ");
        // The span covers the name but not the added space: name "Ann" with the cursor at 4
        // inserts "Ann " at 4 and spans 4 to 7. Because both ends are exclusive, typing next to
        // the name does not widen the span.
        textInput.getText().setSpan(new TagUserSpan(getResources().getColor(R.color.com_ixtefen_gamecenter_default_blue), uid),
                start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void insertText(String text) {
        Editable editable = textInput.getText();
        int start = Math.max(textInput.getSelectionStart(), 0);
        // Both ends are clamped from -1 to 0 and then ordered, so a selection from 5 back to 2
        // replaces characters 2 to 5.
        int end = Math.max(textInput.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** The users tagged in the text, each once. */
    public List<Long> getTaggedUserIds() {
        List<Long> uids = new ArrayList<>();
        Editable text = textInput.getText();
        for (TagUserSpan span : text.getSpans(0, text.length(), TagUserSpan.class)) {
            // A user tagged twice gives one entry.
            if (!uids.contains(span.uid)) {
                uids.add(span.uid);
            }
        }
        return uids;
    }
}
