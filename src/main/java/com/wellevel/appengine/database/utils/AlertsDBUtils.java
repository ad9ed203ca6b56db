/*
 * Reads and writes alert rows through the content resolver at the provider's alerts URI,
 * converting between cursor rows or ContentValues and AlertsInfo objects. The Context comes from
 * DBUtil.getContext, which fetches it from the Wellevel singleton on first use and then reuses it
 * for every later call in this class. Reads build a projection of the same sixteen columns and
 * turn each row into an AlertsInfo. getAllAlerts and getAlertsById use the shared
 * getAlertsInfoFromCursor; the device and user queries repeat that mapping inline. Writes fill a
 * ContentValues with the same column names for insert, bulk insert and full update, while the
 * three Enable-only updates and the deletes just pick rows by Id, UserId or DeviceId.
 */
package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.AlertsInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;

/**
 * Alerts Database utils class.
 */
@SuppressWarnings("unused")
public class AlertsDBUtils extends DBUtil {
    /**
     * Get all available alerts.
     * @return Returns all available alerts as ArrayList
     */
    public static ArrayList<AlertsInfo> getAllAlerts(){
        // getAlertsInfoFromCursor finds every column by name, so each name it reads has to appear
        // in this projection; the order of names here does not matter to it.
        final String[] projection = { "Id" , "DeviceId" , "UserId" , "Action" , "AttrName"
                , "Operation" , "Threshold" , "StringThreshold" , "Address",
                "AutoDisarm" , "Disarmed" , "Msg" , "AutoDelete" , "AutoDisable"
                , "Enable" , "TargetDeviceAttributes" };
        // No selection and no sort order are given, so every alert row is returned in whatever
        // order the provider yields.
        Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_ALERTS,
                projection, null, null, null);
        ArrayList<AlertsInfo> alertsInfoList = new ArrayList<>();

        // ContentResolver.query can return null, for example when no provider answers the URI; the
        // method then returns the empty list rather than null.
        if(cursor != null){
            // Each row is reached by absolute position, so the mapping always sees a valid current
            // row; with zero rows the loop body never runs and the list stays empty.
            for(int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                AlertsInfo alertsInfo = getAlertsInfoFromCursor(cursor);
                alertsInfoList.add(alertsInfo);
            }
            cursor.close();
        }
        return alertsInfoList;
    }

    /**
     * Reads the row the cursor is currently on, so callers must position it first; the method does
     * not move or close the cursor. Nullable id, text and threshold columns become Java null,
     * while the five flag columns are read as int with -1 standing for SQL NULL and then turned
     * into booleans by testing greater than zero.
     */
    private static AlertsInfo getAlertsInfoFromCursor(Cursor cursor) {
        int colIdx;
        colIdx = cursor.getColumnIndex("Id");
        Integer alertId = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : null;
        colIdx = cursor.getColumnIndex("DeviceId");
        Integer deviceId = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : null;
        colIdx = cursor.getColumnIndex("UserId");
        Integer userId = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : null;
        colIdx = cursor.getColumnIndex("Action");
        String action = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
        colIdx = cursor.getColumnIndex("AttrName");
        String attrName = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
        colIdx = cursor.getColumnIndex("Operation");
        String operation = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
        colIdx = cursor.getColumnIndex("Threshold");
        // Threshold is boxed so a missing value stays null instead of turning into 0.0, which
        // would be indistinguishable from a real zero threshold.
        Double threshold = (!cursor.isNull(colIdx)) ? cursor.getDouble(colIdx) : null;
        colIdx = cursor.getColumnIndex("StringThreshold");
        String stringThreshold = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
        colIdx = cursor.getColumnIndex("Address");
        String address = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
        colIdx = cursor.getColumnIndex("Msg");
        String msg = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
        colIdx = cursor.getColumnIndex("AutoDisarm");
        // The -1 fallback is never passed on as a number; at the constructor it only takes part in
        // the greater-than-zero test, so NULL and 0 both end up false.
        int autoDisarm = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
        colIdx = cursor.getColumnIndex("Disarmed");
        int disarmed = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
        colIdx = cursor.getColumnIndex("AutoDelete");
        int autoDelete = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
        colIdx = cursor.getColumnIndex("AutoDisable");
        int autoDisable = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
        colIdx = cursor.getColumnIndex("Enable");
        int enable = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
        colIdx = cursor.getColumnIndex("TargetDeviceAttributes");
        String targetDeviceAttrStr = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;

        // Arguments follow the constructor's order, not the projection's: Msg comes right after
        // Address here, although it sits between Disarmed and AutoDelete in the column list. Each
        // flag becomes true only for a stored value above zero, e.g. Enable 1 gives true, while 0
        // or NULL (read as -1) give false.
        return new AlertsInfo(alertId, deviceId, userId, action, attrName
                , operation, threshold, stringThreshold, address, msg,
                autoDisarm > 0, disarmed > 0, autoDelete > 0, autoDisable > 0, enable > 0, targetDeviceAttrStr);
    }

    /**
     * Delete all alerts.
     * @return Returns number of deleted rows
     */
    public static int deleteAllAlerts(){
        // Null selection and arguments remove every row behind the alerts URI; the return value is
        // the count the provider reports.
        return getContext().getContentResolver().delete(WellevelContentProvider.CONTENT_URI_ALERTS , null , null);
    }


    /**
     * Add alert.
     * @param alertsInfo {@link AlertsInfo} contains the alert information
     * @return Returns the last path segment of the inserted row's uri, or null
     */
    public static String addAlert(AlertsInfo alertsInfo){
        // The caller's Id is written too, so the new row keeps the identifier already carried by
        // the AlertsInfo rather than relying on one assigned at insert time.
        ContentValues cv = new ContentValues();
        cv.put("Id" , alertsInfo.getId());
        cv.put("DeviceId" , alertsInfo.getDeviceId());
        cv.put("UserId" , alertsInfo.getUserId());
        cv.put("Action" , alertsInfo.getAction());
        cv.put("AttrName" , alertsInfo.getAttrName());
        cv.put("Operation" , alertsInfo.getOperation());
        cv.put("Threshold" , alertsInfo.getThreshold());
        cv.put("StringThreshold" , alertsInfo.getStringThreshold());
        cv.put("Address" , alertsInfo.getAddress());
        cv.put("AutoDisarm" , alertsInfo.getAutoDisarm());
        cv.put("Disarmed" , alertsInfo.getDisarmed());
        cv.put("Msg" , alertsInfo.getMsg());
        cv.put("AutoDelete" , alertsInfo.getAutoDelete());
        cv.put("AutoDisable", alertsInfo.getAutoDisable());
        cv.put("Enable", alertsInfo.getEnable());
        cv.put("TargetDeviceAttributes" , alertsInfo.getTargetDeviceAttributesStr());

        // insert returns the new row's Uri or null; only its last path segment is handed back, and
        // null passes straight through when the insert yields no Uri.
        Uri uri = getContext().getContentResolver().insert(WellevelContentProvider.CONTENT_URI_ALERTS, cv);
        return (uri != null) ? uri.getLastPathSegment() : null;
    }

    /**
     * Add list of alerts.
     * @param alertsInfos alerts informations
     * @return Returns number of added rows
     */
    public static int addAlerts(ArrayList<AlertsInfo> alertsInfos){
        // Builds one ContentValues per alert with the same sixteen keys as addAlert and
        // updateAlertByAlertInfo; a column added or renamed in one of these places must be changed
        // in all of them.
        ArrayList<ContentValues> values = new ArrayList<>();
        for(AlertsInfo alertsInfo : alertsInfos){
            ContentValues cv = new ContentValues();
            cv.put("Id" , alertsInfo.getId());
            cv.put("DeviceId" , alertsInfo.getDeviceId());
            cv.put("UserId" , alertsInfo.getUserId());
            cv.put("Action" , alertsInfo.getAction());
            cv.put("AttrName" , alertsInfo.getAttrName());
            cv.put("Operation" , alertsInfo.getOperation());
            cv.put("Threshold" , alertsInfo.getThreshold());
            cv.put("StringThreshold" , alertsInfo.getStringThreshold());
            cv.put("Address" , alertsInfo.getAddress());
            cv.put("AutoDisarm" , alertsInfo.getAutoDisarm());
            cv.put("Disarmed" , alertsInfo.getDisarmed());
            cv.put("Msg" , alertsInfo.getMsg());
            cv.put("AutoDelete" , alertsInfo.getAutoDelete());
            cv.put("AutoDisable", alertsInfo.getAutoDisable());
            cv.put("Enable", alertsInfo.getEnable());
            cv.put("TargetDeviceAttributes" , alertsInfo.getTargetDeviceAttributesStr());
            values.add(cv);
        }
        // The sized array lets toArray fill it in place; an empty input list gives an empty array,
        // and bulkInsert is still called.
        ContentValues[] cvArray = values.toArray(new ContentValues[values.size()]);
        // bulkInsert sends every row in one call and returns the number of rows the provider
        // reports as inserted.
        return getContext().getContentResolver().bulkInsert(WellevelContentProvider.CONTENT_URI_ALERTS, cvArray);
    }


    /**
     * Get alert based on alert Id.
     * @param alertId alert Id
     * @return Returns {@link AlertsInfo}, or null if not found
     */
    public static AlertsInfo getAlertsById(int alertId){
        // Stays null when the query returns no cursor or no row matches, which is how callers tell
        // "not found" apart from a result.
        AlertsInfo alertsInfo = null;

        final String[] projection = { "Id" , "DeviceId" , "UserId" , "Action" , "AttrName"
                , "Operation" , "Threshold" , "StringThreshold" , "Address",
                "AutoDisarm" , "Disarmed" , "Msg" , "AutoDelete" , "AutoDisable"
                , "Enable" , "TargetDeviceAttributes" };

        // The id is bound as a selection argument instead of being concatenated into the SQL text,
        // so the provider receives it as a parameter value.
        final String selection = "Id = ?";
        final String[] selectionArgs = { String.valueOf(alertId) };

        Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_ALERTS,
                projection, selection, selectionArgs, null);


        if(cursor != null){
            // Only the first matching row is mapped; if several rows shared the same Id, the rest
            // would be ignored.
            if (cursor.moveToFirst()) {
                 alertsInfo = getAlertsInfoFromCursor(cursor);
            }
            cursor.close();
        }

        return alertsInfo;
    }

    /**
     * Get alerts based on device Id.
     * @param deviceId device Id
     * @return Returns list of {@link AlertsInfo}
     */
    public static ArrayList<AlertsInfo> getAlertsByDeviceId(int deviceId){
        AlertsInfo alertsInfo;

        final String[] projection = { "Id" , "DeviceId" , "UserId" , "Action" , "AttrName"
                , "Operation" , "Threshold" , "StringThreshold" , "Address",
                "AutoDisarm" , "Disarmed" , "Msg" , "AutoDelete" , "AutoDisable"
                , "Enable" , "TargetDeviceAttributes"  };

        // Selects only rows whose DeviceId column equals the argument, bound as its string form.
        final String selection = "DeviceId = ?";
        final String[] selectionArgs = { String.valueOf(deviceId) };

        Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_ALERTS,
                projection, selection, selectionArgs, null);
        ArrayList<AlertsInfo> alertsInfoList = new ArrayList<>();


        // A null cursor returns the empty list, just as in getAllAlerts.
        if(cursor != null){
            for(int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                // This block repeats getAlertsInfoFromCursor except that DeviceId is not read from
                // the row.
                int colIdx;
                colIdx = cursor.getColumnIndex("Id");
                Integer alertId = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : null;
                colIdx = cursor.getColumnIndex("UserId");
                Integer userId = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : null;
                colIdx = cursor.getColumnIndex("Action");
                String action = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("AttrName");
                String attrName = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("Operation");
                String operation = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("Threshold");
                Double threshold = (!cursor.isNull(colIdx)) ? cursor.getDouble(colIdx) : null;
                colIdx = cursor.getColumnIndex("StringThreshold");
                String stringThreshold = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("Address");
                String address = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("Msg");
                String msg = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("AutoDisarm");
                int autoDisarm = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("Disarmed");
                int disarmed = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("AutoDelete");
                int autoDelete = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("AutoDisable");
                int autoDisable = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("Enable");
                int enable = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("TargetDeviceAttributes");
                String targetDeviceAttrStr = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;

                // deviceId here is the method parameter, not a column value; every row passing the
                // DeviceId filter holds that same value, so the result matches what the shared
                // mapper would build.
                alertsInfo = new AlertsInfo(alertId, deviceId, userId, action, attrName
                        , operation, threshold, stringThreshold, address, msg,
                        autoDisarm > 0, disarmed > 0, autoDelete > 0, autoDisable > 0, enable > 0, targetDeviceAttrStr);
                alertsInfoList.add(alertsInfo);
            }
            // The cursor is closed only after the last row has been copied, because each
            // AlertsInfo is built from values read while the cursor is still open.
            cursor.close();
        }

        return alertsInfoList;
    }

    /**
     * Get alerts based on user Id.
     * @param userId user Id
     * @return Returns list of {@link AlertsInfo}
     */
    public static ArrayList<AlertsInfo> getAlertsByUserId(int userId){
        AlertsInfo alertsInfo;

        final String[] projection = { "Id" , "DeviceId" , "UserId" , "Action" , "AttrName"
                , "Operation" , "Threshold" , "StringThreshold" , "Address",
                "AutoDisarm" , "Disarmed" , "Msg" , "AutoDelete" , "AutoDisable"
                , "Enable" , "TargetDeviceAttributes"  };

        // Selects only rows whose UserId column equals the argument.
        final String selection = "UserId = ?";
        final String[] selectionArgs = { String.valueOf(userId) };

        Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_ALERTS,
                projection, selection, selectionArgs, null);
        ArrayList<AlertsInfo> alertsInfoList = new ArrayList<>();


        if(cursor != null){
            for(int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                int colIdx;
                // Same mapping as getAlertsInfoFromCursor except UserId, which is taken from the
                // method parameter further down.
                colIdx = cursor.getColumnIndex("Id");
                Integer alertId = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : null;
                colIdx = cursor.getColumnIndex("DeviceId");
                Integer deviceId = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : null;
                colIdx = cursor.getColumnIndex("Action");
                String action = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("AttrName");
                String attrName = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("Operation");
                String operation = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("Threshold");
                Double threshold = (!cursor.isNull(colIdx)) ? cursor.getDouble(colIdx) : null;
                colIdx = cursor.getColumnIndex("StringThreshold");
                String stringThreshold = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("Address");
                String address = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("Msg");
                String msg = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;
                colIdx = cursor.getColumnIndex("AutoDisarm");
                int autoDisarm = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("Disarmed");
                int disarmed = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("AutoDelete");
                int autoDelete = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("AutoDisable");
                int autoDisable = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("Enable");
                int enable = (!cursor.isNull(colIdx)) ? cursor.getInt(colIdx) : -1;
                colIdx = cursor.getColumnIndex("TargetDeviceAttributes");
                String targetDeviceAttrStr = (!cursor.isNull(colIdx)) ? cursor.getString(colIdx) : null;

                // userId is the method parameter; the UserId filter makes it equal to the column
                // in every returned row.
                alertsInfo = new AlertsInfo(alertId, deviceId, userId, action, attrName
                        , operation, threshold, stringThreshold, address, msg,
                        autoDisarm > 0, disarmed > 0, autoDelete > 0, autoDisable > 0, enable > 0, targetDeviceAttrStr);
                alertsInfoList.add(alertsInfo);
            }
            cursor.close();
        }
        return alertsInfoList;
    }

    /**
     * Delete alert by alert Id.
     * @param alertId alert Id
     * @return Returns number of deleted rows
     */
    public static int deleteAlertsById(int alertId){
        // Every row with this Id is removed; the count is 0 when nothing matched.
        final String selection = "Id = ?";
        final String[] selectionArgs = { String.valueOf(alertId) };
        final int deleted = getContext().getContentResolver()
                .delete(WellevelContentProvider.CONTENT_URI_ALERTS, selection, selectionArgs);
        return deleted;
    }


    /**
     * Delete alert by device Id.
     * @param deviceId device Id
     * @return Returns number of deleted rows
     */
    public static int deleteAlertsByDeviceId(int deviceId){
        // All alerts bound to the device are removed in one call; the count tells how many there
        // were.
        final String selection = "DeviceId = ?";
        final String[] selectionArgs = { String.valueOf(deviceId) };
        final int deleted = getContext().getContentResolver()
                .delete(WellevelContentProvider.CONTENT_URI_ALERTS, selection, selectionArgs);
        return deleted;
    }

    /**
     * Delete alert by user Id.
     * @param userId user Id
     * @return Returns number of deleted rows
     */
    public static int deleteAlertsByUserId(int userId){
        // All alerts of the user are removed in one call, with the count returned as for the other
        // deletes.
        final String selection = "UserId = ?";
        final String[] selectionArgs = { String.valueOf(userId) };
        final int deleted = getContext().getContentResolver()
                .delete(WellevelContentProvider.CONTENT_URI_ALERTS, selection, selectionArgs);
        return deleted;
    }

    /**
     * Update alert by alert info.
     * @param alertsInfo {@link AlertsInfo} contains alert information
     * @return Returns number of updated rows
     */
    public static int updateAlertByAlertInfo(AlertsInfo alertsInfo){
        final String selection = "Id = ?";
        // The alert's own Id is both the row filter and a written value, so the matched row keeps
        // its key while every other column is overwritten, including columns whose getters return
        // null.
        final String[] selectionArgs = { String.valueOf(alertsInfo.getId()) };
        ContentValues cv = new ContentValues();
        cv.put("Id" , alertsInfo.getId());
        cv.put("DeviceId" , alertsInfo.getDeviceId());
        cv.put("UserId", alertsInfo.getUserId());
        cv.put("Action", alertsInfo.getAction());
        cv.put("AttrName", alertsInfo.getAttrName());
        cv.put("Operation", alertsInfo.getOperation());
        cv.put("Threshold", alertsInfo.getThreshold());
        cv.put("StringThreshold", alertsInfo.getStringThreshold());
        cv.put("Address", alertsInfo.getAddress());
        cv.put("AutoDisarm" , alertsInfo.getAutoDisarm());
        cv.put("Disarmed", alertsInfo.getDisarmed());
        cv.put("Msg", alertsInfo.getMsg());
        cv.put("AutoDelete", alertsInfo.getAutoDelete());
        cv.put("AutoDisable", alertsInfo.getAutoDisable());
        cv.put("Enable", alertsInfo.getEnable());
        cv.put("TargetDeviceAttributes", alertsInfo.getTargetDeviceAttributesStr());

        // Returns how many rows matched the Id filter and were updated; 0 means no stored alert
        // had that Id, and no insert follows.
        final int updated = getContext().getContentResolver()
                .update(WellevelContentProvider.CONTENT_URI_ALERTS, cv, selection, selectionArgs);
        return updated;
    }


    /**
     * Writes only the Enable column of rows whose Id equals triggerId and leaves the other fifteen
     * columns untouched. A null enable is stored as NULL, which the readers above turn into -1 and
     * then false.
     */
    public static int updateAlertByTriggerId(Integer triggerId , Boolean enable){
        final String selection = "Id = ?";
        final String[] selectionArgs = { String.valueOf(triggerId) };
        ContentValues cv = new ContentValues();
        cv.put("Enable", enable);

        final int updated = getContext().getContentResolver()
                .update(WellevelContentProvider.CONTENT_URI_ALERTS, cv, selection, selectionArgs);
        return updated;
    }

    /**
     * Same Enable-only update, applied to every alert of one user at once; the return value is the
     * number of rows changed.
     */
    public static int updateAlertByUserId(Integer userId , Boolean enable){
        final String selection = "UserId = ?";
        final String[] selectionArgs = { String.valueOf(userId) };
        ContentValues cv = new ContentValues();
        cv.put("Enable", enable);

        final int updated = getContext().getContentResolver()
                .update(WellevelContentProvider.CONTENT_URI_ALERTS, cv, selection, selectionArgs);
        return updated;
    }

    /**
     * Same Enable-only update across all alerts tied to one device, so a device's alerts can be
     * switched on or off together without loading or rewriting them.
     */
    public static int updateAlertByDeviceId(Integer deviceId , Boolean enable){
        final String selection = "DeviceId = ?";
        final String[] selectionArgs = { String.valueOf(deviceId) };
        ContentValues cv = new ContentValues();
        cv.put("Enable", enable);

        final int updated = getContext().getContentResolver()
                .update(WellevelContentProvider.CONTENT_URI_ALERTS, cv, selection, selectionArgs);
        return updated;
    }
}
