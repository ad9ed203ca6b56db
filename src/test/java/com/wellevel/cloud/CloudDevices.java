package com.wellevel.cloud;

import java.lang.reflect.Field;

/**
 * Test support: reads what the cloud stand-in has stored for a device, and
 * plays the device reporting a reading.
 */
public final class CloudDevices {

    private CloudDevices() {
    }

    /** The stored value of a device attribute, or null. */
    public static String attribute(CloudStandIn cloud, int deviceId, String name) throws ReflectiveOperationException {
        CloudState state = state(cloud);
        synchronized (state) {
            CloudState.Attr attr = state.devices.get(deviceId).attributes.get(name);
            return attr == null ? null : attr.value;
        }
    }

    /** The device reports a new value, e.g. a sensor reading. */
    public static void report(CloudStandIn cloud, int deviceId, String name, String value) throws ReflectiveOperationException {
        CloudState state = state(cloud);
        synchronized (state) {
            state.setAttribute(state.devices.get(deviceId), name, value, System.currentTimeMillis());
        }
    }

    private static CloudState state(CloudStandIn cloud) throws ReflectiveOperationException {
        Field field = CloudStandIn.class.getDeclaredField("state");
        field.setAccessible(true);
        return (CloudState) field.get(cloud);
    }
}
