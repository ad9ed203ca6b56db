/*
 * Reads, adds, updates and deletes device attribute rows through the app's content provider,
 * mapping each row to and from a DeviceAttributesInfo built from the DeviceID, TypeName, AttrName,
 * AttrValue and UpdTime columns. Every provider call goes through the ContentResolver from the
 * inherited getContext(), always against the same device attributes URI. The three read methods
 * walk the cursor the same way and differ only in their selection. Both add methods first make
 * sure a matching TypeName and AttrName pair exists through DeviceTypeAttributesDBUtils, and only
 * then insert. Update and single-row delete pick rows by DeviceID, TypeName and AttrName together.
 */
package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.DeviceAttributesInfo;
import com.wellevel.appengine.database.DeviceTypeAttributesInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields of its own, so callers need no instance; any shared
 * context comes from DBUtil.
 */
public class DeviceAttributesDBUtils extends DBUtil {

    /**
     * Returns every stored attribute row with no filter and no sort order, so the order is
     * whatever the provider yields; the result is an empty list, not null, when there are no rows
     * or the query returns no cursor.
     */
    public static ArrayList<DeviceAttributesInfo> getAllDeviceAttributes(){

        // Each column read back below must be named here, because getColumnIndex returns -1 for a
        // column that is not in the cursor.
        String[] projection = {
                "DeviceID",
                "TypeName",
                "AttrName",
                "AttrValue",
                "UpdTime"
        };

        Cursor c = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES, projection, null,null,null);

        ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = new ArrayList<DeviceAttributesInfo>();
        // A null cursor is skipped, so the caller gets the empty list created just above.
        if(c!=null){

            // Rows are read by absolute position from 0 to getCount() minus one, so every row in
            // the cursor is visited once, in cursor order.
            for(int i=0;i< c.getCount();i++){

                c.moveToPosition(i);

                // Wrapper types with an isNull check keep a SQL NULL as Java null rather than the
                // value getInt would give for a NULL column; the same pattern repeats for each
                // field below.
                Integer deviceAttributesDB_deviceId = null;
                int deviceAttributesDB_deviceId_int = c.getColumnIndex("DeviceID");
                if(!c.isNull(deviceAttributesDB_deviceId_int)){
                    deviceAttributesDB_deviceId = c.getInt(deviceAttributesDB_deviceId_int);
                }

                String deviceAttributesDB_typeName = null;
                int deviceAttributesDB_typeName_int = c.getColumnIndex("TypeName");
                if(!c.isNull(deviceAttributesDB_typeName_int)){
                    deviceAttributesDB_typeName = c.getString(deviceAttributesDB_typeName_int);
                }

                String deviceAttributesDB_attrName = null;
                int deviceAttributesDB_attrName_int = c.getColumnIndex("AttrName");
                if(!c.isNull(deviceAttributesDB_attrName_int)){
                    deviceAttributesDB_attrName = c.getString(deviceAttributesDB_attrName_int);
                }

                String deviceAttributesDB_attrValue = null;
                int deviceAttributesDB_attrValue_int = c.getColumnIndex("AttrValue");
                if(!c.isNull(deviceAttributesDB_attrValue_int)){
                    deviceAttributesDB_attrValue = c.getString(deviceAttributesDB_attrValue_int);
                }

                // UpdTime is read as a long, so the stored value keeps its full 64-bit range.
                Long deviceAttributesDB_updateTime = null;
                int deviceAttributesDB_updateTime_int = c.getColumnIndex("UpdTime");
                if(!c.isNull(deviceAttributesDB_updateTime_int)){
                    deviceAttributesDB_updateTime = c.getLong(deviceAttributesDB_updateTime_int);
                }

                DeviceAttributesInfo deviceAttributesInfo = new DeviceAttributesInfo(deviceAttributesDB_deviceId,deviceAttributesDB_typeName,deviceAttributesDB_attrName,deviceAttributesDB_attrValue,deviceAttributesDB_updateTime);
                deviceAttributesInfoList.add(deviceAttributesInfo);
            }

            // The cursor is closed only after every row has been copied into plain objects, so the
            // returned list does not depend on it.
            c.close();
        }

        return deviceAttributesInfoList;
    }

    /**
     * A null selection matches every row, so this clears the whole table; the count returned is
     * whatever the provider reports.
     */
    public static int deleteAllDeviceAttributes(){

        int numberOfRowsDeleted = getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES, null, null);
        return numberOfRowsDeleted;
    }

    /**
     * Returns the new row's id as text, taken from the last path segment of the URI that insert
     * gives back; for example a URI ending in /42 yields "42", and a null URI yields null.
     */
    public static String addDeviceAttribute(DeviceAttributesInfo deviceAttributesInfo){

        ContentValues values = new ContentValues();
        values.put("DeviceID", deviceAttributesInfo.getDeviceId());
        values.put("AttrName", deviceAttributesInfo.getAttrName());
        values.put("TypeName", deviceAttributesInfo.getTypeName());
        values.put("AttrValue", deviceAttributesInfo.getAttrValue());
        values.put("UpdTime", deviceAttributesInfo.getUpdTime());

        //Add the Device Type simultaneously if not already there
        DeviceTypeAttributesInfo deviceTypeAttributesDBInfo = DeviceTypeAttributesDBUtils.getDeviceTypeAttribute(deviceAttributesInfo.getTypeName(),deviceAttributesInfo.getAttrName());
        // The type attribute is added only when the lookup finds nothing, so an existing TypeName
        // and AttrName pair is not added twice; this runs before the insert, so the pair is stored
        // even if the insert below yields no row.
        if(deviceTypeAttributesDBInfo==null){
            deviceTypeAttributesDBInfo = new DeviceTypeAttributesInfo(deviceAttributesInfo.getTypeName(), deviceAttributesInfo.getAttrName());
            DeviceTypeAttributesDBUtils.addDeviceTypeAttribute(deviceTypeAttributesDBInfo);
        }

        //Insert the item into DB
        String deviceAttributeId = null;

        // Insert happens after the type check, so the pair already exists when the attribute row
        // is written.
        Uri uri = getContext().getContentResolver().insert(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES, values);
        if(uri!=null){
            deviceAttributeId = uri.getLastPathSegment();
        }

        return deviceAttributeId;
    }

    /**
     * Builds one ContentValues per item and hands them all to bulkInsert at once, returning the
     * provider's count; an empty list leads to an empty array being passed.
     */
    public static int addDeviceAttributes(ArrayList<DeviceAttributesInfo> deviceAttributesInfoList){

        ArrayList<ContentValues> contentValuesArrayList = new ArrayList<ContentValues>();

        // The type check runs once per item, so a TypeName and AttrName pair that appears on
        // several items is looked up again for each of them.
        for(DeviceAttributesInfo deviceAttributesInfo:deviceAttributesInfoList){
            ContentValues values = new ContentValues();
            values.put("DeviceID", deviceAttributesInfo.getDeviceId());
            values.put("AttrName", deviceAttributesInfo.getAttrName());
            values.put("TypeName", deviceAttributesInfo.getTypeName());
            values.put("AttrValue", deviceAttributesInfo.getAttrValue());
            values.put("UpdTime", deviceAttributesInfo.getUpdTime());
            contentValuesArrayList.add(values);

            //Add the Device Type simultaneously if not already there
            DeviceTypeAttributesInfo deviceTypeAttributesDBInfo = DeviceTypeAttributesDBUtils.getDeviceTypeAttribute(deviceAttributesInfo.getTypeName(),deviceAttributesInfo.getAttrName());
            if(deviceTypeAttributesDBInfo==null){
                deviceTypeAttributesDBInfo = new DeviceTypeAttributesInfo(deviceAttributesInfo.getTypeName(),deviceAttributesInfo.getAttrName());
                DeviceTypeAttributesDBUtils.addDeviceTypeAttribute(deviceTypeAttributesDBInfo);
            }
        }

        //Insert the items into DB
        ContentValues[] contentValuesArray = contentValuesArrayList.toArray(new ContentValues[contentValuesArrayList.size()]);
        // Every missing type attribute has been added by the loop above before any attribute row
        // is inserted.
        int itemsInserted = getContext().getContentResolver().bulkInsert(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES, contentValuesArray);

        return itemsInserted;
    }

    /**
     * Returns only the rows whose DeviceID equals deviceIdIn, or an empty list when none match or
     * no cursor comes back.
     */
    public static ArrayList<DeviceAttributesInfo> getDeviceAttributesByDeviceId(int deviceIdIn){

        String[] projection = {
                "DeviceID",
                "TypeName",
                "AttrName",
                "AttrValue",
                "UpdTime"
        };

        String selection = "DeviceID = ?";
        // The id is passed as a bound argument for the ? placeholder, turned into text with
        // String.valueOf; for example 7 becomes "7".
        String[] selectionArgs = {String.valueOf(deviceIdIn)};

        Cursor c = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES, projection, selection,selectionArgs,null);

        ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = new ArrayList<DeviceAttributesInfo>();
        if(c!=null){

            for(int i=0;i< c.getCount();i++){

                c.moveToPosition(i);

                Integer deviceAttributesDB_deviceId = null;
                int deviceAttributesDB_deviceId_int = c.getColumnIndex("DeviceID");
                if(!c.isNull(deviceAttributesDB_deviceId_int)){
                    deviceAttributesDB_deviceId = c.getInt(deviceAttributesDB_deviceId_int);
                }

                String deviceAttributesDB_typeName = null;
                int deviceAttributesDB_typeName_int = c.getColumnIndex("TypeName");
                if(!c.isNull(deviceAttributesDB_typeName_int)){
                    deviceAttributesDB_typeName = c.getString(deviceAttributesDB_typeName_int);
                }

                String deviceAttributesDB_attrName = null;
                int deviceAttributesDB_attrName_int = c.getColumnIndex("AttrName");
                if(!c.isNull(deviceAttributesDB_attrName_int)){
                    deviceAttributesDB_attrName = c.getString(deviceAttributesDB_attrName_int);
                }

                String deviceAttributesDB_attrValue = null;
                int deviceAttributesDB_attrValue_int = c.getColumnIndex("AttrValue");
                if(!c.isNull(deviceAttributesDB_attrValue_int)){
                    deviceAttributesDB_attrValue = c.getString(deviceAttributesDB_attrValue_int);
                }

                Long deviceAttributesDB_updateTime = null;
                int deviceAttributesDB_updateTime_int = c.getColumnIndex("UpdTime");
                if(!c.isNull(deviceAttributesDB_updateTime_int)){
                    deviceAttributesDB_updateTime = c.getLong(deviceAttributesDB_updateTime_int);
                }

                DeviceAttributesInfo deviceAttributesInfo = new DeviceAttributesInfo(deviceAttributesDB_deviceId,deviceAttributesDB_typeName,deviceAttributesDB_attrName,deviceAttributesDB_attrValue,deviceAttributesDB_updateTime);
                deviceAttributesInfoList.add(deviceAttributesInfo);
            }

            c.close();
        }

        return deviceAttributesInfoList;
    }


    /**
     * Returns the rows of one device whose UpdTime is at or after timestampMinIn; the bound is
     * inclusive, so with 1000 a row stamped 1000 is kept and one stamped 999 is not.
     */
    public static ArrayList<DeviceAttributesInfo> getDeviceAttributesSinceTimestampByDeviceIdAnd(int deviceIdIn, long timestampMinIn){

        String[] projection = {
                "DeviceID",
                "TypeName",
                "AttrName",
                "AttrValue",
                "UpdTime"
        };
    
        // The two conditions are joined with and, giving "DeviceID = ? and UpdTime >= ?", so a row
        // must meet both.
        String selection = "DeviceID = ?";
        selection += " and ";
        selection += "UpdTime >= ?";
    
        // The arguments must stay in the order of the placeholders: the device id first, then the
        // timestamp.
        String[] selectionArgs = {String.valueOf(deviceIdIn),String.valueOf(timestampMinIn)};
    
        Cursor c = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES, projection, selection,selectionArgs,null);
    
        ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = new ArrayList<DeviceAttributesInfo>();
        if(c!=null){
        
            for(int i=0;i< c.getCount();i++){
            
                c.moveToPosition(i);
            
                Integer deviceAttributesDB_deviceId = null;
                int deviceAttributesDB_deviceId_int = c.getColumnIndex("DeviceID");
                if(!c.isNull(deviceAttributesDB_deviceId_int)){
                    deviceAttributesDB_deviceId = c.getInt(deviceAttributesDB_deviceId_int);
                }
            
                String deviceAttributesDB_typeName = null;
                int deviceAttributesDB_typeName_int = c.getColumnIndex("TypeName");
                if(!c.isNull(deviceAttributesDB_typeName_int)){
                    deviceAttributesDB_typeName = c.getString(deviceAttributesDB_typeName_int);
                }

                String deviceAttributesDB_attrName = null;
                int deviceAttributesDB_attrName_int = c.getColumnIndex("AttrName");
                if(!c.isNull(deviceAttributesDB_attrName_int)){
                    deviceAttributesDB_attrName = c.getString(deviceAttributesDB_attrName_int);
                }

                String deviceAttributesDB_attrValue = null;
                int deviceAttributesDB_attrValue_int = c.getColumnIndex("AttrValue");
                if(!c.isNull(deviceAttributesDB_attrValue_int)){
                    deviceAttributesDB_attrValue = c.getString(deviceAttributesDB_attrValue_int);
                }

                Long deviceAttributesDB_updateTime = null;
                int deviceAttributesDB_updateTime_int = c.getColumnIndex("UpdTime");
                if(!c.isNull(deviceAttributesDB_updateTime_int)){
                    deviceAttributesDB_updateTime = c.getLong(deviceAttributesDB_updateTime_int);
                }

                DeviceAttributesInfo deviceAttributesInfo = new DeviceAttributesInfo(deviceAttributesDB_deviceId,deviceAttributesDB_typeName,deviceAttributesDB_attrName,deviceAttributesDB_attrValue,deviceAttributesDB_updateTime);
                deviceAttributesInfoList.add(deviceAttributesInfo);
            }

            c.close();
        }

        return deviceAttributesInfoList;
    }
    
    /**
     * Removes every attribute row of one device and returns how many were deleted; an id with no
     * rows gives 0.
     */
    public static int deleteDeviceAttributesByDeviceId(int deviceIdIn){
    
        String selection = "DeviceID = ?";
        String[] selectionArgs = {String.valueOf(deviceIdIn)};
    
        int numberOfRowsDeleted = getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES, selection, selectionArgs);
        return numberOfRowsDeleted;
    }

    /**
     * Changes only AttrValue and UpdTime on the rows matching the device, type and attribute
     * names; the three key columns are left as they are, and no row is added when none matches, in
     * which case the count is 0.
     */
    public static int updateDeviceAttribute(DeviceAttributesInfo deviceAttributesInfo){

        String selection = "DeviceID = ?";
        selection += " and ";
        selection += "TypeName = ?";
        selection += " and ";
        selection += "AttrName = ?";
        // The three arguments follow the placeholder order: device id, then TypeName, then
        // AttrName.
        String[] selectionArgs = {String.valueOf(deviceAttributesInfo.getDeviceId()),deviceAttributesInfo.getTypeName(),deviceAttributesInfo.getAttrName()};

        ContentValues values = new ContentValues();
        values.put("AttrValue", deviceAttributesInfo.getAttrValue());
        values.put("UpdTime", deviceAttributesInfo.getUpdTime());

        int numberOfDevicesThatWereUpdated = getContext().getContentResolver().update(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES,values,selection,selectionArgs);
        return numberOfDevicesThatWereUpdated;
    }

    /**
     * Deletes the rows matching the same three key columns used by updateDeviceAttribute; the
     * matching type attribute entry added on insert is left in place.
     */
    public static int deleteDeviceAttribute(DeviceAttributesInfo deviceAttributesInfo){

        String selection = "DeviceID = ?";
        selection += " and ";
        selection += "TypeName = ?";
        selection += " and ";
        selection += "AttrName = ?";
        String[] selectionArgs = {String.valueOf(deviceAttributesInfo.getDeviceId()),deviceAttributesInfo.getTypeName(),deviceAttributesInfo.getAttrName()};

        int numberOfRowsDeleted = getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_DEVICEATTRIBUTES, selection, selectionArgs);
        return numberOfRowsDeleted;
    }

}
