package com.daltedex;

import java.util.concurrent.Future;

/**
 * Work for {@link TaskDispatcher}; future is set once the task is handed to the pool.
 */
public abstract class Task implements Runnable {

    /**
     * Volatile, so a write on one thread is seen by readers on other threads.
     */
    volatile Future<?> future;
}
