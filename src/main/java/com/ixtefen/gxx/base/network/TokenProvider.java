/*
 * Hands out a session token per app id. A token comes from the in-memory SparseArrays while its
 * kept expiry is still ahead; otherwise a CMD_SESSION_TOKEN_GET request goes out over TCP, and the
 * reply's token and expiry are stored before the token is emitted. Both arrays are guarded by
 * locking on tokens, and clear empties both.
 */
package com.ixtefen.gxx.base.network;

import android.util.SparseArray;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetRequest;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Session tokens of the logged-in user for the app's other servers (by app id), got over the TCP
 * connection and kept until ten minutes before they expire.
 */
public class TokenProvider {
    private final SparseArray<String> tokens = new SparseArray<>();
    private final SparseArray<Long> expiries = new SparseArray<>();

    public Observable<String> getToken(AppComponent component, final int appId) {
        // The lock covers only this lookup, not the request below, so callers that miss at the
        // same time each send a request and the last reply stored wins.
        synchronized (tokens) {
            Long expiry = expiries.get(appId);
            // An app that was never asked for, or one whose kept expiry has passed, falls through
            // to the server.
            if (expiry != null && expiry > System.currentTimeMillis()) {
                return Observable.just(tokens.get(appId));
            }
        }
        return new TcpRequest(Constant.Command.CMD_SESSION_TOKEN_GET.getValue(), new SessionTokenGetRequest(appId))
                .execute(component)
                .map(new Func1<TcpResponse, SessionTokenGetReply>() {
                    @Override
                    public SessionTokenGetReply call(TcpResponse response) {
                        return (SessionTokenGetReply) response.payload;
                    }
                })
                .doOnNext(new Action1<SessionTokenGetReply>() {
                    @Override
                    public void call(SessionTokenGetReply reply) {
                        synchronized (tokens) {
                            tokens.put(appId, reply.session_token);
                            // expiry_time is taken as seconds of lifetime: 600 seconds are cut off
                            // and the rest scaled to milliseconds, so 3600 gives now plus
                            // 3,000,000 ms, which is fifty minutes.
                            expiries.put(appId, System.currentTimeMillis() + (reply.expiry_time - 600) * 1000L);
                        }
                    }
                })
                .map(new Func1<SessionTokenGetReply, String>() {
                    @Override
                    public String call(SessionTokenGetReply reply) {
                        return reply.session_token;
                    }
                });
    }

    /** Forgets the tokens (the user logged out or another user logged in). */
    public void clear() {
        synchronized (tokens) {
            tokens.clear();
            expiries.clear();
        }
    }
}
