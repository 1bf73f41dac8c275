package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (LongSetTrigger).
 */
public class LongSetEvent extends BaseEvent<Long> {
    public LongSetEvent(Long... ids) {
        super(ids);
    }
}
