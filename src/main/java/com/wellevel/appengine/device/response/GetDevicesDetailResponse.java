package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.database.DevicesDetailInfo;

import java.util.ArrayList;

/** Response parameters returned when the getDevicesDetail API is successfully executed (i.e. when no error is returned).
 * Contains an array of DevicesDetailInfo objects upon successful execution of the API. */
public class GetDevicesDetailResponse extends WellevelResponse {

    private static final long serialVersionUID = -3472589255270671643L;

    private ArrayList<DevicesDetailInfo> devicesDetailInfoList;
    /**
     * Records which data source supplied the list.
     */
    private APIDataSource apiDataSource;
    
    /**
     * Stores the list reference as given, without copying or null checks. The getter returns that
     * same list.
     */
    public GetDevicesDetailResponse(ArrayList<DevicesDetailInfo> devicesDetailInfoList, APIDataSource apiDataSource) {
        this.devicesDetailInfoList = devicesDetailInfoList;
        this.apiDataSource = apiDataSource;
    }

    public ArrayList<DevicesDetailInfo> getDevicesDetailInfoList() {
        return devicesDetailInfoList;
    }

    public APIDataSource getApiDataSource() {
        return apiDataSource;
    }
	
}
