/*
 * Fires on a GroupEvent from the ofType(1) stream whose ids contain key. Other event types never
 * match.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.GroupEvent;

public class GroupTrigger extends BaseSetTrigger {
    private final long key;

    public GroupTrigger(long key) {
        this.key = key;
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof GroupEvent && ((GroupEvent) event).getIds().contains(key);
    }
}
