/*
 * Checks, under Robolectric, the values DeviceUtils builds for a device: intensity converted
 * between the app and device scales and packed into its six-field string, and the attribute map
 * addAttributesForIntensityMode fills for boost, snooze and normal. Each mode test goes through
 * modeAttributes. That helper gives the call a fresh map, so an assertion sees only what that one
 * call wrote.
 */
package io.intrepid.febrezehome.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import io.intrepid.febrezehome.utils.DeviceUtils.Attribute;

import static org.junit.Assert.assertEquals;

/**
 * What the intensity arc and the boost/snooze/normal buttons send to a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /**
     * One hour in milliseconds, the span that boost and snooze expiries are expected to lie past
     * the phone's time.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void intensityGoesOutOnTheDeviceScaleAndComesBackOnTheAppScale() {
        // The cases agree with a straight line from app 0..100 onto device 30..100: 83 gives 30 +
        // 0.7 × 83 = 88.1, kept as 88. Device 65 reads back as (65 − 30) / 0.7 = 50.
        assertEquals(30, DeviceUtils.convertScentIntensityToDeviceScale(0));
        assertEquals(88, DeviceUtils.convertScentIntensityToDeviceScale(83));
        assertEquals(100, DeviceUtils.convertScentIntensityToDeviceScale(100));
        // The level fills the first and fourth of the six fields, with 45 and 15 after it each
        // time.
        assertEquals("88,45,15,88,45,15", DeviceUtils.makeIntensityStringValue(88));
        assertEquals(50, DeviceUtils.getIntensityFromDeviceAttrString("65,45,15,65,45,15"));
        // A missing attribute string reads as intensity 0 rather than failing.
        assertEquals(0, DeviceUtils.getIntensityFromDeviceAttrString(null));
        // scene_1 is an action: it travels as DeviceAction "scene_1=..."
        assertEquals("DeviceAction", Attribute.SCENE_1.getName());
        // The raw value is prefixed with the scene name and "=" so it fits in the single
        // DeviceAction attribute.
        assertEquals("scene_1=88,45,15,88,45,15", Attribute.SCENE_1.getValueString("88,45,15,88,45,15"));
    }

    @Test
    public void boostAndSnoozeScheduleAnHourOnTheDevicesClock() {
        // Wednesday 1 March 2017, 15:30 on the phone (UTC); the device is on UTC-5 without DST
        Calendar phone = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes seconds and milliseconds, so the expected expiry and trigger minute are
        // exact.
        phone.clear();
        phone.set(2017, Calendar.MARCH, 1, 15, 30);
        // -300 minutes is five hours behind UTC, so 15:30 on the phone is 10:30 on the device.
        TimeZone device = DeviceUtils.getTimeZoneForOffset(-300, false);

        Map<Attribute, String> boost = modeAttributes(IntensityMode.INTENSITY_MODE_BOOST, device, phone);
        // The expiry is absolute epoch milliseconds, not device-local time.
        assertEquals(String.valueOf(phone.getTimeInMillis() + HOUR), boost.get(Attribute.BOOST_EXPIRE_TIME));
        assertEquals("0", boost.get(Attribute.SNOOZE_EXPIRE_TIME));
        // Wednesday is bit 3; 10:30 is minute 630; 60 minutes of scene 2
        assertEquals("8,630,60,2", boost.get(Attribute.TRIGGER_1));
        // 127 sets all seven day bits (1 + 2 + … + 64), and 0 to 1439 spans every minute of the
        // day.
        assertEquals("127,0,1439,1", boost.get(Attribute.TRIGGER_2));
        assertEquals("2", boost.get(Attribute.HOME_SCHED_MASK));

        // 02:00 Thursday on the phone is still 21:00 Wednesday on the device
        phone.set(2017, Calendar.MARCH, 2, 2, 0);
        // 02:00 minus five hours is 21:00 the day before, so the day bit stays 8 and the start
        // minute is 21 × 60 = 1260.
        Map<Attribute, String> snooze = modeAttributes(IntensityMode.INTENSITY_MODE_SNOOZE, device, phone);
        assertEquals("0", snooze.get(Attribute.BOOST_EXPIRE_TIME));
        // The expected expiry is re-read from the changed calendar, so it follows the new 02:00
        // time.
        assertEquals(String.valueOf(phone.getTimeInMillis() + HOUR), snooze.get(Attribute.SNOOZE_EXPIRE_TIME));
        assertEquals("8,1260,60,0", snooze.get(Attribute.TRIGGER_1));
    }

    @Test
    public void normalClearsBothExpiriesAndTheSchedule() {
        // Any zone and the current time will do here, since every value asserted for normal is
        // zero.
        Map<Attribute, String> normal = modeAttributes(IntensityMode.INTENSITY_MODE_NORMAL,
                TimeZone.getTimeZone("UTC"), Calendar.getInstance());
        assertEquals("0", normal.get(Attribute.BOOST_EXPIRE_TIME));
        assertEquals("0", normal.get(Attribute.SNOOZE_EXPIRE_TIME));
        assertEquals("0,0,0,0", normal.get(Attribute.TRIGGER_1));
        assertEquals("0,0,0,0", normal.get(Attribute.TRIGGER_2));
        assertEquals("0", normal.get(Attribute.HOME_SCHED_MASK));
    }

    /**
     * A new HashMap per call keeps one mode's attributes out of another's assertions.
     */
    private static Map<Attribute, String> modeAttributes(IntensityMode mode, TimeZone device, Calendar phone) {
        Map<Attribute, String> attributes = new HashMap<>();
        DeviceUtils.addAttributesForIntensityMode(attributes, mode, device, phone);
        return attributes;
    }
}
