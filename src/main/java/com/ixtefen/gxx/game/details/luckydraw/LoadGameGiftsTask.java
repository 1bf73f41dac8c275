/*
 * Loads one game's lucky-draw gifts and the user's game context together and pairs them.
 * Observable.zip waits for one item from each source, so the pair is emitted only after both have
 * produced a value, and an error from either one ends the stream. The context's ready flag is then
 * overwritten from the gifts result before the pair goes out.
 */
package com.ixtefen.gxx.game.details.luckydraw;

import android.util.Pair;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.info.GameContext;
import com.ixtefen.gxx.game.task.LoadAllGiftsTask;
import com.ixtefen.gxx.game.task.LoadLuckyDrawGiftsTask;
import com.ixtefen.gxx.protocol.gson.game.AllGameLuckyGiftsInfo;
import com.ixtefen.gxx.protocol.gson.game.details.GameLuckyDrawConfig;

import rx.Observable;
import rx.functions.Func2;

/**
 * Loads one game's wheel (first in the gifts' game list) with the user's game context; the
 * context is ready when the user is told of the next draw.
 */
public class LoadGameGiftsTask extends BaseTask<Pair<AllGameLuckyGiftsInfo.AllGameGifts, GameContext>> {
    private final long gameId;
    private final GameLuckyDrawConfig config;

    public LoadGameGiftsTask(long gameId, GameLuckyDrawConfig config) {
        this.gameId = gameId;
        this.config = config;
    }

    @Override
    public Observable<Pair<AllGameLuckyGiftsInfo.AllGameGifts, GameContext>> execute(AppComponent component) {
        // Both loads start on subscription and run side by side; config is used only by the
        // context load.
        return Observable.zip(new LoadLuckyDrawGiftsTask(gameId).execute(component), LoadAllGiftsTask.loadContext(component, config),
                new Func2<LoadLuckyDrawGiftsTask.Result, GameContext, Pair<AllGameLuckyGiftsInfo.AllGameGifts, GameContext>>() {
                    @Override
                    public Pair<AllGameLuckyGiftsInfo.AllGameGifts, GameContext> call(LoadLuckyDrawGiftsTask.Result result, GameContext context) {
                        // A null gifts result still yields a pair, so the context reaches the
                        // caller; ready then keeps the value loadContext gave it.
                        if (result == null) {
                            return new Pair<>(null, context);
                        }
                        // ready is taken from the result's autoDraw flag, replacing what
                        // loadContext set on this same context object.
                        context.ready = result.autoDraw;
                        return new Pair<>(result.gifts, context);
                    }
                });
    }
}
