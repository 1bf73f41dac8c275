/*
 * Asks the live-stream config service for a region's channel games and unwraps the list from the
 * response.
 */
package com.ixtefen.gxx.game.details.request;

import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelGamesByRegionResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the games that have live channels in a region; null when the API refuses.
 */
public class ChannelGamesRequest extends BaseTask<List<ChannelGamesByRegionResponse.ChannelGames>> {
    private final String region;

    public ChannelGamesRequest(String region) {
        this.region = region;
    }

    @Override
    public Observable<List<ChannelGamesByRegionResponse.ChannelGames>> execute(AppComponent component) {
        return component.apiFactory.create(GLiveStreamService.CONFIG).getChannelGamesByRegion(region)
                .map(new Func1<ChannelGamesByRegionResponse, List<ChannelGamesByRegionResponse.ChannelGames>>() {
                    @Override
                    public List<ChannelGamesByRegionResponse.ChannelGames> call(ChannelGamesByRegionResponse response) {
                        // A refused response maps to a null item rather than an error, so
                        // subscribers must handle a null list in onNext; transport failures still
                        // arrive through onError.
                        return response.isSuccess() ? response.data : null;
                    }
                });
    }
}
