/*
 * Fires when a GroupEvent or LongSetEvent from the ofType(1) stream shares at least one id with
 * the given set. Any other event type returns false.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.GroupEvent;
import com.ixtefen.gxx.base.event.model.LongSetEvent;

import java.util.Set;

public class SetIntersectTrigger extends BaseSetTrigger {
    private final Set<Long> ids;

    public SetIntersectTrigger(Set<Long> ids) {
        this.ids = ids;
    }

    @Override
    public Boolean call(BaseEvent event) {
        Set<Long> triggerIds = null;
        if (event instanceof GroupEvent) {
            triggerIds = ((GroupEvent) event).getIds();
        } else if (event instanceof LongSetEvent) {
            triggerIds = ((LongSetEvent) event).getIds();
        }
        if (triggerIds == null) {
            return false;
        }
        // The loop walks the smaller set and probes the larger one. For example, 3 event ids
        // against 100 watched ids take at most 3 lookups. On equal sizes, ids counts as the bigger
        // set. If either set is empty, the result is false.
        Set<Long> bigger = triggerIds.size() > ids.size() ? triggerIds : ids;
        Set<Long> smaller = bigger == triggerIds ? ids : triggerIds;
        for (Long next : smaller) {
            if (bigger.contains(next))
                return true;
        }
        return false;
    }
}
