/*
 * Runs a task over and over on the Handler of the thread that builds the poller. start() runs it
 * at once, then every delayInMs, and stop() cancels it. A generation counter lets the task call
 * start() or stop() from inside itself safely.
 */
package io.intrepid.febrezehome.utils;

import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * Creates a poller that Handler.postRunnables after the specified period. This poller will continue to poll until stop() is called
 */
public class ActivityPoller {

    private Handler handler = new Handler();
    private int delayInMs;
    private Runnable targetRunnable;
    /**
     * Bumped by every start() and stop() so that run() can tell when either was called during the
     * task.
     */
    private int generation;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int runGeneration = generation;
            targetRunnable.run();
            // A changed generation means the task called stop() or start(), so reposting here
            // would undo the stop or start a second cycle.
            if (runGeneration == generation) {
                handler.postDelayed(runnable, delayInMs);
            }
        }
    };

    public ActivityPoller(@NonNull Runnable runnable, int delayInMs) {
        targetRunnable = runnable;
        this.delayInMs = delayInMs;
    }

    public void start() {
        generation++;
        // Drops any pending post so that calling start() twice still leaves just one cycle.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public void stop() {
        generation++;
        handler.removeCallbacks(runnable);
    }
}
