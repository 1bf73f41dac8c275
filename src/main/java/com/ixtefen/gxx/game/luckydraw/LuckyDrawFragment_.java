/*
 * Binds LuckyDrawFragment's view fields from the inflated layout once the fragment's view exists,
 * and wires the history button to open the gift box. The parent's onViewCreated runs first, then
 * the lookups, then initViews, so every field is set before initViews runs.
 */
package com.ixtefen.gxx.game.luckydraw;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.GGTextView;
import com.ixtefen.gxx.game.widget.luckydraw.BgSurfaceView;
import com.ixtefen.gxx.game.widget.luckydraw.WheelSurfaceView;

/**
 * LuckyDrawFragment with its views bound and its gift box button wired, as it is shown.
 */
public final class LuckyDrawFragment_ extends LuckyDrawFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.layout_loading);
        countdownView = view.findViewById(R.id.countdown_mask);
        // The empty-state layout stays a ViewStub here and is not inflated until something
        // inflates it.
        errorViewStub = (ViewStub) view.findViewById(R.id.layout_empty);
        gameNameText = (GGTextView) view.findViewById(R.id.tv_game_name);
        bgSurfaceView = (BgSurfaceView) view.findViewById(R.id.layout_bgview);
        wheelView = (WheelSurfaceView) view.findViewById(R.id.layout_wheelview);
        autoSpinCheckBox = (CheckBox) view.findViewById(R.id.check_auto_spin);
        view.findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGiftBox();
            }
        });
        // Called last, after every field above has been assigned.
        initViews();
    }
}
