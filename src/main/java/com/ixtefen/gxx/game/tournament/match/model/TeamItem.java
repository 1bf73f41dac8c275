package com.ixtefen.gxx.game.tournament.match.model;

import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

/**
 * A team of the match.
 */
public class TeamItem extends RecyclerListAdapter.Item {
    public long teamId;
    public String name;
    public boolean isWinner;
}
