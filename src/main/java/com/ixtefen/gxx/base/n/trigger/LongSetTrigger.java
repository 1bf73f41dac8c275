/*
 * Fires on a LongSetEvent from the ofType(1) stream whose ids contain the long key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.LongSetEvent;

public class LongSetTrigger extends BaseSetTrigger {
    private final long key;

    public LongSetTrigger(long key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof LongSetEvent && ((LongSetEvent) event).getIds().contains(key);
    }
}
