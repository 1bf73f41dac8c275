package com.ixtefen.gxx.base.rx;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class AppSchedulers {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Runs on the main (UI) thread. */
    public static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN_HANDLER.post(command);
        }
    });

    /** For network and file work. */
    public static final Scheduler IO = Schedulers.io();

    private AppSchedulers() {
    }
}
