package com.wellevel.appengine.device;

/**
 * DeviceTS2Config contains all the details necessary for
 * {@link IDeviceMgmt#getDeviceTS2(DeviceTS2Config, com.wellevel.appengine.device.callback.GetDeviceTS2SuccessCallback, com.wellevel.appengine.callback.WellevelErrorCallback)}
 * for one attribute of a device, for the time period for which its data is to be fetched.
 *
 */
public class DeviceTS2Config extends AbstractDeviceTimeSeriesConfig {
	protected String propName;

	public DeviceTS2Config(int deviceId, String propName,
			long startTime, long endTime, int points) {
		super(deviceId, startTime, endTime, points);
		this.propName = propName;
	}

	/**
	 * Returns the name of the attribute.
	 *
	 * @return the propName
	 */
	public String getPropName() {
		return propName;
	}

	/**
	 * Sets the name of the attribute.
	 *
	 * @param propName the propName
	 */
	public void setPropName(String propName) {
		this.propName = propName;
	}

}
