/*
 * Base for triggers that take events from component.events.ofType(1). Subclasses supply only the
 * call predicate.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.task.AppComponent;

public abstract class BaseSetTrigger extends BaseTrigger {

    @Override
    protected rx.Observable<BaseEvent> source(AppComponent component) {
        return component.events.ofType(1);
    }
}
