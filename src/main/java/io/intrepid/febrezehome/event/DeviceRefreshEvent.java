/*
 * A FebrezeEvent with no data, so only its type carries meaning.
 */
package io.intrepid.febrezehome.event;

public class DeviceRefreshEvent extends FebrezeEvent{
    public DeviceRefreshEvent() {
    }
}
