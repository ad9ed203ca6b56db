/*
 * Rebuilds a typed alert from a stored AlertsInfo record. The record's address is matched back to
 * a NestAlertType, and its attribute name is parsed into a structure index. The result is an
 * immutable holder read through getters.
 */
package io.intrepid.febrezehome.nest;

import android.support.annotation.NonNull;

import com.wellevel.appengine.database.AlertsInfo;

public class NestAlert {
    private final NestAlertType nestAlertType;
    private final int alertId;
    private final int structureIndex;
    private final int targetDeviceId;

    /**
     * Returns null rather than throwing when the address matches no alert type or the structure
     * index parses as negative. getTargetDeviceAttributes() and getId() are dereferenced before
     * that check, so they must be present.
     */
    public static NestAlert fromAlertInfo(AlertsInfo alertsInfo) {
        String alertAddress = alertsInfo.getAddress();
        NestAlertType nestAlertType = NestAlertType.fromAddressString(alertAddress);
        int structureIndex = NestUtils.structureIndexFromAttrName(alertsInfo.getAttrName());
        int targetDeviceId = alertsInfo.getTargetDeviceAttributes().getDeviceId();

        return (nestAlertType != null && structureIndex >= 0)
                ? new NestAlert(nestAlertType, alertsInfo.getId().intValue(), structureIndex, targetDeviceId) : null;
    }

    public NestAlert(@NonNull NestAlertType nestAlertType, int alertId, int structureIndex, int targetDeviceId) {
        this.nestAlertType = nestAlertType;
        this.alertId = alertId;
        this.structureIndex = structureIndex;
        this.targetDeviceId = targetDeviceId;
    }

    public NestAlertType getNestAlertType() {
        return nestAlertType;
    }

    public int getAlertId() {
        return alertId;
    }

    public int getStructureIndex() {
        return structureIndex;
    }

    public int getTargetDeviceId() {
        return targetDeviceId;
    }
}
