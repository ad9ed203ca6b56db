package io.intrepid.febrezehome.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import io.intrepid.febrezehome.R;

/**
 * Represents the colors offered by the Febreze LED Accent light, with their Wellevel values.
 */
public enum LedColor {
    /**
     * Lookups go by the Wellevel value, not the ordinal, so reordering doesn't change that
     * mapping. It does change values() order.
     */
    PINK(3, R.color.led_pink, R.string.led_color_pink),
    PURPLE(12, R.color.led_purple, R.string.led_color_purple),
    BLUE(10, R.color.led_blue, R.string.led_color_blue),
    AQUA(2, R.color.led_aqua, R.string.led_color_aqua),
    GREEN(1, R.color.led_green, R.string.led_color_green),
    COOL_WHITE(14, R.color.led_cool_white, R.string.led_color_cool_white),
    WARM_WHITE(4, R.color.led_warm_white, R.string.led_color_warm_white);

    /**
     * Computed once when the class loads, since values() returns a new array on each call.
     */
    public static final int NUM_COLORS = LedColor.values().length;

    public static int getNumColorSegments() {
        // An even count is reduced by one to make it odd. The seven colors give 7; eight would
        // also give 7.
        return (NUM_COLORS % 2 == 0) ? NUM_COLORS - 1 : NUM_COLORS;
    }

    /**
     * Unmatched values fall back to WARM_WHITE.
     */
    public static LedColor ledColorByWellevelValue(int wellevelValue) {
        for (LedColor each : values()) {
            if (each.getWellevelValue() == wellevelValue) {
                return each;
            }
        }
        return LedColor.WARM_WHITE; // Default color
    }

    LedColor(int wellevelValue, @ColorRes int colorRes, @StringRes int colorDisplayNameRes) {
        this.wellevelValue = wellevelValue;
        this.colorRes = colorRes;
        this.colorDisplayNameRes = colorDisplayNameRes;
    }

    private int colorDisplayNameRes;
    private int wellevelValue;

    @ColorRes
    private int colorRes;

    public int getWellevelValue() {
        return wellevelValue;
    }

    public int getColorResource() {
        return colorRes;
    }

    public int getColorNameResource() {
        return colorDisplayNameRes;
    }

}
