/*
 * Runs the all-games wheel load and the game context load together, and pairs their results once
 * both have emitted; Observable.zip fails the whole load if either one fails. A game already shown
 * on screen then overrides the saved pick, and the context's ready flag copies the server's
 * autoDraw. loadContext is public for callers that hold a game's draw config.
 */
package com.ixtefen.gxx.game.task;

import android.util.Pair;

import com.facebook.AccessToken;
import com.ixtefen.gxx.base.network.http.LuckyDrawService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.game.info.GameContext;
import com.ixtefen.gxx.protocol.gson.game.RecentPlayedGameInfo;
import com.ixtefen.gxx.protocol.gson.game.details.GameLuckyDrawConfig;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Loads every lucky draw game's wheel together with the user's game context. A game already
 * picked on screen (currentGameId >= 0) stays the selected one.
 */
public class LoadAllGiftsTask extends BaseTask<Pair<LoadLuckyDrawGiftsTask.Result, GameContext>> {
    private final long currentGameId;

    public LoadAllGiftsTask(long currentGameId) {
        this.currentGameId = currentGameId;
    }

    @Override
    public Observable<Pair<LoadLuckyDrawGiftsTask.Result, GameContext>> execute(AppComponent component) {
        // Game id 0 asks for every game's wheel, and the context load passes no config.
        return Observable.zip(new LoadLuckyDrawGiftsTask(0).execute(component), loadContext(component, null),
                new Func2<LoadLuckyDrawGiftsTask.Result, GameContext, Pair<LoadLuckyDrawGiftsTask.Result, GameContext>>() {
                    @Override
                    public Pair<LoadLuckyDrawGiftsTask.Result, GameContext> call(LoadLuckyDrawGiftsTask.Result result, GameContext context) {
                        // A refused gift load gives a null result, which still yields a pair, with
                        // the context left untouched.
                        if (result != null) {
                            // For example, currentGameId 42 replaces the saved pick, while -1
                            // keeps the id read from LuckyDrawPrefs.
                            if (currentGameId >= 0) {
                                result.gameId = currentGameId;
                            }
                            context.ready = result.autoDraw;
                        }
                        return new Pair<>(result, context);
                    }
                });
    }

    /**
     * The user's game context: the games played lately, the Facebook login and the game's lucky
     * draw config (null when none is given).
     */
    public static Observable<GameContext> loadContext(AppComponent component, final GameLuckyDrawConfig config) {
        return component.apiFactory.create(LuckyDrawService.ENDPOINT)
                .getRecentGames(GuideFlags.getUserId(), GuideFlags.getToken())
                .map(new Func1<RecentPlayedGameInfo, GameContext>() {
                    @Override
                    public GameContext call(RecentPlayedGameInfo info) {
                        // The user id and the Facebook token are read when the reply arrives, not
                        // when loadContext is called.
                        GameContext context = new GameContext(GuideFlags.getUserId());
                        context.setRecentPlayedGames(info.data);
                        context.setAccessToken(AccessToken.getCurrentAccessToken());
                        context.setLuckyDrawConfig(config);
                        return context;
                    }
                });
    }
}
