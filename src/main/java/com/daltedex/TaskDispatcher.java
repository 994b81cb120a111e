/*
 * Keeps task bookkeeping on one background HandlerThread and runs the tasks themselves on a
 * ThreadPool. postTask, addPending and requestFlush only send messages; DispatchHandler then
 * submits a task, parks it in pendingTasks, or resubmits every parked task. The map therefore
 * changes only on the dispatch thread, in the order the calls arrived. A parked task runs only
 * after a later requestFlush.
 */
package com.daltedex;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.daltedex.business.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class TaskDispatcher {
    public static final String TAG = StringDecoder.substance("");
    private static final String NAME = StringDecoder.substance("");
    private static final int MSG_EXECUTE =  1;
    private static final int MSG_STORE =    2;
    private static final int MSG_FLUSH =    3;

    private static volatile TaskDispatcher instance;
    private final Handler handler;
    private final ExecutorService executor;
    private final Map<Integer, Task> pendingTasks;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static TaskDispatcher instance = new TaskDispatcher();
    }

    /**
     * Keyed by hashCode, so parking the same task twice keeps one entry, and two distinct tasks
     * with equal hash codes replace each other.
     */
    private void storePending(Task task) {
        this.pendingTasks.put(task.hashCode(), task);
    }

    private void runTask(Task task) {
        // Stores the Future returned by submit on the task itself, so holders of the task can
        // query or cancel the running work.
        task.future = executor.submit(task);
    }

    private TaskDispatcher() {
        DispatchThread thread = new DispatchThread();
        thread.start();
        handler = new DispatchHandler(thread.getLooper(), this);
        executor = new ThreadPool();
        pendingTasks = new ConcurrentHashMap<>();
    }

    public static TaskDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Copies and then clears the map before posting, so tasks parked later wait for the next
     * flush. Each task is re-sent as a MSG_EXECUTE message and runs after messages already queued.
     * HashMap iteration order is unspecified, so parking order is not preserved.
     */
    private void flushPending() {
        Map<Integer, Task> hashMap = new HashMap<>(this.pendingTasks);
        this.pendingTasks.clear();
        Iterator<Map.Entry<Integer, Task>> i = hashMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<Integer, Task> pair = i.next();
            this.postTask(pair.getValue());
        }
    }

    public void addPending(Task task) {
        handler.sendMessage(handler.obtainMessage(MSG_STORE, task));
    }

    public void postTask(Task task) {
        handler.sendMessage(handler.obtainMessage(MSG_EXECUTE, task));
    }

    public void requestFlush() {
        handler.sendMessage(handler.obtainMessage(MSG_FLUSH));
    }

    private static class DispatchThread extends HandlerThread {
        DispatchThread() {
            // Background priority keeps the dispatch thread from competing with foreground work.
            super(StringDecoder.substance(""), Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    private static class DispatchHandler extends Handler {
        private final TaskDispatcher manager;

        DispatchHandler(Looper looper, TaskDispatcher m) {
            super(looper);
            manager = m;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are silently ignored.
            switch (msg.what) {
                case MSG_EXECUTE:
                    manager.runTask((Task) msg.obj);
                    break;
                case MSG_STORE:
                    manager.storePending((Task) msg.obj);
                    break;
                case MSG_FLUSH:
                    manager.flushPending();
                    break;
            }
        }
    }
}
