package com.ixtefen.gxx.protocol.gson.game;

/**
 * A prize the user has won: its category on the wheel, its item and the texts shown with it.
 */
public class PrizeResultInfo {
    private int prizeCateId;
    private PrizeInfo item;
    private String dispTitle;
    private String dispNote;

    public int getPrizeCateId() {
        return prizeCateId;
    }

    public PrizeInfo getItem() {
        return item;
    }

    public String getDispTitle() {
        return dispTitle;
    }

    public String getDispNote() {
        return dispNote;
    }

    @Override
    public String toString() {
        return "PrizeResultInfo{" + prizeCateId + ", " + (item == null ? null : item.getName()) + "}";
    }
}
