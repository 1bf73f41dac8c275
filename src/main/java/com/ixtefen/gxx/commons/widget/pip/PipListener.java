package com.ixtefen.gxx.commons.widget.pip;

/**
 * State changes of a PipLayout's draggable view.
 */
public interface PipListener {
    void onStartMinimizing();

    void onMinimized();

    void onStartMaximizing();

    void onMaximized();

    /** The view was flung off and is gone. */
    void onClosed();
}
