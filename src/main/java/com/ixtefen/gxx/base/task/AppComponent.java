package com.ixtefen.gxx.base.task;

import android.content.Context;

import com.ixtefen.gxx.GGApplication;
import com.ixtefen.gxx.base.db.DatabaseDispatcher;
import com.ixtefen.gxx.base.event.EventBus;
import com.ixtefen.gxx.base.n.deeplink.SiteConfigCache;
import com.ixtefen.gxx.base.n.toggle.FeatureToggleCache;
import com.ixtefen.gxx.base.n.userinfo.UserFetcher;
import com.ixtefen.gxx.base.network.SessionManager;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.push.PushNotifier;
import com.ixtefen.gxx.base.push.PushNotifierBinder;
import com.ixtefen.gxx.network.tcp.TcpClient;
import com.ixtefen.gxx.base.network.NetworkMonitor;
import com.ixtefen.gxx.base.network.TokenProvider;
import com.ixtefen.gxx.base.network.imgfilesvr.ImageUploader;
import com.ixtefen.gxx.game.live.streaming.task.StreamCategoryCache;
import com.ixtefen.gxx.game.luckydraw.LuckyDrawPrefs;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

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
    /** Fetch users' full info (userFetcher) or basic info (altUserFetcher) into database 1. */
    public final UserFetcher userFetcher;
    public final UserFetcher altUserFetcher;
    public final SessionManager sessionManager;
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
        userFetcher = new UserFetcher(this, Constant.Command.CMD_USER_FULL_INFO_LIST_GET.getValue());
        altUserFetcher = new UserFetcher(this, Constant.Command.CMD_USER_BASIC_INFO_LIST_GET.getValue());
        sessionManager = new SessionManager();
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
