/*
 * Carries the device id, attribute name, attempted value and WellevelError of a failed attribute
 * update as a FebrezeEvent. All four fields are set only in the constructor and have no setters.
 */
package io.intrepid.febrezehome.event;

import com.wellevel.appengine.exception.WellevelError;

public class DeviceAttrUpdateFailedEvent extends FebrezeEvent {

    private int deviceId;
    private String attrName;
    private String attrValue;
    private WellevelError wellevelError;

    public DeviceAttrUpdateFailedEvent(int deviceId, String attrName, String attrValue,
                                       WellevelError wellevelError) {
        this.deviceId = deviceId;
        this.attrName = attrName;
        this.attrValue = attrValue;
        this.wellevelError = wellevelError;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public WellevelError getWellevelError() {
        return wellevelError;
    }

}
