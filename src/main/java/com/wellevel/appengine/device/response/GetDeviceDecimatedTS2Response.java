/*
 * Carries the decimated time series rows of one device together with the APIDataSource they came
 * from. All three values are set in the constructor, and the class has only getters, no setters.
 */
package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.database.DeviceDataInfo;

import java.util.LinkedList;

/**
 * Holds the response information of a device decimated time series request.
 */
public class GetDeviceDecimatedTS2Response extends WellevelResponse {
    private static final long serialVersionUID = -7527838995100594950L;
    /**
     * Holds the rows in the order the caller supplied them, and the LinkedList is returned as it
     * is, without a copy.
     */
    private LinkedList<DeviceDataInfo> deviceDataInfoList;
    private APIDataSource apiDataSource;
    /**
     * A boxed Integer, so it can hold null, unlike the int ids of the XML response classes.
     */
    private Integer deviceID;

    public GetDeviceDecimatedTS2Response(LinkedList<DeviceDataInfo> deviceDataInfoList, APIDataSource apiDataSource, Integer deviceID) {
        this.deviceDataInfoList = deviceDataInfoList;
        this.apiDataSource = apiDataSource;
        this.deviceID = deviceID;
    }

    public LinkedList<DeviceDataInfo> getDeviceDataInfoList() {
        return deviceDataInfoList;
    }

    public APIDataSource getApiDataSource() {
        return apiDataSource;
    }

    public Integer getDeviceID() {
        return deviceID;
    }
}
