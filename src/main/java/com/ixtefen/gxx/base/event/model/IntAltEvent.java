package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (IntAltTrigger).
 */
public class IntAltEvent extends BaseEvent<Integer> {
    public IntAltEvent(Integer... ids) {
        super(ids);
    }
}
