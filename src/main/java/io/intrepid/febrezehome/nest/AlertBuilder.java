/*
 * Sorts every NestAlertType into an alarm list and a home-status list once, when the class loads,
 * and then turns those lists into TriggerConfig objects. The list overloads loop over each target
 * device and join the results of the single-target overloads. Those in turn pass the matching list
 * to buildTriggerList, which makes one TriggerConfig per alert type for the given target.
 */
package io.intrepid.febrezehome.nest;

import com.wellevel.appengine.alert.TriggerConfig;

import java.util.ArrayList;
import java.util.List;

public class AlertBuilder {

    public static final List<NestAlertType> ALARM_TRIGGER_ALERTS = new ArrayList<>();
    public static final List<NestAlertType> HOME_STATUS_ALERTS = new ArrayList<>();
    static {
        // Types in neither group are left out. Each list keeps the enum's declaration order, so
        // alarm triggers come out as warnings off, warnings on, emergencies off, emergencies on.
        for (NestAlertType type : NestAlertType.values()) {
            if (type.isInGroup(NestAlertType.Group.ALARM)) {
                ALARM_TRIGGER_ALERTS.add(type);
            } else if (type.isInGroup(NestAlertType.Group.HOME)) {
                HOME_STATUS_ALERTS.add(type);
            }
        }
    }

    public static List<TriggerConfig> buildAlarmTriggers(int structureIndex, int deviceId, List<Integer> targetDeviceIds) {
        List<TriggerConfig> triggerConfigs = new ArrayList<>();
        // Results are grouped by target and then by type. For example, targets [5, 9] with the
        // four alarm types give eight configs: four for 5, then four for 9. An empty target list
        // gives an empty result.
        for (int id : targetDeviceIds) {
            triggerConfigs.addAll(buildAlarmTriggers(structureIndex, deviceId, id));
        }
        return triggerConfigs;
    }

    public static List<TriggerConfig> buildHomeStatusTriggers(int structureIndex, int deviceId, List<Integer> targetDeviceIds) {
        List<TriggerConfig> triggerConfigs = new ArrayList<>();
        for (int id : targetDeviceIds) {
            triggerConfigs.addAll(buildHomeStatusTriggers(structureIndex, deviceId, id));
        }
        return triggerConfigs;
    }

    public static List<TriggerConfig> buildAlarmTriggers(int structureIndex, int deviceId, int targetDeviceId) {
        return buildTriggerList(ALARM_TRIGGER_ALERTS, structureIndex, deviceId, targetDeviceId);
    }

    public static List<TriggerConfig> buildHomeStatusTriggers(int structureIndex, int deviceId, int targetDeviceId) {
        return buildTriggerList(HOME_STATUS_ALERTS, structureIndex, deviceId, targetDeviceId);
    }

    /**
     * Note the argument order changes here: toTriggerConfig takes deviceId, targetDeviceId,
     * structureIndex.
     */
    public static List<TriggerConfig> buildTriggerList(Iterable<NestAlertType> alertTypes, int structureIndex, int deviceId, int targetDeviceId) {
        List<TriggerConfig> triggerConfigs = new ArrayList<>();
        for (NestAlertType alertType : alertTypes) {
            triggerConfigs.add(alertType.toTriggerConfig(deviceId, targetDeviceId, structureIndex));
        }
        return triggerConfigs;
    }
}
