package com.ixtefen.gxx.game.tournament.match.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Both teams' heroes in one row, team A from the left and team B from the right, each framed in
 * its colour code (see HeroAvatarView).
 */
public class HeroesView extends LinearLayout {

    public HeroesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setHeroes(List<String> teamA, int colorA, List<String> teamB, int colorB) {
        removeAllViews();
        addHeroes(teamA, colorA);
        addView(new View(getContext()), new LayoutParams(0, 1, 1f));
        addHeroes(teamB, colorB);
    }

    private void addHeroes(List<String> heroes, int color) {
        if (heroes == null) {
            return;
        }
        int size = Math.round(28 * getResources().getDisplayMetrics().density);
        for (String avatar : heroes) {
            HeroAvatarView avatarView = new HeroAvatarView(getContext());
            avatarView.setAvatar(avatar);
            avatarView.setDisplayMode(color);
            addView(avatarView, new LayoutParams(size, size));
        }
    }
}
