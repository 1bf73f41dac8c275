package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (LongTypeTrigger).
 */
public class LongTypeEvent extends BaseEvent<Long> {
    public LongTypeEvent(Long... ids) {
        super(ids);
    }
}
