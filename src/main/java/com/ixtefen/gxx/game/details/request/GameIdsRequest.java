package com.ixtefen.gxx.game.details.request;

import android.text.TextUtils;

import com.ixtefen.gxx.base.network.http.GameHomeService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Loads the next rows of the game home page for the games still to come.
 */
public class GameIdsRequest extends BaseTask<GameIdsRequest.GameIdsResponse> {
    private final long[] gameIds;

    public GameIdsRequest(long[] gameIds) {
        this.gameIds = gameIds;
    }

    @Override
    public Observable<GameIdsResponse> execute(AppComponent component) {
        List<String> ids = new ArrayList<>();
        for (long id : gameIds) {
            ids.add(String.valueOf(id));
        }
        return component.apiFactory.create(GameHomeService.ENDPOINT).getGames(TextUtils.join(",", ids));
    }

    public static class GameIdsResponse {
        /** The games still to come after these. */
        public long[] gameIds;
        public List<GameHomeRequest.HomeItem> items;
    }
}
