package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds the response information of a device list request.
 */
@Root(name = "getDeviceListResponse")
public class GetDeviceListResponse extends WellevelResponse {
	private static final long serialVersionUID = -5932768625370937376L;
	@ElementList(inline = true, required = false)
	protected List<DeviceInfo> devList;

	/**
	 * Gets the value of the devList property.
	 * 
	 */
	public List<DeviceInfo> getDevList() {
		// Never returns null. With no devList elements an empty list is created and kept.
		if (null == devList) {
			devList = new ArrayList<DeviceInfo>();
		}
		return devList;
	}

}
