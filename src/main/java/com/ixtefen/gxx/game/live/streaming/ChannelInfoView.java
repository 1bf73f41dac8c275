/*
 * Shows a single-line pill with a dimmed, localized channel label followed by the channel name,
 * cut with an ellipsis at the end when too long. initViews builds the label once as a colored
 * span, and setChannel appends the name to a fresh copy of that label on each call.
 */
package com.ixtefen.gxx.game.live.streaming;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.widget.GGTextView;

public class ChannelInfoView extends FrameLayout {

  private TextView channelText;
  private SpannableString channelLabel;

  public ChannelInfoView(final Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    setMinimumHeight(getResources().getDimensionPixelSize(
        R.dimen.com_ixtefen_gamecenter_stream_controller_channel_info_height));
    setBackgroundResource(R.drawable.com_ixtefen_gamecenter_stream_control_btn_bg);
    // The extra horizontal padding is added to whatever padding the view already has after its
    // background is set, not used in place of it.
    final int hPad = Dimens.inset * 2;
    setPadding(getPaddingLeft() + hPad,
        getPaddingTop(),
        getPaddingRight() + hPad,
        getPaddingBottom());

    channelText = new GGTextView(getContext());
    channelText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.roboto));
    channelText.setSingleLine();
    channelText.setEllipsize(TextUtils.TruncateAt.END);
    channelText.setTextSize(14);
    channelText.setTextColor(getResources().getColor(R.color.com_ixtefen_gamecenter_common_white));
    final LayoutParams params = new LayoutParams(-2, -2);
    params.gravity = Gravity.CENTER_VERTICAL;
    addView(channelText, params);

    channelLabel = new SpannableString(getResources().getString(R.string.com_ixtefen_gamecenter_stream_channel) + ": ");
    final int color = getResources().getColor(R.color.com_ixtefen_gamecenter_white_alpha_45);
    // The color span covers only the label, including its trailing colon and space, so text
    // appended later keeps the white text color set above.
    channelLabel.setSpan(new ForegroundColorSpan(color), 0, channelLabel.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    channelText.setText(channelLabel);
  }

  public void setChannel(final String channel) {
    // Copying into a new builder leaves channelLabel unchanged, so each call shows the label plus
    // only the latest name instead of piling names up. A null channel shows the label alone.
    SpannableStringBuilder ss = channelLabel != null ?
        new SpannableStringBuilder(channelLabel) : new SpannableStringBuilder();
    if (channel != null) {
      ss.append(channel);
    }
    channelText.setText(ss);
  }
}
