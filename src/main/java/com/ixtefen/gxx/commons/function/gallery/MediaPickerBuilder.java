/*
 * Collects picker options through chained setters and launches the picker activity that a subclass
 * names, passing the options as intent extras that BaseMediaActivity reads back. The self-bound
 * type parameter and self() let each setter return the concrete subclass, so subclass-specific
 * setters can follow in the same chain.
 */
package com.ixtefen.gxx.commons.function.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public abstract class MediaPickerBuilder<T extends MediaPickerBuilder<T>> {

    protected final Context context;
    protected final Activity activity;
    protected final Fragment fragment;

    protected int mediaType = 1;
    protected int selectMode = 1;
    /**
     * Unlike the other options this starts at 0, and because buildIntent always writes it, the
     * activity's own fallback of 1 does not apply.
     */
    protected int maxSelect;
    protected boolean cropping;
    protected boolean trimming;
    protected long minVideoDuration;

    public MediaPickerBuilder(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.fragment = null;
    }

    public MediaPickerBuilder(Fragment fragment) {
        this.context = fragment.getContext();
        this.activity = null;
        this.fragment = fragment;
    }

    public T setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return self();
    }

    public T setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return self();
    }

    public T setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
        return self();
    }

    public T setCropping(boolean cropping) {
        this.cropping = cropping;
        return self();
    }

    public T setTrimming(boolean trimming) {
        this.trimming = trimming;
        return self();
    }

    public T setMinVideoDuration(long milliseconds) {
        this.minVideoDuration = milliseconds;
        return self();
    }

    /**
     * Launching through the fragment routes the result to the fragment's onActivityResult instead
     * of its host activity's.
     */
    public void startForResult(int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(buildIntent(), requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(buildIntent(), requestCode);
        }
    }

    /**
     * Subclasses can override this to add extras; the key names must match those read in
     * BaseMediaActivity.onCreate.
     */
    protected Intent buildIntent() {
        Intent intent = new Intent(context, getActivityClass());
        intent.putExtra("media_type", mediaType);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("max_select", maxSelect);
        intent.putExtra("cropping", cropping);
        intent.putExtra("trimming", trimming);
        intent.putExtra("min_video_duration", minVideoDuration);
        return intent;
    }

    protected abstract Class<? extends Activity> getActivityClass();
    protected abstract T self();
}
