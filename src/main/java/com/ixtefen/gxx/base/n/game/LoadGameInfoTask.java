/*
 * Loads a game's GameRecord, cache first. It reads the record from the database and returns it
 * alone when it is fresh enough for the requested detail level. Otherwise it emits any cached
 * record first, then fetches lite or full info over HTTP, saves it through GameInfoStore and reads
 * it back through LoadGameFromDbTask, so each emitted record comes from storage. Errors during the
 * fetch become an empty stream, so a stale cache is still delivered and a missing one yields
 * nothing, and null records are filtered out.
 */
package com.ixtefen.gxx.base.n.game;

import com.ixtefen.gxx.base.db.store.GameInfoStore;
import com.ixtefen.gxx.base.network.http.GameAppInfoService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.task.userinfo.LoadGameFromDbTask;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.database.model.GameRecord;
import com.ixtefen.gxx.protocol.gson.game.GameInfo;
import com.ixtefen.gxx.protocol.gson.game.GameLiteListInfo;
import com.logging.core.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class LoadGameInfoTask extends BaseTask<GameRecord> {

    private long gameId;
    private int clientType;
    private boolean lite;

    public LoadGameInfoTask(long gameId, int clientType, boolean lite) {
        this.gameId = gameId;
        this.clientType = clientType;
        this.lite = lite;
    }

    @Override
    public Observable<GameRecord> execute(final AppComponent component) {
        return new LoadGameFromDbTask(gameId).load(component, null).flatMap(new Func1<GameRecord, Observable<GameRecord>>() {
            @Override
            public Observable<GameRecord> call(GameRecord record) {
                // A lite request accepts any fresh record, while a full request also needs a
                // record that is not lite, so a fresh lite-only record still triggers a full
                // fetch.
                if (record != null && isCacheValid(record, lite) &&
                        (lite || !record.isLite())) {
                    Logger.d("[LoadGameInfoByIDTask] game info found in database with id: %d", gameId);
                    return Observable.just(record);
                }
                Logger.d("[LoadGameInfoByIDTask] incomplete game info in database with id: %d, loading from server", gameId);
                // Version is 0 when nothing is cached, and fetchGameInfo then leaves out the
                // version parameter.
                int version = (record == null ? 0 : record.getVersion());
                // Failures are replaced by an empty stream, including the RuntimeException thrown
                // for a non-zero full status, so they never cancel the cached record emitted ahead
                // of them.
                Observable<GameRecord> fetched = fetchGameInfo(component, version)
                        .onErrorResumeNext(Observable.<GameRecord>empty())
                        .filter(new Func1<GameRecord, Boolean>() {
                            @Override
                            public Boolean call(GameRecord game) {
                                return game != null;
                            }
                        });
                if (record != null) {
                    // concatWith subscribes to the fetch only after the cached record is emitted,
                    // so a subscriber can receive two records: the stale one, then the refreshed
                    // one.
                    return Observable.just(record).concatWith(fetched);
                } else {
                    return fetched;
                }
            }
        }).filter(new Func1<GameRecord, Boolean>() {
            @Override
            public Boolean call(GameRecord game) {
                return game != null;
            }
        });
    }

    private Observable<GameRecord> fetchGameInfo(final AppComponent component, int version) {
        Observable<GameRecord> fetched;
        Map<String, String> params = new HashMap<>();
        params.put("locale", LocaleManager.getLegacyLanguageCode(component.context));
        params.put("platform", String.valueOf(1));
        params.put("client_type", String.valueOf(clientType));

        // Lite requests send the single id as app_ids and never send version; full requests use
        // app_id and add version only when it is positive.
        if (lite) {
            params.put("app_ids", String.valueOf(gameId));
            fetched = component.apiFactory.create(GameAppInfoService.SERVICE_KEY).getGameLiteByIdArray(params)
                    .flatMap(new Func1<GameLiteListInfo, Observable<GameRecord>>() {
                        @Override
                        public Observable<GameRecord> call(GameLiteListInfo info) {
                            // A non-zero lite status only logs and completes empty, while a
                            // non-zero full status throws; both end empty after the error handling
                            // in execute.
                            if (info.status != 0) {
                                Logger.d(" [LoadGameInfoByIDTask] failed to retrieve LITE game info in network with id: %d error: %s",
                                        gameId, info.error);
                                return Observable.empty();
                            } else {
                                Logger.d(" [LoadGameInfoByIDTask] success retrieve LITE game info in network with id: %d info: %s",
                                        gameId, info);
                                // Every game in the lite response is saved under clientType, then
                                // only the requested gameId is read back.
                                new GameInfoStore(component.database).saveGameLites(clientType, info.games);
                                return new LoadGameFromDbTask(gameId).load(component, null);
                            }
                        }
                    });
        } else {
            params.put("app_id", String.valueOf(gameId));
            if (version > 0) {
                params.put("version", String.valueOf(version));
            }
            fetched = component.apiFactory.create(GameAppInfoService.SERVICE_KEY).getGameInfoById(params)
                    .flatMap(new Func1<GameInfo, Observable<GameRecord>>() {
                        @Override
                        public Observable<GameRecord> call(GameInfo info) {
                            if (info.status != 0) {
                                throw new RuntimeException(String.format(
                                        "failed to retrieve FULL game info in network with id: %d error: %s", gameId, info.msg));
                            } else {
                                Logger.d(" [LoadGameInfoByIDTask] success retrieve FULL game info in network with id: %d info: %s",
                                        gameId, info);
                                // A full response without appId is neither saved nor emitted.
                                if (info.appId != null) {
                                    new GameInfoStore(component.database).saveGameInfos(Collections.singletonList(info));
                                    return new LoadGameFromDbTask(gameId).load(component, null);
                                } else {
                                    return Observable.empty();
                                }
                            }
                        }
                    });
        }
        return fetched;
    }

    private boolean isCacheValid(GameRecord record, boolean useLite) {
        if (record == null) return false;

        //now - updatedAt < cache maxAge
        if (useLite) {
            // Lite data stays fresh for 60*60 = 3600 TimeUtil.now() units and full data for 7200.
            // For example, liteUpdatedAt 1000 is valid while now is below 4600 and stale from 4600
            // on.
            return record.getLiteUpdatedAt() + 60 * 60 > TimeUtil.now();
        } else {
            return record.getFullUpdatedAt() + 2 * 60 * 60 > TimeUtil.now();
        }
    }

}
