/*
 * Fetches a game's config from the CCMS service and unwraps it. A bad reply is turned into an
 * error, so subscribers get either a non-null config or onError.
 */
package com.ixtefen.gxx.game.details.request;

import com.ixtefen.gxx.base.network.http.CCMSGameService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads a game's home screen config from the CCMS; fails when the game has none.
 */
public class GameConfigRequest extends BaseTask<GameInfoConfig> {
    private final long gameId;

    public GameConfigRequest(long gameId) {
        this.gameId = gameId;
    }

    @Override
    public Observable<GameInfoConfig> execute(AppComponent component) {
        return component.apiFactory.create(CCMSGameService.ENDPOINT).getGameConfig(gameId)
                .map(new Func1<GameConfigResponse, GameInfoConfig>() {
                    @Override
                    public GameInfoConfig call(GameConfigResponse response) {
                        // Any non-zero result, or a zero result with no data, throws here; RxJava
                        // delivers the exception through onError, so onNext never sees null.
                        // Example: result 0 with data null still fails.
                        if (response.result != 0 || response.data == null) {
                            throw new IllegalStateException("no config for game " + gameId);
                        }
                        return response.data;
                    }
                });
    }

    /**
     * The reply envelope; the code above treats only result 0 with data present as success.
     */
    public static class GameConfigResponse {
        public int result;
        public GameInfoConfig data;
    }
}
