/*
 * An empty public class with no fields or methods, only the default constructor.
 */
package com.testin.agent.c;

public class DataCollector {
}
