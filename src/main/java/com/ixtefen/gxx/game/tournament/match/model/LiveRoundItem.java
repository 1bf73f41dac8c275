package com.ixtefen.gxx.game.tournament.match.model;

import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

/**
 * A round being streamed: its summary, if known, and the stream's preview.
 */
public class LiveRoundItem implements RecyclerListAdapter.Item {
    private boolean expanded;

    public RoundItem round;
    public String previewImageUrl;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
