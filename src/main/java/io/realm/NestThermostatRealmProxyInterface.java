/*
 * Declares Realm get and set accessor pairs for a thermostat record. Apart from the int index, its
 * plain fields are typed String, even flag-like ones such as isOnline and hasFan. It also holds a
 * to-one link back to its NestStructure.
 */
package io.realm;

import io.intrepid.febrezehome.nest.NestStructure;

public interface NestThermostatRealmProxyInterface {
    public String realmGet$deviceId();
    public String realmGet$name();
    public String realmGet$fanTimerTimeout();
    public String realmGet$isOnline();
    public String realmGet$hasFan();
    public String realmGet$fanTimerActive();
    public String realmGet$fanTimerActiveRequestWrite();
    public int realmGet$index();
    public NestStructure realmGet$nestStructure();
    public void realmSet$deviceId(String value);
    public void realmSet$name(String value);
    public void realmSet$fanTimerTimeout(String value);
    public void realmSet$isOnline(String value);
    public void realmSet$hasFan(String value);
    public void realmSet$fanTimerActive(String value);
    public void realmSet$fanTimerActiveRequestWrite(String value);
    public void realmSet$index(int value);
    public void realmSet$nestStructure(NestStructure value);
}
