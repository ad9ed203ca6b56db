package com.wellevel.appengine.device.response.json;

import com.wellevel.appengine.WellevelResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** Response of the device_events datamart query. The reply is a JSON array, which the response
 * handler wraps as {"rootObjArray": [...]} before reading it into this class. */
public class DeviceEventsResponse extends WellevelResponse {

    private static final long serialVersionUID = -7203942158263113537L;

    @JsonProperty("rootObjArray")
    private List<DeviceEvent> deviceEventList;

    /**
     * @return the device events, in the order of the reply; never null
     */
    @JsonProperty("rootObjArray")
    public List<DeviceEvent> getDeviceEventList() {
        if (deviceEventList == null)
            deviceEventList = new ArrayList<DeviceEvent>();
        return deviceEventList;
    }

}
