package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (DelayedLongSetTrigger).
 */
public class DelayedLongSetEvent extends BaseEvent<Long> {
    public DelayedLongSetEvent(Long... ids) {
        super(ids);
    }
}
