/*
 * Reads, converts and writes the name/value attribute rows kept on each FebrezeDevice in Realm,
 * and queues changes for the Wellevel service. Typed getters parse the stored strings. Methods
 * such as initializeDevice and startDeviceUpdateForIntensityMode build Attribute-to-string maps
 * and pass them to DeviceAttributeUpdateService. The write* methods store values locally, each
 * inside its own default-Realm transaction. Intensity uses a 30-100 device scale and a 0-100 app
 * scale, converted through convertRangedValue. Boost and snooze are expressed as expiry timestamps
 * plus trigger descriptors computed in the device's time zone. init must run before any room-name
 * fallback is used.
 */
package io.intrepid.febrezehome.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.alert.response.AddTriggerResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.device.callback.RemoveDeviceSuccessCallback;
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.MultiMap;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.AlertDatastore;
import io.intrepid.febrezehome.datastore.DeviceDatastore;
import io.intrepid.febrezehome.event.ToastErrorEvent;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.FebrezeDeviceAttribute;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.nest.NestThermostat;
import io.intrepid.febrezehome.nest.NestUtils;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.service.DeviceAttributeUpdateService;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class DeviceUtils {
    /**
     * Second daylight-saving reference: timeZoneFromDevice adds the DST hour when either the
     * phone's zone or this zone is in daylight time on the checked date.
     */
    private static final TimeZone BOSTON = TimeZone.getTimeZone("America/New_York");

    public static final int INVALID_DEVICE_ID = -1;

    /**
     * Time for a full refill to drain to empty: 40 days, or 3,456,000,000 ms.
     * getRemainingScentPercentage divides elapsed time by it.
     */
    public static final long MS_FROM_FULL_TO_ZERO = TimeUnit.DAYS.toMillis(40L);

    /**
     * Booleans are exchanged as the strings "1" and "0". getBooleanAttribute and the use_dst
     * handling treat only "1" as true, so null or any other text reads as false.
     */
    public static final String WELLEVEL_TRUE = "1";
    public static final String WELLEVEL_FALSE = "0";

    /**
     * Filled from resources by init. It stays null until then, so getDeviceRoomName and
     * getDeviceName can return null before init runs.
     */
    public static String roomNameDefault;
    /**
     * Attribute names as stored on the device and sent to the service, plus numeric defaults for
     * boost, snooze and away intensity.
     */
    public static class Constants {

        /**
         * The literal text "null" that may arrive as a value. setFieldFromKeyAttributes skips
         * tz_offset when it sees it, because Integer.parseInt would throw on it.
         */
        public static final String WELLEVEL_NULL = "null";

        public static final String CURRENT_SCENE = "current_scene";

        public static final String BOOST_EXPIRE_TIME = "boost_expire_time";
        public static final String SNOOZE_EXPIRE_TIME = "snooze_expire_time";

        public static final String CACHED_SCENE = "cached_scene";

        public static final String BODY_PARAM_ATTR_TERMS_SIGNED = "termsSigned";

        public static final String SYS_VERSION = "sys-version";
        public static final String APP_VERSION = "app-version";
        public static final String DEVICE_NAME = "DeviceName";
        public static final String ROOM = "room";
        public static final String RFRSSI = "rfrssi";
        public static final String ALARM_ENABLE = "alarm_enable";
        public static final String SCENT = "scent";
        public static final String REFILL_TIME = "last_refill_time";
        public static final String REFRESH_NOW = "refresh-now";
        public static final String SCENE_1 = "scene_1";
        public static final String SCENE_2 = "scene_2";
        public static final String SCENE_3 = "scene_3";
        public static final String SCENE_4 = "scene_4";
        public static final String SCENE5 = "scene_5";
        public static final String SCENE_6 = "scene_6";
        public static final String SCENE_7 = "scene_7";
        public static final String TRIGGER_1 = "trigger_1";
        public static final String TRIGGER_2 = "trigger_2";
        public static final String TRIGGER_3 = "trigger_3";
        public static final String TRIGGER_4 = "trigger_4";
        public static final String TRIGGER_5 = "trigger_5";
        public static final String TRIGGER_6 = "trigger_6";
        public static final String HOME_SCHED_MASK = "home_sched_mask";
        public static final String ONLINE = "online";
        public static final String IS_EMPTY = "is_empty";
        public static final String CURRENT_HUMIDITY = "current_humidity";
        public static final String CURRENT_TEMPERATURE = "current_temperature";
        public static final String HEATER_TEMP_1 = "heater_temp_1";
        public static final String HEATER_TEMP_2 = "heater_temp_2";
        public static final String HEATER_STATE = "heater_state";
        public static final String DEVICE_ACTION = "DeviceAction";
        public static final String HEATER_STATE_PUSH = "heater_state_push";
        public static final String LED_MODE = "led_mode";
        public static final String DATA_PUSH_RATE = "data_push_rate";
        public static final String HUMIDITY_PUSH_TOL = "humidity_push_tol";
        public static final String TEMPERATURE_PUSH_TOL = "temperature_push_tol";
        public static final String IS_HOME_MOTION = "is_home_motion";
        public static final String HOME_STATE = "home_state";
        public static final String MOTION_LIGHT_DELAY = "motion_light_delay";
        public static final String LED_BEHAVIOR = "led_behavior";
        public static final String HEADS_UP_ENABLE = "heads_up_enable";
        public static final String MOTION_IDLE_COUNT = "motion_idle_count";
        public static final String DEVICE_TYPE = "DeviceType";
        public static final String SYS_OTA_AUTH = "sys-ota_oauth";
        public static final String SYS_OTA_STATUS = "sys-ota_status";
        public static final String SYS_OTA_URL = "sys-ota_url";
        public static final String SCHEDULE_ENABLED = "schedule_enabled";
        public static final String HOME_DEFAULT_SCENES = "home_default_scenes";
        public static final String MASTER_OVERRIDE = "master_override";
        public static final String NIGHTLIGHT_VAL = "127,1080,720";
        public static final String THERMOSTAT_ID = "thermostat_id";
        public static final String THERMOSTAT_NAME = "thermostat_name";
        public static final String STRUCTURE_ID = "structure_id";
        public static final String STRUCTURE_NAME = "structure_name";
        public static final String USE_DST = "use_dst";
        public static final String TZ_OFFSET = "tz_offset";
        public static final String DEVICE_RESET = "device_reset";
        public static final String RESET_EVENT = "reset_event";
        public static final String REGION_CODE = "region_code";
        public static final String CUSTOMER_PASSWORD = "customerPassword";

        public static final long SNOOZE_TIME_MS = 20000;
        /**
         * initializeDevice passes AWAY_SCENT_LEVEL and BOOST_SCENT_LEVEL straight to
         * makeIntensityStringValue, without convertScentIntensityToDeviceScale. They are therefore
         * written as device-scale values, where 30 is the device minimum.
         */
        public static final int AWAY_SCENT_LEVEL = 30;
        public static final long BOOST_TIME_MS = 20000;    // 20 seconds
        public static final int BOOST_SCENT_LEVEL = 100;
        public static final int SNOOZE_SCENT_LEVEL = 0;
        public static final String LED_SCHEDULE = "led_schedule";
        public static final String LED_COLOR = "led_color";
        public static final String MOTION_DETECT = "motion_detect";

    }

    /**
     * App-scale intensity (0-100) given to a new device by initializeDevice.
     * addAttributesForIntensityUpdate converts it to the device scale before sending.
     */
    private static final int INITIAL_INTENSITY = 100;

    /**
     * Must be called with a Context before any name lookup that can fall back to the default room
     * name.
     */
    public static void init(Context ctx){
        roomNameDefault = ctx.getString(R.string.room_name_default);
    }
    
    public static String getDeviceFirmwareVersion(FebrezeDevice febrezeDevice) {
        return getStringAttrFromDevice(febrezeDevice, Constants.SYS_VERSION);
    }

    public static String getDeviceAppVersion(FebrezeDevice febrezeDevice) {
        return getStringAttrFromDevice(febrezeDevice, Constants.APP_VERSION);
    }

    public static String getDeviceDataPushRate(FebrezeDevice febrezeDevice){
        return getStringAttrFromDevice(febrezeDevice, Constants.DATA_PUSH_RATE);
    }

    /**
     * Passes the raw rfrssi string, which is null when the attribute is missing, to
     * DeviceSignalStrength for classification.
     */
    public static DeviceSignalStrength getDeviceSignalStrength(FebrezeDevice febrezeDevice) {
        String rfrssi = getStringAttrFromDevice(febrezeDevice, Constants.RFRSSI);
        DeviceSignalStrength signalStrength = DeviceSignalStrength.getDeviceSignalStrengthFromRfrssi(rfrssi);
        return signalStrength;
    }

    /**
     * Parses led_schedule as comma-separated ints. Anything other than exactly three values,
     * including a missing attribute, yields an all-zero schedule rather than null. A non-numeric
     * field still throws NumberFormatException from getIntArrayAttrFromDevice.
     */
    public static LedSchedule getDeviceLedSchedule(FebrezeDevice febrezeDevice){
        int[] wellevelLedScheduleArray = getIntArrayAttrFromDevice(febrezeDevice, Constants.LED_SCHEDULE);
        LedSchedule ledSchedule;
        if (wellevelLedScheduleArray != null && wellevelLedScheduleArray.length == 3){
           ledSchedule = new LedSchedule(wellevelLedScheduleArray);
        } else {
           ledSchedule = new LedSchedule(new int[]{0,0,0});
        }
        return ledSchedule;
    }

    /**
     * Same pattern as getDeviceLedSchedule but needs exactly five values. For example, "1,2,3,4,5"
     * is used as is, while four or six values give five zeros.
     */
    public static LedColors getDeviceLedColors(FebrezeDevice febrezeDevice){
        int[] wellevelLedColorsArray = getIntArrayAttrFromDevice(febrezeDevice, Constants.LED_COLOR);
        LedColors ledColors;
        if (wellevelLedColorsArray != null && wellevelLedColorsArray.length == 5){
            ledColors = new LedColors(wellevelLedColorsArray);
        } else {
            ledColors = new LedColors(new int[]{0,0,0,0,0});
        }
        return ledColors;
    }

    /**
     * Needs exactly four comma-separated motion_detect values; any other count falls back to four
     * zeros.
     */
    public static MotionDetect getDeviceMotionDetectSettings(FebrezeDevice febrezeDevice){
        int[] wellevelMotionDetectArray = getIntArrayAttrFromDevice(febrezeDevice, Constants.MOTION_DETECT);
        MotionDetect motionDetect;
        if (wellevelMotionDetectArray != null && wellevelMotionDetectArray.length == 4){
            motionDetect = new MotionDetect(wellevelMotionDetectArray);
        } else {
            motionDetect = new MotionDetect(new int[]{0,0,0,0});
        }
        return motionDetect;
    }

    /**
     * Returns null when tz_offset is missing or empty. A present non-numeric value such as "null"
     * makes Integer.parseInt throw here, whereas setFieldFromKeyAttributes skips it.
     */
    public static Integer getDeviceTzOffset(FebrezeDevice febrezeDevice) {
        return getIntAttrFromDevice(febrezeDevice, Constants.TZ_OFFSET);
    }

    /**
     * A missing boost_expire_time becomes 0, which getIntensityMode reads as boost off. 0 is also
     * what addAttributesForIntensityMode writes for every mode except boost.
     */
    public static long getBoostTimestamp(FebrezeDevice febrezeDevice) {
        Long boostTimestamp = getLongAttrFromDevice(febrezeDevice, Constants.BOOST_EXPIRE_TIME);
        return boostTimestamp != null ? boostTimestamp : 0L;
    }

    /**
     * Same as getBoostTimestamp for snooze_expire_time. It logs the parsed value, null when
     * absent, before defaulting to 0.
     */
    public static long getSnoozeTimestamp(FebrezeDevice febrezeDevice) {
        Long snoozeTimestamp = getLongAttrFromDevice(febrezeDevice, Constants.SNOOZE_EXPIRE_TIME);
        Timber.d("Snooze timestamp = " + snoozeTimestamp);
        return snoozeTimestamp != null ? snoozeTimestamp : 0L;
    }

    /**
     * Sent under the shared name "DeviceAction" with a value of the form name=value. For example,
     * led_mode with "2" becomes DeviceAction / "led_mode=2". writeDeviceAttributes splits such
     * entries back on "=" before storing them.
     */
    public static class ActionAttribute extends Attribute {
        public ActionAttribute(String name) { super(name); }

        @Override
        public boolean isAction(){ return true; }
        @Override
        public String getName() { return Constants.DEVICE_ACTION; }
        @Override
        public String getValueString(String value) { return name + "=" + value; }
    }

    /**
     * Copies sync state, id, state, type, owner, attribute list and name onto destDevice. Other
     * fields, such as fill level, thermostat id, time-zone values and display mode, keep
     * destDevice's own values.
     */
    public static void cloneInto(FebrezeDevice sourceDevice, FebrezeDevice destDevice) {
        destDevice.setLastUpdateSuccessful(sourceDevice.isLastUpdateSuccessful());
        destDevice.setTimeLastUpdated(sourceDevice.getTimeLastUpdated());

        destDevice.setId(sourceDevice.getId());
        destDevice.setState(sourceDevice.getState());
        destDevice.setTypeName(sourceDevice.getTypeName());
        destDevice.setUserId(sourceDevice.getUserId());
        destDevice.setFoundOnLastSync(sourceDevice.isFoundOnLastSync());

        destDevice.setAttributes(sourceDevice.getAttributes());
        destDevice.setName(sourceDevice.getName());
    }

    /**
     * Falls back to the room name, and through it to roomNameDefault, when DeviceName is missing
     * or empty.
     */
    public static String getDeviceName(@NonNull FebrezeDevice device) {
        String name = getStringAttrFromDevice(device, Constants.DEVICE_NAME);
        if(TextUtils.isEmpty(name)) {
            name = getDeviceRoomName(device);
        }
        return name;
    }

    public static String getDeviceRoomName(@NonNull FebrezeDevice device) {
        String roomName = getStringAttrFromDevice(device, Constants.ROOM);
        if(TextUtils.isEmpty(roomName)) {
            roomName = roomNameDefault;
        }
        return roomName;
    }

    /**
     * Walks each detail in the response once. For each it mirrors key attributes into device
     * fields via setFieldFromKeyAttributes and also adds an attribute object to a new list. The
     * list is created outside any Realm and returned for the caller to store.
     */
    public static RealmList<FebrezeDeviceAttribute> getAttributesFromResponse(@NonNull FebrezeDevice device, GetDeviceResponse response) {
        RealmList<FebrezeDeviceAttribute> attrList = new RealmList<>();
        for(DeviceDetailInfo detail : response.getDeviceDetailInfoList()) {
            String name = detail.getAttrName();
            setFieldFromKeyAttributes(device, name, detail.getAttrValue());
            attrList.add(attrFromDeviceDetail(detail));
        }
        return attrList;
    }

    /**
     * The compound key joins device id and attribute name, the same form compoundKey produces; for
     * example, device 12 with "scent" gives "12scent".
     */
    public static FebrezeDeviceAttribute attrFromDeviceDetail(@NonNull DeviceDetailInfo detail) {
        FebrezeDeviceAttribute attr = new FebrezeDeviceAttribute();
        attr.setAttrName(detail.getAttrName());
        attr.setAttrValue(detail.getAttrValue());
        attr.setDeviceId(detail.getDeviceId());
        attr.setUpdateTime(detail.getUpdTime());
        attr.setCompoundKey(detail.getDeviceId()+detail.getAttrName());
        return attr;
    }

    /**
     * Only fills a null key; an existing key is left untouched.
     */
    public static void setCompoundKey(FebrezeDeviceAttribute attr) {
        if(attr.getCompoundKey() == null) {
            attr.setCompoundKey(compoundKey(attr.getDeviceId(), attr.getAttrName()));
        }
    }

    public static String compoundKey(int deviceId, String attrName) {
        return deviceId+attrName;
    }

    /**
     * Returns null when the device has no attribute list, an empty one, or one no longer valid in
     * Realm. Otherwise it returns the first attribute whose attrName matches.
     */
    public static FebrezeDeviceAttribute getAttribute(@NonNull FebrezeDevice device, String name) {
        RealmList<FebrezeDeviceAttribute> attrs = device.getAttributes();
        FebrezeDeviceAttribute attr = attrs == null || attrs.isEmpty() || !attrs.isValid()
                ? null
                : attrs.where().equalTo("attrName", name).findFirst();
        return attr;
    }

    /**
     * Returns null both when the attribute is absent and when its Realm object is invalid, so
     * callers cannot tell the two apart.
     */
    public static String getStringAttrFromDevice(@NonNull FebrezeDevice device, String name) {
        FebrezeDeviceAttribute attr = getAttribute(device, name);
        String value = attr != null && attr.isValid() ? attr.getAttrValue() : null;
        return value;
    }

    /**
     * Splits on commas and parses each piece; for example, "3,5,8" gives {3, 5, 8}. A missing or
     * empty value gives null. A piece with spaces or non-digits makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int[] getIntArrayAttrFromDevice(@NonNull FebrezeDevice device, String name) {
        String value = getStringAttrFromDevice(device, name);
        int[] ints = null;
        if (!TextUtils.isEmpty(value)){
            String[] values = value.split(",");
            ints = new int[values.length];
            for (int i = 0; i < values.length; i++){
                ints[i] = Integer.parseInt(values[i]);
            }
        }
        return ints;
    }

    /**
     * Null for a missing or empty value. Any other text must be a plain integer, or
     * Integer.parseInt throws.
     */
    public static Integer getIntAttrFromDevice(@NonNull FebrezeDevice device, String name) {
        String sVal = getStringAttrFromDevice(device, name);
        Integer iVal = !TextUtils.isEmpty(sVal) ? Integer.parseInt(sVal) : null;
        return iVal;
    }

    /**
     * Same rules as getIntAttrFromDevice, parsed with Long.parseLong so millisecond timestamps
     * fit.
     */
    public static Long getLongAttrFromDevice(@NonNull FebrezeDevice device, String name) {
        String sVal = getStringAttrFromDevice(device, name);
        Long lVal = !TextUtils.isEmpty(sVal) ? Long.parseLong(sVal) : null;
        return lVal;
    }

    /**
     * Intensity scales: the device works in 30-100 and the app in 0-100, so app 0 corresponds to
     * device 30. The fill gauge uses 0-95.
     */
    public static final int DEVICE_SCENT_INTENSITY_MIN = 30;
    public static final int DEVICE_SCENT_INTENSITY_MAX = 100;
    public static final int APP_SCENT_INTENSITY_MIN = 0;
    public static final int APP_SCENT_INTENSITY_MAX = 100;
    public static final int FILL_LEVEL_UI_MAX = 95;

    public static final Range DEVICE_SCENT_INTENSITY_RANGE = new Range(DEVICE_SCENT_INTENSITY_MIN, DEVICE_SCENT_INTENSITY_MAX);
    public static final Range APP_SCENT_INTENSITY_RANGE = new Range(APP_SCENT_INTENSITY_MIN, APP_SCENT_INTENSITY_MAX);

    public static final Range FILL_LEVEL_UI_RANGE = new Range(0, FILL_LEVEL_UI_MAX);

    /**
     * Returns null for a null or invalidated device. A missing or empty scent gives
     * Scent.DEFAULT_SCENT, and a present name is resolved through Scent.scentByName.
     */
    public static Scent getScentFromDevice(FebrezeDevice device) {
        Scent scent = null;
        if(device != null && device.isValid()) {
            String scentName = getStringAttrFromDevice(device, Constants.SCENT);
            scent = !TextUtils.isEmpty(scentName) ? Scent.scentByName(scentName) : Scent.DEFAULT_SCENT;
        }
        return scent;
    }

    /**
     * Reads scene_1, whose first comma field is the device-scale intensity, and converts it to the
     * app scale. A missing attribute gives 0.
     */
    public static int getCurrentIntensity(@NonNull FebrezeDevice device){
        String intensityStatus = getStringAttrFromDevice(device, Constants.SCENE_1);
        Timber.d("Intensity is - " + intensityStatus);
        return getIntensityFromDeviceAttrString(intensityStatus);
    }

    /**
     * Same as getCurrentIntensity for cached_scene. restoreCachedIntensities sends this value back
     * into scene_1 while clearing master_override.
     */
    public static int getCachedIntensity(@NonNull FebrezeDevice device){
        String intensityStatus = getStringAttrFromDevice(device, Constants.CACHED_SCENE);
        return getIntensityFromDeviceAttrString(intensityStatus);
    }

    /**
     * Returns up to two uppercase initials. Example: "living room" gives "LR". Leading and
     * trailing whitespace is ignored.
     */
    public static String getAbbreviatedName(@NonNull FebrezeDevice device){
        // Because getDeviceName falls back to the room name, the initials come from the room when
        // no DeviceName is set. A single word such as "Kitchen" gives just "K", and a null name
        // gives null.
        String deviceName = getDeviceName(device);
        String nameStr = null;
        if (!TextUtils.isEmpty(deviceName)){
            String[] names = deviceName.trim().split("\\s+");
            String initials ="";
            for (int i = 0; i < names.length && i < 2; i++){
                initials += names[i].substring(0,1).toUpperCase();
            }
            nameStr = initials;
        }
        return nameStr;
    }

    @Nullable
    public static Integer getCorrectedCurrentTempInFahrenheit(@NonNull FebrezeDevice device){
        // Returns null unless current_temperature is all digits, so a reading such as "-3" or
        // "21.5" is treated as missing. Example: "22" with nightlight and heater off gives 32 +
        // 1.8 × 22 = 71.6, rounded to 72.
        Integer correctedTempInFahrenheit;
        String currentTempInCelsiusString = getStringAttrFromDevice(device, Constants.CURRENT_TEMPERATURE);
        if (!TextUtils.isEmpty(currentTempInCelsiusString) && TextUtils.isDigitsOnly(currentTempInCelsiusString)){
            float currentTempReading = Float.parseFloat(currentTempInCelsiusString);
            float correctedTemp = getCorrectedCurrentTemp(device, currentTempReading);
            correctedTempInFahrenheit = getTempInFahrenheit(correctedTemp);
        } else {
            correctedTempInFahrenheit = null;
        }
        return correctedTempInFahrenheit;
    }

    /**
     * Subtracts 9 while the night LED mode is set during night hours. It also subtracts 0.03 per
     * app-scale intensity point while either heater is on. Example: reading 25 with a heater on at
     * intensity 100 gives 25 − 3 = 22.
     */
    public static float getCorrectedCurrentTemp(@NonNull FebrezeDevice device, float currentTempReading) {
        return currentTempReading
                - (isNightlightOn(device) ? TEMPERATURE_CORRECTION_NIGHTLIGHT_OFFSET : 0)
                - (isHeaterOn(device) ? TEMPERATURE_CORRECTION_HEATER_FACTOR * (float) getCurrentIntensity(device) : 0);
    }

    /**
     * Math.round rounds half up to a whole degree; for example, 20.5 gives 68.9, which becomes 69.
     */
    public static Integer getTempInFahrenheit(float currentTempReading) {
        return Math.round(convertCelsiusToFahrenheit(currentTempReading));
    }

    public static float convertCelsiusToFahrenheit(float currentTempReading) {
        return CELSIUS_FAHRENHEIT_CONVERSION_OFFSET + CELSIUS_TO_FAHRENHEIT_CONVERSION_FACTOR * currentTempReading;
    }

    public static final int CELSIUS_FAHRENHEIT_CONVERSION_OFFSET = 32;
    public static final float CELSIUS_TO_FAHRENHEIT_CONVERSION_FACTOR = 1.8f;
    public static final float TEMPERATURE_CORRECTION_HEATER_FACTOR = .03f;
    public static final int TEMPERATURE_CORRECTION_NIGHTLIGHT_OFFSET = 9;

    /**
     * Id shared by every SimpleTimeZone that getTimeZoneForOffset builds.
     */
    public static final String TIME_ZONE_ID = "timeZoneId";

    /**
     * True only when led_mode parses to the night mode's value and isNighttime also holds. A
     * missing led_mode gives false.
     */
    public static boolean isNightlightOn(@NonNull FebrezeDevice device) {
        Integer lightStatus = getIntAttrFromDevice(device, Constants.LED_MODE);
        return lightStatus != null
                && lightStatus==LedMode.LED_MODE_NIGHT.getWellevelValue()
                && isNighttime();
    }

    /**
     * Builds today's 18:00 and 06:00 in the phone's default zone. It reports night when now is at
     * or before 06:00, or at or after 18:00; for example, 05:30 and 20:00 are night and 12:00 is
     * not. Both bounds fall on the same calendar day, which is why the test uses OR instead of a
     * single range.
     */
    public static boolean isNighttime() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MILLISECOND,0);
        now.set(Calendar.SECOND,0);
        now.set(Calendar.MINUTE,0);
        now.set(Calendar.HOUR_OF_DAY,NIGHTLIGHT_START_HOUR_OF_DAY);
        long nightStart = now.getTimeInMillis();
        now.set(Calendar.HOUR_OF_DAY,NIGHTLIGHT_END_HOUR_OF_DAY);
        long nightEnd = now.getTimeInMillis();
        long nowMillis = System.currentTimeMillis();

        boolean nightlightOn = nowMillis <= nightEnd || nowMillis >= nightStart;
        return nightlightOn;
    }

    /**
     * isNighttime reads both hours in the phone's default time zone.
     */
    public static final int NIGHTLIGHT_START_HOUR_OF_DAY = 18; // 6pm
    public static final int NIGHTLIGHT_END_HOUR_OF_DAY = 6; // 6am

    /**
     * Only heater_state values 3 and 4 count as on. A missing value or any other value counts as
     * off.
     */
    public static boolean isHeaterOn(@NonNull FebrezeDevice device){
        Integer heaterState = getIntAttrFromDevice(device, Constants.HEATER_STATE);
        return heaterState != null && (   heaterState==HEATER_STATE_HEATER1_ON
                                       || heaterState==HEATER_STATE_HEATER2_ON);
    }

    public static final int HEATER_STATE_HEATER1_ON = 3;
    public static final int HEATER_STATE_HEATER2_ON = 4;

    public static final int HUMIDITY_MAX = 100;
    public static final int HUMIDITY_DEFAULT = 50;

    /**
     * Returns 50 when the reading is missing or not all digits, so "48.5" also gives 50. Otherwise
     * the value is capped at 100: "105" gives 100 and "48" gives 48.
     */
    public static Integer getCurrentHumidity(FebrezeDevice device) {
        String humidityString = getStringAttrFromDevice(device, Constants.CURRENT_HUMIDITY);
        return !TextUtils.isEmpty(humidityString) && TextUtils.isDigitsOnly(humidityString) ? getHumidity(Float.parseFloat(humidityString)) : HUMIDITY_DEFAULT;
    }

    public static int getHumidity(float humidityReading) {
        return Math.round(Math.min(HUMIDITY_MAX, humidityReading));
    }

    /**
     * A null device, or one whose state is 0, counts as disconnected; any other state counts as
     * connected.
     */
    public static boolean isDeviceConnected(FebrezeDevice device) {
        return (device == null || device.getState() == 0) ? false : true;
    }

    /**
     * Defaults to home unless the device has a Nest structure whose away value is non-null and
     * differs from "home". Missing data therefore never reports away.
     */
    public static boolean isDeviceHome ( FebrezeDevice device ) {

        if(device != null) {
            NestStructure nestStructure = device.getNestStructure();

            if(nestStructure != null) {
                String away = nestStructure.getAway();

                if(away != null) {
                    return "home".equals(away);
                }
            }
        }

        return true;
    }

    /**
     * Builds the six-field scene value used for scene_1, cached_scene and the boost and away
     * scenes. The intensity is repeated with fixed 45 and 15 fields, so 65 gives
     * "65,45,15,65,45,15". Callers pass device-scale values, and getIntensityFromDeviceAttrString
     * reads the first field back as one.
     */
    public static String makeIntensityStringValue(int intensity){
        return intensity + ",45,15," +intensity + ",45,15";
    }


    /**
     * Uses only the first comma field, parsed as device scale and converted to app scale. Null or
     * empty input gives 0, and a non-numeric first field throws NumberFormatException.
     */
    public static int getIntensityFromDeviceAttrString(String intensityString) {
        int cachedIntensity = 0;
        if (!TextUtils.isEmpty(intensityString)){
            String[] intensityArray = intensityString.split(",");
            int deviceScentIntensity = Integer.parseInt(intensityArray[0]);
            cachedIntensity = convertScentIntensityToAppScale(deviceScentIntensity);
        }
        return cachedIntensity;
    }

    /**
     * Rescales the 0-100 remaining percentage from the app range into FILL_LEVEL_UI_RANGE, whose
     * top is 95.
     */
    public static int getScaledRemainingScentPercentage(long lastRefillTimeMs, long currentTimeMs) {
        int remainingPercentage = getRemainingScentPercentage(lastRefillTimeMs, currentTimeMs);
        return convertRangedValue(remainingPercentage, APP_SCENT_INTENSITY_RANGE, FILL_LEVEL_UI_RANGE);
    }

    /**
     * Linear drain over 40 days. After 10 days, 10/40 = 0.25 is used, leaving 75; 50 days is
     * clamped to 1, leaving 0. The cast truncates, so 13 days (32.5 used) leaves 68. Only the
     * upper side is clamped, so a refill time later than currentTimeMs gives more than 100.
     */
    public static int getRemainingScentPercentage(long lastRefillTimeMs, long currentTimeMs) {
        long msSinceLastRefill = currentTimeMs - lastRefillTimeMs;
        float fractionUsed = (float)msSinceLastRefill / (float) MS_FROM_FULL_TO_ZERO;
        if (fractionUsed > 1){
            fractionUsed = 1;
        }
        int percentageUsed = (int) (100f * fractionUsed);
        int percentageLeft = 100 - percentageUsed;
        return percentageLeft;
    }

    /**
     * Chooses which refill time to trust. With no reset recorded (0), an unset refill time (0)
     * becomes now; a recorded reset that differs from the refill time replaces it. The chosen time
     * is sent to the service only when it changed, but fill level and refill alarm are always
     * recomputed from it.
     */
    public static void updateRemainingScent(Context ctx, int deviceId, long lastResetTimeMs, long lastRefillTimeMs, long currentTimeMs) {
        //update the last refill time, if it hasn't been set yet
        long refillTimeToUse = lastRefillTimeMs;
        // Example: reset 5000 and refill 3000 give 5000 and send an update. Reset 5000 and refill
        // 5000 keep 5000 and send nothing.
        if (lastResetTimeMs == 0) {
            if (lastRefillTimeMs == 0) {
                refillTimeToUse = currentTimeMs;
            }
        } else {
            if (lastResetTimeMs != lastRefillTimeMs) {
                refillTimeToUse = lastResetTimeMs;
            }
        }
        if (refillTimeToUse != lastRefillTimeMs){
            startUpdateForLastRefillTime(deviceId, refillTimeToUse);
        }
        //update the remaining fill level in Realm
        int percentageLeft = getScaledRemainingScentPercentage(refillTimeToUse, currentTimeMs);
        // Throws IllegalArgumentException when the device row is gone, and the refill alarm below
        // is then not set.
        DeviceUtils.writeDeviceFillLevel(deviceId, percentageLeft);

        //update refill alarm
        FebrezeAlarmUtils.setRefillAlarmUsingRefillInterval(ctx, deviceId, refillTimeToUse);
    }

    /**
     * Closes the Realm before throwing when the device row is missing. The fill level and
     * last-updated time change together in one transaction.
     */
    public static void writeDeviceFillLevel(int deviceId, int fillLevel) {
        Realm realm = Realm.getDefaultInstance();
        FebrezeDevice device = realm.where(FebrezeDevice.class).equalTo("id", deviceId).findFirst();
        if (device==null){
            realm.close();
            throw new IllegalArgumentException("Couldn't find device id " + deviceId + " while writing fill level");
        }
        realm.beginTransaction();
        device.setFillLevel(fillLevel);
        device.setTimeLastUpdated(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();
    }

    /**
     * True only for exactly "1"; a missing value, "0", "true" or any other text gives false.
     */
    public static boolean getBooleanAttribute(FebrezeDevice device, String attrName) {
        String deviceValue = getStringAttrFromDevice(device, attrName);
        boolean isValueTrue = WELLEVEL_TRUE.equals(deviceValue);
        return isValueTrue;
    }

    /**
     * Names an attribute for the update service. Plain attributes send their value unchanged,
     * while ActionAttribute overrides the name and value format. equals is not overridden, so map
     * keys compare by identity: two separate new Attribute(...) objects with the same name are
     * distinct keys.
     */
    public static class Attribute {

        public static final Attribute ROOM = new Attribute(Constants.ROOM);
        public static final Attribute SCENT = new Attribute(Constants.SCENT);
        public static final Attribute DEVICE_NAME = new Attribute(Constants.DEVICE_NAME);
        public static final Attribute LED_MODE = new DeviceUtils.ActionAttribute(Constants.LED_MODE);
        public static final Attribute BOOST_EXPIRE_TIME = new Attribute(Constants.BOOST_EXPIRE_TIME);
        public static final Attribute SNOOZE_EXPIRE_TIME = new Attribute((Constants.SNOOZE_EXPIRE_TIME));
        public static final Attribute SCENE_1 = new DeviceUtils.ActionAttribute(Constants.SCENE_1);
        public static final Attribute CACHED_SCENE = new Attribute(Constants.CACHED_SCENE);
        public static final Attribute ALARM_ENABLE = new DeviceUtils.ActionAttribute(Constants.ALARM_ENABLE);
        /**
         * Boost and away use the device's scene_2 and scene_3 slots; BOOST_SCENE and AWAY_SCENE
         * only rename them.
         */
        public static final Attribute BOOST_SCENE = new DeviceUtils.ActionAttribute(Constants.SCENE_2);
        public static final Attribute AWAY_SCENE = new DeviceUtils.ActionAttribute(Constants.SCENE_3);
        public static final Attribute TRIGGER_1 = new DeviceUtils.ActionAttribute(Constants.TRIGGER_1);
        public static final Attribute TRIGGER_2 = new DeviceUtils.ActionAttribute(Constants.TRIGGER_2);
        public static final Attribute HOME_SCHED_MASK = new DeviceUtils.ActionAttribute(Constants.HOME_SCHED_MASK);
        public static final Attribute MASTER_OVERRIDE = new Attribute(Constants.MASTER_OVERRIDE);
        public static final Attribute LED_SCHEDULE = new DeviceUtils.ActionAttribute(Constants.LED_SCHEDULE);
        public static final Attribute LED_COLOR = new DeviceUtils.ActionAttribute(Constants.LED_COLOR);
        public static final Attribute MOTION_DETECT = new DeviceUtils.ActionAttribute(Constants.MOTION_DETECT);
        public static final Attribute REFILL_TIME = new Attribute(Constants.REFILL_TIME);
        public static final Attribute THERMOSTAT_ID = new Attribute(Constants.THERMOSTAT_ID);
        public static final Attribute STRUCTURE_ID = new Attribute(Constants.STRUCTURE_ID);
        public static final Attribute STRUCTURE_NAME = new Attribute(Constants.STRUCTURE_NAME);
        public static final Attribute USE_DST = new DeviceUtils.ActionAttribute((Constants.USE_DST));
        public static final Attribute TZ_OFFSET = new DeviceUtils.ActionAttribute(Constants.TZ_OFFSET);
        /**
         * Carries the device_reset name and is sent as DeviceAction with "device_reset=<value>".
         */
        public static final Attribute RESET_EVENT = new DeviceUtils.ActionAttribute(Constants.DEVICE_RESET);
        
        /**
         * Package-private, so ActionAttribute can build name=value from it while its getName
         * returns DeviceAction.
         */
        String name;

        private Attribute(String name) { this.name = name;}
        public boolean isAction() { return false; }
        public String getName() { return name; }
        /**
         * A null value is sent as an empty string.
         */
        public String getValueString(String value) { if (value == null) {value = ""; } return value; }
        @Override
        public String toString() { return name; }

    }

    /**
     * Builds trigger strings for boost and snooze. trigger_1 starts the mode at the current
     * device-local time and trigger_2 is a fixed fallback. home_sched_mask is "0" in normal mode
     * and "2" otherwise.
     */
    public static class ScheduleDescriptor {
        private static final String COMMA = ",";
        /**
         * In normal mode, both trigger slots receive EMPTY.
         */
        public static final String EMPTY = "0,0,0,0";
        public static final String FALLBACK = "127,0,1439,1";

        /**
         * Normal mode gives EMPTY. Any other mode gives weekday bit, minute of day, whole minutes
         * of duration and scene id. Example: Tuesday (DAY_OF_WEEK 3) at 14:30 in a 90-minute mode
         * gives mask 1 << 2 = 4 and 870 minutes, so "4,870,90,<scene>". A duration under one
         * minute truncates to 0, and a null calendar means the phone's current time.
         */
        public static String getScheduleDescriptor(IntensityMode intensity, Calendar calendar) {
            String descriptor;
            if (intensity == IntensityMode.INTENSITY_MODE_NORMAL) {
                descriptor = EMPTY;
            } else {
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                // bit 0 = Sunday
                int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                int weekdayMask = 1 << weekday;
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int minutesOfDay = hour * 60 + minute;
                long durationMinutes = TimeUnit.MINUTES.convert(intensity.getDurationMillis(), TimeUnit.MILLISECONDS);
                descriptor = weekdayMask + COMMA + minutesOfDay + COMMA + durationMinutes + COMMA + intensity.getSceneIdentifier();
            }
            return descriptor;
        }

        public static String getFallbackDescriptor(IntensityMode intensity) {
            return intensity == IntensityMode.INTENSITY_MODE_NORMAL ? EMPTY : FALLBACK;
        }

        public static String getScheduleMask(IntensityMode intensity) {
            return String.valueOf(intensity == IntensityMode.INTENSITY_MODE_NORMAL ? 0 : 2);
        }
    }


    /**
     * Opens its own Realm and transaction, writes one attribute and closes again. An unknown
     * device id closes the Realm and then throws IllegalArgumentException.
     */
    public static void writeDeviceAttribute(int deviceId, String attribute, String val) {
        Timber.d("--- updating (%d) %s / %s", deviceId, attribute, val);
        Realm realm = Realm.getDefaultInstance();
        FebrezeDevice device = realm.where(FebrezeDevice.class).equalTo("id", deviceId).findFirst();
        if (device==null) {
            realm.close();
            throw new IllegalArgumentException("Couldn't find device id " + deviceId + " while writing attr '" + attribute + "'");
        }
        realm.beginTransaction();
        writeAttributeWithRealm(device, attribute, val, realm);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Must run inside an open transaction on realm. It updates the existing row with this name, or
     * creates one keyed by device id plus name. A new row is appended to the device's list only
     * when it did not exist, so repeated writes of one name never add a second row. The attribute
     * and the device get the same update time.
     */
    private static void writeAttributeWithRealm(FebrezeDevice device, String name, String value, Realm realm) {
        RealmList<FebrezeDeviceAttribute> attrs = device.getAttributes();
        FebrezeDeviceAttribute attr = attrs.where().equalTo("attrName", name).findFirst();
        boolean add = false;
        if(attr == null) {
            attr = new FebrezeDeviceAttribute();
            attr.setDeviceId(device.getId());
            attr.setAttrName(name);
            setCompoundKey(attr);
            add = true;
        }
        long updateTime = System.currentTimeMillis();
        attr.setUpdateTime(updateTime);
        attr.setAttrValue(value);
        realm.copyToRealmOrUpdate(attr);
        if(add) {
            attrs.add(attr);
        }
        device.setTimeLastUpdated(updateTime);
    }

    /**
     * Mirrors a few values into device fields. structure_id initialises the structure and
     * thermostat_id sets the thermostat. tz_offset is parsed unless empty or "null", and use_dst
     * is true only for "1". Other names are ignored, and a null name makes the string switch throw
     * NullPointerException.
     */
    public static void setFieldFromKeyAttributes(FebrezeDevice device, String name, String value) {
        switch(name) {
            case Constants.STRUCTURE_ID:
                device.initStructure(value);
                break;
            case Constants.THERMOSTAT_ID :
                device.setThermostatId(value);
                break;
            case Constants.TZ_OFFSET:
                if(!TextUtils.isEmpty(value) && !Constants.WELLEVEL_NULL.equals(value)) {
                    device.setTzOffset(Integer.parseInt(value));
                }
                break;
            case Constants.USE_DST:
                device.setUsingDst(WELLEVEL_TRUE.equals(value));
                break;
        }
    }

    /**
     * The transaction begins before the lookup, so an unknown id commits an empty transaction and
     * changes nothing.
     */
    public static void writeFailure(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        FebrezeDevice device = getDeviceFromID(realm, id);
        if (device != null) {
            device.setLastUpdateSuccessful(false);
            realm.copyToRealmOrUpdate(device);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns null when no device has this id.
     */
    protected static FebrezeDevice getDeviceFromID(Realm realm, int id) {
        return realm.where(FebrezeDevice.class).equalTo("id", id).findFirst();
    }


    /**
     * Batch form of writeDeviceAttribute: one transaction for all entries, and an unknown device
     * id returns quietly instead of throwing. DeviceAction entries are split on "=", so
     * "scene_1=65,45,15,65,45,15" is stored under scene_1 with the scene string as its value.
     */
    public static void writeDeviceAttributes(int deviceId, MultiMap<String, String> attrvals) {

        Realm realm = Realm.getDefaultInstance();
        FebrezeDevice device = realm.where(FebrezeDevice.class).equalTo("id", deviceId).findFirst();
        if (device==null) {
            realm.close();
            return;
        }

        realm.beginTransaction();
        for (Map.Entry<String, String> entry : attrvals.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // handle action attributes
            if (key.equals(Constants.DEVICE_ACTION)){
                String[] nvPair = value.split("=");
                key = nvPair[0];
                value = nvPair[1];
            }

            setFieldFromKeyAttributes(device, key, value);
            writeAttributeWithRealm(device, key, value, realm);
        }
        // Set after the loop, so the device timestamp moves even when attrvals is empty.
        device.setTimeLastUpdated(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();
    }


    /**
     * Removes the device on the service first. Only on success are its refill alarm cancelled and
     * its local Realm row deleted; a failure leaves local data alone and shows a toast.
     */
    public static void removeDevice(final Context ctx, final FebrezeDevice febrezeDevice){
        WellevelApi.removeDevice(
                febrezeDevice.getId(),
                new RemoveDeviceSuccessCallback () {
                    @Override
                    public void onResponse(ReturnCodeResponse returnCodeResponse) {
                        FebrezeAlarmUtils.cancelRefillAlarm(ctx, febrezeDevice.getId());
                        removeDeviceFromRealm(febrezeDevice);
                    }
                },
                new WellevelErrorCallback() {
                    @Override
                    public void onResponse(WellevelError error) {
                        Toast.makeText(ctx, R.string.unable_to_remove_device_error, Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Sends device_reset=1 as a DeviceAction through the update service. The local record is not
     * changed here.
     */
    public static void resetDevice (FebrezeDevice device) {
        DeviceAttributeUpdateService.updateDeviceAttribute(device.getId(), DeviceUtils.Attribute.RESET_EVENT, WELLEVEL_TRUE);
    }

    /**
     * Deletes the managed object inside a transaction on the thread's default Realm.
     */
    public static void removeDeviceFromRealm(@NonNull FebrezeDevice device) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        device.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    @Nullable
    public static FebrezeDevice getDeviceById(int id) {
        Realm realm = Realm.getDefaultInstance();
        FebrezeDevice device = realm.where(FebrezeDevice.class).equalTo("id", id).findFirst();
        realm.close();
        return device;
    }

    /**
     * Sends the first-run settings in one batch: default scent, refill time of now, and
     * device-scale boost and away scenes. The batch also carries the DST flag and raw offset from
     * the phone's zone, normal-mode triggers and timestamps, and intensity 100 with cached_scene
     * and master_override "0". The refill alarm then uses the same refill time, so the alarm and
     * the stored time agree.
     */
    public static void initializeDevice (final Context ctx, final int deviceId) {
        Map<Attribute, String> attributes = new HashMap<>();

        attributes.put(DeviceUtils.Attribute.SCENT, Scent.DEFAULT_SCENT.getName());

        long refillTime = System.currentTimeMillis();
        String refillTimeStr = String.valueOf(refillTime);
        attributes.put(DeviceUtils.Attribute.REFILL_TIME, refillTimeStr);

        attributes.put(DeviceUtils.Attribute.BOOST_SCENE, makeIntensityStringValue(Constants.BOOST_SCENT_LEVEL));

        attributes.put(DeviceUtils.Attribute.AWAY_SCENE, makeIntensityStringValue(Constants.AWAY_SCENT_LEVEL));

        TimeZone defaultTimeZone = TimeZone.getDefault();
        DeviceUtils.addAttributesForTimeZone(attributes, defaultTimeZone);

        DeviceUtils.addAttributesForIntensityMode(attributes, IntensityMode.INTENSITY_MODE_NORMAL, defaultTimeZone);
        DeviceUtils.addAttributesForIntensityUpdate(attributes, DeviceUtils.INITIAL_INTENSITY, true);
        DeviceAttributeUpdateService.updateDeviceAttributes(deviceId, attributes);

        FebrezeAlarmUtils.setRefillAlarmUsingRefillInterval(ctx, deviceId, refillTime);
    }


    /**
     * Sends the mode's timestamps and triggers computed in the device's own time zone. Entering
     * boost also asks a linked thermostat to run its fan; other modes send no fan request here.
     */
    public static void startDeviceUpdateForIntensityMode(FebrezeDevice thisFebrezeDevice, IntensityMode newMode) {
        Map<Attribute, String> attributes = new HashMap<>();
        int deviceId = thisFebrezeDevice.getId();
        DeviceUtils.addAttributesForIntensityMode(attributes, newMode, DeviceUtils.timeZoneFromDevice(thisFebrezeDevice));
        DeviceAttributeUpdateService.updateDeviceAttributes(deviceId, attributes);

        if (newMode == IntensityMode.INTENSITY_MODE_BOOST) {
            String thermostatId = thisFebrezeDevice.getThermostatId();
            if(thermostatId != null) {
                requestFanWriteForThermostat(thermostatId);
            }
        }
    }

    /**
     * Uses the current date and the phone's default zone.
     */
    public static TimeZone timeZoneFromDevice(FebrezeDevice febrezeDevice) {
        return timeZoneFromDevice(febrezeDevice, new Date());
    }

    public static TimeZone timeZoneFromDevice(FebrezeDevice febrezeDevice, Date dateToCheck) {
        return timeZoneFromDevice(febrezeDevice, dateToCheck, TimeZone.getDefault());
    }

    /**
     * Builds a fixed-offset zone from the device's tz_offset in minutes. It adds an hour only if
     * the device uses DST and the given zone or America/New_York is in daylight time on
     * dateToCheck.
     */
    public static TimeZone timeZoneFromDevice(FebrezeDevice febrezeDevice, Date dateToCheck, TimeZone thisTimeZone) {
        int tzOffset = febrezeDevice.getTzOffset();
        boolean usingDst = febrezeDevice.isUsingDst();
        return getTimeZoneForOffset(tzOffset, usingDst && (thisTimeZone.inDaylightTime(dateToCheck) || BOSTON.inDaylightTime(dateToCheck)));
    }

    @NonNull
    public static TimeZone getTimeZoneForOffset(int tzOffset, boolean inDaylightTime) {
        int minutesToDaylightSavings = 60;
        int minutesToApplyToOffset = inDaylightTime ? tzOffset + minutesToDaylightSavings : tzOffset;
        int offsetInMs = (int) TimeUnit.MINUTES.toMillis(minutesToApplyToOffset);
        return new SimpleTimeZone(offsetInMs, TIME_ZONE_ID);
    }

    /**
     * Uses the phone's current time and zone as the calendar.
     */
    public static void addAttributesForIntensityMode(Map<Attribute, String> attributes, IntensityMode mode, TimeZone deviceTimeZone) {
        addAttributesForIntensityMode(attributes, mode, deviceTimeZone, Calendar.getInstance());
    }

    /**
     * Always puts five entries, overwriting earlier values for those keys. Boost and snooze expiry
     * are now plus the mode's duration for the active mode, and 0 for the other mode and for
     * normal. The other three entries are both triggers and the schedule mask.
     */
    public static void addAttributesForIntensityMode(Map<Attribute, String> attributes, IntensityMode newMode, TimeZone deviceTimeZone, Calendar deviceCalendar) {

        long currentTime = deviceCalendar.getTimeInMillis();
        long boostTimestampValue = 0;
        long snoozeTimestampValue = 0;
        switch (newMode) {
            case INTENSITY_MODE_BOOST:
                boostTimestampValue = currentTime + newMode.getDurationMillis();
                break;
            case INTENSITY_MODE_SNOOZE:
                snoozeTimestampValue = currentTime + newMode.getDurationMillis();
                break;
            default:
        }

        attributes.put(Attribute.BOOST_EXPIRE_TIME, String.valueOf(boostTimestampValue));
        attributes.put(Attribute.SNOOZE_EXPIRE_TIME, String.valueOf(snoozeTimestampValue));

        // Shifts the instant by the gap between device and phone offsets, so the clone's fields,
        // read in the phone's zone, show the device's wall-clock time. Example: a device at UTC-5
        // and a phone at UTC-8 differ by +3 h, so 09:00 on the phone is scheduled as 12:00.
        long offsetDiffFromPhone = deviceTimeZone.getOffset(currentTime)
                - deviceCalendar.getTimeZone().getOffset(currentTime);
        // Cloned so the caller's calendar is not moved.
        Calendar febrezeCalendar = (Calendar) deviceCalendar.clone();
        febrezeCalendar.setTimeInMillis(currentTime + offsetDiffFromPhone);

        String trigger1 = ScheduleDescriptor.getScheduleDescriptor(newMode, febrezeCalendar);
        String trigger2 = ScheduleDescriptor.getFallbackDescriptor(newMode);
        String mask = ScheduleDescriptor.getScheduleMask(newMode);

        attributes.put(Attribute.TRIGGER_1, trigger1);
        attributes.put(Attribute.TRIGGER_2, trigger2);
        attributes.put(Attribute.HOME_SCHED_MASK, mask);
    }

    /**
     * Finds the thermostat by its deviceId. If found, it sends "true" for the fan attribute chosen
     * by NestUtils to the Nest device id of the thermostat's structure; an unknown thermostat does
     * nothing.
     */
    private static void requestFanWriteForThermostat(String thermostatId) {
        Realm realm = Realm.getDefaultInstance();
        NestThermostat thermostat = realm
                .where(NestThermostat.class)
                .equalTo("deviceId", thermostatId)
                .findFirst();

        if (thermostat != null) {
            int nestDeviceId = thermostat.getNestStructure().getNestDeviceId();
            String fanAttribute = NestUtils.getFanAttrFromThermostat(thermostat);
            String setFanTruthy = Boolean.TRUE.toString();
            Map<Attribute, String> fanUpdateMap = new HashMap<>();
            fanUpdateMap.put(new Attribute(fanAttribute), setFanTruthy);
            DeviceAttributeUpdateService.updateDeviceAttributes(nestDeviceId, fanUpdateMap);
        }
        realm.close();
    }

    /**
     * Stores the time locally only; an unknown device id is ignored.
     */
    public static void setRefillNotificationTime(int deviceId, long refillNotificationMs) {
        Realm realm = Realm.getDefaultInstance();
        FebrezeDevice febrezeDevice = realm.where(FebrezeDevice.class).equalTo("id", deviceId).findFirst();
        if (febrezeDevice !=null){
            realm.beginTransaction();
            febrezeDevice.setRefillNotificationTimeMillis(refillNotificationMs);
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Boost wins over snooze when both timestamps are set. Any positive timestamp counts, even one
     * already in the past, because only cleanupExpiredIntensityAttributes compares it with the
     * clock. A null device is normal.
     */
    @NonNull
    public static IntensityMode getIntensityMode(@Nullable FebrezeDevice device){
        IntensityMode intensityMode = IntensityMode.INTENSITY_MODE_NORMAL;
        if (device != null) {
            boolean isBoostOn = getBoostTimestamp(device) > 0;
            if(isBoostOn) {
                intensityMode = IntensityMode.INTENSITY_MODE_BOOST;
            } else {
                boolean isSnoozeOn = getSnoozeTimestamp(device) > 0;
                if (isSnoozeOn) {
                    intensityMode = IntensityMode.INTENSITY_MODE_SNOOZE;
                }
            }
        }
        return  intensityMode;
    }

    /**
     * Sends a return to normal once the active mode's expiry has passed. Nothing is sent while the
     * mode is normal or still running. Example: boost expiring at 1000 with now at 1500 triggers
     * the reset.
     */
    public static void cleanupExpiredIntensityAttributes(FebrezeDevice device) {
        long expiry;
        IntensityMode mode = getIntensityMode(device);
        switch (mode) {
            case INTENSITY_MODE_BOOST:
                expiry = getBoostTimestamp(device);
                break;
            case INTENSITY_MODE_SNOOZE:
                expiry = getSnoozeTimestamp(device);
                break;
            default:
                return;
        }

        long timeNow = System.currentTimeMillis();
        if (expiry < timeNow) {
            DeviceUtils.startDeviceUpdateForIntensityMode(device, IntensityMode.INTENSITY_MODE_NORMAL);
        }
    }

    /**
     * Sets every device to one app-scale intensity with master_override "1". It writes scene_1 but
     * leaves cached_scene alone, so restoreCachedIntensities can later bring back the earlier
     * level. Devices in boost or snooze are returned to normal in the same batch.
     */
    public static void updateDevicesToScentLevel(RealmResults<FebrezeDevice> devices, int intensity) {
        int deviceCount = devices.size();
        for (int i = 0; i < deviceCount; i++) {
            FebrezeDevice device = devices.get(i);
            Map<Attribute, String> attributes = new HashMap<>();
            attributes.put(Attribute.MASTER_OVERRIDE, WELLEVEL_TRUE);
            DeviceUtils.addAttributesForIntensityUpdate(attributes, intensity, false);
            IntensityMode mode = DeviceUtils.getIntensityMode(device);
            if (mode != IntensityMode.INTENSITY_MODE_NORMAL) {
                TimeZone timeZone = DeviceUtils.timeZoneFromDevice(device);
                DeviceUtils.addAttributesForIntensityMode(attributes, IntensityMode.INTENSITY_MODE_NORMAL, timeZone);
            }
            DeviceAttributeUpdateService.updateDeviceAttributes(device.getId(), attributes);
        }
    }

    /**
     * Sends only to the service; updateRemainingScent recomputes the fill level and alarm itself.
     */
    public static void startUpdateForLastRefillTime(int deviceId, long newTime) {
        DeviceAttributeUpdateService.updateDeviceAttribute(deviceId, Attribute.REFILL_TIME, String.valueOf(newTime));

    }

    /**
     * Stores the display flag locally in one transaction. The device row is expected to exist,
     * because the query result is used without a null check.
     */
    public static void setFebrezeDeviceToDisplayThermostatMode(int febrezeDeviceId, boolean areThermostatsDisplayed) {
        Realm realm = Realm.getDefaultInstance();
        FebrezeDevice febrezeDevice = realm.where(FebrezeDevice.class).equalTo("id", febrezeDeviceId).findFirst();
        realm.beginTransaction();
        febrezeDevice.setDisplayThermostatsMode(areThermostatsDisplayed);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Sends the chosen thermostat id as a plain, non-action attribute.
     */
    public static void connectFebrezeDeviceToThermostat(int febrezeDeviceId, String selectedThermostatId) {
        DeviceAttributeUpdateService.updateDeviceAttribute(febrezeDeviceId, new Attribute(Constants.THERMOSTAT_ID), selectedThermostatId);
    }

    /**
     * Clears thermostat_id to an empty string and sends the structure id and name in one batch. It
     * then adds the structure's alerts for the device. Success needs no action; an error passes
     * through CrashlyticsLogTransformer and is posted to the bus as a toast event.
     */
    public static void connectFebrezeDeviceToStructure(int febrezeDeviceId, NestStructure structure, final AlertDatastore alertDatastore) {
        Map<Attribute, String> attributes = new HashMap<>();
        attributes.put(DeviceUtils.Attribute.THERMOSTAT_ID, "");
        attributes.put(DeviceUtils.Attribute.STRUCTURE_ID, structure.getStructureId());
        attributes.put(DeviceUtils.Attribute.STRUCTURE_NAME, structure.getName());
        DeviceAttributeUpdateService.updateDeviceAttributes(febrezeDeviceId, attributes);
        alertDatastore
                .addAlertsOnFebrezeDeviceAdded(structure, febrezeDeviceId)
                .compose(new CrashlyticsLogTransformer<AddTriggerResponse>(CRASHLYTICS_CONNECT_TO_STRUCTURE_ERROR))
                .subscribe(new Action1<AddTriggerResponse>() {
                               @Override
                               public void call(AddTriggerResponse response) {
                                   // successfully added alerts!
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FebrezeHomeApplication.bus.post(new ToastErrorEvent(R.string.error_connecting_device_toast));
                            }
                        });
    }

    /**
     * Sets a new app-scale intensity and also stores it in cached_scene with master_override "0".
     * A device in boost or snooze is first returned to normal in the same batch.
     */
    public static void startDeviceIntensityUpdateAndCache(FebrezeDevice device, int intensity) {
        Map<Attribute, String> attributes = new HashMap<>();
        IntensityMode intensityMode = getIntensityMode(device);
        if (intensityMode != IntensityMode.INTENSITY_MODE_NORMAL) {
            TimeZone timeZone = DeviceUtils.timeZoneFromDevice(device);
            DeviceUtils.addAttributesForIntensityMode(attributes, IntensityMode.INTENSITY_MODE_NORMAL, timeZone);
        }

        DeviceUtils.addAttributesForIntensityUpdate(attributes, intensity, true);
        DeviceAttributeUpdateService.updateDeviceAttributes(device.getId(), attributes);
    }


    /**
     * Labels passed to CrashlyticsLogTransformer to tell which chain failed.
     */
    public static final String CRASHLYTICS_CLEANUP_AFTER_THERMOSTATS_ERROR = "DeviceUtils, cleanupAfterThermostatDeletion()";
    public static final String CRASHLYTICS_CONNECT_TO_STRUCTURE_ERROR = "DeviceUtils, connectFebrezeDeviceToStructure()";

    /**
     * Takes devices whose thermostat is outdated, keeps only those in boost, and returns each to
     * normal. An error in the stream posts a toast event.
     */
    public static void cleanupAfterThermostatDeletion(DeviceDatastore deviceDatastore) {
        deviceDatastore
                .getFebrezeDevicesWithOutdatedThermostats()
                .filter(new Func1<FebrezeDevice, Boolean>() {
                    @Override
                    public Boolean call(FebrezeDevice device) {
                        return DeviceUtils.getIntensityMode(device) == IntensityMode.INTENSITY_MODE_BOOST;
                    }
                })
                .compose(new CrashlyticsLogTransformer<FebrezeDevice>(CRASHLYTICS_CLEANUP_AFTER_THERMOSTATS_ERROR))
                .subscribe(
                        new Action1<FebrezeDevice>() {
                            @Override
                            public void call(FebrezeDevice device) {
                                DeviceUtils.startDeviceUpdateForIntensityMode(device, IntensityMode.INTENSITY_MODE_NORMAL);

                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FebrezeHomeApplication.bus.post(new ToastErrorEvent(R.string.error_turn_off_boost_no_thermostat));
                            }
                        }
                );
    }

    /**
     * Converts an app-scale intensity to device scale and puts it in scene_1. With
     * updateMasterOverride, it also stores the same value as cached_scene and sets master_override
     * to "0". Without it, updateDevicesToScentLevel and restoreCachedIntensities set
     * master_override themselves.
     */
    private static void addAttributesForIntensityUpdate(Map<Attribute, String> attributes, int intensity, boolean updateMasterOverride) {
        int deviceIntensity = convertScentIntensityToDeviceScale(intensity);
        String intensityStringValue = makeIntensityStringValue(deviceIntensity);
        if (updateMasterOverride) {
            attributes.put(DeviceUtils.Attribute.CACHED_SCENE, intensityStringValue);
            attributes.put(DeviceUtils.Attribute.MASTER_OVERRIDE, DeviceUtils.WELLEVEL_FALSE);
        }
        attributes.put(DeviceUtils.Attribute.SCENE_1, intensityStringValue);
    }


    /**
     * Linear mapping: the value's distance from the original lower bound is divided by the
     * original extent, multiplied by the destination extent, added to the destination lower bound
     * and rounded. Nothing is clamped, so values outside the original range land outside the
     * destination range.
     */
    public static int convertRangedValue(int intensity, Range originalRange, Range destinationRange) {
        int originalLowestValue = originalRange.getLower();
        int desiredLowestValue = destinationRange.getLower();

        float unitsFromBottom = intensity-originalLowestValue;
        float percent = unitsFromBottom / originalRange.extent();
        int deviceScentIntensity = Math.round(destinationRange.extent() * percent + desiredLowestValue);
        return deviceScentIntensity;
    }

    /**
     * Device 30-100 onto app 0-100.
     */
    public static int convertScentIntensityToAppScale(int deviceScentIntensity) {
        return convertRangedValue(deviceScentIntensity, DEVICE_SCENT_INTENSITY_RANGE, APP_SCENT_INTENSITY_RANGE);
    }

    /**
     * App 0-100 onto device 30-100.
     */
    public static int convertScentIntensityToDeviceScale(int appScentIntensity) {
        return convertRangedValue(appScentIntensity, APP_SCENT_INTENSITY_RANGE, DEVICE_SCENT_INTENSITY_RANGE);
    }

    /**
     * For each device, returns to normal mode, sets master_override to "0" and sends the
     * cached_scene intensity back as scene_1. A device with no cached_scene gets app intensity 0.
     */
    public static void restoreCachedIntensities(RealmResults<FebrezeDevice> devices){
        int deviceCount = devices.size();
        for (int i = 0; i < deviceCount; i++) {
            FebrezeDevice device = devices.get(i);
            int cachedIntensity = DeviceUtils.getCachedIntensity(device);
            int deviceId = device.getId();
            Map<Attribute, String> attributes = new HashMap<>();
            attributes.put(Attribute.MASTER_OVERRIDE, DeviceUtils.WELLEVEL_FALSE);
            DeviceUtils.addAttributesForIntensityMode(attributes, IntensityMode.INTENSITY_MODE_NORMAL, DeviceUtils.timeZoneFromDevice(device));
            DeviceUtils.addAttributesForIntensityUpdate(attributes, cachedIntensity, false);
            DeviceAttributeUpdateService.updateDeviceAttributes(deviceId, attributes);
        }
    }

    /**
     * Example: a zone with raw offset -18,000,000 ms and DST rules gives use_dst "1" and tz_offset
     * "-300". The offset is the standard raw offset, so timeZoneFromDevice adds the DST hour
     * itself.
     */
    public static void addAttributesForTimeZone(Map<Attribute, String> attributes, TimeZone deviceTimeZone) {
        attributes.put(Attribute.USE_DST, deviceTimeZone.useDaylightTime() ? WELLEVEL_TRUE : WELLEVEL_FALSE);
        Long millisToMinutes = TimeUnit.MILLISECONDS.toMinutes(deviceTimeZone.getRawOffset());
        attributes.put(Attribute.TZ_OFFSET, String.valueOf(millisToMinutes));
    }
}
