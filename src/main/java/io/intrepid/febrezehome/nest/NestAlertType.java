/*
 * Lists the seven structure conditions that can raise an alert. Each one pairs an attribute path
 * on a structure, the value that path must equal, a DeviceAction string sent to the target device,
 * and a group. toTriggerConfig puts these pieces together into a trigger. fromAddressString goes
 * the other way, from a stored address back to the type.
 */
package io.intrepid.febrezehome.nest;

import com.wellevel.appengine.alert.TargetDeviceAttribute;
import com.wellevel.appengine.alert.TriggerConfig;

public enum NestAlertType {
    /**
     * The first argument is the value the attribute must equal; for these types it is the string
     * "true" or "false". The next two strings wrap the structure number in the attribute path.
     */
    WARNINGS_OFF(Boolean.FALSE.toString(), "o.structures[", "].warnings.all", "heads_up_enable=0", Group.ALARM),
    WARNINGS_ON(Boolean.TRUE.toString(), "o.structures[", "].warnings.all", "heads_up_enable=1", Group.ALARM),
    EMERGENCIES_OFF(Boolean.FALSE.toString(), "o.structures[", "].emergencies.all", "alarm_enable=0", Group.ALARM),
    EMERGENCIES_ON(Boolean.TRUE.toString(), "o.structures[", "].emergencies.all", "alarm_enable=1", Group.ALARM),
    AWAY_AWAY("away", "d.structures[", "].a.away", "home_state=0", Group.HOME),
    AWAY_HOME("home", "d.structures[", "].a.away", "home_state=1", Group.HOME),
    AWAY_AUTO("auto-away", "d.structures[", "].a.away", "home_state=2", Group.HOME),;

    /**
     * The seven addressEndString values are all distinct, and none is contained in another, so a
     * contains() lookup finds at most one type.
     */
    private final String threshold;
    private final String attrPrefixString, attrEndString;
    private final String addressEndString;
    private final Group group;

    NestAlertType(String threshold, String attrPrefixString, String attrEndString, String addressEndString, Group group) {
        this.threshold = threshold;
        this.attrPrefixString = attrPrefixString;
        this.attrEndString = attrEndString;
        this.addressEndString = addressEndString;
        this.group = group;
    }

    public String getThreshold() {
        return this.threshold;
    }

    public String getAddressEndString() {
        return addressEndString;
    }

    /**
     * For target 42 and WARNINGS_ON this yields 42.DeviceAction="heads_up_enable=1", with the
     * action in double quotes.
     */
    public String getFullAddress(int targetDeviceId) {
        return targetDeviceId + ".DeviceAction=\"" + getAddressEndString() + "\"";
    }

    public TargetDeviceAttribute getTargetDeviceAttribute(int targetDeviceId) {
        String addressString = "\"" + getAddressEndString() + "\"";
        return new TargetDeviceAttribute(targetDeviceId, "DeviceAction", addressString);
    }

    /**
     * structureIndex is zero-based, but the path is one-based: index 0 on WARNINGS_ON gives
     * "o.structures[1].warnings.all".
     */
    public String getFullAttrName(int structureIndex) {
        return attrPrefixString + (structureIndex+1) + attrEndString;
    }

    public boolean isInGroup(Group group) {
        return this.group == group;
    }

    public Group getGroup() {
        return this.group;
    }

    /**
     * The trigger compares the structure attribute with "equals" against the threshold string. It
     * carries the target's address both as a full string and as a TargetDeviceAttribute.
     */
    public TriggerConfig toTriggerConfig(int deviceId, int targetDeviceId, int structureIndex) {
        return new TriggerConfig(
                deviceId,
                "attribute",
                getFullAttrName(structureIndex),
                "equals",
                0.0,
                getThreshold(),
                getFullAddress(targetDeviceId),
                "message",
                true,
                false,
                false,
                true,
                getTargetDeviceAttribute(targetDeviceId));
    }

    /**
     * Matches by substring, so any address that contains an action suffix is accepted, and the
     * first match in declaration order wins. Returns null when nothing matches. A null address
     * throws NullPointerException.
     */
    public static NestAlertType fromAddressString(String address) {
        for (NestAlertType type : NestAlertType.values()) {
            if (address.contains(type.getAddressEndString())) {
                return type;
            }
        }
        return null;
    }

    public enum Group {
        HOME, ALARM
    }
}
