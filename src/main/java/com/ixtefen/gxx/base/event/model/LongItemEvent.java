package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (LongItemTrigger).
 */
public class LongItemEvent extends BaseEvent<Long> {
    public LongItemEvent(Long... ids) {
        super(ids);
    }
}
