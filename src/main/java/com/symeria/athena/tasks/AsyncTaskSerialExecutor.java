/*
 * execute wraps each runnable and queues it, and only one wrapper at a time is handed to the
 * shared pool. Each wrapper starts the next one when it finishes.
 */
package com.symeria.athena.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Singleton executor that runs tasks one at a time, in strict FIFO order, on the
 * AsyncTaskPoolExecutor.
 */
@SuppressWarnings("WeakerAccess")
public class AsyncTaskSerialExecutor implements Executor {

    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    /**
     * Holds the wrapper currently on the pool, and is null when nothing is running.
     */
    Runnable active;


    private static AsyncTaskSerialExecutor instance;

    public static AsyncTaskSerialExecutor getInstance() {
        if (instance == null) instance = new AsyncTaskSerialExecutor();
        return instance;
    }

    private AsyncTaskSerialExecutor() {
        // default constructor for singleton
    }

    @Override
    public synchronized void execute(final Runnable runnable) {
        tasks.offer(new Runnable() {
            public void run() {
                try {
                    runnable.run();
                } finally {
                    // Because this sits in finally, the next task starts even if the current
                    // runnable throws.
                    scheduleNext();
                }
            }
        });
        // When a task is already running, the new wrapper just waits in the deque and is picked up
        // by that task's finally block.
        if (active == null) scheduleNext();
    }

    protected synchronized void scheduleNext() {
        // An empty deque makes poll return null, which resets active so the next execute call
        // starts the chain again.
        if ((active = tasks.poll()) != null) {
            AsyncTaskPoolExecutor.getInstance().execute(active);
        }
    }

}
