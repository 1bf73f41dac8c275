package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (LongFieldTrigger).
 */
public class LongFieldEvent extends BaseEvent<Long> {
    public LongFieldEvent(Long... ids) {
        super(ids);
    }
}
