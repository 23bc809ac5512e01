/*
 * One shared executor for SDK background work, reached through getInstance().proxy.
 */
package com.calvatro.recordsdk.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 埋点 SDK 的后台线程池
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    public final ThreadPoolProxy proxy = new ThreadPoolProxy(2);

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    private ThreadPoolManager() {
    }

    public static class ThreadPoolProxy {

        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int threads) {
            // Core and maximum size are equal, so the unbounded queue absorbs extra tasks instead
            // of starting more threads; with core timeout on, both threads exit after 30 s idle.
            executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }

        public void excute(Runnable task) {
            executor.execute(task);
        }
    }
}
