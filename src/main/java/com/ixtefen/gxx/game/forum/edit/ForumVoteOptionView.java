/*
 * Shows one vote option as a row with an action button, an optional image and a text input. Clicks
 * and text edits are passed to a VoteOptionListener along with the row's index. The parent list
 * sets that index, switches image mode on or off and reads the option back through getData and
 * isContentValid. In image mode an option needs an image to be valid, and in text mode it needs
 * text.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.protocol.gson.forum.VoteOption;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ForumVoteOptionView extends LinearLayout {

    private ImageView actionButton;
    private RoundedImageView imageView;
    private EditText contentInput;

    /**
     * Decides whether getData includes imageUrl, and which field isContentValid checks.
     */
    private boolean imageEnabled = false;
    private String imageUrl;
    /**
     * Row position assigned by the parent and passed to every callback. The hint shows it 1-based,
     * so index 0 shows as "1".
     */
    private int index;
    private VoteOptionListener listener;

    public ForumVoteOptionView(Context context) {
        this(context, null);
    }

    public ForumVoteOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumVoteOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The click handlers read index and imageUrl when the click happens, so values set later
     * through setIndex or setImageUrl are the ones reported.
     */
    public void initViews(Context context) {
        inflate(context, R.layout.com_ixtefen_gamecenter_view_forum_vote_option, this);

        actionButton = (ImageView) findViewById(R.id.iv_vote_option_action_button);
        imageView = (RoundedImageView) findViewById(R.id.iv_vote_option_image);
        contentInput = (EditText) findViewById(R.id.edit_vote_option_content);

        imageUrl = null;
        imageView.setBorderColor(ContextCompat.getColor(getContext(), ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorStrokeAvatar)));

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClicked(index);
                }
            }
        });

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClicked(index, imageUrl);
                }
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onContentChanged();
                }
            }
        });
    }

    public void setListener(VoteOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Applies only the non-empty fields, leaving the current text or image as they are for empty
     * ones. data must not be null.
     */
    public void setData(VoteOption data) {
        if (!TextUtils.isEmpty(data.content)) {
            contentInput.setText(data.content);
        }
        if (!TextUtils.isEmpty(data.imageUrl)) {
            setImageUrl(data.imageUrl);
        }
    }

    public void setIndex(int index) {
        this.index = index;
        contentInput.setHint(getContext().getString(R.string.com_ixtefen_gamecenter_vote_label_option_text, String.valueOf(index + 1)));
    }

    /**
     * When enabled, shows the remove icon and accepts clicks. When disabled, shows the themed
     * disabled icon, and setClickable(false) stops clicks from reaching onActionClicked.
     */
    public void setActionEnabled(boolean enabled) {
        if (enabled) {
            actionButton.setImageResource(R.drawable.com_ixtefen_gamecenter_icon_vote_option_remove);
            actionButton.setClickable(true);
        } else {
            actionButton.setImageResource(ThemeUtils.resolveAttrResId(getContext(),R.attr.ggDrawableForumVoteDeleteOptionDisabled));
            actionButton.setClickable(false);
        }
    }

    public void setImageEnabled(boolean imageEnabled) {
        this.imageEnabled = imageEnabled;
        imageView.setVisibility(imageEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A URL starting with "http" (which also covers https) loads from the network, and anything
     * else loads as a local file. An empty value clears the image and shows the add-picture icon,
     * which is also the placeholder while loading.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestCreator request;
            if (imageUrl.startsWith("http")) {
                request = Picasso.with(getContext()).load(imageUrl);
            } else {
                request = Picasso.with(getContext()).load(new File(imageUrl));
            }
            request.fit().centerCrop().placeholder(ThemeUtils.resolveAttrResId(getContext(),R.attr.ggDrawableForumVoteAddPic)).into(imageView);
        } else {
            imageView.setImageResource(ThemeUtils.resolveAttrResId(getContext(),R.attr.ggDrawableForumVoteAddPic));
        }
    }

    /**
     * imageUrl is copied only in image mode, so an image kept while the image view is hidden is
     * not returned.
     */
    public VoteOption getData() {
        VoteOption voteOption = new VoteOption();
        voteOption.content = contentInput.getText().toString();
        if (imageEnabled) {
            voteOption.imageUrl = this.imageUrl;
        }
        return voteOption;
    }

    /**
     * In image mode only the image counts, whatever the text says. In text mode the untrimmed text
     * must be non-empty, so a single space counts as valid.
     */
    public boolean isContentValid() {
        if (imageEnabled) {
            return !TextUtils.isEmpty(imageUrl);
        } else {
            return !TextUtils.isEmpty(contentInput.getText().toString());
        }
    }

    /**
     * onImageClicked also passes the current URL, which is null when no image is set.
     */
    public interface VoteOptionListener {

        void onActionClicked(int index);

        void onImageClicked(int index, String imageUrl);

        void onContentChanged();
    }

}
