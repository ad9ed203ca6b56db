package com.wellevel.appengine.device.internal;

import com.wellevel.appengine.device.AbstractDeviceTimeSeriesConfig;

import java.util.HashSet;

/**
 * DeviceTimeSeriesConfig contains all the details necessary for
 * {@link IDeviceMgmtV2#getDeviceTimeSeriesData(DeviceTimeSeriesConfig, GetDeviceTS2SuccessCallback, WellevelErrorCallback)}
 * for specific set attributes in the config for time period for which attribute data is to be fetched.
 * 
 */
public class DeviceTimeSeriesConfig extends AbstractDeviceTimeSeriesConfig {
	protected HashSet<String> propNameSet;

	/**
	 * The set is stored as given, not copied, so later changes by the caller show here and through
	 * getPropNameSet.
	 */
	public DeviceTimeSeriesConfig(int deviceId, HashSet<String> propNameSet,
			long startTime, long endTime, int points) {
		super(deviceId, startTime, endTime, points);
		this.propNameSet = propNameSet;
	}

	/**
	 * Returns the propNameSet object.
	 *
	 * @return the propNameSet
	 */
	public HashSet<String> getPropNameSet() {
		return propNameSet;
	}

}
