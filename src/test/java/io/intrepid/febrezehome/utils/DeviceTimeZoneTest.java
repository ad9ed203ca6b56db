/*
 * Checks DeviceUtils' time zone rules on FebrezeDevice objects built in memory, with no cloud. The
 * first case covers the zone derived from tz_offset and use_dst on a given day. The second covers
 * the tz_offset and use_dst attributes written for a phone zone. The last covers how those two
 * attributes are read back into a device.
 */
package io.intrepid.febrezehome.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.intrepid.febrezehome.model.FebrezeDevice;

import static org.junit.Assert.assertEquals;

/**
 * A device's time zone: tz_offset (minutes from GMT) plus one hour while use_dst is set and
 * daylight time is on, and the pair sent for the phone's own zone.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimeZoneTest {

    /**
     * One summer and one winter instant, so daylight time is on for one and off for the other in a
     * zone that uses it.
     */
    private static final Date JULY = new Date(1720000000000L);    // 2024-07-03
    private static final Date JANUARY = new Date(1705000000000L); // 2024-01-11
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @Test
    public void daylightTimeAddsAnHourOnlyWhenTheDeviceUsesIt() {
        // -300 plus 60 for daylight time gives -240; without use_dst, or in January, it stays
        // -300.
        assertEquals(-240, minutes(DeviceUtils.timeZoneFromDevice(device(-300, true), JULY, UTC)));
        assertEquals(-300, minutes(DeviceUtils.timeZoneFromDevice(device(-300, false), JULY, UTC)));
        assertEquals(-300, minutes(DeviceUtils.timeZoneFromDevice(device(-300, true), JANUARY, UTC)));
    }

    @Test
    public void phoneZoneIsSentAsTzOffsetAndUseDst() {
        Map<DeviceUtils.Attribute, String> attributes = new HashMap<>();
        // Los Angeles is eight hours behind GMT in standard time, -480 minutes, and keeps daylight
        // time, so use_dst is "1".
        DeviceUtils.addAttributesForTimeZone(attributes, TimeZone.getTimeZone("America/Los_Angeles"));
        assertEquals("-480", attributes.get(DeviceUtils.Attribute.TZ_OFFSET));
        assertEquals("1", attributes.get(DeviceUtils.Attribute.USE_DST));

        // The same map is reused; Phoenix overwrites both keys with -420 minutes and "0", as it
        // keeps no daylight time.
        DeviceUtils.addAttributesForTimeZone(attributes, TimeZone.getTimeZone("America/Phoenix"));
        assertEquals("-420", attributes.get(DeviceUtils.Attribute.TZ_OFFSET));
        assertEquals("0", attributes.get(DeviceUtils.Attribute.USE_DST));
    }

    @Test
    public void tzOffsetAndUseDstFromTheCloudAreKeptOnTheDevice() {
        FebrezeDevice device = device(-300, true);
        DeviceUtils.setFieldFromKeyAttributes(device, "tz_offset", "-480");
        DeviceUtils.setFieldFromKeyAttributes(device, "use_dst", "0");
        // the cloud's "null" leaves the offset as it was
        DeviceUtils.setFieldFromKeyAttributes(device, "tz_offset", "null");
        assertEquals(-480, device.getTzOffset());
        // A use_dst of "0" is kept as false.
        assertEquals(false, device.isUsingDst());
    }

    private static FebrezeDevice device(int tzOffset, boolean usingDst) {
        FebrezeDevice device = new FebrezeDevice();
        device.setTzOffset(tzOffset);
        device.setUsingDst(usingDst);
        return device;
    }

    private static long minutes(TimeZone zone) {
        // getRawOffset leaves out any daylight saving the zone applies itself, so -240 means the
        // extra hour is part of the returned zone's base offset: -14,400,000 ms gives -240.
        return TimeUnit.MILLISECONDS.toMinutes(zone.getRawOffset());
    }
}
