package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.database.DevicesInfo;

import java.util.ArrayList;

/** Response parameters returned when the getDevices API is successfully executed (i.e. when no error is returned).
 * Contains an array of DevicesInfo objects upon successful execution of the API. */
public class GetDevicesResponse extends WellevelResponse {

    private static final long serialVersionUID = -3472589255270671643L;

    /**
     * Set only here through the constructor. The list is neither copied nor checked for null, so
     * getDevicesInfoList may return null.
     */
    private ArrayList<DevicesInfo> devicesInfoList;
    private APIDataSource apiDataSource;
    
    public GetDevicesResponse(ArrayList<DevicesInfo> devicesInfoList, APIDataSource apiDataSource) {
        this.devicesInfoList = devicesInfoList;
        this.apiDataSource = apiDataSource;
    }

    public ArrayList<DevicesInfo> getDevicesInfoList() {
        return devicesInfoList;
    }

    public APIDataSource getApiDataSource() {
        return apiDataSource;
    }
	
}
