/*
 * Reads and writes rows of the userattributedetail table, each holding an attribute Name and its
 * DisplayName. Every query, insert, update and delete goes through the content resolver of the
 * context inherited from DBUtil, against the provider's user-attribute-detail uri. Rows are picked
 * out by Name: lookups, updates and deletes bind the name to "Name = ?" as a selection argument,
 * and reads turn each SQL NULL into a Java null. UserAttributesDBUtils calls
 * getUserAttributeDetailByName and the single-object add so that a detail row exists for each
 * attribute name it stores.
 */
package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.UserAttributeDetailInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;

public class UserAttributeDetailDBUtils extends DBUtil
{

   /**
    * Get every UserAttributeDetailInfo in userattributedetail table.
    * 
    * @return ArrayList<UserAttributeDetailInfo>
    */
   public static ArrayList<UserAttributeDetailInfo> getAllUserAttributeDetail()
   {
      // Only these two columns are requested, and the loop below looks each one up again by name,
      // so this list and the getColumnIndex calls must stay in step.
      String[] projection =
      {
         "Name", "DisplayName"
      };

      // The resolver returns null when it cannot run the query, for instance when no provider
      // answers the uri; the null check below then yields an empty list.
      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, projection, null, null, null);

      ArrayList<UserAttributeDetailInfo> userAttributeDetailInfoList = new ArrayList<UserAttributeDetailInfo>();
      UserAttributeDetailInfo userAttributeDetailInfo;

      if (cursor != null)
      {

         // Rows are visited by position from 0 to getCount() - 1, so an empty table runs no
         // iterations and returns an empty list.
         for (int i = 0; i < cursor.getCount(); i++)
         {
            cursor.moveToPosition(i);

            String sName = null;
            int iIndex;

            iIndex = cursor.getColumnIndex("Name");
            // The isNull check leaves sName null for a NULL column without calling getString on
            // it.
            if ( !cursor.isNull(iIndex))
               sName = cursor.getString(iIndex);

            String sDisplayName = null;
            iIndex = cursor.getColumnIndex("DisplayName");
            if ( !cursor.isNull(iIndex))
               sDisplayName = cursor.getString(iIndex);

            userAttributeDetailInfo = new UserAttributeDetailInfo(sName, sDisplayName);
            userAttributeDetailInfoList.add(userAttributeDetailInfo);
         }

         // The cursor is closed only after every row has been copied into objects, since its
         // values cannot be read once it is closed.
         cursor.close();
      }

      return userAttributeDetailInfoList;
   }

   /**
    * Delete all UserAttributeDetailInfo from userattributedetail table in
    * database.
    * 
    * @return number of rows deleted
    */
   public static int deleteAllUserAttributeDetail()
   {

      // A null selection and null arguments match every row, so the whole table is cleared; the
      // provider's delete count is returned as is.
      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, null, null);

      return iRowsDeleted;
   }

   /**
    * Add UserAttributeDetail in the userattributedetail table.
    * 
    * @param userAttributeDetailInfo
    * @return last path segment of the inserted row's uri, or null
    */
   public static String addUserAttributeDetail(UserAttributeDetailInfo userAttributeDetailInfo)
   {
      Uri uri;
      ContentValues contentValues = new ContentValues();
      contentValues.put("Name", userAttributeDetailInfo.getName());
      contentValues.put("DisplayName", userAttributeDetailInfo.getDisplayName());

      // The provider answers with the uri of the new row, and only its last path segment is handed
      // back: a uri ending in /12 gives "12", and a null uri gives null.
      uri = getContext().getContentResolver().insert(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, contentValues);

      if (uri != null)
         return uri.getLastPathSegment();
      else
         return null;
   }

   /**
    * Adds the list of UserAttributeDetail objects in the userattributedetail
    * table in database.
    * 
    * @param pUserAttributeDetailInfoList
    * @return number of rows added
    */
   public static int addUserAttributeDetail(
         ArrayList<UserAttributeDetailInfo> pUserAttributeDetailInfoList)
   {

      // This overload takes a list, while a call with a single UserAttributeDetailInfo goes to the
      // method above. Each element becomes one ContentValues with the same two columns, kept in
      // list order.
      ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

      for (UserAttributeDetailInfo userAttributeDetailInfo : pUserAttributeDetailInfoList)
      {
         ContentValues contentValues = new ContentValues();
         contentValues.put("Name", userAttributeDetailInfo.getName());
         contentValues.put("DisplayName", userAttributeDetailInfo.getDisplayName());
         contentValuesList.add(contentValues);

      }

      // toArray with an array of exactly the list's size fills that array; an empty input list
      // yields a zero-length array for bulkInsert.
      ContentValues contentValuesArray[] = contentValuesList
            .toArray(new ContentValues[contentValuesList.size()]);

      // The count comes from the provider's bulkInsert, so it is what the provider reports, not
      // the size of the input list.
      int iRowsAdded = getContext().getContentResolver().bulkInsert(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, contentValuesArray);

      return iRowsAdded;
   }

   /**
    * Get UserAttributeDetail from userattributedetail table by using name.
    * 
    * @param sName
    * @return UserAttributeDetailInfo
    */
   public static UserAttributeDetailInfo getUserAttributeDetailByName(String sName)
   {
      String[] projection =
      {
         "Name", "DisplayName"
      };

      // The name is bound to the ? placeholder rather than spliced into the selection text, so
      // quotes in it need no escaping.
      String selection = "Name = ?";

      String[] selectionArgs = new String[]
      {
         sName
      };

      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, projection, selection,
            selectionArgs, null);

      UserAttributeDetailInfo userAttributeDetailInfo = null;
      if (cursor != null)
      {

         // Only the first matching row is read, so with several rows of the same Name the rest are
         // ignored. When nothing matches the result stays null, which UserAttributesDBUtils takes
         // to mean that no detail exists yet.
         if (cursor.moveToFirst())
         {
            int iIndex;

            String sName1 = null;
            iIndex = cursor.getColumnIndex("Name");
            if ( !cursor.isNull(iIndex))
               sName1 = cursor.getString(iIndex);

            String sDisplayName = null;
            iIndex = cursor.getColumnIndex("DisplayName");
            if ( !cursor.isNull(iIndex))
               sDisplayName = cursor.getString(iIndex);

            userAttributeDetailInfo = new UserAttributeDetailInfo(sName1, sDisplayName);
         }
         cursor.close();
      }

      return userAttributeDetailInfo;
   }

   /**
    * Deletes the UserAttributeDetail from the userattributedetail table by using
    * UserAttributeDetailName.
    * 
    * @param sName
    * @return number of rows deleted
    */
   public static int deleteUserAttributeDetailByName(String sName)
   {

      String selection = "Name = ?";

      String[] selectionArgs = new String[]
      {
         sName
      };

      // Every row whose Name equals sName is removed, and 0 is returned when none match.
      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, selection, selectionArgs);

      return iRowsDeleted;
   }

   /**
    * Update UserAttribute in userattributedetail table in Database by using
    * Name of UserAttributeDetailInfo.
    * 
    * @param userAttributeDetailInfo
    * @return number of rows updated
    */
   public static int updateUserAttribute(UserAttributeDetailInfo userAttributeDetailInfo)
   {
      // Name serves only to select the row; DisplayName is the single column written.
      String selection = "Name = ?";

      String[] selectionArgs = new String[]
      {
         userAttributeDetailInfo.getName()
      };

      ContentValues values = new ContentValues();
      values.put("DisplayName", userAttributeDetailInfo.getDisplayName());

      // A name with no row updates nothing and returns 0; no row is inserted in that case.
      int iUpdatedRow = getContext().getContentResolver().update(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, values, selection, selectionArgs);

      return iUpdatedRow;
   }

   /**
    * Delete the UserAttribute from the userattributedetail table.
    * 
    * @param userAttributeDetailInfo
    * @return number of rows deleted
    */
   public static int deleteUserAttribute(UserAttributeDetailInfo userAttributeDetailInfo)
   {
      // Only the Name of the given object is used, so this removes the same rows as
      // deleteUserAttributeDetailByName and ignores DisplayName.
      String selection = "Name = ?";
      String[] selectionArgs = new String[]
      {
         userAttributeDetailInfo.getName()
      };
      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, selection, selectionArgs);
      return iRowsDeleted;
   }
}
