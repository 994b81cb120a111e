/*
 * Fixed pool of two threads from PriorityThreadFactory, whose unbounded queue holds further tasks
 * instead of rejecting them.
 */
package com.daltedex;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background priority pool of {@link TaskDispatcher}.
 */
class ThreadPool extends ThreadPoolExecutor {

    ThreadPool() {
        super(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactories.PriorityThreadFactory());
    }
}
