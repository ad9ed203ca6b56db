package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.DeviceDataInfo;
import com.wellevel.appengine.database.DeviceTypeAttributesInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The DeviceDataDBUtils class is a class that help application to
 * do some CRUD operation on device data database table.
 */
public class DeviceDataDBUtils extends DBUtil{

    /**
     * Gets all device data from DB
     * @return ArrayList of the device data.
     */
    public static ArrayList<DeviceDataInfo> getAllDeviceData() {
        String[] projection = {"DeviceId", "TypeName", "AttrName", "Time", "AttrValue"};
        Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICEDATA,
                projection,null,null,null);

        ArrayList<DeviceDataInfo> deviceDataInfoList = new ArrayList<DeviceDataInfo>();
        if(cursor != null) {
            // Reads rows by absolute position. Columns are looked up by name, so the projection
            // order does not matter.
            for (int i1 = 0; i1 < cursor.getCount(); i1++) {
                cursor.moveToPosition(i1);
                int position;
                Integer deviceId = null;
                position = cursor.getColumnIndex("DeviceId");
                // A SQL NULL column stays null in the result, which is why boxed types are used.
                if(!cursor.isNull(position))
                    deviceId = cursor.getInt(position);

                String typeName = null;
                position = cursor.getColumnIndex("TypeName");
                if(!cursor.isNull(position))
                    typeName = cursor.getString(position);

                String attrName = null;
                position = cursor.getColumnIndex("AttrName");
                if(!cursor.isNull(position))
                    attrName = cursor.getString(position);

                Long time = null;
                position = cursor.getColumnIndex("Time");
                if(!cursor.isNull(position))
                    time = cursor.getLong(position);

                String attrValue = null;
                position = cursor.getColumnIndex("AttrValue");
                if(!cursor.isNull(position))
                    attrValue = cursor.getString(position);

                DeviceDataInfo deviceDataInfo = new DeviceDataInfo(deviceId, typeName, attrName, time, attrValue);
                deviceDataInfoList.add(deviceDataInfo);
            }
            // The cursor is closed only after every row has been copied into the list. When the
            // query returns null, an empty list is returned.
            cursor.close();
        }
        return deviceDataInfoList;
    }

    /**
     * Delete all device data in DB
     * @return number of data affected
     */
    public static int deleteAllDeviceData() {
        // A null selection matches every row, so the whole device data table is cleared.
        return getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_DEVICEDATA, null, null);
    }

    /**
     * Add device data to DB
     * @param deviceDataInfo is the device data we want to add
     * @return last path segment of the device data added
     */
    public static String addDeviceData(DeviceDataInfo deviceDataInfo) {
        ContentValues values = new ContentValues();
        values.put("DeviceId", deviceDataInfo.getDeviceId());
        values.put("TypeName", deviceDataInfo.getTypeName());
        values.put("AttrName", deviceDataInfo.getAttrName());
        values.put("Time", deviceDataInfo.getTime());
        values.put("AttrValue", deviceDataInfo.getAttrValue());
        String lastPathSegment = null;

        // add device type attribute
        DeviceTypeAttributesInfo deviceTypeAttributesDBInfo =
                DeviceTypeAttributesDBUtils.getDeviceTypeAttribute(deviceDataInfo.getTypeName(), deviceDataInfo.getAttrName());
        // Makes sure a type/attribute row exists for this data's type and attribute before the
        // data row is inserted. It is added only when the lookup finds none, so repeated calls do
        // not add duplicates.
        if(deviceTypeAttributesDBInfo == null) {
            deviceTypeAttributesDBInfo = new DeviceTypeAttributesInfo(deviceDataInfo.getTypeName(), deviceDataInfo.getAttrName());
            DeviceTypeAttributesDBUtils.addDeviceTypeAttribute(deviceTypeAttributesDBInfo);
        }
        
        // The type/attribute row added above stays even if this insert fails.
        Uri result = getContext().getContentResolver().insert(WellevelContentProvider.CONTENT_URI_DEVICEDATA, values);
        // A null result from insert makes this method return null.
        if (result != null)
            lastPathSegment = result.getLastPathSegment();
        return lastPathSegment;
    }

    /**
     * Add list of device data to DB
     * @param deviceDataInfoList is the list of device data we want to add
     *                           Since this will add list of data, each data added has its own last path segment,
     *                           so we can not use last path segment meaningful in this situation
     * @return number of data added
     */
    public static int addDeviceData(ArrayList<DeviceDataInfo> deviceDataInfoList) {
        ArrayList<ContentValues> deviceDataValuesList = new ArrayList<ContentValues>();

        for(DeviceDataInfo deviceDataInfo : deviceDataInfoList) {
            ContentValues values = new ContentValues();
            values.put("DeviceId", deviceDataInfo.getDeviceId());
            values.put("TypeName", deviceDataInfo.getTypeName());
            values.put("AttrName", deviceDataInfo.getAttrName());
            values.put("Time", deviceDataInfo.getTime());
            values.put("AttrValue", deviceDataInfo.getAttrValue());
            deviceDataValuesList.add(values);

            // add device type attribute
            DeviceTypeAttributesInfo deviceTypeAttributesDBInfo =
                    DeviceTypeAttributesDBUtils.getDeviceTypeAttribute(deviceDataInfo.getTypeName(), deviceDataInfo.getAttrName());
            // Does one lookup per list item, and a matching pair later in the same list finds the
            // row added here.
            if(deviceTypeAttributesDBInfo == null) {
                deviceTypeAttributesDBInfo = new DeviceTypeAttributesInfo(deviceDataInfo.getTypeName(), deviceDataInfo.getAttrName());
                DeviceTypeAttributesDBUtils.addDeviceTypeAttribute(deviceTypeAttributesDBInfo);
            }
        }
        // An empty input list gives an empty array, so bulkInsert adds nothing.
        ContentValues [] deviceDataValues = deviceDataValuesList.toArray(new ContentValues[deviceDataValuesList.size()]);
        // Returns the count reported by the provider, not a path segment.
        return getContext().getContentResolver().bulkInsert(WellevelContentProvider.CONTENT_URI_DEVICEDATA,deviceDataValues);
    }

    /**
     * Get all of device data in DB corresponding which device
     * @param deviceId_ is the id of device we want to get data
     * @return list of device data corresponding to the deviceID_
     */
    public static ArrayList<DeviceDataInfo> getDeviceDataByDeviceId(int deviceId_) {
        String[] projection = {"DeviceId", "TypeName", "AttrName", "Time", "AttrValue"};
        String selection = "DeviceId = ?";
        // Selection arguments must be strings, so the int id is converted.
        String[] selectionArgs = {String.valueOf(deviceId_)};

        Cursor cursor= getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICEDATA,
                projection,selection,selectionArgs,null);

        ArrayList<DeviceDataInfo> deviceDataInfoList = new ArrayList<DeviceDataInfo>();
        if(cursor != null) {
            // Rows are read the same way as in getAllDeviceData.
            for (int i1 = 0; i1 < cursor.getCount(); i1++) {
                cursor.moveToPosition(i1);
                int position;

                Integer deviceId = null;
                position = cursor.getColumnIndex("DeviceId");
                if(!cursor.isNull(position))
                    deviceId = cursor.getInt(position);

                String typeName = null;
                position = cursor.getColumnIndex("TypeName");
                if(!cursor.isNull(position))
                    typeName = cursor.getString(position);

                String attrName = null;
                position = cursor.getColumnIndex("AttrName");
                if(!cursor.isNull(position))
                    attrName = cursor.getString(position);

                Long time = null;
                position = cursor.getColumnIndex("Time");
                if(!cursor.isNull(position))
                    time = cursor.getLong(position);

                String attrValue = null;
                position = cursor.getColumnIndex("AttrValue");
                if(!cursor.isNull(position))
                    attrValue = cursor.getString(position);

                DeviceDataInfo deviceDataInfo = new DeviceDataInfo(deviceId, typeName, attrName, time, attrValue);
                deviceDataInfoList.add(deviceDataInfo);
            }
            cursor.close();
        }
        return deviceDataInfoList;
    }

    /**
     * Get all of device data in DB with start time and end time specified.
     * @param deviceId_ is the device id to be get data
     * @param typeName is the type name the data must match
     * @param attrName is the attribute name the data must match
     * @param startTimeMillis is the starting time to query device data
     * @param endTimeMillis is the ending time to query device data
     * @return list of device data that match the querying condition
     */
    public static ArrayList<DeviceDataInfo> getDeviceDataByDeviceIdAndTimeRange(int deviceId_, String typeName, String attrName, long startTimeMillis, long endTimeMillis) {
        String[] projection = {"DeviceId", "TypeName", "AttrName", "Time", "AttrValue"};
        String selection = "DeviceId = ?";
        selection += " and ";
        selection += "TypeName = ?";
        selection += " and ";
        selection += "AttrName = ?";
        selection += " and ";
        selection += "Time";
        // BETWEEN includes both ends, so rows stamped exactly at startTimeMillis or endTimeMillis
        // are returned.
        selection += " BETWEEN ? and ?";//BETWEEN value1 and value2

        String[] selectionArgs = {String.valueOf(deviceId_), typeName, attrName, String.valueOf(startTimeMillis), String.valueOf(endTimeMillis)};
        // Ascending order is what the distributed sampling relies on to pick rows spread across
        // time.
        String sortOrder = "Time ASC";

        Cursor cursor= getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICEDATA,
                projection,selection,selectionArgs,sortOrder);

        ArrayList<DeviceDataInfo> deviceDataInfoList = new ArrayList<DeviceDataInfo>();
        if(cursor != null) {
            // Local names end in an underscore so they do not hide the typeName and attrName
            // parameters.
            for (int i1 = 0; i1 < cursor.getCount(); i1++) {
                cursor.moveToPosition(i1);
                int position;

                Integer deviceId = null;
                position = cursor.getColumnIndex("DeviceId");
                if(!cursor.isNull(position))
                    deviceId = cursor.getInt(position);

                String typeName_ = null;
                position = cursor.getColumnIndex("TypeName");
                if(!cursor.isNull(position))
                    typeName_ = cursor.getString(position);

                String attrName_ = null;
                position = cursor.getColumnIndex("AttrName");
                if(!cursor.isNull(position))
                    attrName_ = cursor.getString(position);

                Long time = null;
                position = cursor.getColumnIndex("Time");
                if(!cursor.isNull(position))
                    time = cursor.getLong(position);

                String attrValue = null;
                position = cursor.getColumnIndex("AttrValue");
                if(!cursor.isNull(position))
                    attrValue = cursor.getString(position);

                DeviceDataInfo deviceDataInfo = new DeviceDataInfo(deviceId, typeName_, attrName_, time, attrValue);
                deviceDataInfoList.add(deviceDataInfo);
            }
            cursor.close();
        }
        return deviceDataInfoList;
    }

    /**
     * Attribute names are matched with one condition per name instead of an IN clause.
     * The returned data is sorted by time, newest first.
     */
    public static ArrayList<DeviceDataInfo> getDeviceDataByDeviceIdAndTimeRangeWithLimit(int deviceId_, String typeName, HashSet<String> attrNameSet, long startTimeMillis, long endTimeMillis, int limitNumber) {
        String[] projection = {"DeviceId", "TypeName", "AttrName", "Time", "AttrValue"};
        String selection = "DeviceId = ?";
        selection += " and ";
        selection += "TypeName = ?";
        selection += " and ";
        selection += "(";
        // Adds one "AttrName = ?" placeholder per set entry. The loop below must add exactly one
        // argument per entry, so the placeholder and argument counts match. All these placeholders
        // are identical, so the set's iteration order does not matter.
        for(int i = 0 ; i < attrNameSet.size(); i++) {
            if (i > 0)
                selection += " or ";
            selection += "AttrName = ?";
        }
        selection += ")";
        selection += " and ";
        selection += "Time";
        selection += " BETWEEN ? and ?";//BETWEEN value1 and value2

        // Arguments must follow the placeholder order: device id, type name, the attribute names,
        // then start and end time.
        ArrayList<String> selectionArgsSet = new ArrayList<String>();
        selectionArgsSet.add(String.valueOf(deviceId_));
        selectionArgsSet.add(typeName);
        for(String attrName : attrNameSet) {
            selectionArgsSet.add(attrName);
        }
        selectionArgsSet.add(String.valueOf(startTimeMillis));
        selectionArgsSet.add(String.valueOf(endTimeMillis));
        String[] selectionArgs = selectionArgsSet.toArray(new String[selectionArgsSet.size()]);
        // Newest rows come first.
        String sortOrder = "Time DESC";

        Cursor cursor= getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICEDATA,
                projection,selection,selectionArgs,sortOrder);

        ArrayList<DeviceDataInfo> deviceDataInfoList = new ArrayList<DeviceDataInfo>();
        if(cursor != null) {
            for (int i1 = 0; i1 < cursor.getCount() && (limitNumber <= 0 || deviceDataInfoList.size() < limitNumber); i1++) {
                cursor.moveToPosition(i1);
                int position;

                Integer deviceId = null;
                position = cursor.getColumnIndex("DeviceId");
                if(!cursor.isNull(position))
                    deviceId = cursor.getInt(position);

                String typeName_ = null;
                position = cursor.getColumnIndex("TypeName");
                if(!cursor.isNull(position))
                    typeName_ = cursor.getString(position);

                String attrName_ = null;
                position = cursor.getColumnIndex("AttrName");
                if(!cursor.isNull(position))
                    attrName_ = cursor.getString(position);

                Long time = null;
                position = cursor.getColumnIndex("Time");
                if(!cursor.isNull(position))
                    time = cursor.getLong(position);

                String attrValue = null;
                position = cursor.getColumnIndex("AttrValue");
                if(!cursor.isNull(position))
                    attrValue = cursor.getString(position);

                DeviceDataInfo deviceDataInfo = new DeviceDataInfo(deviceId, typeName_, attrName_, time, attrValue);
                deviceDataInfoList.add(deviceDataInfo);
            }
            cursor.close();
        }
        return deviceDataInfoList;
    }

    /**
     * If limit parameter is a positive number, we must make sure
     * return data is limited by this parameter and the points are equally distributed
     */
    public static ArrayList<DeviceDataInfo> getDeviceDataByDeviceIdAndTimeRangeWithDistributedLimit(int deviceId_, String typeName, String attrName, long startTimeMillis, long endTimeMillis, int limitNumber) {
        // Rows come back sorted by time ascending, so the sampled rows keep that order.
        ArrayList<DeviceDataInfo> interimDeviceDataInfoList = getDeviceDataByDeviceIdAndTimeRange(deviceId_, typeName, attrName, startTimeMillis, endTimeMillis);
        ArrayList<DeviceDataInfo> deviceDataInfoList;
        // A zero or negative limit turns sampling off and returns every row in the range.
        if(limitNumber > 0) {
            int input_data_length = interimDeviceDataInfoList.size();
            // Step size between sampled rows. For example, 10 rows and a limit of 4 give 2.5, so
            // the picks fall at places 1.5, 4.0, 6.5 and 9.0, which round to indices 2, 4, 7 and
            // 9.
            float displacement = ((float) input_data_length) / ((float) limitNumber);
            // A step of 1 or less means there are no more rows than the limit, so every row is
            // returned as is. An empty result gives a step of 0 and comes back empty.
            if (1 < displacement) {
                deviceDataInfoList = new ArrayList<DeviceDataInfo>();
                // Starting one below the step spaces the picks evenly and puts the last pick on or
                // near the final row, which holds the latest time.
                float place = displacement - 1;
                // Both bounds are needed. The first keeps the rounded index inside the list, and
                // the second stops the result from going over limitNumber.
                while (place < input_data_length && deviceDataInfoList.size() < limitNumber) {
                    deviceDataInfoList.add(interimDeviceDataInfoList.get(Math.round(place)));
                    place += displacement;
                }
            } else {
                deviceDataInfoList = interimDeviceDataInfoList;
            }
        } else {
            deviceDataInfoList = interimDeviceDataInfoList;
        }
        return deviceDataInfoList;
    }

    /**
     * Delete all of device data corresponding with deviceId_
     * @param deviceId_ is id of the device we want to delete data
     * @return number of data affected
     */
    public static int deleteDeviceDataByDeviceId(int deviceId_){
        // Removes the data rows of this device only. Its type/attribute rows are left in place.
        String selection = "DeviceId = ?";
        String[] selectionArgs = {String.valueOf(deviceId_)};
        return getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_DEVICEDATA, selection, selectionArgs);
    }

    /**
     * Update device data in DB
     * @param deviceDataInfo has the data we want to update
     * @return number of the data affected
     */
    public static int updateDeviceData(DeviceDataInfo deviceDataInfo) {

        // Device id, type name, attribute name and time together pick the row. Only AttrValue is
        // changed, and the four key columns are left untouched.
        String selection = "DeviceId = ?" ;
        selection += " and ";
        selection += "TypeName = ?" ;
        selection += " and ";
        selection += "AttrName = ?" ;
        selection += " and ";
        selection += "Time = ?" ;

        // Argument order must match the four placeholders above. Time is sent as its decimal
        // string.
        String[] selectionArgs = {String.valueOf(deviceDataInfo.getDeviceId()), deviceDataInfo.getTypeName(), deviceDataInfo.getAttrName(), String.valueOf(deviceDataInfo.getTime())};

        ContentValues values = new ContentValues();
        values.put("AttrValue", deviceDataInfo.getAttrValue());

        return getContext().getContentResolver().update(WellevelContentProvider.CONTENT_URI_DEVICEDATA, values, selection, selectionArgs);
    }

    /**
     * Delete device data in DB
     * @param deviceDataInfo with data information
     * @return number of data affected
     */
    public static int deleteDeviceData(DeviceDataInfo deviceDataInfo) {
        // Uses the same four-column match as updateDeviceData, so only rows whose time equals the
        // given one exactly are removed.
        String selection = "DeviceId = ?" ;
        selection += " and ";
        selection += "TypeName = ?" ;
        selection += " and ";
        selection += "AttrName = ?" ;
        selection += " and ";
        selection += "Time = ?" ;

        String[] selectionArgs = {String.valueOf(deviceDataInfo.getDeviceId()), deviceDataInfo.getTypeName(), deviceDataInfo.getAttrName(), String.valueOf(deviceDataInfo.getTime())};

        return getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_DEVICEDATA, selection, selectionArgs);
    }

    /**
     * Update the attribute value of the device data matching the device id and attribute name
     * @param deviceId_ id of the device be update state
     * @param name of the device be update state
     * @param value of the device be update state
     * @return number of the data affected
     */
    public static int updateDeviceByDeviceId(int deviceId_, String name, String value) {

        // There is no TypeName or Time condition, so every row of this device with this attribute
        // name is updated, whatever its type or time.
        String selection = "DeviceId = ? and AttrName = ? " ;
        String[] selectionArgs = {String.valueOf(deviceId_), name};

        ContentValues values = new ContentValues();
        values.put("AttrValue", value);

        return getContext().getContentResolver().update(WellevelContentProvider.CONTENT_URI_DEVICEDATA, values, selection, selectionArgs);
    }
}
