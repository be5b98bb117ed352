/*
 * Schedules the log writer's flush at a fixed rate on the single instance's own single-thread
 * scheduler. The started flag keeps repeated start calls from scheduling a second time. Each tick
 * calls dispatch, which hands a FlushTask to the writer's executor.
 */
package com.testin.agent.d.b;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class PeriodicFlusher implements Runnable {
    private static PeriodicFlusher instance = null;
    private static ReentrantLock lock = new ReentrantLock();
    private AtomicBoolean started = new AtomicBoolean(false);
    private ScheduledExecutorService executor;
    private ScheduledFuture future;

    /**
     * The first call builds the flusher with its own executor; later calls return it.
     */
    public static PeriodicFlusher getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new PeriodicFlusher();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private PeriodicFlusher() {
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    private void schedule() {
        // Runs under the class lock from start, so the check and the set can't interleave between
        // threads.
        if (!started.get()) {
            started.set(true);
            // The first run comes one interval after start; the interval is in milliseconds.
            this.future = this.executor.scheduleAtFixedRate(this, LogConfig.flushInterval, LogConfig.flushInterval, TimeUnit.MILLISECONDS);
        }
    }

    public void start() {
        if (instance != null) {
            lock.lock();
            try {
                instance.schedule();
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void run() {
        LogFileWriter.getInstance().dispatch();
    }
}
