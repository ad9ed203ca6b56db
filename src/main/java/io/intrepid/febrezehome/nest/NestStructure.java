/*
 * Persists one home structure as a Realm object, holding its name, alert strings, device totals
 * and ordered lists of thermostats and smoke alarms. createWithDefaults builds the lists as fixed
 * sets of blank placeholder devices, each thermostat linked back to the structure. cleanse later
 * strips every device whose id is still null or the "-1" placeholder. Because it iterates both
 * lists, the lists must be set before cleanse is called, or it throws a NullPointerException.
 */
package io.intrepid.febrezehome.nest;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Iterator;

/**
 * JSON:
 * "d.structures": {...}
 */
public class NestStructure extends RealmObject {

    @PrimaryKey
    private String structureId;

    private String name;
    private RealmList<NestThermostat> thermostats;
    private RealmList<NestSmokeAlarm> smokeAlarms;

    private long timeLastUpdated;

    String away;

    private String allEmergencies;
    private String allWarnings;
    private String coEmergencies;
    private String coWarnings;
    private String smokeEmergencies;
    private String smokeWarnings;

    // These are totals relating to devices in this structure
    private String smokeTotal;
    private String thermoTotal;

    // index ensures that order is preserved
    private int index;

    private int nestDeviceId;

    /**
     * A new instance starts with "-1" as both id and name, the same placeholder that cleanse uses
     * to spot device slots that never received a real id.
     */
    public NestStructure() {
        setStructureId(NestUtils.REALM_NEST_DEFAULT_KEY);
        setName(NestUtils.REALM_NEST_DEFAULT_KEY);
    }

    /**
     * Removes thermostats and smoke alarms that have no device id or still hold the default one.
     */
    public void cleanse() {
        // Entries are removed through the iterator rather than the list, so the traversal stays
        // valid as entries drop out.
        for (Iterator<NestThermostat> thermostatIterator = getThermostats().iterator();
             thermostatIterator.hasNext(); ) {
            NestThermostat nestThermostat = thermostatIterator.next();
            // Null is tested first so equals is never called on a missing id, and a slot from
            // createWithDefaults whose id was never set is removed here.
            if (nestThermostat.getDeviceId() == null || nestThermostat.getDeviceId().equals(NestUtils.REALM_NEST_DEFAULT_KEY)) {
                thermostatIterator.remove();
            }
        }

        for (Iterator<NestSmokeAlarm> nestSmokeAlarmIterator = getSmokeAlarms().iterator();
             nestSmokeAlarmIterator.hasNext(); ) {
            NestSmokeAlarm nestSmokeAlarm = nestSmokeAlarmIterator.next();
            if (nestSmokeAlarm.getDeviceId() == null || nestSmokeAlarm.getDeviceId().equals(NestUtils.REALM_NEST_DEFAULT_KEY)) {
                nestSmokeAlarmIterator.remove();
            }
        }
    }

    /**
     * Fills the structure with NestUtils.NUM_THERMOSTATS blank thermostats and
     * NestUtils.NUM_ALARMS blank smoke alarms, 20 of each, which stand in as slots until real
     * device data replaces them.
     */
    public static NestStructure createWithDefaults() {
        NestStructure nestStructure = new NestStructure();
        nestStructure.setThermostats(new RealmList<>());
        nestStructure.setSmokeAlarms(new RealmList<>());

        int i;
        for (i = 0; i < NestUtils.NUM_THERMOSTATS; i++) {
            NestThermostat nestThermostat = new NestThermostat();
            // NestUtils.getFanAttrFromThermostat reads this back-link and index, so with i = 4 the
            // slot maps to thermostats[5] in its attribute path.
            nestThermostat.setNestStructure(nestStructure);
            nestThermostat.setIndex(i);
            nestStructure.getThermostats().add(i, nestThermostat);
        }
        // Smoke alarms get no index or back-link here, unlike thermostats, so their list position
        // is their only ordering.
        for (i = 0; i < NestUtils.NUM_ALARMS; i++) {
            NestSmokeAlarm nestSmokeAlarm = new NestSmokeAlarm();
            nestStructure.getSmokeAlarms().add(i, nestSmokeAlarm);
        }
        return nestStructure;
    }

    public RealmList<NestThermostat> getThermostats() {
        return thermostats;
    }

    public RealmList<NestSmokeAlarm> getSmokeAlarms() {
        return smokeAlarms;
    }

    public String getName() {
        return name;
    }

    public void setThermostats(RealmList<NestThermostat> thermostats) {
        this.thermostats = thermostats;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSmokeAlarms(RealmList<NestSmokeAlarm> smokeAlarms) {
        this.smokeAlarms = smokeAlarms;
    }

    public String getAway() {
        return away;
    }

    public void setAway(String away) {
        this.away = away;
    }

    public String getStructureId() {
        return structureId;
    }

    public void setStructureId(String structureId) {
        this.structureId = structureId;
    }

    public String getSmokeTotal() {
        return smokeTotal;
    }

    public void setSmokeTotal(String smokeTotal) {
        this.smokeTotal = smokeTotal;
    }

    public String getThermoTotal() {
        return thermoTotal;
    }

    public void setThermoTotal(String thermoTotal) {
        this.thermoTotal = thermoTotal;
    }

    public String getAllEmergencies() {
        return allEmergencies;
    }

    public void setAllEmergencies(String allEmergencies) {
        this.allEmergencies = allEmergencies;
    }

    public String getCoEmergencies() {
        return coEmergencies;
    }

    public void setCoEmergencies(String coEmergencies) {
        this.coEmergencies = coEmergencies;
    }

    public String getSmokeEmergencies() {
        return smokeEmergencies;
    }

    public void setSmokeEmergencies(String smokeEmergencies) {
        this.smokeEmergencies = smokeEmergencies;
    }

    public String getAllWarnings() {
        return allWarnings;
    }

    public void setAllWarnings(String allWarnings) {
        this.allWarnings = allWarnings;
    }

    public String getCoWarnings() {
        return coWarnings;
    }

    public void setCoWarnings(String coWarnings) {
        this.coWarnings = coWarnings;
    }

    public String getSmokeWarnings() {
        return smokeWarnings;
    }

    public void setSmokeWarnings(String smokeWarnings) {
        this.smokeWarnings = smokeWarnings;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNestDeviceId() {
        return nestDeviceId;
    }

    public void setNestDeviceId(int nestDeviceId) {
        this.nestDeviceId = nestDeviceId;
    }

    public long getTimeLastUpdated() {
        return timeLastUpdated;
    }

    public void setTimeLastUpdated(long timeLastUpdated) {
        this.timeLastUpdated = timeLastUpdated;
    }
}
