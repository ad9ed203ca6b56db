/*
 * Converts pathlight durations between seconds, list positions and display text, and wraps a
 * Wellevel motion-detect array whose third element is the pathlight duration. The setter keeps the
 * field and that array element in step, and the array can be written back as a comma-separated
 * string.
 */
package io.intrepid.febrezehome.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Size;

import io.intrepid.febrezehome.R;

import java.util.Arrays;

/**
 * Wraps the Wellevel motion detect attribute array and its pathlight duration.
 */
public class MotionDetect {
    /**
     * The position in this array is the index that both lookup methods use.
     */
    public static final int[] PATHLIGHT_DURATIONS_IN_SECONDS = {8, 15, 30, 60, 120};

    public static int getDurationForDotIndex(int index) {
        return PATHLIGHT_DURATIONS_IN_SECONDS[index];
    }

    /**
     * An unlisted duration falls back to index 0, which is 8 seconds.
     */
    public static int getIndexForDuration(int pathlightDuration) {
        for (int i = 0; i < PATHLIGHT_DURATIONS_IN_SECONDS.length; i++) {
            if (PATHLIGHT_DURATIONS_IN_SECONDS[i] == pathlightDuration) return i;
        }
        return 0;
    }

    /**
     * 90 gives 1 minute, and the 30 leftover seconds are dropped; 45 gives the seconds label with
     * 45.
     */
    public static String getDurationString(Context context, int duration) {
        int minutes = duration / 60;
        int seconds = duration % 60;

        final Resources res = context.getResources();

        return minutes > 0 ?
                res.getQuantityString(R.plurals.pathlight_duration_label_minute, minutes, minutes)
                : res.getString(R.string.pathlight_duration_label_seconds, seconds);
    }

    private int[] wellevelMotionDetectArray;
    private int pathlightDuration;

    /**
     * The array is kept by reference, so setPathlightDuration also changes the caller's array.
     */
    public MotionDetect(@Size(4) int[] wellevelMotionDetectArray) {
        this.wellevelMotionDetectArray = wellevelMotionDetectArray;
        this.pathlightDuration = wellevelMotionDetectArray[2];
    }

    public int getPathlightDuration() {
        return pathlightDuration;
    }

    public void setPathlightDuration(int pathlightDuration) {
        this.pathlightDuration = pathlightDuration;
        wellevelMotionDetectArray[2] = pathlightDuration;
    }

    public String getWellevelMotionDetectString() {
        // Strips brackets and whitespace, e.g. [1, 0, 30, 5] becomes "1,0,30,5".
        return Arrays.toString(wellevelMotionDetectArray).replaceAll("\\[|]|\\s", "");
    }
}
