package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (LongAltTrigger).
 */
public class LongAltEvent extends BaseEvent<Long> {
    public LongAltEvent(Long... ids) {
        super(ids);
    }
}
