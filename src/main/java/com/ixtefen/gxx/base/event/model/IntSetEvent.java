package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (IntSetTrigger).
 */
public class IntSetEvent extends BaseEvent<Integer> {
    public IntSetEvent(Integer... ids) {
        super(ids);
    }
}
