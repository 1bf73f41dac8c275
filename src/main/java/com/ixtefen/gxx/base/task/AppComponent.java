package com.ixtefen.gxx.base.task;

import android.content.Context;

import com.ixtefen.gxx.GGApplication;
import com.ixtefen.gxx.base.db.DatabaseDispatcher;
import com.ixtefen.gxx.base.event.EventBus;
import com.ixtefen.gxx.base.n.deeplink.SiteConfigCache;
import com.ixtefen.gxx.base.n.toggle.FeatureToggleCache;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.push.PushNotifier;
import com.ixtefen.gxx.base.push.PushNotifierBinder;
import com.ixtefen.gxx.network.tcp.TcpClient;
import com.ixtefen.gxx.base.network.NetworkMonitor;
import com.ixtefen.gxx.base.network.TokenProvider;
import com.ixtefen.gxx.base.network.imgfilesvr.ImageUploader;
import com.ixtefen.gxx.game.live.streaming.task.StreamCategoryCache;
import com.ixtefen.gxx.game.luckydraw.LuckyDrawPrefs;

/**
 * The app's component: what tasks and screens share (context, network, database, events, ...).
 * GGApplication creates the one instance at start.
 */
public class AppComponent {
    public final Context context;
    /** The app's databases (types 1, 2, 3): queries, write transactions and their stores. */
    public final DatabaseDispatcher database;
    /** The same dispatcher, under the name that callers running write tasks use. */
    public final DatabaseDispatcher databaseExecutor;
    /** Events that the database stores post, by database type. */
    public final EventBus events;
    public final FeatureToggleCache toggleCache;
    public final SiteConfigCache siteConfigCache;
    public final TcpClient tcpClient;
    public final PushNotifier pushNotifier;
    public final ApiFactory apiFactory;
    /** Session tokens for the app's other servers (forum, game profile). */
    public final TokenProvider tokenProvider;
    public final ImageUploader imageUploader;
    public final NetworkMonitor networkMonitor;
    public final StreamCategoryCache streamCategoryCache;
    /** The user's lucky draw settings. */
    public final LuckyDrawPrefs luckyDrawPrefs;

    public AppComponent(Context context) {
        this.context = context.getApplicationContext();
        database = new DatabaseDispatcher(this.context);
        databaseExecutor = database;
        events = new EventBus(database);
        toggleCache = new FeatureToggleCache();
        siteConfigCache = new SiteConfigCache();
        tcpClient = new TcpClient(this);
        pushNotifier = new PushNotifier(this.context);
        PushNotifierBinder.bindComponent(pushNotifier, this);
        apiFactory = new ApiFactory(this.context);
        tokenProvider = new TokenProvider();
        imageUploader = new ImageUploader();
        networkMonitor = new NetworkMonitor(this.context);
        streamCategoryCache = new StreamCategoryCache();
        luckyDrawPrefs = new LuckyDrawPrefs(this.context);
    }

    public static AppComponent get(Context context) {
        return ((GGApplication) context.getApplicationContext()).getAppComponent();
    }
}
