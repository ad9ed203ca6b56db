/*
 * Names the Alerts database table and its columns, and AlertsInfo carries one field for each
 * column listed here. Implementing BaseColumns also inherits _ID and _COUNT, which are separate
 * from the Id column.
 */
package com.wellevel.appengine.database;

import android.provider.BaseColumns;

public class Alerts implements BaseColumns {
    public static final String TABLE_NAME = "Alerts";
    public static final String DA_ID = "Id";
    public static final String DA_USERID = "UserId";
    public static final String DA_DEVICEID = "DeviceId";
    public static final String DA_ACTION = "Action";
    public static final String DA_ATTRNAME = "AttrName";
    public static final String DA_OPERATION = "Operation";
    public static final String DA_THRESHOLD = "Threshold";
    public static final String DA_STRING_THRESHOLD = "StringThreshold";
    public static final String DA_ADDRESS = "Address";
    public static final String DA_MSG = "Msg";
    public static final String DA_AUTODISARM = "AutoDisarm";
    public static final String DA_DISARMED = "Disarmed";
    public static final String DA_AUTODELETE = "AutoDelete";
    public static final String DA_ENABLE = "Enable";
    public static final String DA_AUTODISABLE = "AutoDisable";
    /**
     * AlertsInfo stores this as text such as "12,temp:high" and parses it into device 12,
     * attribute "temp" and value "high".
     */
    public static final String DA_TARGETDEVICEATTRIBUTES = "TargetDeviceAttributes";
}
