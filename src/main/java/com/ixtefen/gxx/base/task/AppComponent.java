package com.ixtefen.gxx.base.task;

import android.content.Context;

import com.ixtefen.gxx.GGApplication;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.network.tcp.TcpClient;

/**
 * The app's component: what tasks and screens share (context, network, database, events, ...).
 * GGApplication creates the one instance at start.
 */
public class AppComponent {
    public final Context context;
    public final TcpClient tcpClient;
    public final ApiFactory apiFactory;

    public AppComponent(Context context) {
        this.context = context.getApplicationContext();
        tcpClient = new TcpClient(this);
        apiFactory = new ApiFactory(this.context);
    }

    public static AppComponent get(Context context) {
        return ((GGApplication) context.getApplicationContext()).getAppComponent();
    }
}
