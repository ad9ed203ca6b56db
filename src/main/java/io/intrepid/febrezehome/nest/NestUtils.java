/*
 * Holds the shared placeholder key and slot counts for the Nest model, and converts between
 * zero-based model indices and the one-based bracketed indices in attribute names, in both
 * directions. It also builds an empty alert container with one list per alert group.
 */
package io.intrepid.febrezehome.nest;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class NestUtils {

    /**
     * Marks unset structure ids and names, and lets NestStructure.cleanse recognise device slots
     * that never got a real id.
     */
    public static final String REALM_NEST_DEFAULT_KEY = "-1";

    public static final int NUM_THERMOSTATS = 20;
    public static final int NUM_ALARMS = 20;
    public static final int NUM_STRUCTURES = 2;

    // Attribute names use 1-based indices in brackets; returns the 0-based index
    public static int structureIndexFromAttrName(String attrName) {
        // Only the first bracketed number counts, so "d.structures[2].d.thermostats[5]" splits to
        // "2" and returns 1.
        return Integer.parseInt(attrName.split("\\[|\\]")[1]) - 1;
    }

    /**
     * With structure index 0 and thermostat index 3 this yields
     * "d.structures[1].d.thermostats[4].fan_timer_active.requestWrite".
     */
    public static String getFanAttrFromThermostat(NestThermostat nestThermostat) {
        return "d.structures[" + (nestThermostat.getNestStructure().getIndex() + 1) +
                "].d.thermostats[" + (nestThermostat.getIndex() + 1) + "].fan_timer_active" +
                ".requestWrite";
    }

    /**
     * Every group gets its own empty list, so callers can add to any group without checking for
     * null.
     */
    public static EnumMap<NestAlertType.Group, List<NestAlert>> newEmptyAlertContainer() {
        EnumMap<NestAlertType.Group, List<NestAlert>> alertsEnumMap = new EnumMap<>(NestAlertType.Group.class);
        for (NestAlertType.Group group : NestAlertType.Group.values()) {
            alertsEnumMap.put(group, new ArrayList<>());
        }
        return alertsEnumMap;
    }
}
