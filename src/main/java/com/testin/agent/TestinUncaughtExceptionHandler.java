package com.testin.agent;

/**
 * The app's own callback, called after a crash has been reported and before the previous handler.
 */
public interface TestinUncaughtExceptionHandler {
    void uncaughtException(Thread thread, Throwable throwable);
}
