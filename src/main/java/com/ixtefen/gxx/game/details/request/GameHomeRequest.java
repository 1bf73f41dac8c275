package com.ixtefen.gxx.game.details.request;

import com.ixtefen.gxx.base.network.http.GameHomeService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import java.util.List;

import rx.Observable;

/**
 * Loads a region's game home page: its first rows and the ids of the games still to come.
 */
public class GameHomeRequest extends BaseTask<GameHomeRequest.GameHomeResponse> {
    private final String region;

    public GameHomeRequest(String region) {
        this.region = region;
    }

    @Override
    public Observable<GameHomeResponse> execute(AppComponent component) {
        return component.apiFactory.create(GameHomeService.ENDPOINT).getHome(region);
    }

    public static class GameHomeResponse {
        public Data data;
    }

    public static class Data {
        public long[] gameIds;
        public List<HomeItem> items;
    }

    /**
     * A home row: a game ("game", with its tags) or one of its live channels ("channel").
     */
    public static class HomeItem {
        public String type;
        public long gameId;
        public String name;
        public String imageUrl;
        public List<Tag> tags;
        public long channelId;
        public int viewers;
    }

    /** A link of a game row: the game detail tab it opens and the category it shows. */
    public static class Tag {
        public String name;
        public String tab;
        public String category;
    }
}
