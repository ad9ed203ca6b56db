/*
 * Wraps the attribute descriptions of a device type as a list, set by the constructor and never
 * replaced except when it was null.
 */
package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.database.DeviceTypeAttributesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the response information of a device attribute list info request.
 */
public class GetDeviceAttrListInfoResponse extends WellevelResponse {
	private static final long serialVersionUID = 523972088694169336L;
	private List<DeviceTypeAttributesInfo> mAttrList;

	public GetDeviceAttrListInfoResponse(
			List<DeviceTypeAttributesInfo> aDeviceAttrList) {
		mAttrList = aDeviceAttrList;
	}

	/**
	 * A null list is swapped for a new empty one and kept, so callers never get null here.
	 */
	public List<DeviceTypeAttributesInfo> getAttrList() {
		if (null == mAttrList) {
			mAttrList = new ArrayList<DeviceTypeAttributesInfo>();
		}
		return mAttrList;
	}
}
