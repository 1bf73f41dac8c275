package com.ixtefen.gxx.game.tournament.match.model;

import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

/**
 * A round being streamed: its summary, if known, and the stream's preview.
 */
public class LiveRoundItem extends RecyclerListAdapter.Item {
    public RoundItem round;
    public String previewImageUrl;
}
