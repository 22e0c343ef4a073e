/*
 * The pool size comes from the processor count. ThreadPoolExecutor adds threads beyond the core
 * count only when the 128-slot queue is full, and extra threads that sit idle for one second are
 * ended. Threads come from a factory that numbers them in sequence and lowers their priority once
 * they start running.
 */
package com.symeria.athena.tasks;

import android.os.Process;
import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton thread pool executor used to run tasks in parallel, sized like the
 * default AsyncTask thread pool and with named threads.
 */
@SuppressWarnings("WeakerAccess")
public class AsyncTaskPoolExecutor extends ThreadPoolExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, for example, the core size is 5 and the maximum is 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * With the default handler, a task submitted while this queue holds 128 entries and all the
     * maximum threads are busy is rejected with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    private static AsyncTaskPoolExecutor instance;

    public static AsyncTaskPoolExecutor getInstance() {
        if (instance == null) instance = new AsyncTaskPoolExecutor();
        return instance;
    }

    private AsyncTaskPoolExecutor() {
        super(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                1, TimeUnit.SECONDS,
                workQueue,
                new DefaultThreadFactory());
    }

    static class DefaultThreadFactory implements ThreadFactory {
        /**
         * The counter starts at 1, so threads are named "AsyncTask Thread #1", "#2" and so on. It
         * is atomic because the pool can ask for threads from several submitting threads at once.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new PriorityThread(runnable, "AsyncTask Thread #" + threadNumber.getAndIncrement());
        }
    }

    /**
     * Runs pool threads at background priority
     */
    static class PriorityThread extends Thread {

        public PriorityThread(Runnable r, String name) {
            super(r, name);
        }

        @Override
        public void run() {
            // setThreadPriority applies to the calling thread, so it has to run here on the new
            // thread; in the constructor it would lower the priority of whichever thread created
            // it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

}
