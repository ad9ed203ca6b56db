/*
 * Names a table and its columns. TypeName, AttrName, AttrValue and UpdTime use the same strings as
 * the DeviceAttributes columns.
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class DeviceTypeAttributes implements BaseColumns {
    /**
     * The table string spells Types in the plural, unlike the class name, so SQL must use this
     * constant rather than the class name.
     */
    public static final String TABLE_NAME = "DeviceTypesAttributes";
    public static final String DTA_TYPENAME = "TypeName";
    public static final String DTA_ATTRNAME = "AttrName";
    public static final String DTA_DISPLAYNAME = "DisplayName";
    public static final String DTA_ATTRTYPE = "AttrType";
    public static final String DTA_TIMESERIES = "TimeSeries";
    public static final String DTA_PERSISTENT = "Persistent";
    public static final String DTA_GLOBAL = "Global";
    public static final String DTA_ATTRVALUE = "AttrValue";
    public static final String DTA_ENUMERATEDALIAS = "EnumeratedAlias";
    public static final String DTA_TSVALUETYPE = "TsValueType";
    public static final String DTA_UPDTIME = "UpdTime";
}
