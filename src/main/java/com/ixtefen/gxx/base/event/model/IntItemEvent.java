package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (IntItemTrigger).
 */
public class IntItemEvent extends BaseEvent<Integer> {
    public IntItemEvent(Integer... ids) {
        super(ids);
    }
}
