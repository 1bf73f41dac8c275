/*
 * Turns an event source into a trigger signal by passing each event through call as a filter.
 * Bursts are then debounced by delayMillis, and only the latest value is kept under backpressure.
 * create reads enabled and delayMillis once, so setters must be called before create to have
 * effect.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.task.AppComponent;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

/**
 * call(BaseEvent) is handed to the pipeline as the Func1 applied to each event from source.
 */
public abstract class BaseTrigger implements TaskSource<BaseEvent>, Func1<BaseEvent, Boolean> {
    private final String name = getClass().getSimpleName();
    private boolean enabled = true;
    private int delayMillis = 100;

    @Override
    public rx.Observable<BaseEvent> create(final AppComponent component) {
        rx.Observable<BaseEvent> task = source(component)
                .filter(this)
                .debounce(delayMillis, TimeUnit.MILLISECONDS)
                .onBackpressureLatest();
        // When enabled, a leading null is emitted at subscription so subscribers run once before
        // any event. Subscribers must accept that null.
        return enabled ? task.startWith((BaseEvent) null) : task;
    }

    protected abstract rx.Observable<BaseEvent> source(AppComponent component);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }
}
