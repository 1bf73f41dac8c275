/*
 * Screen contract driven by MatchPresenter: show a loaded match, or hide loading and show an error
 * message resource with a retry option.
 */
package com.ixtefen.gxx.game.tournament.match;

import com.ixtefen.gxx.base.BaseView;
import com.ixtefen.gxx.game.tournament.match.model.MatchData;

public interface MatchView extends BaseView {

    void showMatch(MatchData match);

    void hideError();

    void showError(int errorMessageRes);

    void showRetry();

    void hideLoading();

}
