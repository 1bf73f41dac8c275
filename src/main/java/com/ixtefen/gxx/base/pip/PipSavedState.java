package com.ixtefen.gxx.base.pip;

import android.os.Bundle;

import com.ixtefen.gxx.base.BaseActivity;
import com.logging.core.Logger;

/**
 * A pip as saved with its screen: its kind, its arguments, and in args the state it saved
 * (PipManager adds whether it was minimized).
 */
public class PipSavedState {
    public final String pipClass;
    public final Bundle pipArguments;
    public final Bundle args;

    PipSavedState(String pipClass, Bundle pipArguments, Bundle args) {
        this.pipClass = pipClass;
        this.pipArguments = pipArguments;
        this.args = args;
    }

    /** Makes the pip again, or returns null when its kind cannot be made. */
    public PipView createPip(BaseActivity activity) {
        try {
            return (PipView) Class.forName(pipClass).getConstructor(BaseActivity.class, Bundle.class)
                    .newInstance(activity, pipArguments);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Logger.e("cannot restore pip %s: %s", pipClass, e);
            return null;
        }
    }
}
