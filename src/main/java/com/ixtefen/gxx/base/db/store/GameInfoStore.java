/*
 * Writes game records into database 2, one transaction per save, and both public methods share
 * save. Every save updates the name, package name, download URL and lite time. A full save also
 * sets the file name and versions, sets the full time and clears the lite flag. A record created
 * by a lite save is marked lite, and a later lite save leaves an existing record's full fields and
 * flag as they are.
 */
package com.ixtefen.gxx.base.db.store;

import com.ixtefen.gxx.base.db.Database2Runner;
import com.ixtefen.gxx.base.db.DatabaseDispatcher;
import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.database.model.GameRecord;
import com.ixtefen.gxx.protocol.gson.game.GameInfo;

import io.realm.Realm;

import java.util.List;

/**
 * Saves game info from the game-info API into database 2, at once, marking when it was fetched.
 */
public class GameInfoStore extends Database2Runner {

    public GameInfoStore(DatabaseDispatcher dispatcher) {
        super(dispatcher);
    }

    /** Lite info updates a game's name, package and URL; a game with full info keeps the rest. */
    public void saveGameLites(int clientType, List<GameInfo> games) {
        save(games, true);
    }

    public void saveGameInfos(List<GameInfo> games) {
        save(games, false);
    }

    private void save(final List<GameInfo> games, final boolean lite) {
        execute(new StoreQuery<Void>() {
            @Override
            protected Void execute(Realm realm) {
                // One timestamp is taken for the whole batch, so all games saved together share
                // it.
                int now = TimeUtil.now();
                for (GameInfo info : games) {
                    GameRecord record = realm.where(GameRecord.class).equalTo("gameId", info.appId).findFirst();
                    // A new record starts as lite; a full save clears the flag below.
                    if (record == null) {
                        record = new GameRecord();
                        record.setGameId(info.appId);
                        record.setLite(true);
                    }
                    record.setName(info.name);
                    record.setPackageName(info.packageName);
                    record.setDownloadUrl(info.downloadUrl);
                    record.setLiteUpdatedAt(now);
                    if (!lite) {
                        record.setFileName(info.fileName);
                        record.setVersion(info.version);
                        record.setMinVersion(info.minVersion);
                        record.setLite(false);
                        record.setFullUpdatedAt(now);
                    }
                    // New or already stored, the record is written with copyToRealmOrUpdate, which
                    // matches it to a stored one by GameRecord's primary key.
                    realm.copyToRealmOrUpdate(record);
                }
                return null;
            }
        });
    }
}
