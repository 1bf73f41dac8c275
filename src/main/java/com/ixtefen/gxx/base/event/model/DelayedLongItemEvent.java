package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (DelayedLongItemTrigger).
 */
public class DelayedLongItemEvent extends BaseEvent<Long> {
    public DelayedLongItemEvent(Long... ids) {
        super(ids);
    }
}
