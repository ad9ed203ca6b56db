package com.wellevel.appengine.device.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One device type of a getDeviceTypeList reply; the XML twin of DeviceTypesInfo. Inline lists of
 * this type, as in GetDeviceTypeListResponse, match elements named list.
 */
@Root(name = "list")
public class DeviceType {

	@Element(required = true)
	protected String name;
	@Element(required = true)
	protected Integer id;
	@Element(required = false)
	protected String displayName;

	/**
	 * Gets the value of the name property.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the id property.
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Gets the value of the displayName property.
	 */
	public String getDisplayName() {
		return displayName;
	}
}
