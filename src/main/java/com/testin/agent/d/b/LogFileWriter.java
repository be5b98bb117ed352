/*
 * Appends log lines to one file in the app's files directory and uploads its content to the
 * collector, emptying the file after a successful post. Writes are queued on a single-thread
 * executor through WriteTask, and a failed write keeps its line in pending. FlushTask, started
 * from dispatch, retries those lines and uploads whatever the file holds. appendLine also uploads
 * the file as soon as it reaches the configured size limit.
 */
package com.testin.agent.d.b;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.TestinApplication;
import com.testin.agent.d.ApmConfig;
import com.testin.agent.d.a.BaseSender;
import com.testin.agent.d.a.HttpSender;
import com.testin.agent.d.a.NamedThreadFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazily created singleton. The log file path is set once, when the instance is built.
 */
public final class LogFileWriter extends BaseSender {
    /**
     * Lines whose append failed; read and cleared by FlushTask.
     */
    List pending = new ArrayList();
    private static LogFileWriter instance = null;
    private String logDir;
    private String filePath;

    /**
     * Writes the line; a line that can't be written waits in pending for the next flush.
     */
    void writeLine(String line) {
        if (!appendLine(line)) {
            pending.add(line);
        }
    }

    private void initPaths() {
        logDir = TestinApplication.context.getFilesDir().getAbsolutePath();
        filePath = logDir + "/TestinAgent.log";
    }

    private LogFileWriter() {
        initPaths();
    }

    public static synchronized LogFileWriter getInstance() {
        if (instance == null) {
            instance = new LogFileWriter();
        }
        return instance;
    }

    /**
     * Returns at once; the write happens later on the executor thread, so the result says nothing
     * about the write.
     */
    public boolean enqueue(String line) {
        getExecutor().execute(new WriteTask(this, line));
        return true;
    }

    /**
     * One thread, so queued writes and flushes run in submission order.
     */
    public ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        return executor;
    }

    public synchronized void dispatch() {
        // The thread object serves only as a Runnable; the executor calls its run method on the
        // pool's own worker, which runs FlushTask.
        Thread thread = new NamedThreadFactory().newThread(new FlushTask(this));
        if (getExecutor() != null) {
            getExecutor().execute(thread);
        }
    }

    /**
     * Creates an empty file when missing; returns null only if creation fails.
     */
    public synchronized File currentFile() {
        File file = new File(this.filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                file = null;
                CrashHandler.handleException(e);
            }
        }
        return file;
    }

    // Appends to the current file and uploads it once it reaches the size limit.
    private synchronized boolean appendLine(String line) {
        boolean success = false;
        File file = currentFile();
        try {
            FileWriter fileWriter = new FileWriter(this.filePath, true);
            try {
                fileWriter.write(line);
            } finally {
                fileWriter.close();
            }
            success = true;
        } catch (IOException e) {
            CrashHandler.handleException(e);
            return false;
        }
        // Checked after the write, so the line that brings the file to the limit triggers the
        // upload in the same call.
        if (file.length() >= LogConfig.maxFileSize) {
            upload(file.getAbsolutePath());
        }
        return success;
    }

    /**
     * Sends the file to the collector and empties it once sent.
     */
    public void upload(String path) {
        try {
            // Reads the whole file into memory, sized by its current length.
            byte[] data = new byte[(int) new File(path).length()];
            DataInputStream in = new DataInputStream(new FileInputStream(path));
            in.readFully(data);
            in.close();
            if (new HttpSender().post(ApmConfig.apmPath, new String(data, "UTF-8"), false) != null) {
                // Opening a FileWriter without append truncates the file to zero bytes; this is
                // skipped when every host failed, so the data stays for the next try.
                new FileWriter(path).close();
            }
        } catch (IOException e) {
            CrashHandler.handleException(e);
        }
    }
}
