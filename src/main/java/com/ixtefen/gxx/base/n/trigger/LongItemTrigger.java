/*
 * Fires on a LongItemEvent from the ofType(1) stream whose ids contain the long key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.LongItemEvent;

public class LongItemTrigger extends BaseSetTrigger {
    private final long key;

    public LongItemTrigger(long key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof LongItemEvent && ((LongItemEvent) event).getIds().contains(key);
    }
}
