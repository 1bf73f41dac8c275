/*
 * Fires on a DelayedLongItemEvent from the ofType(1) stream whose ids contain key. The constructor
 * raises the debounce from 100 to 500 ms.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.DelayedLongItemEvent;

public class DelayedLongItemTrigger extends BaseSetTrigger {
    private final long key;

    public DelayedLongItemTrigger(long key) {
        this.key = key;
        setDelay(500);
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof DelayedLongItemEvent && ((DelayedLongItemEvent) event).getIds().contains(key);
    }
}
