package com.testin.agent.c;

/**
 * One row of "starttable": a start record waiting to be registered.
 */
public class ConfigData {
    public int id;
    public String content;
}
