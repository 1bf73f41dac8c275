/*
 * Fires on a LongListEvent from the ofType(1) stream whose ids contain the long key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.LongListEvent;

public class LongListTrigger extends BaseSetTrigger {
    private final long key;

    public LongListTrigger(long key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof LongListEvent && ((LongListEvent) event).getIds().contains(key);
    }
}
