/*
 * Names the DeviceAttributes table and its columns. DeviceAttributesInfo.getKey joins the
 * DeviceID, TypeName and AttrName values with commas, for example "5,lamp,power".
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class DeviceAttributes implements BaseColumns {
    public static final String TABLE_NAME = "DeviceAttributes";
    public static final String DA_DEVICEID = "DeviceID";
    public static final String DA_TYPENAME = "TypeName";
    public static final String DA_ATTRNAME = "AttrName";
    public static final String DA_ATTRVALUE = "AttrValue";
    public static final String DA_UPDTIME = "UpdTime";
}
