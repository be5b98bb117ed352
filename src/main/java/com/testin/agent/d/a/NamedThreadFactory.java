/*
 * Names threads TestinAgent-1, TestinAgent-2 and so on; the counter is static, so every instance
 * shares the numbering.
 */
package com.testin.agent.d.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "TestinAgent-" + count.incrementAndGet());
    }
}
