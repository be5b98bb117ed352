/*
 * Queued job that writes one line through the writer, which keeps the line in pending if the write
 * fails.
 */
package com.testin.agent.d.b;

class WriteTask implements Runnable {
    final String line;
    final LogFileWriter owner;

    WriteTask(LogFileWriter owner, String line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
    public void run() {
        owner.writeLine(line);
    }
}
