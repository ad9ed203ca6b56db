/*
 * Declares Realm get and set accessor pairs for one device attribute record. The record is a named
 * text value tied to a device id, with a string key and a long update time.
 */
package io.realm;

public interface FebrezeDeviceAttributeRealmProxyInterface {
    public String realmGet$compoundKey();
    public int realmGet$deviceId();
    public String realmGet$attrName();
    public String realmGet$attrValue();
    public long realmGet$updateTime();
    public void realmSet$compoundKey(String value);
    public void realmSet$deviceId(int value);
    public void realmSet$attrName(String value);
    public void realmSet$attrValue(String value);
    public void realmSet$updateTime(long value);
}
