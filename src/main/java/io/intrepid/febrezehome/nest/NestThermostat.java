/*
 * Stores one thermostat as a Realm object keyed by its device id, with fan-timer and online state
 * kept as strings. Its zero-based index and its link back to the owning NestStructure together fix
 * where it sits, and NestUtils.getFanAttrFromThermostat turns both into the bracketed attribute
 * path for a fan-timer write.
 */
package io.intrepid.febrezehome.nest;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NestThermostat extends RealmObject {

    /**
     * This stays null on a fresh instance until set, and NestStructure.cleanse drops any
     * thermostat whose id is still null or "-1".
     */
    @PrimaryKey
    private String deviceId;

    private String fanTimerActive;
    private String fanTimerActiveRequestWrite;
    private String fanTimerTimeout;
    private String hasFan;
    private String isOnline;

    private String name;

    /**
     * Zero-based position within the structure's list, and NestUtils adds one when it writes the
     * value into an attribute path.
     */
    private int index;

    /**
     * Set by NestStructure.createWithDefaults, and getFanAttrFromThermostat dereferences it, so it
     * must be non-null before a fan attribute path is built.
     */
    private NestStructure nestStructure;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFanTimerActive() {
        return fanTimerActive;
    }

    public void setFanTimerActive(String fanTimerActive) {
        this.fanTimerActive = fanTimerActive;
    }

    public String getFanTimerActiveRequestWrite() {
        return fanTimerActiveRequestWrite;
    }

    public void setFanTimerActiveRequestWrite(String fanTimerActiveRequestWrite) {
        this.fanTimerActiveRequestWrite = fanTimerActiveRequestWrite;
    }

    public String getFanTimerTimeout() {
        return fanTimerTimeout;
    }

    public void setFanTimerTimeout(String fanTimerTimeout) {
        this.fanTimerTimeout = fanTimerTimeout;
    }

    public String getHasFan() {
        return hasFan;
    }

    public void setHasFan(String hasFan) {
        this.hasFan = hasFan;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public NestStructure getNestStructure() {
        return nestStructure;
    }

    public void setNestStructure(NestStructure nestStructure) {
        this.nestStructure = nestStructure;
    }

}
