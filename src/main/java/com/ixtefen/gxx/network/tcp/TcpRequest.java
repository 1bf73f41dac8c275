package com.ixtefen.gxx.network.tcp;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.squareup.wire.Message;

import rx.Observable;

/**
 * A command sent over the app's TCP connection, with its body message (none for commands that
 * carry no body). Run as a task it sends itself through the component's TCP client.
 */
public class TcpRequest extends BaseTask<TcpResponse> {
    public final int command;
    private final Message body;

    public TcpRequest(int command) {
        this(command, null);
    }

    public TcpRequest(int command, Message body) {
        this.command = command;
        this.body = body;
    }

    public Message getBody() {
        return body;
    }

    @Override
    public Observable<TcpResponse> execute(AppComponent component) {
        return component.tcpClient.send(this);
    }
}
