package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.constants.APIDataSource;

import java.util.ArrayList;

/** Response parameters returned when the getDevice API is successfully executed (i.e. when error is not returned).
 * Following info is returned upon successful completion. */
public class GetDeviceResponse extends WellevelResponse {

	/**
	 * State is boxed, so it may be null and callers must check for that; deviceId is a plain int
	 * and always has a value.
	 */
	private static final long serialVersionUID = 8817060136727157523L;
	
	private int 							deviceId;
	private Integer							state;
	private ArrayList<DeviceDetailInfo>		deviceDetailInfoList;
	private APIDataSource					apiDataSource;
	
	public GetDeviceResponse(int deviceId, Integer state, ArrayList<DeviceDetailInfo> deviceDetailInfoList,
			APIDataSource apiDataSource) {
		this.deviceId = deviceId;
		this.state = state;
		// The list is stored as given, not copied. The getter returns the same reference, so
		// changes made through either side are shared.
		this.deviceDetailInfoList = deviceDetailInfoList;
		this.apiDataSource = apiDataSource;
	}

    /**
     * List of attribute name and attribute value of the inquired device
     * @return the array of DeviceDetailInfo object
     */
	public ArrayList<DeviceDetailInfo> getDeviceDetailInfoList() {
		return deviceDetailInfoList;
	}

    /**
     * Id of the device
     * @return the deviceId
     */
	public int getDeviceId() {
		return deviceId;
	}
	
	/**
	 * Connection status of the device
	 * @return the state
	 */
	public Integer getState() {
		return state;
	}

	/** App data source from which the information came from */
	public APIDataSource getApiDataSource() {
		return apiDataSource;
	}



	
}
