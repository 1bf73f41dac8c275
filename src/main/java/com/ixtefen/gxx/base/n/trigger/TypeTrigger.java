/*
 * Fires on every TypeEvent from the ofType(1) stream, without checking any ids.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.TypeEvent;
import com.ixtefen.gxx.base.event.model.BaseEvent;

public class TypeTrigger extends BaseSetTrigger {
    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof TypeEvent;
    }
}
