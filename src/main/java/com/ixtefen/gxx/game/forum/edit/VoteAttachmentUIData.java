/*
 * Holds a vote's choice mode, duration and options, tells whether images are in use and whether
 * anything was entered, and writes itself to a Parcel. The parcel layout is a choice flag, the
 * duration, the option count, and then content and imageUrl for each option. CREATOR reads the
 * same layout back into new VoteOption objects.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.os.Parcel;
import android.text.TextUtils;

import com.ixtefen.gxx.protocol.gson.forum.VoteOption;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote: single or multiple choice, open for duration seconds, with its options (text or image).
 */
public class VoteAttachmentUIData extends AttachmentUIData {
    public boolean multiChoice;
    public Integer duration;
    public List<VoteOption> options;

    public VoteAttachmentUIData(boolean multiChoice, int duration, List<VoteOption> options) {
        this.multiChoice = multiChoice;
        this.duration = duration;
        this.options = options;
    }

    /** Image options: the first option has an image. */
    public boolean isImageEnabled() {
        // Looks only at the first option, and a null or empty list means no images.
        return options != null && !options.isEmpty() && !TextUtils.isEmpty(options.get(0).imageUrl);
    }

    /** Whether any option has text or an image. */
    public boolean hasContent() {
        // A null or empty list, or options that have neither text nor image, give false.
        if (options != null) {
            for (VoteOption option : options) {
                if (!TextUtils.isEmpty(option.content) || !TextUtils.isEmpty(option.imageUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(multiChoice ? 1 : 0);
        dest.writeInt(duration);
        // A null list is written as zero options and comes back as an empty list. For example,
        // multiChoice with two options writes 1, the duration, 2, then four strings.
        int size = options == null ? 0 : options.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeString(options.get(i).content);
            dest.writeString(options.get(i).imageUrl);
        }
    }

    public static final Creator<VoteAttachmentUIData> CREATOR = new Creator<VoteAttachmentUIData>() {
        @Override
        public VoteAttachmentUIData createFromParcel(Parcel source) {
            boolean multiChoice = source.readInt() == 1;
            int duration = source.readInt();
            List<VoteOption> options = new ArrayList<>();
            // Counts down from the stored count, reading one content and imageUrl pair per option.
            for (int i = source.readInt(); i > 0; i--) {
                VoteOption option = new VoteOption();
                option.content = source.readString();
                option.imageUrl = source.readString();
                options.add(option);
            }
            return new VoteAttachmentUIData(multiChoice, duration, options);
        }

        @Override
        public VoteAttachmentUIData[] newArray(int size) {
            return new VoteAttachmentUIData[size];
        }
    };
}
