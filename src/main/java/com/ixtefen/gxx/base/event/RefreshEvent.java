package com.ixtefen.gxx.base.event;

/**
 * Asks the screens showing a kind of data to reload it (5: the user's lucky draw prizes).
 */
public class RefreshEvent {
    public final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
