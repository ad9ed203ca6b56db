/*
 * Wraps a task with the clock time in milliseconds at which it was constructed. The queue uses
 * that time as its order, earliest first. Tasks created in the same millisecond compare as equal,
 * and PriorityQueue does not fix their relative order.
 */
package com.wellevel.appengine.database.queue;

import java.util.Comparator;

public final class DatabaseProcessingQueueRunnable implements Comparable<DatabaseProcessingQueueRunnable>,
        Comparator<DatabaseProcessingQueueRunnable> {

    private final Runnable runnable;
    private final Long time = System.currentTimeMillis();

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
        return time.compareTo(another.time);
    }

    @Override
    public int compare(DatabaseProcessingQueueRunnable lhs, DatabaseProcessingQueueRunnable rhs) {
        // Delegates to compareTo, so both orderings agree.
        return lhs.compareTo(rhs);
    }

}
