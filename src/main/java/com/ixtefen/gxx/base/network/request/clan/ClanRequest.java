package com.ixtefen.gxx.base.network.request.clan;

import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfoListGetRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the info of some clans (CMD_CLAN_INFO_LIST_GET); the reply is a ClanInfoListGetReply.
 */
public class ClanRequest extends TcpRequest {
    /** Clans asked for in one request at most. */
    static final int MAX_IDS = 20;

    public ClanRequest(List<Integer> clanIds) {
        super(Constant.Command.CMD_CLAN_INFO_LIST_GET.getValue(), new ClanInfoListGetRequest(clanIds));
    }

    /** The requests for all the clans, MAX_IDS a request. */
    public static List<ClanRequest> fromIds(List<Integer> clanIds) {
        List<ClanRequest> requests = new ArrayList<>();
        for (int i = 0; i < clanIds.size(); i += MAX_IDS) {
            requests.add(new ClanRequest(new ArrayList<>(clanIds.subList(i, Math.min(clanIds.size(), i + MAX_IDS)))));
        }
        return requests;
    }
}
