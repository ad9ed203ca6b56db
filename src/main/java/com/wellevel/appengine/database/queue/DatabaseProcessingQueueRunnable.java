/*
 * Wraps a Runnable with its creation time and a process-wide sequence number, so the processing
 * queue can take items oldest first, with build order breaking ties within a millisecond.
 */
package com.wellevel.appengine.database.queue;

import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

public final class DatabaseProcessingQueueRunnable implements Comparable<DatabaseProcessingQueueRunnable>,
        Comparator<DatabaseProcessingQueueRunnable> {

    private final Runnable runnable;
    private final Long time = System.currentTimeMillis();
    private static final AtomicLong SEQUENCE = new AtomicLong();
    /**
     * getAndIncrement hands each instance a distinct, increasing value, starting at 0 for the
     * first one built.
     */
    private final long sequence = SEQUENCE.getAndIncrement();

    public DatabaseProcessingQueueRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public Long getTime() {
        return time;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    @Override
    public int compareTo(DatabaseProcessingQueueRunnable another) {
        // Items built in the same millisecond are ordered by the sequence in which they were built.
        int result = time.compareTo(another.time);
        if (result != 0) {
            return result;
        }
        return Long.compare(sequence, another.sequence);
    }

    @Override
    public int compare(DatabaseProcessingQueueRunnable lhs, DatabaseProcessingQueueRunnable rhs) {
        return lhs.compareTo(rhs);
    }

}
