package com.ixtefen.gxx.commons.widget.pip;

/**
 * Told when a PipLayout's own size changes.
 */
public interface SizeChangedListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
