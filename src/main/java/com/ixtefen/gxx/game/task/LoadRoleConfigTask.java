/*
 * Fetches the user's server roles for one game from the lucky draw API, signed with GuideFlags'
 * user id and token, and unwraps the config from the reply.
 */
package com.ixtefen.gxx.game.task;

import com.ixtefen.gxx.base.network.http.LuckyDrawService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.protocol.gson.game.details.GameServerRoleConfig;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the user's roles on the game's servers; null when the API refuses.
 */
public class LoadRoleConfigTask extends BaseTask<GameServerRoleConfig> {
    private final long gameId;

    public LoadRoleConfigTask(long gameId) {
        this.gameId = gameId;
    }

    @Override
    public Observable<GameServerRoleConfig> execute(AppComponent component) {
        return component.apiFactory.create(LuckyDrawService.ENDPOINT)
                .getRoles(GuideFlags.getUserId(), GuideFlags.getToken(), gameId)
                .map(new Func1<RolesResponse, GameServerRoleConfig>() {
                    @Override
                    public GameServerRoleConfig call(RolesResponse response) {
                        // Any non-zero result emits null, not an error, so a refusal and a reply
                        // without data both reach subscribers as null.
                        return response.result == 0 ? response.data : null;
                    }
                });
    }

    /**
     * Envelope the reply is parsed into: result 0 means success, and data holds the config.
     */
    public static class RolesResponse {
        public int result;
        public GameServerRoleConfig data;
    }
}
