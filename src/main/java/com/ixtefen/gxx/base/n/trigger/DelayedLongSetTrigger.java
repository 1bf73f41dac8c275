/*
 * Fires on a DelayedLongSetEvent from the ofType(1) stream whose ids contain key. The constructor
 * raises the debounce from 100 to 500 ms.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.DelayedLongSetEvent;

public class DelayedLongSetTrigger extends BaseSetTrigger {
    private final long key;

    public DelayedLongSetTrigger(long key) {
        this.key = key;
        setDelay(500);
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof DelayedLongSetEvent && ((DelayedLongSetEvent) event).getIds().contains(key);
    }
}
