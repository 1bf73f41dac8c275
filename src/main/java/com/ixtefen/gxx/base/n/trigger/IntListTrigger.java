/*
 * Fires on an IntListEvent from the ofType(1) stream whose ids contain the int key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.IntListEvent;

public class IntListTrigger extends BaseSetTrigger {
    private final int key;

    public IntListTrigger(int key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof IntListEvent && ((IntListEvent) event).getIds().contains(key);
    }
}
