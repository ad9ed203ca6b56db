/*
 * Wraps a three-value LED schedule: a day-of-week bitmask, a start time in minutes after midnight
 * and a duration in minutes. As in LedColors, each setter keeps a field and the caller's array in
 * step, and the array is serialized to a comma-separated string. A whole day is held as 1439
 * minutes in the array but as 1440 in the field, converted when reading and when writing. Times
 * are formatted as 12-hour strings such as "7:30PM".
 */
package io.intrepid.febrezehome.utils;

import android.support.annotation.Size;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LedSchedule {
    private static final String SCHEDULE_STRING_SEPARATOR = " - ";

    /**
     * The US locale fixes the AM/PM markers whatever the device language is; 1170 minutes (19:30)
     * formats as "7:30PM".
     */
    private static final SimpleDateFormat AM_PM_DATE_FORMAT = new SimpleDateFormat("h:mma", Locale.US);
    private static final int ONE_DAY_IN_MINUTES = (int) TimeUnit.DAYS.toMinutes(1);

    private int[] wellevelLedScheduleArray;
    private int dayOfTheWeekBitmask;
    private int startTimeMinutes;
    private int durationMinutes;

    public LedSchedule(@Size(3) int[] wellevelLedSchedule) {
        wellevelLedScheduleArray = wellevelLedSchedule;
        dayOfTheWeekBitmask = wellevelLedSchedule[0];
        startTimeMinutes = wellevelLedSchedule[1];
        durationMinutes = wellevelLedSchedule[2];

        // A whole-day schedule is stored one minute short; restore the full day here.
        if (durationMinutes == (ONE_DAY_IN_MINUTES - 1)) {
            durationMinutes = ONE_DAY_IN_MINUTES;
        }
    }

    public static String convertMinutesToAmPmString(int minutes) {
        // Only hour and minute are set on the current date; GregorianCalendar is lenient by
        // default, so 1500 minutes sets hour 25, which rolls into the next day and formats as
        // "1:00AM".
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        return AM_PM_DATE_FORMAT.format(calendar.getTime());
    }

    public String getAmPmStartString() {
        return convertMinutesToAmPmString(startTimeMinutes);
    }

    public String getAmPmEndString() {
        // The end can pass 1440 when the schedule crosses midnight: a start of 1320 (10:00PM) plus
        // 480 gives 1800, which formats as "6:00AM".
        int endTimeMinutes = startTimeMinutes + durationMinutes;

        return convertMinutesToAmPmString(endTimeMinutes);
    }

    public String getScheduleString() {
        return getAmPmStartString() + SCHEDULE_STRING_SEPARATOR + getAmPmEndString();
    }

    public int getStartTimeMinutes() {
        return startTimeMinutes;
    }

    public int getEndTimeMinutes() {
        // Not wrapped, unlike getAmPmEndString, so a value above 1440 means a time on the next
        // day.
        return startTimeMinutes + durationMinutes;
    }

    public String getWellevelLedScheduleString() {
        // Same serialization as LedColors: {127, 1320, 480} becomes "127,1320,480".
        return Arrays.toString(wellevelLedScheduleArray).replaceAll("\\[|\\]|\\s", "");
    }

    public int getRawDurationTime() {
        // Returns the field, so a whole day read from the array shows as 1440 although the array
        // holds 1439.
        return durationMinutes;
    }

    public int getDayOfTheWeekBitmask() {
        return dayOfTheWeekBitmask;
    }

    public void setDayOfWeek(int dayOfTheWeekBitmask) {
        this.dayOfTheWeekBitmask = dayOfTheWeekBitmask;
        wellevelLedScheduleArray[0] = dayOfTheWeekBitmask;
    }

    public void setStartTimeMinutes(int startTimeMinutes) {
        this.startTimeMinutes = startTimeMinutes;
        wellevelLedScheduleArray[1] = startTimeMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        // A whole-day duration is stored one minute short
        if (durationMinutes == ONE_DAY_IN_MINUTES) {
            // The field gets the short value too, so after setDurationMinutes(1440) both the array
            // and getRawDurationTime give 1439, and the end time is one minute earlier than for a
            // schedule built from an array holding 1439.
            durationMinutes -= 1;
        }

        this.durationMinutes = durationMinutes;
        wellevelLedScheduleArray[2] = durationMinutes;
    }
}
