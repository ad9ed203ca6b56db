package io.intrepid.febrezehome.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The Wellevel encodings the light editors rest on: led_schedule "days,start,duration",
 * led_color "off,on,night,path,night+path" and motion_detect with the pathlight duration third.
 */
public class LightSettingsTest {

    @Test
    public void wholeDayScheduleIsStoredOneMinuteShort() {
        LedSchedule schedule = new LedSchedule(new int[]{127, 0, 1439});
        assertEquals(1440, schedule.getEndTimeMinutes());
        assertEquals("12:00AM - 12:00AM", schedule.getScheduleString());

        schedule.setStartTimeMinutes(1320);
        schedule.setDurationMinutes(1440);
        assertEquals("127,1320,1439", schedule.getWellevelLedScheduleString());
    }

    @Test
    public void scheduleEndingAfterMidnightWrapsOnlyInItsLabel() {
        LedSchedule schedule = new LedSchedule(new int[]{127, 1320, 240});
        assertEquals(1560, schedule.getEndTimeMinutes());
        assertEquals("10:00PM - 2:00AM", schedule.getScheduleString());
    }

    @Test
    public void coloursAreReadByWellevelValueAndWrittenToTheirOwnSlot() {
        LedColors colors = new LedColors(new int[]{255, 0, 10, 3, 7});
        assertEquals(LedColor.BLUE, colors.getNightlightLedColor());
        assertEquals(LedColor.PINK, colors.getPathlightLedColor());
        // an unknown value reads as warm white but is sent back unchanged
        assertEquals(LedColor.WARM_WHITE, colors.getNightAndPathlightColor());

        colors.setPathlightLedColor(LedColor.GREEN);
        colors.setNightlightLedColor(LedColor.COOL_WHITE);
        assertEquals("255,0,14,1,7", colors.getWellevelLedColorsString());
    }

    @Test
    public void pathlightDurationsMapToTheSliderDots() {
        assertEquals(3, MotionDetect.getIndexForDuration(60));
        assertEquals(120, MotionDetect.getDurationForDotIndex(4));
        // a duration that is no dot falls back to the first
        assertEquals(0, MotionDetect.getIndexForDuration(45));

        MotionDetect motionDetect = new MotionDetect(new int[]{1, 0, 30, 5});
        motionDetect.setPathlightDuration(120);
        assertEquals("1,0,120,5", motionDetect.getWellevelMotionDetectString());
    }
}
