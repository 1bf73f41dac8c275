/*
 * Asks the lucky draw API for one spin of a game's wheel, signed with the current user id and
 * token from GuideFlags, and maps the reply to its prize data. serverId and roleId are sent as
 * given, and the short constructor fills both with -1.
 */
package com.ixtefen.gxx.game.task;

import com.ixtefen.gxx.base.network.http.LuckyDrawService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.protocol.gson.game.LuckyDrawResultInfo;

import rx.Observable;
import rx.functions.Func1;

/**
 * Draws a prize on a game's wheel, for a server role when one is given (-1 for none). A refused
 * draw gives null.
 */
public class DrawPrizeTask extends BaseTask<LuckyDrawResultInfo.LuckyDrawResult> {
    private final String gameCode;
    private final int version;
    private final int serverId;
    private final int roleId;

    public DrawPrizeTask(String gameCode, int version) {
        // -1 for both server and role means the draw is not tied to a role.
        this(gameCode, version, -1, -1);
    }

    public DrawPrizeTask(String gameCode, int version, int serverId, int roleId) {
        this.gameCode = gameCode;
        this.version = version;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    @Override
    public Observable<LuckyDrawResultInfo.LuckyDrawResult> execute(AppComponent component) {
        return component.apiFactory.create(LuckyDrawService.ENDPOINT)
                .draw(GuideFlags.getUserId(), GuideFlags.getToken(), gameCode, version, serverId, roleId)
                .map(new Func1<LuckyDrawResultInfo, LuckyDrawResultInfo.LuckyDrawResult>() {
                    @Override
                    public LuckyDrawResultInfo.LuckyDrawResult call(LuckyDrawResultInfo info) {
                        // Result code 0 passes the prize on. Any other code emits a null item
                        // rather than an error, which RxJava 1 allows, so subscribers must check
                        // for null.
                        return info.result == 0 ? info.data : null;
                    }
                });
    }
}
