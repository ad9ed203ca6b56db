/*
 * Static helpers that read and write user rows (Id, Name, AppId) through the users content
 * provider URI instead of opening the database directly. Each method issues one ContentResolver
 * call on getContext() from DBUtil. Reads map cursor rows into UsersInfo objects and then close
 * the cursor. Writes turn UsersInfo values into ContentValues keyed by the same three column
 * names. Nothing is cached between calls, so each result reflects the provider's current data.
 */
package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.UsersInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;

/**
 * Use to run Users DB actions
 *
 */
public class UsersDBUtil extends DBUtil {

    /**
     * Returns an empty list, never null, when the provider gives no cursor or no rows; null
     * columns stay null in each UsersInfo.
     */
    public static ArrayList<UsersInfo> getAllUsers() {
        Integer id, appId;
        String name;

        final String columns[] = { "Id", "Name", "AppId" };
        final Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_USERS, columns, null, null, null);
        ArrayList<UsersInfo> userInfoList = new ArrayList<>();

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // Rows are read by absolute position, so the loop visits each row once in cursor
                // order.
                cursor.moveToPosition(i);

                int index = cursor.getColumnIndex("Id");
                id = cursor.isNull(index) ? null : cursor.getInt(index);
                index = cursor.getColumnIndex("Name");
                name = cursor.isNull(index) ? null : cursor.getString(index);
                index = cursor.getColumnIndex("AppId");
                appId = cursor.isNull(index) ? null : cursor.getInt(index);

                UsersInfo usersInfo = new UsersInfo(id, name, appId);
                userInfoList.add(usersInfo);
            }
            cursor.close();
        }
        return userInfoList;
    }

    /**
     * A null selection targets every row; the result is the deleted-row count the provider
     * reports.
     */
    public static int deleteAllUsers() {
        return getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_USERS, null, null);
    }

    /**
     * Returns the new row's id, taken from the last path segment of the URI returned by insert, or
     * null when the provider returns no URI.
     */
    public static String addUser(UsersInfo usersInfo) {
        ContentValues values = new ContentValues();
        values.put("Id", usersInfo.getId());
        values.put("Name", usersInfo.getName());
        values.put("AppId", usersInfo.getAppId());

        String id = null;
        final Uri uri = getContext().getContentResolver().insert(WellevelContentProvider.CONTENT_URI_USERS, values);
        if (uri != null)
            id = uri.getLastPathSegment();

        return id;
    }

    public static int addUsers(ArrayList<UsersInfo> usersInfoList) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();

        for (UsersInfo usersInfo : usersInfoList) {
            ContentValues values = new ContentValues();
            values.put("Id", usersInfo.getId());
            values.put("Name", usersInfo.getName());
            values.put("AppId", usersInfo.getAppId());

            contentValuesList.add(values);
        }

        // The array is pre-sized, so toArray fills it in place; an empty input list yields a
        // zero-length array.
        ContentValues values[] = new ContentValues[contentValuesList.size()];
        values = contentValuesList.toArray(values);

        // Returns the count the provider reports as inserted.
        return getContext().getContentResolver().bulkInsert(WellevelContentProvider.CONTENT_URI_USERS, values);
    }

    /**
     * Only the first matching row is read; returns null when nothing matches or the query yields
     * no cursor.
     */
    public static UsersInfo getUserById(int id) {
        Integer cid, appId;
        String name;

        final String columns[] = { "Id", "Name",
                "AppId" };
        // The id is passed as a bound argument, not concatenated into the selection.
        final String selection = "Id = ?";
        final Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_USERS, columns,
                selection, new String[] { String.valueOf(id) }, null);
        UsersInfo userInfo = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("Id");
                cid = cursor.isNull(index) ? null : cursor.getInt(index);
                index = cursor.getColumnIndex("Name");
                name = cursor.isNull(index) ? null : cursor.getString(index);
                index = cursor.getColumnIndex("AppId");
                appId = cursor.isNull(index) ? null : cursor.getInt(index);
                userInfo = new UsersInfo(cid, name, appId);
            }
            cursor.close();
        }

        return userInfo;
    }

    public static int deleteUserById(int id) {
        return getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_USERS,
                "Id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Id only selects the row and is not written, so this call never changes a user's Id; returns
     * the updated-row count.
     */
    public static int updateUser(UsersInfo usersInfo) {
        final String selection = "Id = ?";
        final String selectionArgs[] = { String.valueOf(usersInfo.getId()) };

        final ContentValues values = new ContentValues();
        values.put("Name", usersInfo.getName());
        values.put("AppId", usersInfo.getAppId());

        return getContext().getContentResolver().update(WellevelContentProvider.CONTENT_URI_USERS, values,
                selection, selectionArgs);
    }
}
