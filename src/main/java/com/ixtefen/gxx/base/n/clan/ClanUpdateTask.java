/*
 * Refreshes stored clan data from the server in two stages. It first sends CMD_CLAN_ID_LIST_GET
 * and saves the returned id list through ClanStore. If that list has entries, it reads every
 * ClanRecord from the database and keeps those whose last update is more than 120 TimeUtil.now()
 * units old. Those ids become ClanRequest objects, each request's reply is saved as it arrives,
 * and the replies are merged into one stream that completes empty when nothing needs refreshing.
 */
package com.ixtefen.gxx.base.n.clan;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.db.store.ClanStore;
import com.ixtefen.gxx.base.network.request.clan.ClanRequest;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.util.StringUtil;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.database.model.ClanRecord;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanIdListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.logging.core.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ClanUpdateTask extends BaseTask<TcpResponse> {

    @Override
    public Observable<TcpResponse> execute(final AppComponent component) {
        return component.tcpClient.send(new TcpRequest(Constant.Command.CMD_CLAN_ID_LIST_GET.getValue())).flatMap(new Func1<TcpResponse, Observable<TcpResponse>>() {
            @Override
            public Observable<TcpResponse> call(TcpResponse response) {
                // The payload is cast to ClanIdListGetReply, so any other payload type throws
                // ClassCastException and errors the whole stream.
                final ClanIdListGetReply reply = (ClanIdListGetReply) response.payload;
                final List<Integer> clan_ids = reply.clan_ids;
                // The list is saved before the null and empty check, so an empty or null list
                // still reaches saveClanIds.
                new ClanStore(component.database).saveClanIds(reply.clan_ids);
                if (clan_ids != null && !clan_ids.isEmpty()) {
                    // The ids refreshed later come from the stored ClanRecord rows, not from this
                    // reply; clan_ids only decides whether to go on.
                    return loadClansToUpdate(component);

                } else {
                    return Observable.empty();
                }
            }
        });
    }

    private Observable<TcpResponse> loadClansToUpdate(final AppComponent component) {
        return component.database.query(1, new TypedQuery<List<Integer>>() {
            //clan records in database that should be updated
            @Override
            public List<Integer> query(Realm r) {
                final RealmResults<ClanRecord> records = r.where(ClanRecord.class).findAll();
                final List<Integer> updateClanId = new ArrayList<>();

                for (ClanRecord clanRecord : records) {
                    // Staleness test, for example with now 1000: updatedAt 870 gives 130 > 120 and
                    // the clan is refreshed, while updatedAt 880 gives exactly 120 and is skipped.
                    // The clan id is narrowed to int.
                    if (TimeUtil.now() - clanRecord.getUpdatedAt() > 120) updateClanId.add((int) clanRecord.getClanId());
                }
                return updateClanId;
            }
        }).flatMap(new Func1<List<Integer>, Observable<TcpResponse>>() {
            @Override
            public Observable<TcpResponse> call(List<Integer> clanIds) {
                // Returning empty here completes the stream with no TcpResponse, so subscribers
                // only see onCompleted.
                if(clanIds.isEmpty()){
                    Logger.d("no clan to update");
                    return Observable.empty();
                }
                Logger.d("clans to update: %s", StringUtil.join(clanIds));
                final List<ClanRequest> clanRequests = ClanRequest.fromIds(clanIds);
                final List<Observable<TcpResponse>> clanUpdates = new ArrayList<>(clanRequests.size());
                for (ClanRequest clanRequest : clanRequests) {
                    clanUpdates.add(updateClan(component, clanRequest));
                }
                // merge subscribes to every request at once, so they run concurrently and replies
                // come out in arrival order; one failing request errors the merged stream.
                return Observable.merge(clanUpdates);
            }
        });
    }

    private Observable<TcpResponse> updateClan(final AppComponent component, ClanRequest clanRequest) {
        return component.tcpClient.send(clanRequest)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        saveClanInfo((TcpResponse) o);
                    }

                    public void saveClanInfo(TcpResponse response) {
                        // The raw Action1 forces two casts; a payload that is not
                        // ClanInfoListGetReply throws ClassCastException and errors this request's
                        // stream.
                        ClanInfoListGetReply reply = (ClanInfoListGetReply) response.payload;
                        new ClanStore(component.database).saveClans(reply); //save to db
                    }
                });
    }

}
