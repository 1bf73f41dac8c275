/*
 * Fires on an IntAltEvent from the ofType(1) stream whose ids contain the int key. Other event
 * types never match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.IntAltEvent;

public class IntAltTrigger extends BaseSetTrigger {
    private final int key;

    public IntAltTrigger(int key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof IntAltEvent && ((IntAltEvent) event).getIds().contains(key);
    }
}
