/*
 * Names the Users table and its Id, Name and AppId columns; BaseColumns adds _ID and _COUNT.
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class Users implements BaseColumns
{
	public static final String TABLE_NAME = "Users";
	public static final String USERS_ID = "Id";
	public static final String USERS_NAME = "Name";
	public static final String USERS_APPID = "AppId";
}
