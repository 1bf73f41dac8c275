package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (LongListTrigger).
 */
public class LongListEvent extends BaseEvent<Long> {
    public LongListEvent(Long... ids) {
        super(ids);
    }
}
