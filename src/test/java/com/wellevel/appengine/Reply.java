package com.wellevel.appengine;

import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.exception.WellevelError;

import java.util.ArrayList;
import java.util.List;

import io.intrepid.febrezehome.TestCloud;

/**
 * Test support: collects what an SDK call hands back. Pass {@code r::add} as the success callback
 * (or a lambda calling add) and {@code r.error} as the error callback, then {@code r.get()}.
 */
public final class Reply<T> {

    private final List<T> values = new ArrayList<>();
    private volatile WellevelError failure;

    public final WellevelErrorCallback error = e -> failure = e;

    public synchronized void add(T value) {
        values.add(value);
    }

    /** Waits for one answer and returns it; an error answer fails the test with its code. */
    public T get() throws Exception {
        return get(1).get(0);
    }

    /** Waits for n answers. */
    public List<T> get(int n) throws Exception {
        TestCloud.waitFor(() -> count() >= n || failure != null);
        if (failure != null) {
            throw new AssertionError("SDK error " + failure.getErrorCode() + ": " + failure.getErrorMessage());
        }
        synchronized (this) {
            return new ArrayList<>(values);
        }
    }

    /** Waits for an error answer and returns it. */
    public WellevelError failure() throws Exception {
        TestCloud.waitFor(() -> failure != null || count() > 0);
        if (failure == null) {
            throw new AssertionError("expected an error, got " + values);
        }
        return failure;
    }

    private synchronized int count() {
        return values.size();
    }
}
