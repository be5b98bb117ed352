/*
 * Holds a list of records and a list of tags, set through setters, for the natively implemented
 * toJson to turn into text.
 */
package com.testin.agent.c;

import java.util.List;

public class CrashData {
    private List records;
    private List tags;

    public native String toJson();

    public void setRecords(List records) {
        this.records = records;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }
}
