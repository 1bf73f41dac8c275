/*
 * Declares a single GET on the tournament server that fetches one match by its id; ENDPOINT
 * supplies the base URL and the interface type to the API factory.
 */
package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.game.tournament.match.MatchRequest;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The tournament API: a match with its teams and rounds.
 */
public interface TournamentService {

    /**
     * The factory resolves the relative path of getMatch against this key.
     */
    KeyTypeHolder<TournamentService> ENDPOINT = new KeyTypeHolder<TournamentService>() {
        @Override
        public String getKey() {
            return "https://tournament.gaslite.app/";
        }

        @Override
        public Class<TournamentService> getType() {
            return TournamentService.class;
        }
    };

    /**
     * The id is sent as the match_id query parameter.
     */
    @GET("api/tournament/match")
    Observable<MatchRequest.MatchResponse> getMatch(@Query("match_id") long matchId);
}
