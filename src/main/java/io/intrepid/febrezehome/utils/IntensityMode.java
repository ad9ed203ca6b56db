/*
 * Defines three intensity modes, each with an id for the device scene, an optional label and a
 * background drawable. fromInteger turns a stored id back into a mode and falls back to NORMAL.
 */
package io.intrepid.febrezehome.utils;

import io.intrepid.febrezehome.R;

import java.util.concurrent.TimeUnit;

public enum IntensityMode {
    /**
     * A text id of 0 means no label resource; only NORMAL has one.
     */
    INTENSITY_MODE_SNOOZE(0, 0, R.drawable.snooze_animation),
    INTENSITY_MODE_NORMAL(1, R.string.normal, R.drawable.round_button),
    INTENSITY_MODE_BOOST(2, 0, R.drawable.boost_animation);

    private int sceneIdentifier;
    private int textId = 0;
    private int backgroundId;

    IntensityMode(int intensityModeValue, int nameResourceId, int backgroundResourceId) {
        sceneIdentifier = intensityModeValue;
        textId = nameResourceId;
        backgroundId = backgroundResourceId;
    }

    public int getTextId() {
        return textId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getSceneIdentifier() {
        return sceneIdentifier;
    }

    /**
     * Same for every mode: 60 minutes converts to 3,600,000 ms.
     */
    public long getDurationMillis() {
        // One hour
        return TimeUnit.MILLISECONDS.convert(60, TimeUnit.MINUTES);
    }

    /**
     * Matches on the scene identifier, not the ordinal; null or an unknown value such as 5 gives
     * INTENSITY_MODE_NORMAL.
     */
    public static IntensityMode fromInteger(Integer intensityMode) {
        if (intensityMode != null) {
            int intensityModeIntVal = intensityMode;
            for (IntensityMode mode : values()) {
                if (intensityModeIntVal == mode.getSceneIdentifier()) {
                    return mode;
                }
            }
        }

        return INTENSITY_MODE_NORMAL;
    }
}
