/*
 * Base for one-way copies into an existing target object; convert skips the copy when either side
 * is null.
 */
package com.ixtefen.gxx.base.db.converter;

public abstract class Converter<F, T>  {

    protected abstract void convertValue(F from, T to);

    public final void convert(F from, T to) {
        if (from != null && to != null) {
            convertValue(from, to);
        }
    }
}
