/*
 * Fires on a LongTypeEvent from the ofType(1) stream whose ids contain the long key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.LongTypeEvent;
import com.ixtefen.gxx.base.event.model.BaseEvent;

public class LongTypeTrigger extends BaseSetTrigger {
    private final long key;

    public LongTypeTrigger(long key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof LongTypeEvent && ((LongTypeEvent) event).getIds().contains(key);
    }
}
