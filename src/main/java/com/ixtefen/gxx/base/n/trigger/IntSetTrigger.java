/*
 * Fires on an IntSetEvent from the ofType(1) stream whose ids contain the int key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.IntSetEvent;

public class IntSetTrigger extends BaseSetTrigger {
    private final int key;

    public IntSetTrigger(int key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof IntSetEvent && ((IntSetEvent) event).getIds().contains(key);
    }
}
