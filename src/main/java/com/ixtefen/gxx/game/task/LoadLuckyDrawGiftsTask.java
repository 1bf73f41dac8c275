package com.ixtefen.gxx.game.task;

import com.ixtefen.gxx.base.network.http.LuckyDrawService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.protocol.gson.game.AllGameLuckyGiftsInfo;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the wheels of the lucky draw games for the user (gameId 0: all of them), with the game the
 * user last picked and whether the user is told when the next draw opens.
 */
public class LoadLuckyDrawGiftsTask extends BaseTask<LoadLuckyDrawGiftsTask.Result> {
    private final long gameId;

    public LoadLuckyDrawGiftsTask(long gameId) {
        this.gameId = gameId;
    }

    @Override
    public Observable<Result> execute(final AppComponent component) {
        return component.apiFactory.create(LuckyDrawService.ENDPOINT)
                .getGifts(GuideFlags.getUserId(), GuideFlags.getToken(), gameId)
                .map(new Func1<GiftsResponse, Result>() {
                    @Override
                    public Result call(GiftsResponse response) {
                        if (response.result != 0 || response.data == null) {
                            return null;
                        }
                        Result result = new Result();
                        result.gameId = component.luckyDrawPrefs.getSelectedGameId();
                        result.gifts = response.data;
                        result.autoDraw = response.autoDraw;
                        return result;
                    }
                });
    }

    public static class GiftsResponse extends AllGameLuckyGiftsInfo {
        public boolean autoDraw;
    }

    public static class Result {
        /** The game the user had selected, -1 for none. */
        public long gameId;
        public AllGameLuckyGiftsInfo.AllGameGifts gifts;
        public boolean autoDraw;
    }
}
