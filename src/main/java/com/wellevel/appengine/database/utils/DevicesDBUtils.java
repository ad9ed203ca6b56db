package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;

/**
 * Static helpers that move DevicesInfo objects to and from the devices table through the content
 * resolver at CONTENT_URI_DEVICES. Each method makes one resolver call and returns its result
 * directly.
 */
public class DevicesDBUtils extends DBUtil
{

   /**
    * Get Every Devices in device table.
    * 
    * @return ArrayList<DevicesInfo>
    */
   public static ArrayList<DevicesInfo> getAllDevices()
   {

      // Define a projection that specifies which columns from the database
      // you will actually use after this query.
      String[] projection =
      {
         "Id", "UserId", "TypeName", "Name",
         "State"
      };

      // All five columns are requested because every one is needed to build a DevicesInfo.
      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_DEVICES, projection, null, null, null);

      ArrayList<DevicesInfo> devicesInfoList = new ArrayList<DevicesInfo>();
      DevicesInfo devicesInfo;

      // A null cursor gives an empty list, so a failed query and an empty table look the same to
      // the caller.
      if (cursor != null)
      {

         // Rows are visited by position from 0 to getCount() - 1. No sort order is passed, so the
         // order is whatever the provider returns.
         for (int i = 0; i < cursor.getCount(); i++)
         {
            cursor.moveToPosition(i);

            Integer iId = null;
            int iIndex;
            iIndex = cursor.getColumnIndex("Id");
            // The isNull check keeps a NULL column as null in the DevicesInfo instead of letting
            // getInt or getString produce a value for it. The same pattern repeats for every
            // column below.
            if ( !cursor.isNull(iIndex))
               iId = cursor.getInt(iIndex);

            Integer iUserId = null;
            iIndex = cursor.getColumnIndex("UserId");
            if ( !cursor.isNull(iIndex))
               iUserId = cursor.getInt(iIndex);

            String sTypeName = null;
            iIndex = cursor.getColumnIndex("TypeName");
            if ( !cursor.isNull(iIndex))
               sTypeName = cursor.getString(iIndex);

            String sName = null;
            iIndex = cursor.getColumnIndex("Name");
            if ( !cursor.isNull(iIndex))
               sName = cursor.getString(iIndex);

            Integer iState = null;
            iIndex = cursor.getColumnIndex("State");
            if ( !cursor.isNull(iIndex))
               iState = cursor.getInt(iIndex);

            devicesInfo = new DevicesInfo(iId, iUserId, sTypeName, sName, iState);
            devicesInfoList.add(devicesInfo);
         }

         cursor.close();
      }

      return devicesInfoList;
   }

   /**
    * Delete all Devices from device table in database
    * 
    * @return number of rows deleted
    */
   public static int deleteAllDevices()
   {
      // A null selection matches every row in the devices table.
      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_DEVICES, null, null);

      return iRowsDeleted;
   }

   /**
    * Adds the device object to the device table in database.
    * 
    * @param devicesInfo
    * @return last path segment of the inserted row's uri, or null
    */
   public static String addDevice(DevicesInfo devicesInfo)
   {
      Uri uri;
      ContentValues contentValues = new ContentValues();
      // A null field is written as an explicit NULL column value. Id is taken from devicesInfo
      // like any other column.
      contentValues.put("Id", devicesInfo.getId());
      contentValues.put("UserId", devicesInfo.getUserId());
      contentValues.put("TypeName", devicesInfo.getTypeName());
      contentValues.put("Name", devicesInfo.getName());
      contentValues.put("State", devicesInfo.getState());
      uri = getContext().getContentResolver().insert(WellevelContentProvider.CONTENT_URI_DEVICES, contentValues);

      // When the provider returns no uri, null is passed back. Otherwise the last segment of the
      // provider's uri is returned as the provider formed it.
      if (uri != null)
         return uri.getLastPathSegment();
      else
         return null;
   }

   /**
    * Adds the list of device objects to the device table in database.
    * 
    * @param devicesInfoList
    * @return number of rows added
    */
   public static int addDevices(ArrayList<DevicesInfo> devicesInfoList)
   {
      // One ContentValues is built per device, in list order. An empty list sends a zero-length
      // array to bulkInsert, and the method returns whatever count the provider reports.
      ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

      for (DevicesInfo devicesInfo : devicesInfoList)
      {
         ContentValues contentValues = new ContentValues();
         contentValues.put("Id", devicesInfo.getId());
         contentValues.put("UserId", devicesInfo.getUserId());
         contentValues.put("TypeName", devicesInfo.getTypeName());
         contentValues.put("Name", devicesInfo.getName());
         contentValues.put("State", devicesInfo.getState());
         contentValuesList.add(contentValues);
      }

      ContentValues contentValuesArray[] = contentValuesList
            .toArray(new ContentValues[contentValuesList.size()]);

      int iRowsAdded = getContext().getContentResolver().bulkInsert(
            WellevelContentProvider.CONTENT_URI_DEVICES, contentValuesArray);

      return iRowsAdded;
   }

   /**
    * Get device from device table in databse by using deviceid.
    * 
    * @param iDeviceId
    * @return DevicesInfo
    */
   public static DevicesInfo getDeviceById(int iDeviceId)
   {
      // Define a projection that specifies which columns from the database
      // you will actually use after this query.
      String[] projection =
      {
         "Id", "UserId", "TypeName", "Name",
         "State"
      };

      // The id is bound as a string argument rather than concatenated into the selection; for
      // example, 42 becomes "42".
      String selection = "Id = ?";
      String[] selectionArgs =
      {
         String.valueOf(iDeviceId)
      };

      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_DEVICES, projection, selection, selectionArgs, null);

      DevicesInfo devicesInfo = null;
      if (cursor != null)
      {

         // Only the first matching row is read. Further rows with the same Id are ignored, and no
         // match leaves the result null.
         if (cursor.moveToFirst())
         {
            Integer iId = null;
            int iIndex;
            iIndex = cursor.getColumnIndex("Id");
            if ( !cursor.isNull(iIndex))
               iId = cursor.getInt(iIndex);

            Integer iUserId = null;
            iIndex = cursor.getColumnIndex("UserId");
            if ( !cursor.isNull(iIndex))
               iUserId = cursor.getInt(iIndex);

            String sTypeName = null;
            iIndex = cursor.getColumnIndex("TypeName");
            if ( !cursor.isNull(iIndex))
               sTypeName = cursor.getString(iIndex);

            String sName = null;
            iIndex = cursor.getColumnIndex("Name");
            if ( !cursor.isNull(iIndex))
               sName = cursor.getString(iIndex);

            Integer iState = null;
            iIndex = cursor.getColumnIndex("State");
            if ( !cursor.isNull(iIndex))
               iState = cursor.getInt(iIndex);

            devicesInfo = new DevicesInfo(iId, iUserId, sTypeName, sName, iState);
         }
         cursor.close();
      }

      return devicesInfo;
   }

   /**
    * Get devices from device table in databse by using userId.
    * 
    * @param iUserId
    * @return ArrayList<DevicesInfo>
    */
   public static ArrayList<DevicesInfo> getDevicesByUserId(int iUserId)
   {

      // Define a projection that specifies which columns from the database
      // you will actually use after this query.
      String[] projection =
      {
         "Id", "UserId", "TypeName", "Name",
         "State"
      };

      String selection = "UserId = ?";
      String[] selectionArgs =
      {
         String.valueOf(iUserId)
      };

      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_DEVICES, projection, selection, selectionArgs, null);

      ArrayList<DevicesInfo> devicesInfoList = new ArrayList<DevicesInfo>();
      DevicesInfo devicesInfo;

      if (cursor != null)
      {

         for (int i = 0; i < cursor.getCount(); i++)
         {
            cursor.moveToPosition(i);

            Integer iId = null;
            int iIndex;
            iIndex = cursor.getColumnIndex("Id");
            if ( !cursor.isNull(iIndex))
               iId = cursor.getInt(iIndex);

            // A new name is required because Java does not allow a local variable to redeclare the
            // parameter iUserId.
            Integer iUserId1 = null;
            iIndex = cursor.getColumnIndex("UserId");
            if ( !cursor.isNull(iIndex))
               iUserId1 = cursor.getInt(iIndex);

            String sTypeName = null;
            iIndex = cursor.getColumnIndex("TypeName");
            if ( !cursor.isNull(iIndex))
               sTypeName = cursor.getString(iIndex);

            String sName = null;
            iIndex = cursor.getColumnIndex("Name");
            if ( !cursor.isNull(iIndex))
               sName = cursor.getString(iIndex);

            Integer iState = null;
            iIndex = cursor.getColumnIndex("State");
            if ( !cursor.isNull(iIndex))
               iState = cursor.getInt(iIndex);

            devicesInfo = new DevicesInfo(iId, iUserId1, sTypeName, sName, iState);
            devicesInfoList.add(devicesInfo);
         }

         cursor.close();
      }

      return devicesInfoList;
   }

   /**
    * Get device from device table in database by using type name of the device.
    * 
    * @param sTypeName
    * @return ArrayList<DevicesInfo>
    */
   public static ArrayList<DevicesInfo> getDeviceByTypeName(String sTypeName)
   {
      String[] projection =
      {
         "Id", "UserId", "TypeName", "Name",
         "State"
      };

      String selection = "TypeName = ?";

      // A row matches only when its stored TypeName equals sTypeName.
      String[] selectionArgs = new String[]
      {
         sTypeName
      };

      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_DEVICES, projection, selection, selectionArgs, null);

      ArrayList<DevicesInfo> devicesInfoList = new ArrayList<DevicesInfo>();
      DevicesInfo devicesInfo;

      if (cursor != null)
      {

         for (int i = 0; i < cursor.getCount(); i++)
         {
            cursor.moveToPosition(i);
            Integer iId = null;
            int iIndex;
            iIndex = cursor.getColumnIndex("Id");
            if ( !cursor.isNull(iIndex))
               iId = cursor.getInt(iIndex);

            Integer iUserId = null;
            iIndex = cursor.getColumnIndex("UserId");
            if ( !cursor.isNull(iIndex))
               iUserId = cursor.getInt(iIndex);

            // Named sTypeName1 because a local variable cannot redeclare the parameter sTypeName.
            String sTypeName1 = null;
            iIndex = cursor.getColumnIndex("TypeName");
            if ( !cursor.isNull(iIndex))
               sTypeName1 = cursor.getString(iIndex);

            String sName = null;
            iIndex = cursor.getColumnIndex("Name");
            if ( !cursor.isNull(iIndex))
               sName = cursor.getString(iIndex);

            Integer iState = null;
            iIndex = cursor.getColumnIndex("State");
            if ( !cursor.isNull(iIndex))
               iState = cursor.getInt(iIndex);

            devicesInfo = new DevicesInfo(iId, iUserId, sTypeName1, sName, iState);
            devicesInfoList.add(devicesInfo);
         }

         cursor.close();
      }

      return devicesInfoList;
   }

   /**
    * Deletes the device from the device table in database.
    * 
    * @param iDeviceId
    * @return number of rows deleted
    */
   public static int deleteDeviceById(int iDeviceId)
   {
      String selection = "Id = ?";

      String[] selectionArgs = new String[]
      {
         String.valueOf(iDeviceId)
      };

      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_DEVICES, selection, selectionArgs);

      return iRowsDeleted;
   }

   /**
    * Delete the device from device table by userId.
    * 
    * @param iUserId
    * @return int
    */
   public static int deleteDeviceByUserId(int iUserId)
   {
      String selection = "UserId = ?";
      String[] selectionArgs = new String[]
      {
         String.valueOf(iUserId)
      };

      // Removes every device row with this UserId, so the count can exceed one.
      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_DEVICES, selection, selectionArgs);
      return iRowsDeleted;
   }

   /**
    * Delete the device from device table by typename.
    * 
    * @param sTypeName
    * @return int
    */
   public static int deleteDeviceByTypeName(String sTypeName)
   {
      String selection = "TypeName = ?";

      String[] selectionArgs = new String[]
      {
         sTypeName
      };

      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_DEVICES, selection, selectionArgs);

      return iRowsDeleted;
   }

   /**
    * Updates the device in the device table in database.
    * 
    * @param devicesInfo
    * @return number of rows updated
    */
   public static int updateDevice(DevicesInfo devicesInfo)
   {
      String selection = "Id = ?";
      String[] selectionArgs = new String[]
      {
         String.valueOf(devicesInfo.getId())
      };

      // Id is left out of the values, so update never changes a row's key. The other four columns
      // are always overwritten, including with null values from devicesInfo.
      ContentValues values = new ContentValues();
      values.put("UserId", devicesInfo.getUserId());
      values.put("TypeName", devicesInfo.getTypeName());
      values.put("Name", devicesInfo.getName());
      values.put("State", devicesInfo.getState());

      int iUpdatedRow = getContext().getContentResolver().update(
            WellevelContentProvider.CONTENT_URI_DEVICES, values, selection, selectionArgs);

      return iUpdatedRow;
   }

   /**
    * Gets the state of the device from the device table in database by using
    * deviceId.
    * 
    * @return Integer
    */
   public static Integer getDeviceStateById(int iDeviceId)
   {
      // Define a projection that specifies which columns from the database
      // you will actually use after this query.
      String[] projection =
      {
         "State"
      };

      String selection = "Id = ?";
      String[] selectionArgs = new String[]
      {
         String.valueOf(iDeviceId)
      };

      // Stays null when the cursor is null, when no row has this Id, or when the stored State is
      // NULL. The caller cannot tell these cases apart.
      Integer iState = null;

      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_DEVICES, projection, selection, selectionArgs, null);

      if (cursor != null)
      {

         if (cursor.moveToFirst())
         {
            int iIndex;
            iIndex = cursor.getColumnIndex("State");
            if ( !cursor.isNull(iIndex))
               iState = cursor.getInt(iIndex);
         }

         cursor.close();
      }

      return iState;
   }

   /**
    * Updates the device state in the device table in database.
    * 
    * @param iDeviceId
    * @param iDeviceState
    * @return number of rows updated
    */
   public static int updateDeviceState(int iDeviceId, int iDeviceState)
   {
      String selection = "Id = ?";
      String[] selectionArgs = new String[]
      {
         String.valueOf(iDeviceId)
      };

      ContentValues values = new ContentValues();
      // Boxing selects the Integer overload of put, so State is stored as an integer.
      values.put("State", Integer.valueOf(iDeviceState));

      int iUpdatedRow = getContext().getContentResolver().update(
            WellevelContentProvider.CONTENT_URI_DEVICES, values, selection, selectionArgs);

      return iUpdatedRow;
   }
}
