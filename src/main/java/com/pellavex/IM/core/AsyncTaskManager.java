/*
 * Runs the owner's background work on a shared cached thread pool and delivers each outcome on the
 * main thread. executeAsyncTask calls onAsyncTaskStart on the caller's thread, records the
 * FutureTask under a generated id in running, and then submits it. The posted result or error is
 * delivered only if the id is still in running, so removal from that map decides which single
 * callback fires. Cancelling removes the id first, so a cancelled task reports
 * onAsyncTaskCancelled instead of End or Error, even if its work had already finished.
 */
package com.pellavex.IM.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务管理：在工作线程里运行宿主的 onAsyncTaskInBackground，结果回到主线程。
 * 顺序：onAsyncTaskStart(tag, params)（调用线程）→ onAsyncTaskInBackground(tag, params)（工作线程）
 * → onAsyncTaskEnd(taskId, tag, params, result) 或 onAsyncTaskError(taskId, tag, ex)（主线程）。
 * 取消的任务不再回调 End/Error，而是回调 onAsyncTaskCancelled(taskId)。
 */
public class AsyncTaskManager {

    /**
     * Static, so it is shared by every manager instance; threads are created on demand and reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * A process-wide counter, so ids stay unique across manager instances.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final ISupportAsyncTask owner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Touched from the caller's thread and from main-thread posts, hence a concurrent map.
     */
    private final Map<String, FutureTask<Void>> running = new ConcurrentHashMap<>();

    public AsyncTaskManager(ISupportAsyncTask owner) {
        this.owner = owner;
    }

    public String executeAsyncTask() {
        return executeAsyncTask(null, null);
    }

    public String executeAsyncTask(String tag) {
        return executeAsyncTask(tag, null);
    }

    /**
     * @return 任务编号（取消时用）
     */
    public String executeAsyncTask(final String tag, final Object[] params) {
        // For example, tag "load" gives "load#7"; a null tag gives "null#7".
        final String taskId = tag + "#" + SEQUENCE.incrementAndGet();
        owner.onAsyncTaskStart(tag, params);
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = owner.onAsyncTaskInBackground(tag, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Removing the id claims the task: whichever of this post or
                            // cancelAsyncTask removes it first decides which callback runs.
                            if (running.remove(taskId) != null) {
                                owner.onAsyncTaskEnd(taskId, tag, params, result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (running.remove(taskId) != null) {
                                owner.onAsyncTaskError(taskId, tag, e);
                            }
                        }
                    });
                }
            }
        }, null);
        // Registered before the task is submitted, so the posted result always finds its id unless
        // the task was cancelled.
        running.put(taskId, task);
        EXECUTOR.execute(task);
        return taskId;
    }

    /** 取消全部未结束的任务 */
    public void cancelAsyncTask() {
        // Iterates the live key view while cancelAsyncTask removes entries; ConcurrentHashMap
        // iterators tolerate concurrent removal.
        for (String taskId : running.keySet()) {
            cancelAsyncTask(taskId);
        }
    }

    public void cancelAsyncTask(String taskId) {
        // A null id is ignored. An id that already finished or was already cancelled finds nothing
        // and triggers no callback.
        FutureTask<Void> task = taskId == null ? null : running.remove(taskId);
        if (task != null) {
            // cancel(true) interrupts a running worker; any result it still posts finds the id
            // gone and is dropped.
            task.cancel(true);
            owner.onAsyncTaskCancelled(taskId);
        }
    }
}
