/*
 * Fires on a LongAltEvent from the ofType(1) stream whose ids contain the long key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.LongAltEvent;

public class LongAltTrigger extends BaseSetTrigger {
    private final long key;

    public LongAltTrigger(long key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof LongAltEvent && ((LongAltEvent) event).getIds().contains(key);
    }
}
