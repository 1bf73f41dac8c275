/*
 * One team of the match as a list row, with its id, its name and whether it won; only the expand
 * state belongs to the row.
 */
package com.ixtefen.gxx.game.tournament.match.model;

import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

/**
 * A team of the match.
 */
public class TeamItem implements RecyclerListAdapter.Item {
    private boolean expanded;

    public long teamId;
    public String name;
    public boolean isWinner;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
