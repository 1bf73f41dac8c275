package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (LongTrigger).
 */
public class LongEvent extends BaseEvent<Long> {
    public LongEvent(Long... ids) {
        super(ids);
    }
}
