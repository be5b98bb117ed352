package com.testin.agent.b;

/**
 * One crash report, as sent and as kept in "crashtable".
 */
public class CrashRecord {
    public int id;
    public int type;
    public int tag;
    public String title;
    public String message;
    public String log;
    public String device;
    public long time;
}
