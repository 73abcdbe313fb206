/*
 * Runs background work on a shared pool of four threads and, for Task objects, hands control back
 * to the main thread afterward. startTask(Task) calls run on a pool thread, catches and prints any
 * Exception, then posts onMainThread to a Handler on the main Looper. The Runnable overload only
 * queues the work, with no catch and no main-thread step.
 */
package com.mitano.lancareweb.util.threadHelper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadHelper {
    /**
     * Four threads; a fifth task waits in the queue until one of them finishes.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 后台任务;run 抛出的异常只打印。run 结束后 onMainThread 在主线程执行 */
    public abstract static class Task {
        protected abstract void run();

        protected void onMainThread() {
        }
    }

    public static void startTask(final Task task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted whether run finished or threw, so onMainThread must cope with missing or
                // partial results.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onMainThread();
                    }
                });
            }
        });
    }

    public static void startTask(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
