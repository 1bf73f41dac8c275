package com.ixtefen.gxx.game.live.viewing;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.pip.PipView;

/**
 * A game's live viewing in a picture-in-picture window; it names the stream it stands for (type
 * and match). The stream's player is the live viewing screen's.
 */
public class LiveViewingPip extends PipView {
    private LiveStatsInterceptor interceptor;

    public LiveViewingPip(BaseActivity activity, String type) {
        this(activity, new Bundle());
        getArguments().putString("type", type);
    }

    public LiveViewingPip(BaseActivity activity, Bundle arguments) {
        super(activity, arguments);
    }

    public void setExtra(String extra) {
        getArguments().putString("extra", extra);
    }

    public void setInterceptor(LiveStatsInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public LiveStatsInterceptor getInterceptor() {
        return interceptor;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        TextView label = new TextView(getContext());
        label.setText(getArguments().getString("type") + " " + getArguments().getString("extra", ""));
        setContentView(label);
    }
}
