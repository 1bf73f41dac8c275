package com.ixtefen.gxx.base.rx;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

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

    /** Database reads (DatabaseDispatcher.query). */
    public static final Scheduler DATABASE_QUERY = Schedulers.io();

    /** Database writes (DatabaseDispatcher.execute), one at a time in order. */
    public static final Scheduler DATABASE_EXECUTE = single("database-execute");

    /** Delivers the database stores' events (component.events). */
    public static final Scheduler STORE_EVENTS = single("store-events");

    private static Scheduler single(final String name) {
        return Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        }));
    }

    private AppSchedulers() {
    }
}
