package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (IntListTrigger).
 */
public class IntListEvent extends BaseEvent<Integer> {
    public IntListEvent(Integer... ids) {
        super(ids);
    }
}
