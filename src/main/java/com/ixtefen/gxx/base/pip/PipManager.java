/*
 * Keeps at most one pip per activity. show first dismisses any current pip, then wraps the pip's
 * view and a bottom view in a new PipLayout added to the parent. The manager forwards the layout's
 * drag events to its own listener and dismisses the pip itself when the layout reports it closed.
 * currentPip and pipLayout are set together in show and cleared together in dismiss. saveState and
 * getSavedState pass the pip's kind, arguments and state through the activity's saved state, and
 * the state getSavedState returns can be handed back to show.
 */
package com.ixtefen.gxx.base.pip;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.commons.widget.pip.PipLayout;
import com.ixtefen.gxx.commons.widget.pip.PipListener;

/**
 * Shows one pip at a time over a screen: the pip's view is the draggable view of a PipLayout laid
 * over the parent, which the user drags down into a small window and flings away to close.
 */
public class PipManager {
    /**
     * This one key is used at two levels: in the activity state for the whole saved bundle, and
     * inside that bundle for the pip's own state.
     */
    private static final String KEY_STATE = "pip_manager_state";
    private static final String KEY_CLASS = "pip_class";
    private static final String KEY_ARGUMENTS = "pip_arguments";
    private static final String KEY_MINIMIZED = "pip_minimized";

    private final BaseActivity activity;
    private PipListener pipListener;
    /**
     * This is remembered so that a layout made later in show starts with the same dragging
     * setting.
     */
    private boolean enabled = true;
    private PipLayout pipLayout;
    private PipView currentPip;

    public PipManager(BaseActivity activity) {
        this.activity = activity;
    }

    public void setPipListener(PipListener pipListener) {
        this.pipListener = pipListener;
    }

    /** Whether the pip may be dragged. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (pipLayout != null) {
            pipLayout.setDisableDragging(!enabled);
        }
    }

    /** A pip is up at its full size. */
    public boolean isShowing() {
        // pipLayout is never null while currentPip is set, because show and dismiss assign and
        // clear them together.
        return currentPip != null && !pipLayout.isMinimized();
    }

    public boolean isMinimized() {
        return currentPip != null && pipLayout.isMinimized();
    }

    public PipView getCurrentPip() {
        return currentPip;
    }

    /** Shows the pip over parent in place of any other; savedState is the state it saved, or null. */
    public void show(ViewGroup parent, PipView pipView, Bundle savedState) {
        // Removes the earlier layout at once without a fade, so two pips are never stacked in the
        // parent.
        dismiss(false);
        currentPip = pipView;
        // This runs before getView and createBottomView so that the pip builds its views from the
        // restored state.
        pipView.create(savedState);

        pipLayout = new PipLayout(activity);
        pipLayout.setDisableDragging(!enabled);
        pipLayout.setPipListener(new PipListener() {
            @Override
            public void onStartMinimizing() {
                if (pipListener != null) pipListener.onStartMinimizing();
            }

            @Override
            public void onMinimized() {
                if (pipListener != null) pipListener.onMinimized();
            }

            @Override
            public void onStartMaximizing() {
                if (pipListener != null) pipListener.onStartMaximizing();
            }

            @Override
            public void onMaximized() {
                if (pipListener != null) pipListener.onMaximized();
            }

            // Dismisses before telling the outside listener, so getCurrentPip and isShowing
            // already report no pip when onClosed is called.
            @Override
            public void onClosed() {
                dismiss(false);
                if (pipListener != null) pipListener.onClosed();
            }
        });
        View draggable = pipView.getView();
        // The two children get fixed ids, so whichever pip is shown, the layout's draggable and
        // bottom views always carry the same ids.
        draggable.setId(R.id.pip_layout_draggable_view);
        View bottom = pipView.createBottomView();
        bottom.setId(R.id.pip_layout_bottom_view);
        pipLayout.addView(draggable, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pipLayout.addView(bottom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(pipLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only a state saved while minimized brings the pip back minimized; a null state or a
        // missing flag leaves it at full size.
        if (savedState != null && savedState.getBoolean(KEY_MINIMIZED)) {
            // This captures this layout, so a later show that replaces pipLayout before the
            // runnable runs does not minimize the new one.
            final PipLayout layout = pipLayout;
            // Posting delays the minimize until after the newly added layout has been laid out.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.minimize(false);
                }
            });
        }
    }

    /** Takes the pip away, fading it out when animated. */
    public void dismiss(boolean animated) {
        if (currentPip == null) {
            return;
        }
        // The layout is kept in a local variable because the field is cleared before the view is
        // removed.
        final PipLayout layout = pipLayout;
        currentPip.destroy();
        currentPip = null;
        pipLayout = null;
        // A layout that was never attached, or was already removed, needs no removal; the pip is
        // still destroyed above.
        if (!(layout.getParent() instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) layout.getParent();
        if (animated) {
            // For example, the layout fades to transparent over 200 ms and is only then removed,
            // so it stays in the parent until the animation ends.
            layout.animate().alpha(0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(layout);
                }
            });
        } else {
            parent.removeView(layout);
        }
    }

    /**
     * The bundles nest like this: outState[KEY_STATE] holds the class name, the arguments, and
     * under KEY_STATE again the pip's own state plus KEY_MINIMIZED. If there is no pip, nothing is
     * written.
     */
    public void saveState(Bundle outState) {
        if (currentPip == null) {
            return;
        }
        Bundle state = new Bundle();
        currentPip.saveState(state);
        state.putBoolean(KEY_MINIMIZED, pipLayout.isMinimized());
        Bundle saved = new Bundle();
        saved.putString(KEY_CLASS, currentPip.getClass().getName());
        saved.putBundle(KEY_ARGUMENTS, currentPip.getArguments());
        saved.putBundle(KEY_STATE, state);
        outState.putBundle(KEY_STATE, saved);
    }

    /** The pip saved in the screen's state, or null when there was none. */
    public PipSavedState getSavedState(Bundle savedInstanceState) {
        // Passing the args of the result to show restores the pip's state and its minimized flag.
        Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY_STATE);
        if (saved == null) {
            return null;
        }
        return new PipSavedState(saved.getString(KEY_CLASS), saved.getBundle(KEY_ARGUMENTS), saved.getBundle(KEY_STATE));
    }
}
