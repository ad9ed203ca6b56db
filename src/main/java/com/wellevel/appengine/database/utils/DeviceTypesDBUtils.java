/*
 * Reads and writes the device types table through the content resolver at the provider's
 * device-types URI, converting between cursor rows or ContentValues and DeviceTypesInfo objects.
 * Each row has three columns: Name, Id and DisplayName. Reads map SQL NULL to Java null, and
 * single-row lookups, deletes and updates match on Name through a bound ? placeholder. No state is
 * kept between calls.
 */
package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.DeviceTypesInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;

public class DeviceTypesDBUtils extends DBUtil {

    /**
     * This method gets all the device types.
     * @return list of device types
     */
    public static ArrayList<DeviceTypesInfo> getAllDeviceTypes() {
        // The loop reads these three columns by name, so each one must be listed here.
        String[] projection = new String[]{"Name", "Id", "DisplayName",};
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        // A null cursor gives an empty list, not null.
        Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICETYPES, projection, selection,
                selectionArgs, sortOrder);
        ArrayList<DeviceTypesInfo> deviceTypesInfoList = new ArrayList<DeviceTypesInfo>();
        if (cursor != null) {

            // Rows are read by absolute position from 0 to getCount() - 1, in the provider's
            // order, since no sort order is given.
            for (int j = 0; j < cursor.getCount(); j++) {
                cursor.moveToPosition(j);
                String name = null;
                int columnIndex = cursor.getColumnIndex("Name");
                if (!cursor.isNull(columnIndex)) {
                    name = cursor.getString(columnIndex);
                }

                Integer id = null;
                columnIndex = cursor.getColumnIndex("Id");
                // Id is read into a boxed Integer only when it is not NULL, so a missing id stays
                // null instead of becoming 0.
                if (!cursor.isNull(columnIndex)) {
                    id = cursor.getInt(columnIndex);
                }

                String displayName = null;
                columnIndex = cursor.getColumnIndex("DisplayName");
                if (!cursor.isNull(columnIndex)) {
                    displayName = cursor.getString(columnIndex);
                }

                DeviceTypesInfo deviceTypesInfo = new DeviceTypesInfo(name, id, displayName);
                deviceTypesInfoList.add(deviceTypesInfo);
            }
            cursor.close();
        }
        return deviceTypesInfoList;
    }

    /**
     * This method deletes all the device types.
     * @return number of rows deleted
     */
    public static int deleteAllDeviceTypes() {
        String selection = null;
        String[] selectionArgs = null;
        // With a null selection every device type row is deleted. The provider's count is
        // returned.
        int RowsDeleted = getContext().getContentResolver()
                .delete(WellevelContentProvider.CONTENT_URI_DEVICETYPES, selection, selectionArgs);
        return RowsDeleted;
    }

    /**
     * This method inserts the device types into the DB.
     * @param deviceTypesInfo
     * @return last path segment of the inserted row's URI, or null
     */
    public static String addDeviceType(DeviceTypesInfo deviceTypesInfo) {
        // The three keys must match the column names used in the projections. A null getter value
        // is stored as SQL NULL.
        ContentValues deviceTypesValues = new ContentValues();
        deviceTypesValues.put("Name", deviceTypesInfo.getName());
        deviceTypesValues.put("Id", deviceTypesInfo.getId());
        deviceTypesValues.put("DisplayName", deviceTypesInfo.getDisplayName());
        String deviceTypesID = null;
        Uri newUri = getContext().getContentResolver().insert(WellevelContentProvider.CONTENT_URI_DEVICETYPES, deviceTypesValues);
        // The returned id is the last segment of the new row's URI, for example "42" from a URI
        // ending in "/42". It is null if the provider returned no URI.
        if (newUri != null)
            deviceTypesID = newUri.getLastPathSegment();
        return deviceTypesID;
    }

    /**
     * This method bulk inserts the device types into the DB.
     * @param deviceTypesInfoList
     */
    public static int addDeviceTypes(ArrayList<DeviceTypesInfo> deviceTypesInfoList) {
        int count;
        // One ContentValues is built per element, in list order. An empty list sends a zero-length
        // array to bulkInsert.
        ArrayList<ContentValues> deviceTypesList = new ArrayList<ContentValues>();
        for (DeviceTypesInfo deviceTypesInfo : deviceTypesInfoList) {
            ContentValues deviceTypesValues = new ContentValues();
            deviceTypesValues.put("Name", deviceTypesInfo.getName());
            deviceTypesValues.put("Id", deviceTypesInfo.getId());
            deviceTypesValues.put("DisplayName", deviceTypesInfo.getDisplayName());
            deviceTypesList.add(deviceTypesValues);
        }

        ContentValues[] deviceTypesValues = deviceTypesList.toArray(new ContentValues[deviceTypesList.size()]);
        // The whole batch goes to the provider in one call, and the count it reports is returned.
        count = getContext().getContentResolver()
                .bulkInsert(WellevelContentProvider.CONTENT_URI_DEVICETYPES, deviceTypesValues);
        return count;
    }

    /**
     * This method gets the device type by name.
     * @param deviceName
     * @return the device type, or null if none matches
     */
    public static DeviceTypesInfo getDeviceTypeByName(String deviceName) {
        String[] projection = new String[]{"Name", "Id", "DisplayName",};
        // Matches rows whose Name equals the argument, bound through the ? placeholder.
        String selection = "Name" + " = " + "?";
        String[] selectionArgs = {deviceName};
        String sortOrder = null;
        Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICETYPES, projection, selection,
                selectionArgs, sortOrder);

        // moveToFirst jumps back to row 0 on each pass, so this flag is what limits the loop to
        // one pass on a non-empty cursor.
        boolean firstElementFlag = true;
        DeviceTypesInfo deviceTypesInfos = null;
        if (cursor != null) {

            // An empty cursor skips the body and leaves the result null. When several rows share
            // the name, only the first is read.
            while (cursor.moveToFirst() && firstElementFlag) {
                firstElementFlag = false;
                String name = null;
                int columnIndex = cursor.getColumnIndex("Name");
                if (!cursor.isNull(columnIndex)) {
                    name = cursor.getString(columnIndex);
                }

                Integer id = null;
                columnIndex = cursor.getColumnIndex("Id");
                if (!cursor.isNull(columnIndex)) {
                    id = cursor.getInt(columnIndex);
                }

                String displayName = null;
                columnIndex = cursor.getColumnIndex("DisplayName");
                if (!cursor.isNull(columnIndex)) {
                    displayName = cursor.getString(columnIndex);
                }

                DeviceTypesInfo deviceTypesInfo = new DeviceTypesInfo(name, id, displayName);
                deviceTypesInfos = deviceTypesInfo;
            }
            cursor.close();
        }
        // The result is null when the cursor is null or no row has the given name.
        return deviceTypesInfos;
    }

    /**
     * This method deletes the device type by name.
     * @param deviceTypeName
     * @return number of rows deleted
     */
    public static int deleteDeviceTypesByName(String deviceTypeName) {
        // Removes every row whose Name equals the argument and returns the count.
        String selection = "Name" + " = " + "?";
        String[] selectionArgs = {deviceTypeName};
        int RowsDeleted = getContext().getContentResolver()
                .delete(WellevelContentProvider.CONTENT_URI_DEVICETYPES, selection, selectionArgs);
        return RowsDeleted;
    }

    /**
     * This method updates the device types.
     * @param deviceTypesInfo
     * @return number of rows updated
     */
    public static int updateDeviceTypes(DeviceTypesInfo deviceTypesInfo) {
        // Rows are matched on the object's own name. Name is also written back with the same
        // value, so it does not change, while Id and DisplayName are overwritten, with NULL where
        // a getter returns null.
        String selection = "Name" + " = " + "?";
        String[] selectionArgs = {deviceTypesInfo.getName()};
        ContentValues deviceTypesValues = new ContentValues();
        deviceTypesValues.put("Name", deviceTypesInfo.getName());
        deviceTypesValues.put("Id", deviceTypesInfo.getId());
        deviceTypesValues.put("DisplayName", deviceTypesInfo.getDisplayName());
        int rowsUpdated = getContext().getContentResolver()
                .update(WellevelContentProvider.CONTENT_URI_DEVICETYPES, deviceTypesValues, selection, selectionArgs);
        // A result of 0 means no row had this name, and nothing is inserted in that case.
        return rowsUpdated;
    }
    
}
