/*
 * Extends DevicesInfo with a list of DeviceDetailInfo entries, stored by reference as passed in.
 * equals and hashCode come from DevicesInfo, so the list plays no part in equality: two instances
 * differing only in their lists compare equal.
 */
package com.wellevel.appengine.database;

import com.wellevel.appengine.device.response.DeviceDetailInfo;

import java.util.ArrayList;

public class DevicesDetailInfo extends DevicesInfo
{
	private ArrayList<DeviceDetailInfo> deviceDetailInfoList; 

	/**
	 * The first two constructors leave the list null until setDeviceDetailInfoList is called.
	 */
	public DevicesDetailInfo(Integer id,Integer userId,String typeName,String name)
	{ 
		super(id, userId, typeName, name);
	}
	
	public DevicesDetailInfo(Integer id, Integer userId, String typeName, String name, Integer state)
	{ 
		super(id, userId, typeName, name, state);
	}
	
	public DevicesDetailInfo(Integer id, Integer userId, String typeName, String name, Integer state, ArrayList<DeviceDetailInfo> attributes)
	{ 
		super(id, userId, typeName, name, state);
		this.deviceDetailInfoList = attributes;
	}
	
	public ArrayList<DeviceDetailInfo> getDeviceDetailInfoList()
	{
		return deviceDetailInfoList;
	}

	public void setDeviceDetailInfoList(ArrayList<DeviceDetailInfo> deviceDetailInfoList)
	{
		this.deviceDetailInfoList = deviceDetailInfoList;
	}
}
