/*
 * Renders each chat message as one styled TextView line, built by format each time a row is bound,
 * from a list that only grows. The owner uid, gift table and subscription table are replaced
 * whole. Each replacement calls notifyDataSetChanged, so the lines on screen are formatted again.
 */
package com.ixtefen.gxx.game.live.viewing.chat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gxx.game.live.viewing.message.SystemMessage;
import com.ixtefen.gxx.protocol.gson.glive.chat.LiveMessageNotify;
import com.ixtefen.gxx.protocol.gson.glive.view.GiftInfo;
import com.ixtefen.gxx.protocol.gson.glive.view.SubscriptionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat lines: "name: text" in the sender's colour (the channel owner's name bold), stickers
 * and gifts as short notes, and the app's own lines in italics.
 */
public class LiveChatAdapter extends RecyclerView.Adapter<LiveChatAdapter.LineHolder> {
    private final List<LiveMessageNotify> messages = new ArrayList<>();
    private long ownerUid;
    /**
     * Keyed by item id. It stays null until setGifts, and gift lines then fall back to showing the
     * id.
     */
    private SparseArray<GiftInfo> gifts;
    private SparseArray<SubscriptionInfo> subscriptions;

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
        notifyDataSetChanged();
    }

    public void setGifts(SparseArray<GiftInfo> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public GiftInfo getGiftInfo(int itemId) {
        return gifts == null ? null : gifts.get(itemId);
    }

    public void setSubscriptions(SparseArray<SubscriptionInfo> subscriptions) {
        this.subscriptions = subscriptions;
        notifyDataSetChanged();
    }

    /**
     * Only appends and announces the new last position; scrolling to it is left to the caller.
     */
    public void addMessage(LiveMessageNotify message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView line = new TextView(parent.getContext());
        // MATCH_PARENT width, so long lines wrap across the list instead of sizing to their text.
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(line);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        holder.line.setText(format(messages.get(position)));
    }

    private CharSequence format(LiveMessageNotify message) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // App-made lines are checked first because they show as italic text with no sender name.
        if (message instanceof SystemMessage) {
            text.append(((SystemMessage) message).text);
            text.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return text;
        }
        // Without a username the uid is shown, so uid 42 gives "42: ".
        String name = message.username == null ? String.valueOf(message.uid) : message.username;
        text.append(name).append(": ");
        // Grey stays when the colour is missing or Color.parseColor rejects it. For example, "red"
        // parses, but "#12" throws IllegalArgumentException.
        int color = Color.GRAY;
        try {
            if (message.data != null && message.data.color != null) {
                color = Color.parseColor(message.data.color);
            }
        } catch (IllegalArgumentException e) {
            // not a colour: grey
        }
        // The colour, and the bold below, cover only the name, not the colon or the message.
        text.setSpan(new ForegroundColorSpan(color), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (message.uid == ownerUid) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Type 11 shows as a sticker note. Types 4 and 5 with data show as gift lines: amount 3 of
        // item 7 gives "3 x " and the gift's name, or "3 x #7" when the table lacks item 7. Other
        // types, and 4 or 5 without data, show the text, or only the name when the text is null.
        if (message.type == 11) {
            text.append("[sticker ").append(message.message).append("]");
        } else if ((message.type == 4 || message.type == 5) && message.data != null) {
            GiftInfo gift = getGiftInfo(message.data.itemId);
            text.append(message.data.amount + " x " + (gift == null ? "#" + message.data.itemId : gift.name));
        } else if (message.message != null) {
            text.append(message.message);
        }
        return text;
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView line;

        LineHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }
}
