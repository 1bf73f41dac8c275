package com.ixtefen.gxx.base.event.model;

/**
 * A change of the items keyed by these strings, by hashCode (StringHashTrigger).
 */
public class StringHashEvent extends BaseEvent<Integer> {
    public StringHashEvent(Integer... ids) {
        super(ids);
    }
}
