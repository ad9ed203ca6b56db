/*
 * Names the DeviceTypes table and three of its columns as constants; BaseColumns adds _ID and
 * _COUNT.
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class DeviceTypes implements BaseColumns
{
	public static final String TABLE_NAME = "DeviceTypes";
	public static final String DT_NAME = "Name";
	public static final String DT_ID = "Id";
	public static final String DT_DISPLAYNAME = "DisplayName";
}
