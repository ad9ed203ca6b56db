/*
 * Holds an LED's five color settings both as the raw five-value array and as decoded LedColor
 * fields: off, on, nightlight, pathlight and night-and-pathlight, in array slots 0 to 4. Each
 * setter writes the field and its array slot together, so getWellevelLedColorsString serializes
 * the current choices. The array passed in is kept by reference, so the setters also change the
 * caller's array.
 */
package io.intrepid.febrezehome.utils;

import android.support.annotation.Size;

import java.util.Arrays;

public class LedColors {
    private int[] wellevelLedColorArray;
    private LedColor offLedColor;
    private LedColor onLedColor;
    private LedColor nightlightLedColor;
    private LedColor pathlightLedColor;
    private LedColor nightAndPathlightColor;

    public LedColors(@Size(5) int[] wellevelLedColors) {
        // The array needs at least five entries or the reads below throw
        // ArrayIndexOutOfBoundsException.
        wellevelLedColorArray = wellevelLedColors;

        // An unknown value decodes to WARM_WHITE while the array keeps the raw value, so the
        // serialized string can differ from the decoded colors until a setter overwrites that
        // slot.
        offLedColor = LedColor.ledColorByWellevelValue(wellevelLedColors[0]);
        onLedColor = LedColor.ledColorByWellevelValue(wellevelLedColors[1]);
        nightlightLedColor = LedColor.ledColorByWellevelValue(wellevelLedColors[2]);
        pathlightLedColor = LedColor.ledColorByWellevelValue(wellevelLedColors[3]);
        nightAndPathlightColor = LedColor.ledColorByWellevelValue(wellevelLedColors[4]);
    }

    public LedColor getOffLedColor() {
        return offLedColor;
    }

    public LedColor getOnLedColor() {
        return onLedColor;
    }

    public LedColor getNightlightLedColor() {
        return nightlightLedColor;
    }

    public LedColor getPathlightLedColor() {
        return pathlightLedColor;
    }

    public LedColor getNightAndPathlightColor() {
        return nightAndPathlightColor;
    }

    public void setOnLedColor(LedColor onLedColor) {
        this.onLedColor = onLedColor;
        // The field and the array slot are updated together, so getWellevelLedColorsString
        // reflects the change.
        wellevelLedColorArray[1] = onLedColor.getWellevelValue();
    }

    public void setNightlightLedColor(LedColor nightlightLedColor) {
        this.nightlightLedColor = nightlightLedColor;
        wellevelLedColorArray[2] = nightlightLedColor.getWellevelValue();
    }

    public void setPathlightLedColor(LedColor pathlightLedColor) {
        this.pathlightLedColor = pathlightLedColor;
        wellevelLedColorArray[3] = pathlightLedColor.getWellevelValue();
    }

    public void setNightAndPathlightColor(LedColor nightAndPathlightColor) {
        this.nightAndPathlightColor = nightAndPathlightColor;
        wellevelLedColorArray[4] = nightAndPathlightColor.getWellevelValue();
    }

    public String getWellevelLedColorsString() {
        // Arrays.toString gives "[3, 12, 10, 2, 1]" for that array, and removing brackets and
        // whitespace leaves "3,12,10,2,1".
        return Arrays.toString(wellevelLedColorArray).replaceAll("\\[|\\]|\\s", "");
    }
}
