/*
 * Builds a NestDevice from a GetDeviceResponse. Each detail's attribute name is split on dots, and
 * the path segments choose which setter receives the raw string value. The constructor creates the
 * device up front, with its two default structures, and stamps the response's device id on them.
 * deserialize then feeds every detail through routeAttr into that one shared device. The
 * structure, thermostat and alarm indices are all parsed from path segments with
 * NestUtils.structureIndexFromAttrName.
 */
package io.intrepid.febrezehome.nest;

import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDeviceResponse;

public class NestDeserializer {

    /**
     * THERMOSTATS and SMOKE_CO_ALARMS must match a totals segment exactly.
     */
    private static final String THERMOSTATS = "thermostats";
    private static final String SMOKE_CO_ALARMS = "smokeCOAlarms";
    /**
     * Differs in case from SMOKE_CO_ALARMS and is matched with startsWith, so it matches a segment
     * that carries an index after the name.
     */
    private static final String SMOKE_CO_ALARMS_WITH_INDEX = "smokeCoAlarms";
    private static final String TOTALS = "totals";
    private static final String EMERGENCIES = "emergencies";
    private static final String WARNINGS = "warnings";
    private static final String ALL = "all";
    private static final String SMOKE = "smoke";
    private static final String CO = "CO";
    private static final String STRUCTURE_ID = "structure_id";
    private static final String NAME = "name";
    private static final String AWAY = "away";
    private static final String DEVICE_ID = "device_id";
    private static final String CO_ALARM_STATE = "co_alarm_state";
    private static final String SMOKE_ALARM_STATE = "smoke_alarm_state";
    private static final String UI_COLOR_STATE = "ui_color_state";
    private static final String IS_ONLINE = "is_online";
    private static final String HAS_FAN = "has_fan";
    private static final String FAN_TIMER_ACTIVE = "fan_timer_active";
    private static final String FAN_TIMER_TIMEOUT = "fan_timer_timeout";

    /**
     * The device is created once per deserializer and mutated in place by every route call.
     */
    private final GetDeviceResponse response;
    private final NestDevice device;

    public NestDeserializer(GetDeviceResponse response) {
        this.response = response;
        this.device = new NestDevice();
        this.device.setNestDeviceId(response.getDeviceId());
    }

    /**
     * Splits on a literal dot; the backslashes escape split's regex. Names with fewer than three
     * segments are ignored. For example, "o.structures[1].warnings.all" gives segments o,
     * structures[1], warnings, all, and segment 1 yields the structure index.
     */
    public void routeAttr(DeviceDetailInfo info) {
        String[] splitKey = info.getAttrName().split("\\.");
        if (splitKey.length > 2) {
            routeStructure(splitKey, NestUtils.structureIndexFromAttrName(splitKey[1]), info);
        }
    }

    /**
     * index must fall within the device's structures, which the constructor makes 0 and 1;
     * RealmList.get throws otherwise. Segment 2 is checked for emergencies and totals first. Every
     * later branch reads segment 3, so names that reach them need at least four segments. For
     * example, "d.structures[1].a.away" reaches the AWAY branch.
     */
    public void routeStructure(String splitKey[], int index, DeviceDetailInfo info) {
        NestStructure structure = device.structures.get(index);
        if (splitKey[2].equals(EMERGENCIES)) {
            fillEmergenciesAttr(splitKey, structure, info);
        } else if (splitKey[2].equals(TOTALS)) {
            fillTotalsAttr(splitKey, structure, info);
        } else if (splitKey[3].startsWith(THERMOSTATS)) {
            // The thermostat index comes from segment 3, and the structure's thermostat list must
            // already hold an entry at that index.
            fillThermostatAttr(splitKey, structure.getThermostats().get(NestUtils.structureIndexFromAttrName(splitKey[3])), info);
        } else if (splitKey[3].startsWith(SMOKE_CO_ALARMS_WITH_INDEX)) {
            fillAlarmAttr(splitKey, structure.getSmokeAlarms().get(NestUtils.structureIndexFromAttrName(splitKey[3])), NestUtils.structureIndexFromAttrName(splitKey[3]), info);
        } else if (splitKey[2].equals(WARNINGS)) {
            fillWarningsAttr(splitKey, structure, info);
        } else if (splitKey[3].equals(STRUCTURE_ID)) {
            structure.setStructureId(info.getAttrValue());
        } else if (splitKey[3].equals(NAME)) {
            structure.setName(info.getAttrValue());
        } else if (splitKey[3].equals(AWAY)) {
            structure.setAway(info.getAttrValue());
        }
    }

    /**
     * Segment 4 names the field, and unknown names are ignored. For fan_timer_active, a
     * six-segment name goes to the request-write setter; any other length sets the reported value.
     */
    public void fillThermostatAttr(String splitKey[], NestThermostat thermostat, DeviceDetailInfo info) {
        String value = info.getAttrValue();

        switch (splitKey[4]) {
            case DEVICE_ID:
                thermostat.setDeviceId(value);
                break;
            case FAN_TIMER_ACTIVE:
                if (splitKey.length == 6) {
                    thermostat.setFanTimerActiveRequestWrite(value);
                } else {
                    thermostat.setFanTimerActive(value);
                }
                break;
            case FAN_TIMER_TIMEOUT:
                thermostat.setFanTimerTimeout(value);
                break;
            case HAS_FAN:
                thermostat.setHasFan(value);
                break;
            case IS_ONLINE:
                thermostat.setIsOnline(value);
                break;
            case NAME:
                thermostat.setName(value);
                break;
        }
    }

    /**
     * Same dispatch as the thermostat: segment 4 picks the setter, and unmatched names are
     * dropped.
     */
    public void fillAlarmAttr(String splitKey[], NestSmokeAlarm alarm, int index, DeviceDetailInfo info) {
        String value = info.getAttrValue();

        switch (splitKey[4]) {
            case DEVICE_ID:
                alarm.setDeviceId(value);
                break;
            case CO_ALARM_STATE:
                alarm.setCoAlarmState(value);
                break;
            case SMOKE_ALARM_STATE:
                alarm.setSmokeAlarmState(value);
                break;
            case UI_COLOR_STATE:
                alarm.setUiColorState(value);
                break;
            case IS_ONLINE:
                alarm.setIsOnline(value);
                break;
            case NAME:
                alarm.setName(value);
                break;
        }
    }

    /**
     * Segment 3 names which device count to store, as the raw string value.
     */
    public void fillTotalsAttr(String splitKey[], NestStructure structure, DeviceDetailInfo info) {
        String value = info.getAttrValue();

        switch (splitKey[3]) {
            case SMOKE_CO_ALARMS:
                structure.setSmokeTotal(value);
                break;
            case THERMOSTATS:
                structure.setThermoTotal(value);
                break;
        }
    }

    /**
     * Segment 3 is matched case-sensitively, so only "all", "CO" and "smoke" are stored.
     */
    public void fillEmergenciesAttr(String splitKey[], NestStructure structure, DeviceDetailInfo info) {
        String value = info.getAttrValue();

        switch (splitKey[3]) {
            case ALL:
                structure.setAllEmergencies(value);
                break;
            case CO:
                structure.setCoEmergencies(value);
                break;
            case SMOKE:
                structure.setSmokeEmergencies(value);
                break;
        }
    }

    /**
     * Uses the same all/CO/smoke keys as emergencies, but writes the warning fields.
     */
    public void fillWarningsAttr(String splitKey[], NestStructure structure, DeviceDetailInfo info) {
        String value = info.getAttrValue();

        switch (splitKey[3]) {
            case ALL:
                structure.setAllWarnings(value);
                break;
            case CO:
                structure.setCoWarnings(value);
                break;
            case SMOKE:
                structure.setSmokeWarnings(value);
                break;
        }
    }

    /**
     * Returns the same device instance on every call. Calling it again reapplies the values onto
     * that instance. The structures are returned as parsed, without calling cleanse.
     */
    public NestDevice deserialize() {
        for (DeviceDetailInfo info : response.getDeviceDetailInfoList()) {
            routeAttr(info);
        }
        return device;
    }
}
