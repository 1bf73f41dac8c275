/*
 * Builds an Observable of T from an AppComponent. BaseTrigger implements it to supply its event
 * signal.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.task.AppComponent;

public interface TaskSource<T> {
    rx.Observable<T> create(AppComponent component);
}
