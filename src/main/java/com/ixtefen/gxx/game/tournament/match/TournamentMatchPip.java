package com.ixtefen.gxx.game.tournament.match;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.pip.PipView;

/**
 * A tournament match in a picture-in-picture window; it names the match it stands for.
 */
public class TournamentMatchPip extends PipView {

    public TournamentMatchPip(BaseActivity activity, String matchId, String ingameHash) {
        this(activity, new Bundle());
        getArguments().putString("match_id", matchId);
        getArguments().putString("ingame_hash", ingameHash);
    }

    public TournamentMatchPip(BaseActivity activity, Bundle arguments) {
        super(activity, arguments);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        TextView label = new TextView(getContext());
        label.setText(getArguments().getString("match_id"));
        setContentView(label);
    }
}
