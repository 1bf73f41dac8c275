/*
 * Keeps between two and ten vote option rows, with an "add option" button and an image checkbox
 * below them. The options list and the children of rows stay in the same order. After each change,
 * updateActions renumbers every row, allows deletion only above two rows and adding only below
 * ten. Row events arrive through ForumVoteOptionView.VoteOptionListener and are passed to this
 * view's own VoteOptionListener as image requests by index or as content changes.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.protocol.gson.forum.VoteOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a vote: two to ten rows of text, or of images when images are on. A row's action
 * deletes it while more than two are left; "add option" adds a row.
 */
public class ForumVoteOptionListView extends LinearLayout implements ForumVoteOptionView.VoteOptionListener {
    private static final int MIN_OPTIONS = 2;
    private static final int MAX_OPTIONS = 10;

    private final LinearLayout rows;
    private final TextView addButton;
    private final CheckBox imageSwitch;
    /**
     * Same order as the children of rows, so a row's position here is its index.
     */
    private final List<ForumVoteOptionView> options = new ArrayList<>();
    /**
     * Read by addOption so that new rows follow the current image setting.
     */
    private boolean imageEnabled;
    private VoteOptionListener listener;

    /** Told when an option wants an image and when the options change. */
    public interface VoteOptionListener {
        void onImageRequested(int optionIndex);

        void onContentChanged();
    }

    public ForumVoteOptionListView(Context context) {
        this(context, null);
    }

    public ForumVoteOptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        addButton = new TextView(context);
        addButton.setId(R.id.tv_vote_add_option);
        addButton.setText(R.string.com_ixtefen_gamecenter_vote_label_add_option);
        addButton.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Reachable only below ten rows, because a disabled button gets no clicks.
                addOption(new VoteOption());
                changed();
            }
        });
        addView(addButton);
        imageSwitch = new CheckBox(context);
        imageSwitch.setId(R.id.cb_vote_image_options);
        imageSwitch.setText(R.string.com_ixtefen_gamecenter_vote_label_image_options);
        imageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the switch to every existing row and counts as a content change.
                imageEnabled = isChecked;
                for (ForumVoteOptionView option : options) {
                    option.setImageEnabled(isChecked);
                }
                changed();
            }
        });
        addView(imageSwitch);
    }

    public void setOnInteractListener(VoteOptionListener listener) {
        this.listener = listener;
    }

    /** Shows the options (none: two empty ones), with images or text. */
    public void setData(List<VoteOption> data, boolean imageEnabled) {
        // Clears every row without sending onContentChanged.
        rows.removeAllViews();
        options.clear();
        this.imageEnabled = imageEnabled;
        if (data != null) {
            for (VoteOption option : data) {
                addOption(option);
            }
        }
        // Pads up to two rows, so null or a single option ends with two rows.
        while (options.size() < MIN_OPTIONS) {
            addOption(new VoteOption());
        }
        // setChecked calls the listener only when the state changes, so an unchanged switch sends
        // no content change.
        imageSwitch.setChecked(imageEnabled);
        updateActions();
    }

    public void setOptionImage(int index, String path) {
        // index must be a current row index, or the list throws IndexOutOfBoundsException.
        options.get(index).setImageUrl(path);
    }

    public List<VoteOption> getData() {
        List<VoteOption> data = new ArrayList<>();
        for (ForumVoteOptionView option : options) {
            data.add(option.getData());
        }
        return data;
    }

    /** Every option has its text (or its image, with images on). */
    public boolean isValid() {
        for (ForumVoteOptionView option : options) {
            if (!option.isContentValid()) {
                return false;
            }
        }
        // Also needs at least two rows, so an empty list is invalid.
        return options.size() >= MIN_OPTIONS;
    }

    private void addOption(VoteOption data) {
        ForumVoteOptionView option = new ForumVoteOptionView(getContext());
        // Provisional index; updateActions below sets it again for every row.
        option.setIndex(options.size());
        option.setImageEnabled(imageEnabled);
        option.setData(data);
        option.setListener(this);
        options.add(option);
        rows.addView(option);
        updateActions();
    }

    private void updateActions() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setIndex(i);
            // With three rows every row can be deleted; with two rows none can.
            options.get(i).setActionEnabled(options.size() > MIN_OPTIONS);
        }
        // Adding stops once there are ten rows.
        addButton.setEnabled(options.size() < MAX_OPTIONS);
    }

    private void changed() {
        if (listener != null) {
            listener.onContentChanged();
        }
    }

    @Override
    public void onActionClicked(int index) {
        // A delete request at two rows is ignored, so the count never falls below MIN_OPTIONS.
        if (options.size() > MIN_OPTIONS) {
            options.remove(index);
            rows.removeViewAt(index);
            // Renumbers the rows after the removed one; removing index 1 of 4 turns the old index
            // 3 into 2.
            updateActions();
            changed();
        }
    }

    @Override
    public void onImageClicked(int index, String imageUrl) {
        if (listener != null) {
            listener.onImageRequested(index);
        }
    }

    @Override
    public void onContentChanged() {
        changed();
    }
}
