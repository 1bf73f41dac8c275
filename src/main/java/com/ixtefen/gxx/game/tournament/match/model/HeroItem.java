/*
 * One hero's per-round record from the tournament API, shown as a list row that can be expanded.
 */
package com.ixtefen.gxx.game.tournament.match.model;

import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

import java.util.List;

/**
 * One hero's results in a round.
 */
public class HeroItem implements RecyclerListAdapter.Item {
    /**
     * The row's expand state; it stays false until setExpanded is called.
     */
    private boolean expanded;

    public String name;
    public String avatar;
    /** 1 or 2: the side of the hero's team. */
    public int teamSide;
    public int level;
    public boolean isMvp;
    public boolean alternateMvpBanner;
    public int kills;
    public int deaths;
    public int assists;
    public int coins;
    /**
     * Boxed, so it can be null when the API gives no creep count.
     */
    public Integer creeps;
    public List<String> itemIcons;
    public List<String> spellIcons;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
