package com.wellevel.appengine.periodicupdate;

/**
 * The APIs that can be repeated by {@link IPeriodicUpdate#startTimerForUpdates}.
 */
public enum APIType {
	IDEV_GETDEVICES,
	IDEV_GETDEVICESDETAILS,
	IDEV_GETDEVICE_MAP,
	IDEV_GETDEVICE,
	IDEV_GETDEVICEUPDATESSINCE,
	IALT_GETTRIGGERS,
	IALT_GETTRIGGERSBYDEVICEID
}
