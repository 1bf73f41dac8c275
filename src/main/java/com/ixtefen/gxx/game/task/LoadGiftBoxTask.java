/*
 * Fetches the user's won prizes from the lucky draw API and unwraps them from the response
 * envelope. A non-zero result code becomes an error on the stream, not a null item.
 */
package com.ixtefen.gxx.game.task;

import com.ixtefen.gxx.base.network.http.LuckyDrawService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.protocol.gson.game.PrizeResultInfo;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the prizes the user has won (the gift box), latest first.
 */
public class LoadGiftBoxTask extends BaseTask<ArrayList<PrizeResultInfo>> {

    @Override
    public Observable<ArrayList<PrizeResultInfo>> execute(AppComponent component) {
        return component.apiFactory.create(LuckyDrawService.ENDPOINT)
                .getGiftBox(GuideFlags.getUserId(), GuideFlags.getToken())
                .map(new Func1<GiftBoxResponse, ArrayList<PrizeResultInfo>>() {
                    @Override
                    public ArrayList<PrizeResultInfo> call(GiftBoxResponse response) {
                        // Throwing inside map reaches subscribers as onError carrying the refused
                        // code, for example "gift box refused: 3".
                        if (response.result != 0) {
                            throw new IllegalStateException("gift box refused: " + response.result);
                        }
                        // With result 0 the list goes out as parsed, and it is null if the reply
                        // had no data.
                        return response.data;
                    }
                });
    }

    public static class GiftBoxResponse {
        public int result;
        public ArrayList<PrizeResultInfo> data;
    }
}
