package com.wellevel.appengine.device.internal;

/*
 * This interface's method to transform input for nest and other
 * eco devices
 *
 */
public interface AttributePathTransformer {

	/**
	 * this method to transform aPathName of nest or eco devices
	 *
	 * @param aiDeviceId
	 *            Device Id of related eco device
	 * @param aPathName
	 *            PathName used for eco devices update-attribute and
	 *            get-attribute operation
	 * @return the transform input string
	 */
	public String transformInput(int aiDeviceId, String aPathName);

	/**
	 * this method to transform aPathName for nest or eco devices
	 *
	 * @param aiDeviceId
	 *            Device Id of related eco device
	 * @param aPathName
	 *            PathName used for server callback when property changed or
	 *            reported to a given listener.
	 * @return the transform output string
	 */
	public String transformOutput(int aiDeviceId, String aPathName);

}
