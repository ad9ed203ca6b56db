/*
 * Declares Realm get and set accessor pairs for a structure record. It is the parent of the Nest
 * objects: it holds RealmLists of NestThermostat and NestSmokeAlarm, while a thermostat points
 * back to its structure. Apart from the two int fields and the long update time, every field is
 * typed String, including the totals, emergencies and warnings.
 */
package io.realm;

import io.intrepid.febrezehome.nest.NestSmokeAlarm;
import io.intrepid.febrezehome.nest.NestThermostat;

public interface NestStructureRealmProxyInterface {
    public String realmGet$structureId();
    public String realmGet$name();
    public String realmGet$away();
    public long realmGet$timeLastUpdated();
    /**
     * The two to-many links, holding the structure's thermostats and smoke alarms.
     */
    public RealmList<NestThermostat> realmGet$thermostats();
    public RealmList<NestSmokeAlarm> realmGet$smokeAlarms();
    public int realmGet$nestDeviceId();
    public int realmGet$index();
    public String realmGet$thermoTotal();
    public String realmGet$smokeTotal();
    public String realmGet$coEmergencies();
    public String realmGet$smokeEmergencies();
    public String realmGet$allEmergencies();
    public String realmGet$coWarnings();
    public String realmGet$smokeWarnings();
    public String realmGet$allWarnings();
    public void realmSet$structureId(String value);
    public void realmSet$name(String value);
    public void realmSet$away(String value);
    public void realmSet$timeLastUpdated(long value);
    public void realmSet$thermostats(RealmList<NestThermostat> value);
    public void realmSet$smokeAlarms(RealmList<NestSmokeAlarm> value);
    public void realmSet$nestDeviceId(int value);
    public void realmSet$index(int value);
    public void realmSet$thermoTotal(String value);
    public void realmSet$smokeTotal(String value);
    public void realmSet$coEmergencies(String value);
    public void realmSet$smokeEmergencies(String value);
    public void realmSet$allEmergencies(String value);
    public void realmSet$coWarnings(String value);
    public void realmSet$smokeWarnings(String value);
    public void realmSet$allWarnings(String value);
}
