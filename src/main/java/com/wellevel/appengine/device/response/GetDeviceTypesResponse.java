package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.database.DeviceTypesInfo;

import java.util.ArrayList;

/** Response parameters returned when the getDeviceTypes API is successfully executed (i.e. when no error is returned).
 * Contains an array of DeviceTypesInfo objects upon successful execution of the API. */
public class GetDeviceTypesResponse extends WellevelResponse {

    private static final long serialVersionUID = 2460676176338811296L;

    /**
     * Both fields are set only by the constructor, with no null check or copy, so the getters may
     * return null.
     */
    private ArrayList<DeviceTypesInfo> deviceTypesInfoList;
    private APIDataSource apiDataSource;
    
    public GetDeviceTypesResponse(ArrayList<DeviceTypesInfo> deviceTypesInfoList, APIDataSource apiDataSource) {
        this.deviceTypesInfoList = deviceTypesInfoList;
        this.apiDataSource = apiDataSource;
    }

    public ArrayList<DeviceTypesInfo> getDeviceTypesInfoList() {
        return deviceTypesInfoList;
    }

    public APIDataSource getApiDataSource() {
        return apiDataSource;
    }
    
}
