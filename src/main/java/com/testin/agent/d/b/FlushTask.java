/*
 * Flush job run on the writer's executor: it retries the lines that failed earlier, then uploads
 * the log file if the file holds anything.
 */
package com.testin.agent.d.b;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FlushTask implements Runnable {
    final LogFileWriter owner;

    FlushTask(LogFileWriter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Copies and clears pending first, because writeLine adds a line back to pending when it
        // fails again.
        List lines = new ArrayList(owner.pending);
        owner.pending.clear();
        for (Object line : lines) {
            owner.writeLine((String) line);
        }
        File file = owner.currentFile();
        if (file != null && file.length() > 0) {
            owner.upload(file.getAbsolutePath());
        }
    }
}
