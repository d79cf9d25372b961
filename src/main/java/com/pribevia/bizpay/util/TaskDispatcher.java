/*
 * Exposes one process-wide DispatchQueue, created with the class, to which any caller can post
 * tasks at once or after a delay. Both methods hand the Runnable to that single queue.
 */
package com.pribevia.bizpay.util;

/**
 * helper methods of post thread
 */
public class TaskDispatcher {
    private static TaskDispatcher instance;
    /**
     * 任务处理队列
     */
    private DispatchQueue queue;

    static {
        instance = new TaskDispatcher();
    }

    private TaskDispatcher() {
        queue = new DispatchQueue("DispatchQueue");
    }

    public static TaskDispatcher getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        queue.post(task);
    }

    public void postDelayed(Runnable task, long delay) {
        queue.postDelayed(task, delay);
    }
}
