/*
 * Binds one ForumThreadItem to a thread row whose visible parts depend on the view type fixed at
 * construction: type 1 shows the author row, and type 3 hides the view and comment counts and the
 * vote ticket. The constructor looks up views and builds the reusable title builder and badge
 * spans once; bindThread then fills text, badges, vote status and checkbox state on each bind. The
 * owner switches on selection mode and supplies a shared set of selected ids. In that mode a tap
 * toggles the checkbox and adds or removes the thread id in that set; otherwise a tap goes to the
 * item click listener.
 */
package com.ixtefen.gxx.game.details.forum;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.DrawableUtils;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.commons.widget.span.TagSpan;
import com.ixtefen.gxx.game.forum.profile.ExpertBadges;
import com.ixtefen.gxx.game.live.viewing.chat.TintedIconSpan;
import com.squareup.picasso.Picasso;

import java.util.Set;

public class ForumThreadViewHolder extends RecyclerListAdapter.BaseViewHolder implements View.OnClickListener {

    private final TextView titleView;
    private final TextView timeView;
    /**
     * viewCountView, commentCountView and voteTicketLayout are null when the view type is 3.
     */
    private final TextView viewCountView;
    private final TextView commentCountView;
    private final CheckBox selectBox;

    private final TextView voteCountView;
    private final TextView voteStatusView;
    private final TextView voteActionView;
    private final ImageView voteIcon;
    private final LinearLayout voteTicketLayout;

    /**
     * These four author views are null unless the view type is 1; adminIcon and medalIcon are
     * non-null exactly when nameView is.
     */
    private final ImageView avatarView;
    private final TextView nameView;
    private final ImageView adminIcon;
    private final ImageView medalIcon;

    /**
     * Reused for every bind and cleared at the start of bindTitle.
     */
    private final SpannableStringBuilder titleBuilder;
    private final TagSpan topBadgeSpan;
    private final TintedIconSpan imageBadgeSpan;
    private final TintedIconSpan linkBadgeSpan;

    private final ThreadListAdapter.ItemClickListener clickListener;
    private boolean selectMode;
    /**
     * Owned by the caller. onClick adds and removes ids in it directly, so the owner sees
     * selections without a callback.
     */
    private Set<Long> selectedIds;


    @Override
    public void bind(Object item) {
        // The adapter must route only ForumThreadItem rows here; any other type throws
        // ClassCastException.
        bindThread((ForumThreadItem) item);
    }

    static ForumThreadViewHolder create(ViewGroup parent, int viewType, Integer bgColor,
                                        ThreadListAdapter.ItemClickListener clickListener) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_ixtefen_gamecenter_view_forum_thread, null);
        return new ForumThreadViewHolder(v, viewType, bgColor, clickListener);
    }

    /**
     * A null bgColor keeps the layout's own background. The click listener is installed only when
     * one is given, which is why onClick can call it without a null check.
     */
    private ForumThreadViewHolder(View itemView, int viewType, Integer bgColor, ThreadListAdapter.ItemClickListener listener) {
        super(itemView);
        this.clickListener = listener;

        if (bgColor != null) {
            itemView.setBackgroundColor(bgColor);
        }

        titleView = (TextView) findView(R.id.tv_title);
        timeView = (TextView) findView(R.id.tv_time);

        selectBox = (CheckBox) findView(R.id.cb_select);

        // Type 1 shows the author. Other types hide the author views and the divider and leave the
        // fields null, so bindThread skips them.
        if (viewType == 1) {
            avatarView = (ImageView) findView(R.id.iv_avatar);
            nameView = (TextView) findView(R.id.tv_name);
            adminIcon = (ImageView) findView(R.id.iv_admin);
            medalIcon = (ImageView) findView(R.id.iv_medal);
        } else {
            findView(R.id.iv_avatar).setVisibility(View.GONE);
            findView(R.id.tv_name).setVisibility(View.GONE);
            findView(R.id.iv_admin).setVisibility(View.GONE);
            findView(R.id.iv_medal).setVisibility(View.GONE);

            findView(R.id.divider).setVisibility(View.GONE);
            avatarView = null;
            nameView = null;
            adminIcon = null;
            medalIcon = null;
        }

        voteIcon = (ImageView) findView(R.id.iv_vote_icon);
        voteCountView = (TextView) findView(R.id.tv_vote_count);
        voteStatusView = (TextView) findView(R.id.tv_vote_status);
        voteActionView = (TextView) findView(R.id.tv_vote_action);
        // Type 3 removes the counts and the vote ticket entirely.
        if (viewType == 3) {
            findView(R.id.tv_view_count).setVisibility(View.GONE);
            findView(R.id.tv_comment_count).setVisibility(View.GONE);
            findView(R.id.layout_vote_ticket).setVisibility(View.GONE);

            viewCountView = null;
            commentCountView = null;
            voteTicketLayout = null;
        } else {
            viewCountView = (TextView) findView(R.id.tv_view_count);
            commentCountView = (TextView) findView(R.id.tv_comment_count);
            voteTicketLayout = (LinearLayout) findView(R.id.layout_vote_ticket);

            // Stays hidden until a bound thread has a vote.
            voteTicketLayout.setVisibility(View.GONE);

            // Only the right compound drawable (index 2 of getCompoundDrawables) is tinted, and a
            // missing one is left alone.
            final int iconColor = ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggColorImageTintHomePageFeed);
            Drawable d1 = viewCountView.getCompoundDrawables()[2];
            if (d1 != null) {
                viewCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.tint(itemView.getContext(), d1, iconColor), null);
            }

            Drawable d2 = commentCountView.getCompoundDrawables()[2];
            if (d2 != null) {
                commentCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.tint(itemView.getContext(), d2, iconColor), null);
            }
        }

        titleBuilder = new SpannableStringBuilder();
        final int topBlue = itemView.getResources().getColor(R.color.com_ixtefen_gamecenter_default_blue);
        // An outlined tag in the default blue, set in front of recommended titles; its text comes
        // from a string resource.
        topBadgeSpan = new TagSpan(topBlue, topBlue, Paint.Style.STROKE);
        topBadgeSpan.setText(itemView.getResources().getString(R.string.com_ixtefen_gamecenter_forum_top));
        topBadgeSpan.setTypeface(ResourcesCompat.getFont(itemView.getContext(), R.font.robotom));
        // The image and link badges share one tint attribute and differ only in their icon.
        imageBadgeSpan = new TintedIconSpan(itemView.getContext(), R.drawable.ic_forum_int_pic, ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggColorImageTintForumTitleIcon));
        linkBadgeSpan = new TintedIconSpan(itemView.getContext(), R.drawable.ic_forum_ext_link, ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggColorImageTintForumTitleIcon));

        if (listener != null) {
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Takes effect on the next bind, because the checkbox only appears or hides when bindThread
     * runs.
     */
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }
    public void setSelectedIds(Set<Long> ids) {
        this.selectedIds = ids;
    }

    public void bindThread(@NonNull ForumThreadItem thread) {
        // The tag is how onClick finds the bound item after the holder has been recycled.
        itemView.setTag(thread);

        if (avatarView != null) {
            loadAvatar(thread.authorAvatar);
        }
        if (nameView != null) {
            nameView.setText(thread.authorName);
            // Special authors get a red name and the admin icon; all other authors get the theme's
            // secondary text colour and no icon.
            if (thread.authorSpecial) {
                nameView.setTextColor(itemView.getResources().getColor(R.color.com_ixtefen_gamecenter_default_red));
                adminIcon.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(itemView.getResources().getColor(ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggColorTextHomeForumSecondary)));
                adminIcon.setVisibility(View.GONE);
            }

            // A result of 0 hides the medal.
            int res = ExpertBadges.badgeIconRes(thread.authorTagId);
            if (res != 0) {
                medalIcon.setImageResource(res);
                medalIcon.setVisibility(View.VISIBLE);
            } else {
                medalIcon.setVisibility(View.GONE);
            }
        }


        timeView.setText(thread.dateText);
        bindTitle(thread);

        if (viewCountView != null) {
            viewCountView.setText(thread.viewCountText);
        }
        if (commentCountView != null) {
            commentCountView.setText(thread.commentCountText);
        }

        if (voteTicketLayout != null) {
            // voteResult is only read when hasVote is true, and fromThread sets those two fields
            // together.
            if (thread.hasVote) {
                voteTicketLayout.setVisibility(View.VISIBLE);
                if (thread.voteOngoing) {
                    // A non-empty userOptionIds list picks the same action label that ended votes
                    // use; a null or empty list picks the other one.
                    if (thread.voteResult.userOptionIds!= null &&
                            !thread.voteResult.userOptionIds.isEmpty()) {
                        voteActionView.setText(R.string.com_ixtefen_gamecenter_vote_label_action_check);
                    } else {
                        voteActionView.setText(R.string.com_ixtefen_gamecenter_vote_label_action_vote);
                    }
                    voteIcon.setImageResource(ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggDrawableForumVoteActive));
                    // voteDaysLeft is filled into the ongoing-status string.
                    voteStatusView.setText(itemView.getContext().getString(R.string.com_ixtefen_gamecenter_vote_label_status_ongoing, String.valueOf(thread.voteDaysLeft)));
                } else {
                    voteActionView.setText(R.string.com_ixtefen_gamecenter_vote_label_action_check);
                    voteIcon.setImageResource(ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggDrawableForumVoteEnded));
                    voteStatusView.setText(R.string.com_ixtefen_gamecenter_vote_label_status_ended);
                }
                // The count shown is votedUidCount, for both ongoing and ended votes.
                voteCountView.setText(String.valueOf(thread.voteResult.votedUidCount));
            } else {
                voteTicketLayout.setVisibility(View.GONE);
            }
        }

        // The checkbox state is recomputed on every bind, because the holder may have shown a
        // different thread before.
        if (selectMode) {
            if (selectedIds != null && selectedIds.contains(thread.threadId)) {
                selectBox.setChecked(true);
            } else {
                selectBox.setChecked(false);
            }
            // Only a hidden box is animated in, scaling from 0 to 1 over 200 ms, so rebinding
            // while the box is already visible does not restart the animation.
            if (selectBox.getVisibility() == View.GONE) {
                selectBox.setScaleX(0f);
                selectBox.setScaleY(0f);
                selectBox.setVisibility(View.VISIBLE);
                ViewCompat.animate(selectBox).scaleX(1f).scaleY(1f).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
        } else {
            // Leaving selection mode hides the box at once and cancels any scale animation still
            // running.
            if (selectBox.getVisibility() == View.VISIBLE) {
                selectBox.setChecked(false);
                selectBox.setVisibility(View.GONE);
                ViewCompat.animate(selectBox).cancel();
            }
        }
    }

    /**
     * Builds an optional top tag, then the title (or an untitled placeholder when the title is
     * empty), then optional image and link icons, each icon after a two-space gap. Each badge is a
     * single space with a span over it. Example: recommended, title "Hi", with an image gives " "
     * + "  " + "Hi" + "  " + " ", length 8, with the tag span over [0,1) and the image span over
     * [7,8).
     */
    private void bindTitle(ForumThreadItem thread) {
        // clear() also removes the spans left from the previous bind.
        titleBuilder.clear();
        if (thread.recommended) {
            titleBuilder.append(" ");
            titleBuilder.setSpan(topBadgeSpan, 0, titleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleBuilder.append("  ");
        }
        if (TextUtils.isEmpty(thread.title)) {
            titleBuilder.append(itemView.getResources().getString(R.string.com_ixtefen_gamecenter_forum_untitled));
        } else {
            titleBuilder.append(thread.title);
        }
        if (thread.hasImage) {
            titleBuilder.append("  ");
            int start = titleBuilder.length();
            titleBuilder.append(" ");
            titleBuilder.setSpan(imageBadgeSpan, start, titleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (thread.hasLink) {
            titleBuilder.append("  ");
            int start = titleBuilder.length();
            titleBuilder.append(" ");
            titleBuilder.setSpan(linkBadgeSpan, start, titleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        titleView.setText(titleBuilder);
    }

    /**
     * For an empty URL, cancelling first stops an earlier Picasso request for this recycled view
     * from replacing the placeholder.
     */
    private void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(itemView.getContext()).cancelRequest(avatarView);
            avatarView.setImageResource(ThemeUtils.resolveAttrResId(avatarView.getContext(), R.attr.ggDrawablePlaceholderUser));
        } else {
            Picasso.with(itemView.getContext()).load(url)
                    .fit().into(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = itemView.getTag();
        // A tap before the first bind finds no tag and does nothing.
        if (tag instanceof ForumThreadItem) {
            ForumThreadItem item = (ForumThreadItem) tag;
            // In selection mode a tap toggles the box and copies the new state into selectedIds;
            // the click listener is not called.
            if (selectMode) {
                selectBox.setChecked(!selectBox.isChecked());
                if (selectedIds != null) {
                    if (selectBox.isChecked()) {
                        selectedIds.add(item.threadId);
                    } else {
                        selectedIds.remove(item.threadId);
                    }
                }
            } else {
                clickListener.onThreadClick(v, item);
            }
        }
    }

}
