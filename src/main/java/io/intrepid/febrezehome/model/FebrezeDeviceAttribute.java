/*
 * Stores one named attribute value of a device as a Realm record, keyed by a compound string,
 * together with a device id and an update time. As in FebrezeDevice, each accessor goes through a
 * realmGet$ or realmSet$ method that reads or writes the plain field unless Realm's proxy replaces
 * it.
 */
package io.intrepid.febrezehome.model;

import io.realm.FebrezeDeviceAttributeRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FebrezeDeviceAttribute extends RealmObject implements FebrezeDeviceAttributeRealmProxyInterface {

    @PrimaryKey
    private String compoundKey;

    private String attrName;

    /**
     * The value is kept as a string whatever kind of data it holds.
     */
    private String attrValue;

    /**
     * A plain device id, not a Realm link, so nothing keeps it in step with a device record
     * automatically.
     */
    private int deviceId;

    private long updateTime;

    public FebrezeDeviceAttribute() {
        super();
    }

    public String getAttrName() {
        return realmGet$attrName();
    }

    public void setAttrName(String attrName) {
        this.realmSet$attrName(attrName);
    }

    public String getAttrValue() {
        return realmGet$attrValue();
    }

    public void setAttrValue(String attrValue) {
        this.realmSet$attrValue(attrValue);
    }

    public int getDeviceId() {
        return realmGet$deviceId();
    }

    public void setDeviceId(int deviceId) {
        this.realmSet$deviceId(deviceId);
    }

    public long getUpdateTime() {
        return realmGet$updateTime();
    }

    public void setUpdateTime(long updateTime) {
        this.realmSet$updateTime(updateTime);
    }

    public String getCompoundKey() {
        return realmGet$compoundKey();
    }

    public void setCompoundKey(String key) {
        realmSet$compoundKey(key);
    }

    @Override
    public String realmGet$attrName() {
        return attrName;
    }

    @Override
    public String realmGet$attrValue() {
        return attrValue;
    }

    @Override
    public String realmGet$compoundKey() {
        return compoundKey;
    }

    @Override
    public int realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$attrName(String _attrName) {

        attrName = _attrName;
    }

    @Override
    public void realmSet$attrValue(String _attrValue) {

        attrValue = _attrValue;
    }

    @Override
    public void realmSet$compoundKey(String _compoundKey) {

        compoundKey = _compoundKey;
    }

    @Override
    public void realmSet$deviceId(int _deviceId) {

        deviceId = _deviceId;
    }

    @Override
    public void realmSet$updateTime(long _updateTime) {
        updateTime = _updateTime;
    }
}
