package com.ixtefen.gxx.game.details.tab;

/**
 * The screen hosting game detail tabs, told each tab's state as it resumes and pauses.
 */
public interface TabListener {

    /** Whether the bottom tab bar shows while the page named tag (pageTag) is up. */
    void setPageState(boolean showHomeTab, String tag, String pageTag);

    /** Whether the tab named tag shows a float button of the given type. */
    void setFloatButton(boolean show, String tag, String type);
}
