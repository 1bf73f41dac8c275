/*
 * Wraps a match's live stream in a PipView whose arguments bundle holds the game id, match id and
 * match token. onCreate shows the two ids as a plain text label.
 */
package com.ixtefen.gxx.game.live.viewing;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.pip.PipView;

/**
 * A match's live stream in a picture-in-picture window; it names the game and match it stands for.
 */
public class LiveStreamPip extends PipView {

    public LiveStreamPip(BaseActivity activity, long gameId, long matchId, String matchToken) {
        this(activity, new Bundle());
        getArguments().putLong("game_id", gameId);
        getArguments().putLong("match_id", matchId);
        getArguments().putString("match_token", matchToken);
    }

    public LiveStreamPip(BaseActivity activity, Bundle arguments) {
        super(activity, arguments);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        TextView label = new TextView(getContext());
        // Game id 12 and match id 34 show as "12 / 34"; a missing key shows as 0.
        label.setText(getArguments().getLong("game_id") + " / " + getArguments().getLong("match_id"));
        setContentView(label);
    }
}
