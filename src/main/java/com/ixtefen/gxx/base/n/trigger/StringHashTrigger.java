/*
 * Fires on a StringHashEvent from the ofType(2) stream whose ids contain key.hashCode(). A null or
 * empty key is stored as 0. Different strings with equal hash codes trigger alike.
 */
package com.ixtefen.gxx.base.n.trigger;

import android.text.TextUtils;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.StringHashEvent;

public class StringHashTrigger extends BaseTrigger2 {
    private final int hash;

    public StringHashTrigger(String key) {
        this.hash = TextUtils.isEmpty(key) ? 0 : key.hashCode();
    }

    @Override
    public Boolean call(BaseEvent event) {
        return event instanceof StringHashEvent && ((StringHashEvent) event).getIds().contains(hash);
    }
}
