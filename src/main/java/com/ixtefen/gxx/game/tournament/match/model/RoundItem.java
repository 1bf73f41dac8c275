/*
 * One round's summary for the match list: each team's id, name, side, picks, bans and totals, plus
 * the replay link and per-hero rows. The API fills the fields, and only the expand state belongs
 * to the row.
 */
package com.ixtefen.gxx.game.tournament.match.model;

import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

import java.util.List;

/**
 * One round of the match. Hero lists hold avatar URLs.
 */
public class RoundItem implements RecyclerListAdapter.Item {
    private boolean expanded;

    public int roundIndex;
    /** 1 ended, 2 in progress. */
    public int status;
    /** 1 team A, 2 team B. */
    public int winner;
    /**
     * Boxed ids, so a team's id may be null.
     */
    public Long teamAId;
    public Long teamBId;
    public String teamAName;
    public String teamBName;
    public int teamASide;
    public int teamBSide;
    public List<String> teamAHeroes;
    public List<String> teamBHeroes;
    public List<String> teamABannedHeroes;
    public List<String> teamBBannedHeroes;
    public boolean hasStats;
    public int teamAKills;
    public int teamBKills;
    public int teamAAssists;
    public int teamBAssists;
    public int teamADeaths;
    public int teamBDeaths;
    /**
     * Opened in the web screen when the round's replay is tapped.
     */
    public String replayUrl;
    public List<HeroItem> heroes;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
