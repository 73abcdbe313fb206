package com.mitano.lancareweb.util.threadHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadHelper {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    /** 后台任务;run 抛出的异常只打印 */
    public abstract static class Task {
        protected abstract void run();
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
            }
        });
    }

    public static void startTask(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
