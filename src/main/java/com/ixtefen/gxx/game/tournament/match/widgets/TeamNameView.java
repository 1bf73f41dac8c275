/*
 * Marks a team's name as the winner's with bold type and the selected state.
 */
package com.ixtefen.gxx.game.tournament.match.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A team's name; the winner's is bold and selected.
 */
public class TeamNameView extends TextView {

    public TeamNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWinner(boolean winner) {
        setTypeface(null, winner ? Typeface.BOLD : Typeface.NORMAL);
        // The selected state lets a state-list colour or background style the winner.
        setSelected(winner);
    }
}
