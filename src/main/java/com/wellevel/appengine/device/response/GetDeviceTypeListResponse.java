package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Response parameters returned when the getDeviceTypeList API is successfully executed (i.e. when no error is returned).
 * Contains an array of device type objects upon successful execution of the API. */
@Root(name="getDeviceTypeListResponse")
public class GetDeviceTypeListResponse extends WellevelResponse {
	
	private static final long serialVersionUID = -8802168976082877808L;
	
	/**
	 * This field is public, so it can be set or nulled directly; getTypeNameList covers the null
	 * case.
	 */
	@ElementList(inline=true, required=true)
	public List<DeviceType> list;

    /**
     * List of DeviceType object
     * @return the array of deviceType object
     */
	public List<DeviceType> getTypeNameList() {
		// Created on first access so the getter never returns null. It returns the live field.
		if(this.list==null)
			list = new ArrayList<DeviceType>();
		return this.list;
	}
	
}
