/*
 * Builds the confirmation prompt shown before a stream is stopped. It sits on the non-cancelable
 * overlay base dialog and fills in a fixed message and the streamer's avatar. The caller attaches
 * both button actions through the two setters after construction, and a listener that should close
 * the dialog must dismiss it itself.
 */
package com.ixtefen.gxx.game.live.streaming.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.base.util.AvatarLoader;

public class StopStreamDialog extends StreamControlDialog {

    public StopStreamDialog(Context context, AvatarInfo streamerAvatar) {
        super(context, R.layout.com_ixtefen_gamecenter_dialog_stream_control_confirm_stop);
        ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.com_ixtefen_gamecenter_confirm_stop_stream);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        AvatarLoader.loadAvatarWithDrawable(ivAvatar, streamerAvatar, context.getResources().getDrawable(R.drawable.com_sea_ic_default_avatar_primary));
    }

    /**
     * Each call replaces any earlier listener on the positive button.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        view.findViewById(R.id.tv_btn_positive).setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        view.findViewById(R.id.tv_btn_negative).setOnClickListener(listener);
    }
}
