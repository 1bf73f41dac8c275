/*
 * Fires on an IntFieldEvent from the ofType(1) stream whose ids contain the int key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.IntFieldEvent;

public class IntFieldTrigger extends BaseSetTrigger {
    private final int key;

    public IntFieldTrigger(int key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof IntFieldEvent && ((IntFieldEvent) event).getIds().contains(key);
    }
}
