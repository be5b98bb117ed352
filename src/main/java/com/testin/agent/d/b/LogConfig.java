package com.testin.agent.d.b;

public class LogConfig {
    /** Bytes at which the log file is uploaded. */
    public static long maxFileSize = 100 * 1024;
    /** Milliseconds between periodic flushes. */
    public static long flushInterval = 60 * 1000;
}
