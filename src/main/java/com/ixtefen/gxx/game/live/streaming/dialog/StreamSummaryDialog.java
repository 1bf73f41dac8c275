/*
 * Shows the end-of-stream summary with the streamer's avatar and the stream's duration, using the
 * same non-cancelable overlay base as the stop prompt. The caller picks the wording through
 * userCancel and attaches both button actions with the setters after construction.
 */
package com.ixtefen.gxx.game.live.streaming.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.base.util.AvatarLoader;

public class StreamSummaryDialog extends StreamControlDialog {
    public StreamSummaryDialog(Context context, AvatarInfo streamerAvatar, String duration, boolean userCancel) {
        super(context, R.layout.com_ixtefen_gamecenter_dialog_stream_control_summary);
        TextView tvMessage = ((TextView) view.findViewById(R.id.tv_message));
        // userCancel selects the interrupted-stream text and otherwise the normal conclusion text
        // is used. In both cases duration is passed as the format argument exactly as given, so a
        // value such as "12:30" appears unchanged.
        String msg = userCancel ?
                context.getResources().getString(R.string.com_ixtefen_gamecenter_conclude_stream_duration_interrupt, duration) :
                context.getResources().getString(R.string.com_ixtefen_gamecenter_conclude_stream_duration, duration);
        tvMessage.setText(msg);

        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        AvatarLoader.loadAvatarWithDrawable(ivAvatar, streamerAvatar, context.getResources().getDrawable(R.drawable.com_sea_ic_default_avatar_primary));
    }

    /**
     * The listener is set directly on the button view, so the dialog does not close on its own;
     * the listener must dismiss it when that is wanted.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        view.findViewById(R.id.tv_btn_positive).setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        view.findViewById(R.id.tv_btn_negative).setOnClickListener(listener);
    }
}
