/*
 * Names the UserAttributeDetail table and its Name and DisplayName columns; BaseColumns adds _ID
 * and _COUNT.
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class UserAttributeDetail implements BaseColumns
{
	public static final String TABLE_NAME = "UserAttributeDetail";
	public static final String UAD_NAME = "Name";
	public static final String UAD_DISPLAYNAME = "DisplayName";
}
