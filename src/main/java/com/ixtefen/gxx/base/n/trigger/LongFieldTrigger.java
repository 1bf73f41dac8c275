/*
 * Fires on a LongFieldEvent from the ofType(1) stream whose ids contain the long key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.LongFieldEvent;

public class LongFieldTrigger extends BaseSetTrigger {
    private final long key;

    public LongFieldTrigger(long key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof LongFieldEvent && ((LongFieldEvent) event).getIds().contains(key);
    }
}
