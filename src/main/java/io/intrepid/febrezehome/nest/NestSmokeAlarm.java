/*
 * A Realm-persisted record of one smoke and CO alarm, keyed by deviceId. Every field, including
 * the online flag and the alarm states, is kept as the raw string the deserializer received, with
 * no parsing. The getters and setters are plain field access.
 */
package io.intrepid.febrezehome.nest;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NestSmokeAlarm extends RealmObject {

    private String coAlarmState;

    /**
     * Realm uses this as the primary key, so two alarms with the same deviceId map to a single
     * stored record.
     */
    @PrimaryKey
    private String deviceId;

    /**
     * Stored as text, not a boolean, exactly as it arrives from the device detail value.
     */
    private String isOnline;

    private String name;

    private String smokeAlarmState;

    private String uiColorState;


    public String getCoAlarmState() {
        return coAlarmState;
    }

    public void setCoAlarmState(String coAlarmState) {
        this.coAlarmState = coAlarmState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmokeAlarmState() {
        return smokeAlarmState;
    }

    public void setSmokeAlarmState(String smokeAlarmState) {
        this.smokeAlarmState = smokeAlarmState;
    }

    public String getUiColorState() {
        return uiColorState;
    }

    public void setUiColorState(String uiColorState) {
        this.uiColorState = uiColorState;
    }

}
