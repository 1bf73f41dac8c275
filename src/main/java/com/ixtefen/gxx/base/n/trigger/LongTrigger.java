/*
 * Fires on a LongEvent from the ofType(2) stream whose ids contain key. Unlike most triggers here,
 * it does not use the ofType(1) stream.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.LongEvent;

public class LongTrigger extends BaseTrigger2 {
    private final long key;

    public LongTrigger(long key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof LongEvent && ((LongEvent) event).getIds().contains(key);
    }
}
