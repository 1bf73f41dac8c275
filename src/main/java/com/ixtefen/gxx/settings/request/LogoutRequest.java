package com.ixtefen.gxx.settings.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import rx.Observable;
import rx.functions.Action0;

/**
 * Ends the session: tells the server (CMD_LOGOUT) unless notifyServer is false (e.g. after another
 * login ended it already), then forgets the signed-in user and closes the connection, whatever the
 * server answered.
 */
public class LogoutRequest extends TcpRequest {
    private final boolean notifyServer;

    public LogoutRequest() {
        this(true);
    }

    public LogoutRequest(boolean notifyServer) {
        super(Constant.Command.CMD_LOGOUT.getValue());
        this.notifyServer = notifyServer;
    }

    @Override
    public Observable<TcpResponse> execute(final AppComponent component) {
        Observable<TcpResponse> logout = notifyServer ? super.execute(component) : Observable.<TcpResponse>empty();
        return logout.doOnTerminate(new Action0() {
            @Override
            public void call() {
                component.tcpClient.closeSession();
            }
        });
    }
}
