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
 * What the boost and snooze buttons schedule on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private static final long HOUR = 3600000L;

    @Test
    public void boostAndSnoozeScheduleAnHourOnTheDevicesClock() {
        // Wednesday 1 March 2017, 15:30 on the phone (UTC); the device is on UTC-5 without DST
        Calendar phone = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        phone.clear();
        phone.set(2017, Calendar.MARCH, 1, 15, 30);
        TimeZone device = DeviceUtils.getTimeZoneForOffset(-300, false);

        Map<Attribute, String> boost = modeAttributes(IntensityMode.INTENSITY_MODE_BOOST, device, phone);
        assertEquals(String.valueOf(phone.getTimeInMillis() + HOUR), boost.get(Attribute.BOOST_EXPIRE_TIME));
        assertEquals("0", boost.get(Attribute.SNOOZE_EXPIRE_TIME));
        // Wednesday is bit 3; 10:30 is minute 630; 60 minutes of scene 2
        assertEquals("8,630,60,2", boost.get(Attribute.TRIGGER_1));
        assertEquals("127,0,1439,1", boost.get(Attribute.TRIGGER_2));
        assertEquals("2", boost.get(Attribute.HOME_SCHED_MASK));

        // 02:00 Thursday on the phone is still 21:00 Wednesday on the device
        phone.set(2017, Calendar.MARCH, 2, 2, 0);
        Map<Attribute, String> snooze = modeAttributes(IntensityMode.INTENSITY_MODE_SNOOZE, device, phone);
        assertEquals("0", snooze.get(Attribute.BOOST_EXPIRE_TIME));
        assertEquals(String.valueOf(phone.getTimeInMillis() + HOUR), snooze.get(Attribute.SNOOZE_EXPIRE_TIME));
        assertEquals("8,1260,60,0", snooze.get(Attribute.TRIGGER_1));
    }

    private static Map<Attribute, String> modeAttributes(IntensityMode mode, TimeZone device, Calendar phone) {
        Map<Attribute, String> attributes = new HashMap<>();
        DeviceUtils.addAttributesForIntensityMode(attributes, mode, device, phone);
        return attributes;
    }
}
