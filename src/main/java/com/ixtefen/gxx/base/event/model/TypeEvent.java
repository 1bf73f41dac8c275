package com.ixtefen.gxx.base.event.model;

/**
 * A change of the data of these types (TypeTrigger matches any).
 */
public class TypeEvent extends BaseEvent<Integer> {
    public TypeEvent(Integer... ids) {
        super(ids);
    }
}
