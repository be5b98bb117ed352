/*
 * Base for senders, giving subclasses a protected ExecutorService field.
 */
package com.testin.agent.d.a;

import java.util.concurrent.ExecutorService;

public class BaseSender {
    protected ExecutorService executor;
}
