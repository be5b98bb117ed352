package com.testin.agent.d.b;

/**
 * Flush job that dispatch submits to the owner's single-thread executor.
 */
class FlushTask implements Runnable {
    final LogFileWriter owner;

    FlushTask(LogFileWriter owner) {
        this.owner = owner;
    }

    @Override
    public native void run();
}
