/*
 * Generates fake Febreze devices, device attributes and Nest alerts, and stores the devices in the
 * default Realm. generateMockDevice builds one device from its id, using fixed scripts for some
 * ids and random values for the rest. generateDevices writes one device for each index of
 * DEVICE_NAMES (ids 0 to 4) in a single transaction. generateGetDevicesResponse seeds Realm only
 * when it has no devices, reads those ids back as DevicesInfo, and can append a Nest entry. The
 * public static switches includeNestDevice, includeAlarmAlerts and includeHomeStatusAlerts are
 * shared mutable state that shape the devices response, getAlerts and getFilteredAlerts.
 */
package io.intrepid.febrezehome.utils;

import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.database.AlertsInfo;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDevicesResponse;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.FebrezeDeviceAttribute;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.nest.AlertBuilder;
import io.intrepid.febrezehome.nest.NestAlert;
import io.intrepid.febrezehome.nest.NestAlertType;
import io.intrepid.febrezehome.nest.NestUtils;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MockUtils {
    /**
     * Base span from which the refill offsets below are derived.
     */
    private static final long FORTY_DAYS = TimeUnit.DAYS.toMillis(40);
    /**
     * Snooze and boost expiry times are set this far after the current time.
     */
    private static final long MODE_DURATION_MS = TimeUnit.HOURS.toMillis(1);

    public static final String BAD_INPUT_CODE = "wrong_code";
    public static final String BAD_EMAIL = "bad.email@mail.example";
    public static final String BAD_ACTIVATION_CODE_MESSAGE = "Incorrect activation code";
    public static final String BAD_RECOVERY_CODE_MESSAGE = "Incorrect recovery code";
    public static final String BAD_EMAIL_MESSAGE = "Bad email";
    /**
     * The length of this array (5) sets how many devices are generated and read back, with ids 0
     * to 4; each device name is picked by id % 5.
     */
    public static final String[] DEVICE_NAMES = {"Home Kitchen", "Guest Bathroom", "Top Attic", "Lower Basement", "Front Porch"};
    /**
     * Used both as the id of the fake Nest device and as the source device id of every generated
     * alert.
     */
    public static final int NEST_DEV_ID = 999;

    /**
     * getRandomNetworkRequestTime adds this range to NET_TIME_MIN, giving delays from 250 to 999
     * ms.
     */
    public static final int NET_TIME_OFFSET_MAX = 750;
    public static final int NET_TIME_MIN = 250;
    /**
     * Scale of the random number before it is reduced modulo the attribute's range.
     */
    public static final int INT_ATTR_MAX = 10000;
    /**
     * Forty days minus 8 seconds.
     */
    public static final long JUST_UNDER_FORTY_DAYS = FORTY_DAYS - TimeUnit.SECONDS.toMillis(8);
    /**
     * Forty days minus 5 minutes.
     */
    public static final long MINS_UNDER_FORTY_DAYS = FORTY_DAYS - TimeUnit.MINUTES.toMillis(5);
    /**
     * Twenty days.
     */
    public static final long HALF_OF_FORTY_DAYS = FORTY_DAYS / 2;
    /**
     * Every generated alert targets this device id, whatever the device count.
     */
    public static final int DEFAULT_TRIGGER_TARGET_DEVICE_ID = 99;
    /**
     * Default is false.
     * If set to true, then {@link #generateGetDevicesResponse()} will add a special Nest Device
     * and {@link #getAlerts(int)} will return Nest alerts
     */
    public static boolean includeNestDevice = false;
    /**
     * Per-structure switches used by {@link #getAlerts(int)}
     */
    public static boolean[] includeAlarmAlerts = new boolean[]{true, false};
    /**
     * Indexed by the same structure index as includeAlarmAlerts; getAlerts loops over the length
     * of includeAlarmAlerts, so this array must be at least that long.
     */
    public static boolean[] includeHomeStatusAlerts = new boolean[]{true, false};

    /**
     * Returns the first stored device with this id, or null when none matches, which
     * generateGetDevicesResponse checks for.
     */
    public static FebrezeDevice getDeviceById(Realm realm, int id) {
        return realm.where(FebrezeDevice.class).equalTo("id", id).findFirst();
    }

    /**
     * Ids divisible by 3 (0 and 3) get led_mode 0 and keep the default state; the others get state
     * 1. Ids 1, 2 and 4 get scripted refill and expiry values. Example: id 3 gets scent SCENTS[3 %
     * SCENTS.length] and the name "Lower Basement".
     */
    public static FebrezeDevice generateMockDevice(int id) {

        FebrezeDevice device = new FebrezeDevice();
        device.setId(id);
        //gotta be unique
        device.setName(String.valueOf(id));
        device.setTypeName("pg_fnw_client");

        long currentTimeMillis = System.currentTimeMillis();
        device.setTimeLastUpdated(currentTimeMillis);

        RealmList<FebrezeDeviceAttribute> attrs = new RealmList<>();
        if (id % 3 != 0) {
            device.setState(1);
            int nightLightVal = LedMode.LED_MODE_NIGHT.getWellevelValue();
            attrs.add(generateIntAttribute(id, "led_mode", nightLightVal, nightLightVal));
        } else {
            //gotta test off mode too
            attrs.add(generateIntAttribute(id, "led_mode", 0, 0));
        }
        //cycle through the available scents
        Scent scent = Scent.SCENTS[id % Scent.SCENTS.length];
        attrs.add(generateStringAttribute(id, "scent", scent.getName()));
        // Random value from 60 to 100 inclusive.
        attrs.add(generateIntAttribute(id,
                "current_temperature", 60, 100));
        attrs.add(generateIntAttribute(id,
                "current_humidity", 0, 100));

        // Defaults to now, so devices other than 1, 2 and 4 count as just refilled.
        long lastRefillTime = currentTimeMillis;

        //let's be sneaky with just 1 sometimes
        if (id == 1) {
            lastRefillTime = currentTimeMillis - (MINS_UNDER_FORTY_DAYS);
        } else if (id == 2) {
            // Epoch milliseconds one hour from now, stored as a decimal string.
            String val = String.valueOf(currentTimeMillis + MODE_DURATION_MS);
            attrs.add(generateStringAttribute(id, "snooze_expire_time", val));
            //make a 'long' time ago
            lastRefillTime = currentTimeMillis - JUST_UNDER_FORTY_DAYS;
        } else if (id == 4) {
            String val = String.valueOf(currentTimeMillis + MODE_DURATION_MS);
            attrs.add(generateStringAttribute(id, "boost_expire_time", val));
            //give exactly half
            lastRefillTime = currentTimeMillis - HALF_OF_FORTY_DAYS;
        }
        // Stored as a decimal string of epoch milliseconds, like the expiry values.
        String strTimeStamp = String.valueOf(lastRefillTime);
        attrs.add(generateStringAttribute(id, "last_refill_time", strTimeStamp));

        int scene = IntensityMode.INTENSITY_MODE_NORMAL.getSceneIdentifier();
        attrs.add(generateIntAttribute(id, "current_scene", scene, scene));

        attrs.add(generateStringAttribute(id, "DeviceName", DEVICE_NAMES[id % DEVICE_NAMES.length]));
        // Repeats the type name set above, "pg_fnw_client".
        attrs.add(generateStringAttribute(id, "DeviceType", device.getTypeName()));

        device.setAttributes(attrs);

        return device;
    }

    /**
     * Existing rows are kept as they are, so data changed since seeding survives. Ids 0 to 4 are
     * read back and missing ids are skipped.
     */
    public static GetDevicesResponse generateGetDevicesResponse() {
        Realm realm = Realm.getDefaultInstance();
        if (realm.where(FebrezeDevice.class).count() == 0) {
            generateDevices(realm);
        }
        ArrayList<DevicesInfo> devices = new ArrayList<>();
        for (int i = 0; i < DEVICE_NAMES.length; i++) {
            FebrezeDevice febrezeDevice = MockUtils.getDeviceById(realm, i);
            if (febrezeDevice != null) {
                DevicesInfo device = new DevicesInfo(febrezeDevice.getId(), febrezeDevice.getUserId(),
                        febrezeDevice.getTypeName(), febrezeDevice.getName(), febrezeDevice.getState());
                devices.add(device);
            }
        }

        // The DevicesInfo objects are built from getter values before this close; the Nest entry
        // below does not touch Realm.
        realm.close();
        if (includeNestDevice) {
            DevicesInfo nestDevice = new DevicesInfo(NEST_DEV_ID, 0, "Nest", "Nest999");
            devices.add(nestDevice);
        }
        return new GetDevicesResponse(devices, APIDataSource.WELLEVEL_CLOUD);
    }

    /**
     * Returns a value in [min, max]: for min 60 and max 100, a random number from 0 to 9999 is
     * reduced modulo 41, then 60 is added, giving 60 to 100. max must be at least min; when max +
     * 1 - min is zero, the modulo throws ArithmeticException.
     */
    public static FebrezeDeviceAttribute generateIntAttribute(int devId, String attrName,
                                                              int min, int max) {
        FebrezeDeviceAttribute attr = generateAttribute(devId, attrName);
        //offset by min to support non-0 min values
        int val = ((int) (Math.random() * INT_ATTR_MAX) % (max + 1 - min) + min);
        attr.setAttrValue(val + "");
        // The key joins the device id and the attribute name, e.g. 2 and "scent" give "2scent".
        attr.setCompoundKey(devId + attrName);
        return attr;
    }

    public static FebrezeDeviceAttribute generateStringAttribute(int devId, String attrName, String val) {
        FebrezeDeviceAttribute attr = generateAttribute(devId, attrName);
        attr.setAttrValue(val);
        attr.setCompoundKey(devId + attrName);
        return attr;
    }

    /**
     * Sets only the name, update time and device id; callers fill in the value and the compound
     * key.
     */
    private static FebrezeDeviceAttribute generateAttribute(int devId, String attrName) {
        FebrezeDeviceAttribute attr = new FebrezeDeviceAttribute();
        attr.setAttrName(attrName);
        attr.setUpdateTime(System.currentTimeMillis());
        attr.setDeviceId(devId);
        return attr;
    }

    /**
     * Only the device id, the attribute name (used twice), the value and the update time come from
     * the attribute; the other fields are the literal "typename" and zeros.
     */
    public static DeviceDetailInfo deviceDetailFromAttr(FebrezeDeviceAttribute attribute) {
        return new DeviceDetailInfo(attribute.getDeviceId(), "typename",
                attribute.getAttrName(), attribute.getAttrName(),
                0, 0, 0, 0, 0, 0, attribute.getAttrValue(),
                attribute.getUpdateTime());
    }

    /**
     * (int) of random × 750 is 0 to 749; adding 250 gives 250 to 999 ms.
     */
    public static int getRandomNetworkRequestTime() {
        return (int) (Math.random() * NET_TIME_OFFSET_MAX) + NET_TIME_MIN;
    }

    /**
     * Always regenerates: copyToRealmOrUpdate overwrites stored devices with the same ids, giving
     * them fresh random values.
     */
    public static void generateMockData() {
        Realm realm = Realm.getDefaultInstance();
        generateDevices(realm);
        realm.close();
    }

    /**
     * The caller owns the realm and must close it. The whole batch is written inside one
     * transaction.
     */
    private static void generateDevices(Realm realm) {
        realm.beginTransaction();
        ArrayList<FebrezeDevice> devices = new ArrayList<>();
        for (int i = 0; i < DEVICE_NAMES.length; i++) {
            FebrezeDevice device = MockUtils.generateMockDevice(i);
            devices.add(device);
        }
        realm.copyToRealmOrUpdate(devices);
        realm.commitTransaction();
    }

    /**
     * Empty unless includeNestDevice is set. For each structure index whose flag is set, each
     * alert type list adds numberOfDevices × list-size entries. With the defaults {true, false},
     * only structure 0 contributes, with both alarm and home-status alerts.
     */
    public static ArrayList<AlertsInfo> getAlerts(int numberOfDevices) {
        ArrayList<AlertsInfo> alerts = new ArrayList<>();
        if (!includeNestDevice) {
            return alerts;
        }
        //these will be different for each structure
        for (int i = 0; i < includeAlarmAlerts.length; i++) {
            //trigger based alerts
            if (includeAlarmAlerts[i]) {
                alerts.addAll(getAlertInfosForTypes(
                        AlertBuilder.ALARM_TRIGGER_ALERTS, i, numberOfDevices));
            }
            //home status based alerts
            if (includeHomeStatusAlerts[i]) {
                alerts.addAll(getAlertInfosForTypes(
                        AlertBuilder.HOME_STATUS_ALERTS, i, numberOfDevices));
            }
        }
        return alerts;
    }

    /**
     * Alerts that NestAlert.fromAlertInfo returns as null are dropped. The add assumes the
     * container already holds a list for every alert group.
     */
    public static EnumMap<NestAlertType.Group, List<NestAlert>> getFilteredAlerts(int numberOfDevices) {
        List<AlertsInfo> unfilteredAlerts = MockUtils.getAlerts(numberOfDevices);
        EnumMap<NestAlertType.Group, List<NestAlert>> devices = NestUtils.newEmptyAlertContainer();
        for (AlertsInfo alertsInfo : unfilteredAlerts) {
            NestAlert alert = NestAlert.fromAlertInfo(alertsInfo);
            if (alert == null) continue;
            List<NestAlert> alerts = devices.get(alert.getNestAlertType().getGroup());
            alerts.add(alert);
        }
        return devices;
    }

    /**
     * Produces numberOfDevices identical copies of the alert set, because every copy targets
     * DEFAULT_TRIGGER_TARGET_DEVICE_ID; a zero or negative count gives an empty list.
     */
    private static List<AlertsInfo> getAlertInfosForTypes(List<NestAlertType> nestAlertTypes, int structureIndex, int numberOfDevices) {
        ArrayList<AlertsInfo> alerts = new ArrayList<>();
        //for each FebrezeHome Device we would have the same set of alerts per structure
        for (int i = 0; i < numberOfDevices; i++) {
            for (NestAlertType alertType : nestAlertTypes) {
                alerts.add(getAlertInfo(structureIndex, DEFAULT_TRIGGER_TARGET_DEVICE_ID, alertType));
            }
        }
        return alerts;
    }

    /**
     * The attribute name depends on the structure index, while the address and the target
     * attribute string depend on the target device id.
     */
    private static AlertsInfo getAlertInfo(int structureIndex, int targetDeviceId, NestAlertType nestAlertType) {
        return new AlertsInfo(
                targetDeviceId,
                NEST_DEV_ID,
                0,
                "attribute",
                nestAlertType.getFullAttrName(structureIndex),
                "equals",
                0.0,
                nestAlertType.getThreshold(),
                nestAlertType.getFullAddress(targetDeviceId),
                null,
                true,
                false,
                false,
                false,
                true,
                nestAlertType.getTargetDeviceAttribute(targetDeviceId).getTargetDeviceAttrString()
        );
    }
}
