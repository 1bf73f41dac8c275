package com.ixtefen.gxx.base.event.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What a database store posts when its data changes (see EventBus): the ids of what changed, which
 * the triggers match against their keys.
 */
public abstract class BaseEvent<K> {
    private final Set<K> ids;

    @SafeVarargs
    protected BaseEvent(K... ids) {
        this.ids = new HashSet<>(Arrays.asList(ids));
    }

    public Set<K> getIds() {
        return ids;
    }
}
