/*
 * Fetches one match from the tournament API by id and unwraps it from its response envelope,
 * turning a refused or empty reply into an error.
 */
package com.ixtefen.gxx.game.tournament.match;

import com.ixtefen.gxx.base.network.http.TournamentService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.tournament.match.model.MatchData;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads a tournament match; fails when the API has no such match.
 */
public class MatchRequest extends BaseTask<MatchData> {
    private final long matchId;

    public MatchRequest(long matchId) {
        this.matchId = matchId;
    }

    @Override
    public Observable<MatchData> execute(AppComponent component) {
        return component.apiFactory.create(TournamentService.ENDPOINT).getMatch(matchId)
                .map(new Func1<MatchResponse, MatchData>() {
                    @Override
                    public MatchData call(MatchResponse response) {
                        // A non-zero code and a missing match both end the stream with
                        // IllegalStateException naming the id, for example "no match 17".
                        if (response.result != 0 || response.data == null) {
                            throw new IllegalStateException("no match " + matchId);
                        }
                        return response.data;
                    }
                });
    }

    /**
     * Parsed reply: result 0 with non-null data means the match was found.
     */
    public static class MatchResponse {
        public int result;
        public MatchData data;
    }
}
