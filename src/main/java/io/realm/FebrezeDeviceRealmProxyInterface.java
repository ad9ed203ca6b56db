/*
 * Declares Realm get and set accessor pairs for a device record's stored fields. Besides plain
 * values, the record links to other Realm objects: a list of FebrezeDeviceAttribute entries and a
 * single NestStructure. That structure in turn holds its own thermostat and smoke alarm lists.
 */
package io.realm;

import io.intrepid.febrezehome.model.FebrezeDeviceAttribute;
import io.intrepid.febrezehome.nest.NestStructure;

public interface FebrezeDeviceRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$userId();
    public int realmGet$state();
    public String realmGet$name();
    /**
     * To-many link: the RealmList type ties each device to its FebrezeDeviceAttribute records.
     */
    public RealmList<FebrezeDeviceAttribute> realmGet$attributes();
    public String realmGet$thermostatId();
    public int realmGet$tzOffset();
    public long realmGet$timeLastUpdated();
    public int realmGet$fillLevel();
    public long realmGet$refillNotificationTimeMillis();
    public String realmGet$typeName();
    public boolean realmGet$usingDst();
    public boolean realmGet$foundOnLastSync();
    public boolean realmGet$lastUpdateSuccessful();
    public boolean realmGet$displayThermostatsMode();
    /**
     * To-one link to a NestStructure; NestThermostat links to a NestStructure through the same
     * accessor name.
     */
    public NestStructure realmGet$nestStructure();
    public void realmSet$id(int value);
    public void realmSet$userId(int value);
    public void realmSet$state(int value);
    public void realmSet$name(String value);
    public void realmSet$attributes(RealmList<FebrezeDeviceAttribute> value);
    public void realmSet$thermostatId(String value);
    public void realmSet$tzOffset(int value);
    public void realmSet$timeLastUpdated(long value);
    public void realmSet$fillLevel(int value);
    public void realmSet$refillNotificationTimeMillis(long value);
    public void realmSet$typeName(String value);
    public void realmSet$usingDst(boolean value);
    public void realmSet$foundOnLastSync(boolean value);
    public void realmSet$lastUpdateSuccessful(boolean value);
    public void realmSet$displayThermostatsMode(boolean value);
    public void realmSet$nestStructure(NestStructure value);
}
