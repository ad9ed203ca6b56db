/*
 * Names the DeviceData table and its columns, declared in the same order as the DeviceDataInfo
 * constructor's parameters.
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class DeviceData implements BaseColumns {
    public static final String TABLE_NAME = "DeviceData";
    public static final String DD_DEVICEID = "DeviceId";
    public static final String DD_TYPENAME = "TypeName";
    public static final String DD_ATTRNAME = "AttrName";
    public static final String DD_TIME = "Time";
    public static final String DD_ATTRVALUE = "AttrValue";
}
