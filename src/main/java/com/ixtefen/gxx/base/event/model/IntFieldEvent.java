package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items with these ids (IntFieldTrigger).
 */
public class IntFieldEvent extends BaseEvent<Integer> {
    public IntFieldEvent(Integer... ids) {
        super(ids);
    }
}
