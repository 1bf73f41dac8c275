package com.ixtefen.gxx.game.live.viewing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.commons.widget.GGKeyboardAwareLayout;
import com.ixtefen.gxx.game.live.viewing.gifting.display.GiftNotice;
import com.ixtefen.gxx.protocol.gson.glive.view.response.ChannelDetailGetResponse;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The live channel page, as the web screen opens it with EXTRA_CHANNEL_ID and EXTRA_PROFILE_URL:
 * its title over the channel's chat, which joins the channel's chat room once the live-stream API
 * has given the channel's detail. The chat fills the page, so it always shows; no gifts or
 * subscriptions are offered here.
 */
public final class GGLiveViewingActivity_ extends SettingsPageActivity implements LiveViewPresenter.LiveViewCallbacks {
    private LiveChatFragment chat;

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_live_channel;
    }

    @Override
    protected View createPageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.com_ixtefen_gamecenter_activity_live_viewing, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        chat = new LiveChatFragment(this, (GGKeyboardAwareLayout) findViewById(R.id.layout_keyboard), this);
        chat.create(savedInstanceState);
        ((ViewGroup) findViewById(R.id.container)).addView(chat.getContentView());
        chat.setGiftVisibility(View.GONE);
        chat.setSubscribeVisibility(View.GONE);
        subscribe(getAppComponent().apiFactory.create(GLiveStreamService.CONFIG)
                .getChannelDetail(getIntent().getStringExtra("EXTRA_CHANNEL_ID")).subscribeOn(AppSchedulers.IO),
                new RequestSubscriber<ChannelDetailGetResponse>() {
                    @Override
                    public void onNext(ChannelDetailGetResponse response) {
                        if (!response.isSuccess()) {
                            showMessage(R.string.com_ixtefen_gamecenter_network_error);
                            return;
                        }
                        chat.bindChannel(response.reply);
                        chat.connectChat();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showMessage(R.string.com_ixtefen_gamecenter_network_error);
                    }
                });
    }

    @Override
    public void onGiftClicked() {
    }

    @Override
    public void onSubscribeClicked() {
    }

    /** Nothing is shown over a video here; the sticker icon follows the panel. */
    @Override
    public void dismissOverlay() {
        chat.updateStickerIcon();
    }

    @Override
    public boolean isOverlayShowing() {
        return true;
    }

    /** No gifts are loaded here, so the chat has none to tell of. */
    @Override
    public void showGiftNotice(GiftNotice notice) {
    }
}
