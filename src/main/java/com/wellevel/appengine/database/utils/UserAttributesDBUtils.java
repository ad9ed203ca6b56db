/*
 * Stores per-user attribute values as UserId, Name and Value rows of the userattributes table,
 * through the content resolver of the context inherited from DBUtil. Both add methods first ask
 * UserAttributeDetailDBUtils for a detail entry with the attribute's name, add a name-only one
 * when the lookup returns null, and only then insert the attribute rows. Reads return lists,
 * turning SQL NULLs into Java nulls and giving an empty list for a null cursor. Updates and single
 * deletes pick a row by the UserId and Name pair; the bulk deletes match all rows or one user's
 * rows.
 */
package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.UserAttributeDetailInfo;
import com.wellevel.appengine.database.UserAttributesInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;

public class UserAttributesDBUtils extends DBUtil
{

   /**
    * Get every userAttributesInfo in userattribute table.
    * 
    * @return ArrayList<UserAttributesInfo>
    */
   public static ArrayList<UserAttributesInfo> getAllUserAttributes()
   {

      // Three columns are read, and each is found again by name in the loop, so a column added
      // here must also be read there.
      String[] projection =
      {
         "UserId", "Name", "Value"
      };

      // No selection, arguments or sort order are given, so every row is requested in the order
      // the provider returns them.
      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, projection, null, null, null);

      ArrayList<UserAttributesInfo> userAttributesInfoList = new ArrayList<UserAttributesInfo>();
      UserAttributesInfo userAttributesInfo;

      if (cursor != null)
      {
         // Positions 0 to getCount() - 1 are visited in turn; no rows, or a null cursor, leaves
         // the list empty.
         for (int i = 0; i < cursor.getCount(); i++)
         {
            cursor.moveToPosition(i);
            int iIndex;
            Integer iUserId = null;
            iIndex = cursor.getColumnIndex("UserId");
            // A NULL UserId stays null, which is why iUserId is an Integer rather than an int.
            if ( !cursor.isNull(iIndex))
               iUserId = cursor.getInt(iIndex);

            String sName = null;
            iIndex = cursor.getColumnIndex("Name");
            if ( !cursor.isNull(iIndex))
               sName = cursor.getString(iIndex);

            String sValue = null;
            iIndex = cursor.getColumnIndex("Value");
            if ( !cursor.isNull(iIndex))
               sValue = cursor.getString(iIndex);

            userAttributesInfo = new UserAttributesInfo(iUserId, sName, sValue);
            userAttributesInfoList.add(userAttributesInfo);
         }

         // The cursor is closed after the loop, once every row's values have been copied into
         // UserAttributesInfo objects.
         cursor.close();
      }

      return userAttributesInfoList;
   }

   /**
    * Delete All the records in user attribute table in the databse.
    * 
    * @return number of rows deleted
    */
   public static int deleteAllUserAttributes()
   {

      // With no selection every attribute row of every user is deleted, while the
      // userattributedetail table is left as it is.
      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, null, null);

      return iRowsDeleted;
   }

   /**
    * Add userAttributesInfo in the userattributes table in DataBase, adding a
    * userattributedetail entry for its name when none exists yet.
    * 
    * @param userAttributesInfo
    * @return last path segment of the inserted row's uri, or null
    */
   public static String addUserAttribute(UserAttributesInfo userAttributesInfo)
   {

      Uri uri;

      ContentValues contentValues = new ContentValues();
      contentValues.put("UserId", userAttributesInfo.getUserId());
      contentValues.put("Name", userAttributesInfo.getName());
      contentValues.put("Value", userAttributesInfo.getValue());

      // The detail lookup comes before the insert: if no detail row has this name, one built from
      // the name alone is added, so that entry exists even when the attribute insert below returns
      // a null uri.
      UserAttributeDetailInfo userAttributeDetailDBInfo = UserAttributeDetailDBUtils
            .getUserAttributeDetailByName(userAttributesInfo.getName());

      if (userAttributeDetailDBInfo == null)
      {
         userAttributeDetailDBInfo = new UserAttributeDetailInfo(userAttributesInfo.getName());
         UserAttributeDetailDBUtils.addUserAttributeDetail(userAttributeDetailDBInfo);
      }

      // The result is the last segment of the new row's uri, so a uri ending in /5 gives "5", and
      // a null uri gives null.
      uri = getContext().getContentResolver().insert(WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, contentValues);

      if (uri != null)
         return uri.getLastPathSegment();
      else
         return null;
   }

   /**
    * Adds the list of userAttributesInfo objects in the userattributes table in
    * database
    * 
    * @param userAttributesInfoList
    * @return number of rows added
    */
   public static int addUserAttributes(ArrayList<UserAttributesInfo> userAttributesInfoList)
   {

      ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
      // Each item produces one ContentValues and its own detail lookup before the bulk insert, so
      // a list of n items runs n detail queries plus at most n detail inserts.
      for (UserAttributesInfo userAttributesInfo : userAttributesInfoList)
      {
         ContentValues contentValues = new ContentValues();
         contentValues.put("UserId", userAttributesInfo.getUserId());
         contentValues.put("Name", userAttributesInfo.getName());
         contentValues.put("Value", userAttributesInfo.getValue());

         contentValuesList.add(contentValues);

         // A name that repeats in the list is looked up again, and the later lookup goes to the
         // table, so it finds a detail added for an earlier item only if that insert was stored.
         UserAttributeDetailInfo userAttributeDetailDBInfo = UserAttributeDetailDBUtils
               .getUserAttributeDetailByName(userAttributesInfo.getName());

         if (userAttributeDetailDBInfo == null)
         {
            userAttributeDetailDBInfo = new UserAttributeDetailInfo(userAttributesInfo.getName());
            UserAttributeDetailDBUtils.addUserAttributeDetail(userAttributeDetailDBInfo);
         }
      }

      // An empty input list gives a zero-length array and runs no detail lookups.
      ContentValues contentValuesArray[] = contentValuesList
            .toArray(new ContentValues[contentValuesList.size()]);

      // The returned count is whatever bulkInsert reports, not the size of the list.
      int iRowsAdded = getContext().getContentResolver().bulkInsert(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, contentValuesArray);

      return iRowsAdded;
   }

   /**
    * Get User Attributes from the userattributes table using userId.
    * 
    * @param iUserId
    * @return ArrayList<UserAttributesInfo>
    */
   public static ArrayList<UserAttributesInfo> getUserAttributesByUserId(int iUserId)
   {

      String[] projection =
      {
         "UserId", "Name", "Value"
      };

      // The user id is bound as its decimal text, so 42 becomes "42".
      String selection = "UserId = ?";
      String[] selectionArgs =
      {
         String.valueOf(iUserId)
      };

      Cursor cursor = getContext().getContentResolver().query(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, projection, selection, selectionArgs,
            null);

      ArrayList<UserAttributesInfo> userAttributesInfoList = new ArrayList<UserAttributesInfo>();
      UserAttributesInfo userAttributesInfo;

      if (cursor != null)
      {

         // Rows are walked as in getAllUserAttributes, limited to one user; when no rows match,
         // the list is empty.
         for (int i = 0; i < cursor.getCount(); i++)
         {
            cursor.moveToPosition(i);

            int iIndex;
            Integer iUserId1 = null;
            iIndex = cursor.getColumnIndex("UserId");
            if ( !cursor.isNull(iIndex))
               iUserId1 = cursor.getInt(iIndex);

            String sName = null;
            iIndex = cursor.getColumnIndex("Name");
            if ( !cursor.isNull(iIndex))
               sName = cursor.getString(iIndex);

            String sValue = null;
            iIndex = cursor.getColumnIndex("Value");
            if ( !cursor.isNull(iIndex))
               sValue = cursor.getString(iIndex);

            userAttributesInfo = new UserAttributesInfo(iUserId1, sName, sValue);
            userAttributesInfoList.add(userAttributesInfo);
         }
         cursor.close();
      }

      return userAttributesInfoList;
   }

   /**
    * Delete User Attributes from the userattribute table where userId is equal
    * to given userId.
    * 
    * @param iUserId
    * @return int
    */
   public static int deleteUserAttributesByUserId(int iUserId)
   {
      // All attributes of this one user are removed; other users' rows and the detail table are
      // untouched.
      String selection = "UserId = ?";

      String[] selectionArgs =
      {
         String.valueOf(iUserId)
      };

      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, selection, selectionArgs);

      return iRowsDeleted;
   }

   /**
    * Updates the user attributes in the user attribute table in database.
    * 
    * @param userAttributesInfo
    * @return number of rows updated
    */
   public static int updateUserAttribute(UserAttributesInfo userAttributesInfo)
   {
      // The selection is built in three parts to give "UserId = ? and Name = ?", so the argument
      // array below must hold the user id first and the name second to match the placeholders.
      String selection = "UserId = ?";
      selection += " and ";
      selection += "Name = ?";

      String[] selectionArgs = new String[]
      {
            String.valueOf(userAttributesInfo.getUserId()),
            String.valueOf(userAttributesInfo.getName())
      };

      // Only Value is written, with UserId and Name serving as the key; when no row matches,
      // nothing changes and 0 is returned.
      ContentValues values = new ContentValues();
      values.put("Value", userAttributesInfo.getValue());

      int iUpdatedRow = getContext().getContentResolver().update(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, values, selection, selectionArgs);

      return iUpdatedRow;
   }

   /**
    * Deletes the user attributes from the user attribute table in the database
    * 
    * @param userAttributesInfo
    * @return number of rows deleted
    */
   public static int deleteUserAttribute(UserAttributesInfo userAttributesInfo)
   {
      // This uses the same two-part key as the update and removes the user's row for this name.
      // The name's detail entry stays, since the add methods share one detail row among all users
      // with that name.
      String selection = "UserId = ?";
      selection += " and ";
      selection += "Name = ?";

      String[] selectionArgs = new String[]
      {
            String.valueOf(userAttributesInfo.getUserId()),
            String.valueOf(userAttributesInfo.getName())
      };

      int iRowsDeleted = getContext().getContentResolver().delete(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, selection, selectionArgs);

      return iRowsDeleted;
   }

   /**
    * Updates the UserAttribute in userattributes table in Database by using
    * userId and Name of the attribute.
    * 
    * @param iUserId
    * @param sName
    * @param sValue
    * @return int
    */
   public static int updateUserAttribute(int iUserId, String sName, String sValue)
   {
      // This overload takes the key and the new value as plain arguments instead of a
      // UserAttributesInfo, with the same selection and argument order.
      String selection = "UserId = ?";
      selection += " and ";
      selection += "Name = ?";

      String[] selectionArgs = new String[]
      {
            String.valueOf(iUserId), sName
      };

      ContentValues values = new ContentValues();
      // A null sValue is still put, so Value is set to SQL NULL rather than left unchanged.
      values.put("Value", sValue == null ? null : sValue);
      int iUpdatedRow = getContext().getContentResolver().update(
            WellevelContentProvider.CONTENT_URI_USERATTRIBUTES, values, selection, selectionArgs);

      return iUpdatedRow;
   }
}
