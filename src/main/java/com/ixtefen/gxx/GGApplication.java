package com.ixtefen.gxx;

import android.app.Application;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;

/**
 * Creates the app's component at start and hands it on to the parts that need it.
 */
public class GGApplication extends Application {
    private static GGApplication instance;
    private AppComponent appComponent;

    /** The running application, for code that has no context at hand (toasts, connectivity). */
    public static GGApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GuideFlags.init(this);
        appComponent = new AppComponent(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
