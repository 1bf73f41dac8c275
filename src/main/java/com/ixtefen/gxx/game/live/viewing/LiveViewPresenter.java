package com.ixtefen.gxx.game.live.viewing;

/**
 * The live viewing screen, as far as its chat calls back into it.
 */
public final class LiveViewPresenter {

    private LiveViewPresenter() {
    }

    /** What the chat asks of the screen around it. */
    public interface LiveViewCallbacks {

        void onGiftClicked();

        void onSubscribeClicked();

        /** Closes the panel shown over the video (keyboard, stickers). */
        void dismissOverlay();

        boolean isOverlayShowing();

        void showGiftNotice(com.ixtefen.gxx.game.live.viewing.gifting.display.GiftNotice notice);
    }
}
