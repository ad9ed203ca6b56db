/*
 * Maps rows of the device type attributes table to and from DeviceTypeAttributesInfo objects,
 * going through the content resolver at the provider's device-type-attributes URI. Reads set up a
 * projection of column names, walk the returned cursor row by row and turn each SQL NULL into a
 * Java null before calling the eleven-argument constructor. Writes copy the info object's getters
 * into ContentValues under the same column names. Rows are picked out by TypeName alone or by
 * TypeName plus AttrName, in each case as bound ? placeholders. No state is kept between calls,
 * and each method runs its own query or write through the inherited getContext().
 */
package com.wellevel.appengine.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.database.DeviceTypeAttributesInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;

import java.util.ArrayList;

/**
 *
 *DB Utility for Device Type Attributes
 */
public class DeviceTypeAttributesDBUtils extends DBUtil {

	/**
	 * This methods gets all the device type attributes from db.
	 * @return ArrayList<DeviceTypeAttributesInfo>
	 */
	public static ArrayList<DeviceTypeAttributesInfo> getAllDeviceTypeAttributes() {
		// Every column read by the loop below must be listed here, because each index is looked up
		// by these exact strings and getColumnIndex gives -1 for a column that is not in the
		// cursor.
		String[] projection = new String[] { "TypeName",
				"AttrName",
				"DisplayName",
				"AttrType",
				"Persistent",
				"TimeSeries",
				"Global",
				"TsValueType",
				"EnumeratedAlias",
				"AttrValue",
				"UpdTime",
		};
		// Null selection, arguments and sort order ask for every row, in whatever order the
		// provider returns them.
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		// The resolver may return a null cursor, and in that case the method returns an empty list
		// rather than null.
		Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, projection, selection,
				selectionArgs, sortOrder);
		ArrayList<DeviceTypeAttributesInfo> deviceTypeAttributesInfoList = new ArrayList<DeviceTypeAttributesInfo>();
		if (cursor != null) {

			// Each row is visited by absolute position. A cursor holding 3 rows is read at
			// positions 0, 1 and 2, once each.
			for (int j = 0; j < cursor.getCount(); j++) {
				cursor.moveToPosition(j);
				String typeName = null;
				int  columnIndex = cursor.getColumnIndex("TypeName");
				// The isNull check comes before each get because a SQLite-backed cursor reads NULL
				// as 0 or null. Keeping the value null in a boxed type keeps "absent" distinct
				// from 0.
				if (!cursor.isNull(columnIndex)) {
				typeName = cursor.getString(columnIndex);
				}

				String attrName = null;
				columnIndex = cursor.getColumnIndex("AttrName");
				if (!cursor.isNull(columnIndex)) {
					attrName = cursor.getString(columnIndex);
				}

				String displayName = null;
				columnIndex = cursor.getColumnIndex("DisplayName");
				if (!cursor.isNull(columnIndex)) {
					displayName = cursor.getString(columnIndex);
				}

				Integer attrType =  null ;
				columnIndex = cursor.getColumnIndex("AttrType");
				if (!cursor.isNull(columnIndex)) {
					attrType = cursor.getInt(columnIndex);
				}

				Integer persistent = null;
				columnIndex = cursor.getColumnIndex("Persistent");
				if (!cursor.isNull(columnIndex)) {
					persistent= cursor.getInt(columnIndex);
				}

				Integer timeSeries = null;
				columnIndex = cursor.getColumnIndex("TimeSeries");
				if (!cursor.isNull(columnIndex)) {
					timeSeries = cursor.getInt(columnIndex);
				}

				Integer global = null;
				columnIndex = cursor.getColumnIndex("Global");
				if (!cursor.isNull(columnIndex)) {
					global = cursor.getInt(columnIndex);
				}

				Integer tSValueType = null;
				columnIndex = cursor.getColumnIndex("TsValueType");
				if (!cursor.isNull(columnIndex)) {
					tSValueType = cursor.getInt(columnIndex);
				}

				Integer enumAlias = null;
				columnIndex = cursor.getColumnIndex("EnumeratedAlias");
				if (!cursor.isNull(columnIndex)) {
					enumAlias = cursor.getInt(columnIndex);
				}

				String attrValue = null;
				columnIndex = cursor.getColumnIndex("AttrValue");
				if (!cursor.isNull(columnIndex)) {
					attrValue = cursor.getString(columnIndex);
				}

				// UpdTime is read with getLong, so values beyond the int range come through
				// intact.
				Long updTime = null;
				columnIndex = cursor.getColumnIndex("UpdTime");
				if (!cursor.isNull(columnIndex)) {
					updTime = cursor.getLong(columnIndex);
				}

				// The arguments must follow the constructor's parameter order. Swapping neighbours
				// of the same type, such as persistent and timeSeries, would still compile.
				DeviceTypeAttributesInfo deviceTypeAttributesInfo = new DeviceTypeAttributesInfo(typeName, attrName, displayName, attrType, persistent,
						timeSeries, global, tSValueType, enumAlias, attrValue, updTime);
				deviceTypeAttributesInfoList.add(deviceTypeAttributesInfo);
			}
			// The cursor is closed only after every row has been copied into plain objects, so the
			// returned list does not depend on it.
			cursor.close();
		}
		return deviceTypeAttributesInfoList;
	}

	/**
	 * This methods deletes all the device type attributes from the DB.
	 * @return int
	 */
	public static int deleteAllDeviceTypeAttributes() {
		// A null selection removes every row in the table. The return value is the row count
		// reported by the provider.
		String selection = null;
		String[] selectionArgs = null;
		int RowsDeleted = getContext().getContentResolver()
				.delete(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, selection, selectionArgs);
		return RowsDeleted;

	}

	/**
	 * This methods inserts the Device Type attributes into the DB.
	 * @param deviceTypeAttributesInfo
	 * @return String
	 */
	public static String addDeviceTypeAttribute(DeviceTypeAttributesInfo deviceTypeAttributesInfo) {
		// The keys must match the column names used in the read projections. A null boxed value is
		// stored as SQL NULL, not skipped.
		ContentValues deviceAttrValues = new ContentValues();
		deviceAttrValues.put("TypeName",
				deviceTypeAttributesInfo.getTypeName());
		deviceAttrValues.put("AttrName",
				deviceTypeAttributesInfo.getAttrName());
		deviceAttrValues.put("DisplayName",
				deviceTypeAttributesInfo.getDisplayName());
		deviceAttrValues.put("AttrType",
				deviceTypeAttributesInfo.getAttrtype());
		deviceAttrValues.put("Persistent",deviceTypeAttributesInfo.getPersistent());
		deviceAttrValues.put("TimeSeries",deviceTypeAttributesInfo.getTimeSeries());
		deviceAttrValues.put("Global", deviceTypeAttributesInfo.getGlobal());
		deviceAttrValues.put("TsValueType",deviceTypeAttributesInfo.getTsValuetype());
		deviceAttrValues.put("EnumeratedAlias",deviceTypeAttributesInfo.getEnumAlias());
		deviceAttrValues.put("AttrValue",deviceTypeAttributesInfo.getAttrValue());
		deviceAttrValues.put("UpdTime", deviceTypeAttributesInfo.getUpdTime());

		String deviceTypeAttributesId = null;
		// insert returns the URI of the new row, or null when the provider creates none.
		Uri newUri = getContext().getContentResolver()
				.insert(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, deviceAttrValues);
		if (newUri != null)
			deviceTypeAttributesId = newUri.getLastPathSegment();
		return deviceTypeAttributesId;
	}

	/**
	 * This methods bulk inserts all device type attributes into the DB.
	 * @param deviceTypeAttributesInfoList
	 * @return int
	 */
	public static int addDeviceTypeAttributes(ArrayList<DeviceTypeAttributesInfo> deviceTypeAttributesInfoList) {
		// One ContentValues is built per element, in list order. An empty list leads to a
		// zero-length array being passed to bulkInsert.
		ArrayList<ContentValues> deviceAttrList = new ArrayList<ContentValues>();
		for (DeviceTypeAttributesInfo deviceTypeAttributesInfo : deviceTypeAttributesInfoList) {
			ContentValues deviceAttrValues = new ContentValues();
			deviceAttrValues.put("TypeName",
					deviceTypeAttributesInfo.getTypeName());
			deviceAttrValues.put("AttrName",
					deviceTypeAttributesInfo.getAttrName());
			deviceAttrValues.put("DisplayName",
					deviceTypeAttributesInfo.getDisplayName());
			deviceAttrValues.put("AttrType",
					deviceTypeAttributesInfo.getAttrtype());
			deviceAttrValues.put("Persistent",deviceTypeAttributesInfo.getPersistent());
			deviceAttrValues.put("TimeSeries",deviceTypeAttributesInfo.getTimeSeries());
			deviceAttrValues.put(
					"Global", deviceTypeAttributesInfo.getGlobal());
			deviceAttrValues.put("TsValueType",deviceTypeAttributesInfo.getTsValuetype());
			deviceAttrValues.put("EnumeratedAlias",deviceTypeAttributesInfo.getEnumAlias());
			deviceAttrValues.put("AttrValue",deviceTypeAttributesInfo.getAttrValue());
			deviceAttrValues.put("UpdTime",deviceTypeAttributesInfo.getUpdTime());
			deviceAttrList.add(deviceAttrValues);
		}

		ContentValues[] deviceAttrValues = deviceAttrList.toArray(new ContentValues[deviceAttrList.size()]);
		// All rows go to the provider in a single bulkInsert call, and the count it reports is
		// returned unchanged.
		int count = getContext().getContentResolver()
				.bulkInsert(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, deviceAttrValues);
		return count;
	}

	/**
	 * This methods gets all the device attributes by Device Type name.
	 * @param typename
	 * @return ArrayList<DeviceTypeAttributesInfo>
	 */
	public static ArrayList<DeviceTypeAttributesInfo> getDeviceTypeAttributesByTypeName(String typename) {
		String[] projection = new String[] { "TypeName",
				"AttrName",
				"DisplayName",
				"AttrType",
				"Persistent",
				"TimeSeries",
				"Global",
				"TsValueType",
				"EnumeratedAlias",
				"AttrValue",
				"UpdTime",
		};
		// The ? placeholder binds the type name as an argument, so quotes inside it need no
		// escaping.
		String selection = "TypeName" + " = " + "?";
		String[] selectionArgs = { typename };
		String sortOrder = null;
		Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, projection, selection,
				selectionArgs, sortOrder);
		ArrayList<DeviceTypeAttributesInfo> deviceTypeAttributesInfoList = new ArrayList<DeviceTypeAttributesInfo>();
		if (cursor != null) {

			// The row walk and NULL handling are the same as in getAllDeviceTypeAttributes. Only
			// rows whose TypeName equals the argument come back, and the list is empty when none
			// match.
			for (int j = 0; j < cursor.getCount(); j++) {
				cursor.moveToPosition(j);
				String tyName = null;
				int  columnIndex = cursor.getColumnIndex("TypeName");
				if (!cursor.isNull(columnIndex)) {
				tyName = cursor.getString(columnIndex);
				}

				String attrName = null;
				columnIndex = cursor.getColumnIndex("AttrName");
				if (!cursor.isNull(columnIndex)) {
					attrName = cursor.getString(columnIndex);
				}

				String displayName = null;
				columnIndex = cursor.getColumnIndex("DisplayName");
				if (!cursor.isNull(columnIndex)) {
					displayName = cursor.getString(columnIndex);
				}

				Integer attrType =  null ;
				columnIndex = cursor.getColumnIndex("AttrType");
				if (!cursor.isNull(columnIndex)) {
					attrType = cursor.getInt(columnIndex);
				}

				Integer persistent = null;
				columnIndex = cursor.getColumnIndex("Persistent");
				if (!cursor.isNull(columnIndex)) {
					persistent= cursor.getInt(columnIndex);
				}

				Integer timeSeries = null;
				columnIndex = cursor.getColumnIndex("TimeSeries");
				if (!cursor.isNull(columnIndex)) {
					timeSeries = cursor.getInt(columnIndex);
				}

				Integer global = null;
				columnIndex = cursor.getColumnIndex("Global");
				if (!cursor.isNull(columnIndex)) {
					global = cursor.getInt(columnIndex);
				}

				Integer tSValueType = null;
				columnIndex = cursor.getColumnIndex("TsValueType");
				if (!cursor.isNull(columnIndex)) {
					tSValueType = cursor.getInt(columnIndex);
				}

				Integer enumAlias = null;
				columnIndex = cursor.getColumnIndex("EnumeratedAlias");
				if (!cursor.isNull(columnIndex)) {
					enumAlias = cursor.getInt(columnIndex);
				}

				String attrValue = null;
				columnIndex = cursor.getColumnIndex("AttrValue");
				if (!cursor.isNull(columnIndex)) {
					attrValue = cursor.getString(columnIndex);
				}

				Long updTime = null;
				columnIndex = cursor.getColumnIndex("UpdTime");
				if (!cursor.isNull(columnIndex)) {
					updTime = cursor.getLong(columnIndex);
				}

				DeviceTypeAttributesInfo deviceTypeAttributesInfo = new DeviceTypeAttributesInfo(tyName, attrName, displayName, attrType, persistent,
						timeSeries, global, tSValueType, enumAlias, attrValue, updTime);
				deviceTypeAttributesInfoList.add(deviceTypeAttributesInfo);
			}
			cursor.close();
		}
		return deviceTypeAttributesInfoList;
	}

	/**
	 * This methods gets the device attribute by Device Type name and Attr Name.
	 * @param typeName
	 * @param attrName
	 * @return DeviceTypeAttributesInfo
	 */
	public static DeviceTypeAttributesInfo getDeviceTypeAttribute(String typeName, String attrName) {
		// TypeName and AttrName are left out because the caller already supplies them. They are
		// copied into the result from the arguments instead.
		String[] projection = new String[] { "DisplayName",
				"AttrType",
				"Persistent",
				"TimeSeries",
				"Global",
				"TsValueType",
				"EnumeratedAlias",
				"AttrValue",
				"UpdTime",
		};
		// These three steps build "TypeName = ? and AttrName = ?". The two placeholders bind
		// typeName and attrName in that order.
		String selection = "TypeName" + " = " + "?";
		selection = selection + " and ";
		selection = selection + "AttrName" + " = " + "?";
		String[] selectionArgs = { typeName, attrName };
		String sortOrder = null;
		Cursor cursor = getContext().getContentResolver().query(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, projection, selection,
				selectionArgs, sortOrder);

		// moveToFirst jumps back to row 0 on every pass, so on a non-empty cursor this flag is
		// what stops the loop after one pass.
		boolean firstElementFlag = true;
		DeviceTypeAttributesInfo deviceTypeAttributesInfo = null;
		if (cursor != null) {

			// moveToFirst is false for an empty cursor, which leaves the result null. When several
			// rows match, only the first is read.
			while (cursor.moveToFirst() && firstElementFlag) {
				firstElementFlag = false;
				String displayName = null;
				int  columnIndex = cursor.getColumnIndex("DisplayName");
				if (!cursor.isNull(columnIndex)) {
					displayName = cursor.getString(columnIndex);
				}

				Integer attrType =  null ;
				columnIndex = cursor.getColumnIndex("AttrType");
				if (!cursor.isNull(columnIndex)) {
					attrType =  cursor.getInt(columnIndex);
				}

				Integer persistent = null;
				columnIndex = cursor.getColumnIndex("Persistent");
				if (!cursor.isNull(columnIndex)) {
					persistent =  cursor.getInt(columnIndex);
				}

				Integer timeSeries = null;
				columnIndex = cursor.getColumnIndex("TimeSeries");
				if (!cursor.isNull(columnIndex)) {
					timeSeries = cursor.getInt(columnIndex);
				}

				Integer global = null;
				columnIndex = cursor.getColumnIndex("Global");
				if (!cursor.isNull(columnIndex)) {
					global = cursor.getInt(columnIndex);
				}

				Integer tSValueType = null;
				columnIndex = cursor.getColumnIndex("TsValueType");
				if (!cursor.isNull(columnIndex)) {
					tSValueType = cursor.getInt(columnIndex);
				}

				Integer enumAlias = null;
				columnIndex = cursor.getColumnIndex("EnumeratedAlias");
				if (!cursor.isNull(columnIndex)) {
					enumAlias = cursor.getInt(columnIndex);
				}

				String attrValue = null;
				columnIndex = cursor.getColumnIndex("AttrValue");
				if (!cursor.isNull(columnIndex)) {
					attrValue = cursor.getString(columnIndex);
				}

				Long updTime = null;
				columnIndex = cursor.getColumnIndex("UpdTime");
				if (!cursor.isNull(columnIndex)) {
					updTime = cursor.getLong(columnIndex);
				}

				// The type and attribute names in the result are the caller's arguments, not
				// values read from the row.
				DeviceTypeAttributesInfo deviceAttributesInfo = new DeviceTypeAttributesInfo(typeName, attrName, displayName, attrType,persistent,
						timeSeries,global,tSValueType,enumAlias,attrValue,updTime);
				deviceTypeAttributesInfo = deviceAttributesInfo;
			}
			cursor.close();
		}
		// The result is null when the cursor is null or no row matches the pair.
		return deviceTypeAttributesInfo;
	}

	/**
	 * This methods deletes the device type attributes by Device Type Name.
	 * @param typeName
	 * @return number of rows deleted
	 */
	public static int deleteDeviceTypeAttributesByTypeName(String typeName) {
		// Removes every attribute row for the given type, whatever its AttrName.
		String selection = "TypeName" + " = " + "?";
		String[] selectionArgs = { typeName };
		int RowsDeleted = getContext().getContentResolver()
				.delete(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, selection, selectionArgs);
		return RowsDeleted;

	}

	/**
	 * This methods updates the device type attribute matching its type name and attr name.
	 * @param deviceTypeAttributesInfo
	 * @return number of rows updated
	 */
	public static int updateDeviceAttribute(DeviceTypeAttributesInfo deviceTypeAttributesInfo) {
		// The key pair appears only in the WHERE clause and is never written, so an update cannot
		// rename a row. Every other column is overwritten, and a null getter writes NULL.
		String selection = "TypeName" + " = " + "?";
		selection = selection + " and ";
		selection = selection + "AttrName" + " = " + "?";
		String[] selectionArgs = { deviceTypeAttributesInfo.getTypeName(), deviceTypeAttributesInfo.getAttrName() };
		ContentValues deviceAttrValues = new ContentValues();
		deviceAttrValues.put("DisplayName",
				deviceTypeAttributesInfo.getDisplayName());
		deviceAttrValues.put("AttrType",
				deviceTypeAttributesInfo.getAttrtype());
		deviceAttrValues.put("Persistent",deviceTypeAttributesInfo.getPersistent());
		deviceAttrValues.put("TimeSeries",deviceTypeAttributesInfo.getTimeSeries());
		deviceAttrValues.put("Global", deviceTypeAttributesInfo.getGlobal());
		deviceAttrValues.put("TsValueType",deviceTypeAttributesInfo.getTsValuetype());
		deviceAttrValues.put("EnumeratedAlias",deviceTypeAttributesInfo.getEnumAlias());
		deviceAttrValues.put("AttrValue",deviceTypeAttributesInfo.getAttrValue());
		deviceAttrValues.put("UpdTime", deviceTypeAttributesInfo.getUpdTime());

		// A result of 0 means no row had this TypeName and AttrName pair, and nothing is inserted
		// in that case.
		int rowsUpdated = getContext().getContentResolver()
				.update(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, deviceAttrValues, selection, selectionArgs);

		return rowsUpdated;
	}
	
	/**
	 * This API is to delete the record based on type name and attr name
	 * @param deviceTypeAttributesInfo
	 * @return number of rows deleted
	 */
	public static int deleteDeviceAttribute(DeviceTypeAttributesInfo deviceTypeAttributesInfo) {
		// Only the type name and attribute name of the info object are used; its other fields have
		// no effect on which row is deleted.
		String selection = "TypeName" + " = " + "?";
		selection = selection + " and ";
		selection = selection + "AttrName" + " = " + "?";
		String[] selectionArgs = { deviceTypeAttributesInfo.getTypeName(), deviceTypeAttributesInfo.getAttrName() };
		int RowsDeleted = getContext().getContentResolver()
				.delete(WellevelContentProvider.CONTENT_URI_DEVICETYPEATTRIBUTES, selection, selectionArgs);
		return RowsDeleted;
	}
	
}
