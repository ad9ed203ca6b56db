package com.wellevel.appengine.device.internal;

import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.device.callback.GetDeviceTS2SuccessCallback;
import com.wellevel.appengine.device.callback.UpdateDeviceSuccessCallback;

import java.util.HashMap;

/**
 * The IDeviceMgmtV2 interface defines the operations that can be done to manage the devices related functionalities.
 */
public interface IDeviceMgmtV2 {

    /**
     * This is used to get the time series data for set of attributes of a device.
     * @param deviceTimeSeriesConfig A DeviceTimeSeriesConfig instance contains all the configuration information like device id and date range to get the device data for.
     * @param getDeviceTS2SuccessCallback A interface instance for notifying the success of the API call and parsed data. The implementer of this interface will decide how to handle the parsed information.
     * @param wellevelErrorCallback A interface instance for notifying an error occurred during the API call. The implementer of this interface will decide how to handle the error information.
     */
    void getDeviceTimeSeriesData(DeviceTimeSeriesConfig deviceTimeSeriesConfig, GetDeviceTS2SuccessCallback getDeviceTS2SuccessCallback, WellevelErrorCallback wellevelErrorCallback);

    /**
     * Sends the named operation and its parameters for the given device; the result comes back
     * through one of the two callbacks.
     */
    void performOperation(int deviceId, String operation, HashMap<String, String> params, UpdateDeviceSuccessCallback updateDeviceSuccessCallback, WellevelErrorCallback errorCallback);

}
