/*
 * Runs database work items one at a time on a single background loop, ordered by when each item
 * was built. getInstance creates the singleton lazily, and its constructor starts the loop through
 * CommonUtils.runOnNewThread. The loop blocks in poll until add puts an item in the priority queue
 * and signals. The lock and its condition guard the queue shared by callers of add and the loop.
 */
package com.wellevel.appengine.database.queue;

import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.Logger;

import java.util.PriorityQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This is internal class for database processing queue.
 *
 */
public final class DatabaseProcessingQueue {

    private static DatabaseProcessingQueue databaseProcessingQueue;
    private PriorityQueue<DatabaseProcessingQueueRunnable> priorityQueue = new PriorityQueue<DatabaseProcessingQueueRunnable>();
    private final Lock lock = new ReentrantLock();
    private final Condition queueEmptyCondition = lock.newCondition();

    private DatabaseProcessingQueue() {
        runLoop();
    }

    public synchronized static DatabaseProcessingQueue getInstance() {
        if (databaseProcessingQueue == null) {
            databaseProcessingQueue = new DatabaseProcessingQueue();
        }
        return databaseProcessingQueue;
    }

    private void runLoop() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (true) {
                    DatabaseProcessingQueueRunnable databaseProcessingQueueRunnable = poll();
                    try {
                        // A RuntimeException from one item is logged and the loop goes on to the
                        // next; other throwables are not caught here.
                        databaseProcessingQueueRunnable.getRunnable().run();
                    } catch (RuntimeException e) {
                        Logger.e("AppEngineLog", e.toString(), e);
                    }
                }
            }
        };
        CommonUtils.runOnNewThread(runnable);
    }

    public void add(DatabaseProcessingQueueRunnable databaseProcessingQueueRunnable) {
        lock.lock();
        try {
            priorityQueue.add(databaseProcessingQueueRunnable);
            queueEmptyCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    private DatabaseProcessingQueueRunnable poll() {
        lock.lock();
        try {
            // The while rechecks emptiness after each wake, since await can return on a spurious
            // wakeup or an interrupt with the queue still empty.
            while (priorityQueue.isEmpty())
                try {
                    queueEmptyCondition.await();
                } catch (InterruptedException ie) {
                }

            return priorityQueue.poll();
        } finally {
            lock.unlock();
        }
    }

}
