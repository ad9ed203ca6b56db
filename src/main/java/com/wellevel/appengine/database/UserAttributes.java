/*
 * Names the UserAttributes table and its UserId, Name and Value columns; BaseColumns adds _ID and
 * _COUNT.
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class UserAttributes implements BaseColumns
{
	public static final String TABLE_NAME = "UserAttributes";
	public static final String UA_USERID = "UserId";
	public static final String UA_NAME = "Name";
	public static final String UA_VALUE = "Value";
}
