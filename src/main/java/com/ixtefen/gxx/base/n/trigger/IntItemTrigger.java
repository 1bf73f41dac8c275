/*
 * Fires on an IntItemEvent from the ofType(1) stream whose ids contain the int key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.IntItemEvent;

public class IntItemTrigger extends BaseSetTrigger {
    private final int key;

    public IntItemTrigger(int key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof IntItemEvent && ((IntItemEvent) event).getIds().contains(key);
    }
}
