/*
 * Names the Devices table and its Id, UserId, TypeName, Name and State columns as constants;
 * BaseColumns adds _ID and _COUNT.
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class Devices implements BaseColumns
{
	public static final String TABLE_NAME = "Devices";
	public static final String DEVICES_ID = "Id";
	public static final String DEVICES_USERID = "UserId";
	public static final String DEVICES_TYPENAME = "TypeName";
	public static final String DEVICES_NAME = "Name";
	public static final String DEVICES_STATE = "State";
}
