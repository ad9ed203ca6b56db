/*
 * Defines LED light modes, each with a device value, an optional label and a background drawable.
 * fromInteger decodes stored values and falls back to OFF.
 */
package io.intrepid.febrezehome.utils;

import io.intrepid.febrezehome.R;

public enum LedMode {
    /**
     * The Wellevel values are 0, 2 and 3. Any other value, including 1, falls back to OFF through
     * fromInteger.
     */
    LED_MODE_OFF(0, R.string.light, R.drawable.round_button),
    LED_MODE_NIGHT(2, 0, R.drawable.btn_light_mode_night_active),
    LED_MODE_PATH(3, 0, R.drawable.btn_light_mode_path_active);

    /**
     * A text id of 0 marks a mode with no label resource, as for NIGHT and PATH.
     */
    private int textId = 0;
    private int wellevelValue;
    private int backgroundId;

    LedMode(int ledModeValue, int nameResourceId, int backgroundResourceId) {
        this.wellevelValue = ledModeValue;
        this.textId = nameResourceId;
        this.backgroundId = backgroundResourceId;
    }

    public int getTextId() {
        return textId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getWellevelValue() {
        return wellevelValue;
    }

    /**
     * Null gives LED_MODE_OFF; matching uses the device value, not the ordinal, so 3 gives
     * LED_MODE_PATH.
     */
    public static LedMode fromInteger(Integer ledMode) {
        if (ledMode != null) {
            int ledModeIntVal = ledMode;
            for (LedMode mode : values()) {
                if (ledModeIntVal == mode.getWellevelValue()) {
                    return mode;
                }
            }
        }

        return LED_MODE_OFF;
    }
}
