/*
 * Loads one match by id through MatchRequest and passes either the result or a network error to
 * the MatchView, allowing only one request at a time.
 */
package com.ixtefen.gxx.game.tournament.match;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BasePresenter;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.game.tournament.match.model.MatchData;

public class MatchPresenter extends BasePresenter<MatchView> {
    private final long matchId;
    private boolean loading;

    public MatchPresenter(long matchId) {
        this.matchId = matchId;
    }

    public void loadMatch() {
        // Calls made while a request is running are ignored; the flag is cleared on both success
        // and error, so a retry can start again.
        if (loading) {
            return;
        }
        loading = true;
        subscribe(new MatchRequest(matchId), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                onMatchLoaded((MatchData) o);
            }

            public void onMatchLoaded(MatchData data) {
                loading = false;
                view.hideLoading();
                view.hideError();
                view.showMatch(data);
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first; then the view swaps its loading state for a
                // network error message and a retry control.
                super.onError(e);
                loading = false;
                view.hideLoading();
                view.hideError();
                view.showError(R.string.com_ixtefen_gamecenter_network_error);
                view.showRetry();
            }
        });
    }
}
