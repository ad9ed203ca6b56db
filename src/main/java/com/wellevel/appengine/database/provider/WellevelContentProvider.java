package com.wellevel.appengine.database.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.Logger;

import java.io.IOException;
import java.lang.reflect.Field;

public class WellevelContentProvider extends ContentProvider {

	/**
	 * Resolved once by initAuthority in the static block; every URI pattern and public content URI
	 * below is built from it, so it must be assigned before them.
	 */
	private static final String WELLEVEL_AUTHORITY;
	/**
	 * Maps incoming URIs to the URL_ codes below; a URI that fits no pattern matches
	 * UriMatcher.NO_MATCH (-1).
	 */
	private static final UriMatcher S_URI_MATCHER;
	
	/**
	 * MIME types returned by getType; single-row forms (by numeric id or type name) use the item
	 * prefix and the other forms the dir prefix, so several constants hold equal strings.
	 */
	private static final String CONTENT_USER = "vnd.android.cursor.dir/Users";
	private static final String CONTENT_USER_ID = "vnd.android.cursor.item/Users";
	private static final String CONTENT_USER_ATTR = "vnd.android.cursor.dir/UserAttributes";
	private static final String CONTENT_USER_ATTR_USER_ID = "vnd.android.cursor.dir/UserAttributes";
	private static final String CONTENT_DEVICES = "vnd.android.cursor.dir/Devices";
	private static final String CONTENT_DEVICES_ID = "vnd.android.cursor.item/Devices";
	private static final String CONTENT_DEVICES_USER_ID = "vnd.android.cursor.dir/Devices";
	private static final String CONTENT_DEVICES_TYPE_ID = "vnd.android.cursor.dir/Devices";
	private static final String CONTENT_DEV_TYPE = "vnd.android.cursor.dir/DeviceTypes";
	private static final String CONTENT_DEV_TYPE_NAME = "vnd.android.cursor.item/DeviceTypes";
	private static final String CONTENT_DEV_ATTR = "vnd.android.cursor.dir/DeviceAttributes";
	private static final String CONTENT_DEV_ATTR_DEV_ID = "vnd.android.cursor.dir/DeviceAttributes";
	private static final String CONTENT_DEV_DATA = "vnd.android.cursor.dir/DeviceData";
	private static final String CONTENT_DEV_DATA_ID = "vnd.android.cursor.dir/DeviceData";
	private static final String CONTENT_ALERTS = "vnd.android.cursor.dir/Alerts";
	private static final String CONTENT_ALERTS_ID = "vnd.android.cursor.item/Alerts";
	private static final String CONTENT_ALERTS_DEV_ID = "vnd.android.cursor.dir/Alerts";
	private static final String CONTENT_DEV_TYPE_ATTR="vnd.android.cursor.dir/DeviceTypesAttributes";
	private static final String CONTENT_DEV_TYPE_ATTR_TYPE_NAME="vnd.android.cursor.dir/DeviceTypesAttributes";
	private static final String CONTENT_USER_ATTR_DET="vnd.android.cursor.dir/UserAttributeDetail";
	private static final String CONTENT_USER_ATTR_DET_NAME="vnd.android.cursor.dir/UserAttributeDetail";
	
	/**
	 * Match codes shared by the matcher, getType, CLAUSE_MAPPER and the insert switches; a new
	 * route needs an entry in each, or insert and getType reject it while delete, update and query
	 * throw on the missing clause.
	 */
	private static final int URL_USER = 1;
	private static final int URL_USER_ID = 2;
	private static final int URL_USER_ATTR = 3;
	private static final int URL_USER_ATTR_USER_ID = 4;
	private static final int URL_DEVICES = 5;
	private static final int URL_DEVICES_ID = 6;
	private static final int URL_DEVICES_USER_ID = 7;
	private static final int URL_DEVICES_TYPE_ID = 8;
	private static final int URL_DEV_TYPE = 9;
	private static final int URL_DEV_TYPE_NAME = 10;
	private static final int URL_DEV_ATTR = 11;
	private static final int URL_DEV_ATTR_DEV_ID = 12;
	private static final int URL_DEV_DATA = 13;
	private static final int URL_DEV_DATA_ID = 14;
	private static final int URL_ALERTS = 15;
	private static final int URL_ALERTS_ID = 16;
	private static final int URL_ALERTS_DEV_ID = 17;
	private static final int URL_DEV_TYPE_ATTR=18;
	private static final int URL_DEV_TYPE_ATTR_TYPE_NAME=19;
	private static final int URL_USER_ATTR_DET=20;
	private static final int URL_USER_ATTR_DET_NAME=21;
	
	/**
	 * First path segments; getTableName takes the same segment back out of the URI, so each one
	 * must equal the SQLite table name it serves.
	 */
	private static final String PATH_USERS = "Users";
	private static final String PATH_USERATTRIBUTES = "UserAttributes";
	private static final String PATH_DEVICES = "Devices";
	private static final String PATH_DEVICETYPES = "DeviceTypes";
	private static final String PATH_DEVICEATTRIBUTES = "DeviceAttributes";
	private static final String PATH_DEVICEDATA = "DeviceData";
	private static final String PATH_ALERTS = "Alerts";
	private static final String PATH_DEVICETYPEATTRIBUTES = "DeviceTypesAttributes";
	private static final String PATH_USERATTRIBUTEDETAIL = "UserAttributeDetail";
	
	
	/**
	 * For each match code, the column compared with the URI's last path segment, or an empty
	 * string when the URI addresses the whole table and only the caller's selection applies.
	 */
	private static final SparseArray<String> CLAUSE_MAPPER;
	
	static{
        // Runs first so the matcher registrations and the URI string fields further down, which
        // are initialised in textual order after this block, all see the final authority.
        WELLEVEL_AUTHORITY = initAuthority();
        S_URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_USERS, URL_USER);
        // The # wildcard matches a numeric segment only, so Users/abc falls through to NO_MATCH.
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_USERS + "/#", URL_USER_ID);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_USERATTRIBUTES, URL_USER_ATTR);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_USERATTRIBUTES + "/#", URL_USER_ATTR_USER_ID);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICES, URL_DEVICES);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICES + "/#", URL_DEVICES_ID);
        // Three-segment patterns cannot collide with the two-segment Devices/# one; the literal
        // USERID or TYPEID segment selects which filter column applies.
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICES + "/USERID/#", URL_DEVICES_USER_ID);
        // The * wildcard accepts any text, so the last segment here can be a name and is quoted as
        // a string literal before use.
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICES + "/TYPEID/*", URL_DEVICES_TYPE_ID);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICETYPES, URL_DEV_TYPE);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICETYPES + "/*", URL_DEV_TYPE_NAME);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICEATTRIBUTES, URL_DEV_ATTR);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICEATTRIBUTES + "/#", URL_DEV_ATTR_DEV_ID);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICEDATA, URL_DEV_DATA);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICEDATA + "/#", URL_DEV_DATA_ID);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_ALERTS, URL_ALERTS);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_ALERTS + "/#", URL_ALERTS_ID);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_ALERTS + "/DEVICEID/#", URL_ALERTS_DEV_ID);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICETYPEATTRIBUTES, URL_DEV_TYPE_ATTR);  
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_DEVICETYPEATTRIBUTES + "/TYPENAME/*" , URL_DEV_TYPE_ATTR_TYPE_NAME);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_USERATTRIBUTEDETAIL, URL_USER_ATTR_DET);
        S_URI_MATCHER.addURI(WELLEVEL_AUTHORITY, PATH_USERATTRIBUTEDETAIL + "/NAME/*", URL_USER_ATTR_DET_NAME);
        
      
	    CLAUSE_MAPPER = new SparseArray<String>();
	    // Empty string marks a whole-table code; it must stay non-null, because a null lookup is
	    // how delete, update and query detect an unmatched URI.
	    CLAUSE_MAPPER.put(URL_USER,"");
	    CLAUSE_MAPPER.put(URL_USER_ID,"Id");
	    CLAUSE_MAPPER.put(URL_USER_ATTR,"");
	    CLAUSE_MAPPER.put(URL_USER_ATTR_USER_ID,"UserId");
	    CLAUSE_MAPPER.put(URL_DEVICES,"");
	    CLAUSE_MAPPER.put(URL_DEVICES_ID,"Id");
	    CLAUSE_MAPPER.put(URL_DEVICES_USER_ID,"UserId");
	    // For Devices/TYPEID/x the condition becomes TypeName='x'.
	    CLAUSE_MAPPER.put(URL_DEVICES_TYPE_ID,"TypeName");
	    CLAUSE_MAPPER.put(URL_DEV_TYPE,"");
	    CLAUSE_MAPPER.put(URL_DEV_TYPE_NAME,"Name");
	    CLAUSE_MAPPER.put(URL_DEV_ATTR,"");
	    CLAUSE_MAPPER.put(URL_DEV_ATTR_DEV_ID,"DeviceID");
	    CLAUSE_MAPPER.put(URL_DEV_DATA,"");
	    CLAUSE_MAPPER.put(URL_DEV_DATA_ID,"DeviceId");
	    CLAUSE_MAPPER.put(URL_ALERTS,"");
	    CLAUSE_MAPPER.put(URL_ALERTS_ID,"Id");
	    CLAUSE_MAPPER.put(URL_ALERTS_DEV_ID,"DeviceId");
	    CLAUSE_MAPPER.put(URL_DEV_TYPE_ATTR, "");
	    CLAUSE_MAPPER.put(URL_DEV_TYPE_ATTR_TYPE_NAME, "TypeName");
	    CLAUSE_MAPPER.put(URL_USER_ATTR_DET, "");
	    CLAUSE_MAPPER.put(URL_USER_ATTR_DET_NAME, "Name");
    }
	
	
	private static final String URI_ALL_USERS = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_USERS;
	public static final Uri CONTENT_URI_USERS = Uri
            .parse(URI_ALL_USERS);
	
	private static final String URI_ALL_USERATTRIBUTES = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_USERATTRIBUTES;
	public static final Uri CONTENT_URI_USERATTRIBUTES = Uri
            .parse(URI_ALL_USERATTRIBUTES);
	
	private static final String URI_ALL_DEVICES = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_DEVICES;
	public static final Uri CONTENT_URI_DEVICES = Uri
            .parse(URI_ALL_DEVICES);
	
	private static final String URI_ALL_DEVICETYPES = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_DEVICETYPES;
	public static final Uri CONTENT_URI_DEVICETYPES = Uri
            .parse(URI_ALL_DEVICETYPES);
	
	private static final String URI_ALL_DEVICEATTRIBUTES = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_DEVICEATTRIBUTES;
	public static final Uri CONTENT_URI_DEVICEATTRIBUTES = Uri
            .parse(URI_ALL_DEVICEATTRIBUTES);
	
	private static final String URI_ALL_DEVICEDATA = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_DEVICEDATA;
	public static final Uri CONTENT_URI_DEVICEDATA = Uri
            .parse(URI_ALL_DEVICEDATA);
	
	private static final String URI_ALL_ALERTS = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_ALERTS;
	public static final Uri CONTENT_URI_ALERTS = Uri
            .parse(URI_ALL_ALERTS);
	
	private static final String URI_ALL_DEVICETYPEATTRIBUTES = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_DEVICETYPEATTRIBUTES;
	public static final Uri CONTENT_URI_DEVICETYPEATTRIBUTES = Uri
            .parse(URI_ALL_DEVICETYPEATTRIBUTES);
	
	private static final String URI_ALL_USERATTRIBUTEDETAIL = "content://"+ WELLEVEL_AUTHORITY + "/"
            + PATH_USERATTRIBUTEDETAIL;
	public static final Uri CONTENT_URI_USERATTRIBUTEDETAIL = Uri
            .parse(URI_ALL_USERATTRIBUTEDETAIL);
	
	
	/**
	 * Reads the authority from a static CONTENT_AUTHORITY field of a class loaded by name through
	 * this class's loader, so that class need not exist at compile time; falls back to a fixed
	 * default.
	 */
	private static String initAuthority() 
    {
        String authority = null;

        // Check for custom authority
        ClassLoader cl = WellevelContentProvider.class.getClassLoader();

        try 
        {
            Class<?> authorityClass = cl.loadClass("com.wellevel.appengine.data.WellevelContentProviderAuthority");
            
            // The field is read with a null receiver, so it has to be static.
            Field authorityField = authorityClass.getDeclaredField("CONTENT_AUTHORITY");
            authority = authorityField.get(null).toString();
        }
        catch (ClassNotFoundException e)
        {
            // Each lookup failure is only logged; authority stays null and the default below takes
            // over.
            Logger.e("AppEngineLog", e.getLocalizedMessage(), e);
        }
        catch (NoSuchFieldException e)
        {
            Logger.e("AppEngineLog", e.getLocalizedMessage(), e);
        }
        catch (IllegalArgumentException e)
        {
            Logger.e("AppEngineLog", e.getLocalizedMessage(), e);
        }
        catch (IllegalAccessException e)
        {
           Logger.e("AppEngineLog", e.getLocalizedMessage(), e);
        }
        
        // Also covers a field whose string value is empty.
        if (TextUtils.isEmpty(authority))
        {
           authority = "com.wellevel.appengine.utils.database.arrayentprovider"; 
        }
        
        return authority;
    }
    
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		// Unmatched URIs give -1 here and are rejected below through the missing clause entry.
		int uriType = S_URI_MATCHER.match(uri);
		SQLiteDatabase sqlDB = getDBHelper().getWritableDatabase();
		sqlDB.execSQL("PRAGMA foreign_keys=ON;"); //Enable foreign key constraints
		int rowsDeleted = 0;
		
		// The table comes from the path, not the match code; a URI with no path skips the delete
		// and returns 0 without notifying.
		String table_name = getTableName(uri);
		if(table_name != null){
			String clause = CLAUSE_MAPPER.get(uriType);
	      
			if(clause == null)
			{
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
			// Comparing with the empty string is just an emptiness check on the clause.
			if(clause.equalsIgnoreCase(""))
			rowsDeleted = sqlDB.delete(table_name,selection,selectionArgs);
			else{
		
			// The last segment is quoted as a SQL literal, e.g. Alerts/DEVICEID/12 gives
			// DeviceId='12', so text segments from * patterns are embedded as string values rather
			// than as SQL.
			String id = DatabaseUtils.sqlEscapeString(uri.getLastPathSegment());
			if(TextUtils.isEmpty(selection))
			{
				// With no caller selection there are no placeholders to bind, so null is passed.
				rowsDeleted = sqlDB.delete(table_name,clause + "=" +id,null);
			}
			else{
				// The id condition is ANDed with the parenthesised caller selection, e.g.
				// DeviceId='12' and (x > ?), and selectionArgs bind only the caller's
				// placeholders.
				rowsDeleted = sqlDB.delete(table_name, clause + "=" +id + " and (" + selection + ")",selectionArgs);
				}
			}
			// Observers are notified even when no row was deleted.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		final String type;
		switch (S_URI_MATCHER.match(uri)) {
       	case URL_USER: {
               type = CONTENT_USER;
               break;
           }
       	case URL_USER_ID: {
               type = CONTENT_USER_ID;
               break;
           }   
       	case URL_USER_ATTR: {
               type = CONTENT_USER_ATTR;
               break;
           }
       	case URL_USER_ATTR_USER_ID: {
               type = CONTENT_USER_ATTR_USER_ID;
               break;
           }
       	case URL_DEVICES: {
               type = CONTENT_DEVICES;
               break;
           }
       	case URL_DEVICES_ID: {
               type = CONTENT_DEVICES_ID;
               break;
           }
       	case URL_DEVICES_USER_ID: {
               type = CONTENT_DEVICES_USER_ID;
               break;
           }
       	case URL_DEVICES_TYPE_ID: {
               type = CONTENT_DEVICES_TYPE_ID;
               break;
           }
       	case URL_DEV_TYPE: {
               type = CONTENT_DEV_TYPE;
               break;
           }
       	case URL_DEV_TYPE_NAME: {
               type = CONTENT_DEV_TYPE_NAME;
               break;
           }
       	case URL_DEV_ATTR: {
               type = CONTENT_DEV_ATTR;
               break;
           }
       	case URL_DEV_ATTR_DEV_ID: {
               type = CONTENT_DEV_ATTR_DEV_ID;
               break;
           }
       	case URL_DEV_DATA: {
               type = CONTENT_DEV_DATA;
               break;
           }
       	case URL_DEV_DATA_ID: {
               type = CONTENT_DEV_DATA_ID;
               break;
           }
       	case URL_ALERTS: {
               type = CONTENT_ALERTS;
               break;
           }
       	case URL_ALERTS_ID: {
               type = CONTENT_ALERTS_ID;
               break;
           }
       	case URL_ALERTS_DEV_ID: {
               type = CONTENT_ALERTS_DEV_ID;
               break;
           }
       	case URL_DEV_TYPE_ATTR: {
               type = CONTENT_DEV_TYPE_ATTR;
               break;
           }
       	case URL_DEV_TYPE_ATTR_TYPE_NAME: {
               type = CONTENT_DEV_TYPE_ATTR_TYPE_NAME;
               break;
           }
       	case URL_USER_ATTR_DET: {
             type = CONTENT_USER_ATTR_DET;
             break;
         }
       	case URL_USER_ATTR_DET_NAME: {
           type = CONTENT_USER_ATTR_DET_NAME;
           break;
       }
       	default:{
               throw new IllegalArgumentException("Unsupported URI: " + uri);
           }
       }
		return type;
	}
	  
	/**
	 * Returns the first path segment: /Devices/USERID/5 becomes Devices/USERID/5 once the leading
	 * slash is dropped, then Devices at the next slash; /Users stays Users. A null path yields
	 * null, which callers treat as nothing to do.
	 */
	private String getTableName(Uri uri) 
	{
		String tableName = uri.getPath();
		if(tableName != null){
		tableName = tableName.substring(tableName.indexOf('/') + 1);
		if(tableName.contains("/"))
		{
		tableName = (String) tableName.subSequence(0, tableName.indexOf('/'));
		}
		}
    return tableName;
	}
	
	/**
	 * Inserts every row into the path's table whatever id segment the URI carries; returns -1 when
	 * the URI has no path, throws for an unmatched one, and otherwise returns the count from
	 * insertBulk.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values)
	{
		int uriType = S_URI_MATCHER.match(uri);
		String table_name = getTableName(uri);
		int numInserted=-1;
		
		if(table_name != null){
			switch(uriType) {
			  case URL_USER:
			  case URL_USER_ID:
			  case URL_USER_ATTR:
			  case URL_USER_ATTR_USER_ID:
			  case URL_DEVICES:
			  case URL_DEVICES_ID:
			  case URL_DEVICES_USER_ID:
			  case URL_DEVICES_TYPE_ID:
			  case URL_DEV_TYPE:
			  case URL_DEV_TYPE_NAME:
			  case URL_DEV_ATTR:
			  case URL_DEV_ATTR_DEV_ID:
			  case URL_DEV_DATA:
			  case URL_DEV_DATA_ID:
			  case URL_ALERTS:
			  case URL_ALERTS_ID:
			  case URL_ALERTS_DEV_ID:
			  case URL_DEV_TYPE_ATTR:
			  case URL_DEV_TYPE_ATTR_TYPE_NAME:
			  case URL_USER_ATTR_DET:
			  case URL_USER_ATTR_DET_NAME:
			    numInserted  =  insertBulk(table_name ,  null, values);
			    // One notification covers the whole batch rather than one per row.
			    getContext().getContentResolver().notifyChange(uri, null);
			    break;
			 default:
			       throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		}
	    return numInserted;
	}

	/**
	 * Writes every row inside a single transaction so the batch commits once;
	 * SQLiteDatabase.insert reports a failed row as -1 instead of throwing, so such rows are
	 * skipped and not counted, e.g. 5 values with 1 constraint failure return 4 and commit the
	 * other 4.
	 */
	private int insertBulk(String table_name, String nullColumnHack,
			ContentValues[] values) {
		SQLiteDatabase sqlDB = getDBHelper().getWritableDatabase();
		sqlDB.execSQL("PRAGMA foreign_keys=ON;"); //Enable foreign key constraints
	    sqlDB.beginTransaction();
	    int inserted = 0;
	    try {
	        for (ContentValues cv : values) {
	            if (sqlDB.insert(table_name, nullColumnHack, cv) != -1) {
	                inserted++;
	            }
	        }
	        sqlDB.setTransactionSuccessful();
	    }
	    finally {
	        // Ends the transaction on every path; if an exception escapes the loop,
	        // setTransactionSuccessful is not reached and the rows are rolled back.
	        sqlDB.endTransaction();
	    }
	    return inserted;
	}

	/**
	 * Returns the request URI with the new row id appended, e.g. Devices plus row 7 gives
	 * Devices/7; a failed insert appends -1, and a URI with no path appends -1 without touching
	 * the database.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		
		int uriType = S_URI_MATCHER.match(uri);
		Uri resultUri;
		String table_name = getTableName(uri);
		if(table_name == null)
			 resultUri = ContentUris.withAppendedId(uri, -1);
		
		else{
		SQLiteDatabase sqlDB = getDBHelper().getWritableDatabase();
		sqlDB.execSQL("PRAGMA foreign_keys=ON;"); //Enable foreign key constraints
		long id;
		switch(uriType) {
		  case URL_USER:
		  case URL_USER_ID:
		  case URL_USER_ATTR:
		  case URL_USER_ATTR_USER_ID:
		  case URL_DEVICES:
		  case URL_DEVICES_ID:
		  case URL_DEVICES_USER_ID:
		  case URL_DEVICES_TYPE_ID:
		  case URL_DEV_TYPE:
		  case URL_DEV_TYPE_NAME:
		  case URL_DEV_ATTR:
		  case URL_DEV_ATTR_DEV_ID:
		  case URL_DEV_DATA:
		  case URL_DEV_DATA_ID:
		  case URL_ALERTS:
		  case URL_ALERTS_ID:
		  case URL_ALERTS_DEV_ID:
		  case URL_DEV_TYPE_ATTR:
		  case URL_DEV_TYPE_ATTR_TYPE_NAME:
		  case URL_USER_ATTR_DET:
		  case URL_USER_ATTR_DET_NAME:
		    // Any id segment in the URI is ignored; the row gets only what values holds.
		    id  =  sqlDB.insert(table_name, null, values);
		    getContext().getContentResolver().notifyChange(uri, null);
		    resultUri = ContentUris.withAppendedId(uri, id);
		    break;
		  default:
		     throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		}
		return resultUri;
	}

	/**
	 * Does no setup; the database is obtained through getDBHelper on each operation.
	 */
	@Override
	public boolean onCreate() {
		
		return true;
	}

	
	/**
	 * Queries the path's table, filtered by the URI's id column when CLAUSE_MAPPER names one and
	 * further by the caller's selection; returns null for a URI without a path.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		int uriType = S_URI_MATCHER.match(uri);
		// SQLiteQueryBuilder treats an empty group-by as none.
		String groupBy = "";
		Cursor cursor;
		String table_name = getTableName(uri);
		
		if(table_name == null)
		cursor = null;
		
		else{
		queryBuilder.setTables(table_name);
		String clause = CLAUSE_MAPPER.get(uriType);
		
		if(clause == null)
			{
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		
		if(!clause.equalsIgnoreCase("")) {
			// The builder joins appendWhere conditions with the caller's selection, e.g. Id='3'
			// AND (selection).
			queryBuilder.appendWhere(clause + "=" +DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
		}
		SQLiteDatabase db = getDBHelper().getWritableDatabase();
		db.execSQL("PRAGMA foreign_keys=ON;"); //Enable foreign key constraints
		cursor = queryBuilder.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
		if (cursor != null) {
		    // Ties the cursor to the request URI so the notifyChange calls in insert, update,
		    // bulkInsert and delete can reach its observers.
		    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		}
		return cursor;
		
		
	}

	/**
	 * Follows the same clause logic as delete: whole-table codes pass the caller's selection
	 * through, and id codes add column=literal ANDed with it. Returns the rows changed, or 0 for a
	 * URI without a path.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		int uriType = S_URI_MATCHER.match(uri);
		SQLiteDatabase sqlDB = getDBHelper().getWritableDatabase();
		sqlDB.execSQL("PRAGMA foreign_keys=ON;"); //Enable foreign key constraints
		int rowsUpdated = 0;
		String table_name = getTableName(uri);
		if(table_name != null){
			String clause = CLAUSE_MAPPER.get(uriType);
			
			if(clause == null)
			{
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
			
			if(clause.equalsIgnoreCase("")){
				rowsUpdated = sqlDB.update(table_name, values, selection,
						selectionArgs);
			}
			else{
			String id = DatabaseUtils.sqlEscapeString(uri.getLastPathSegment());
			if (TextUtils.isEmpty(selection)) {
				rowsUpdated = sqlDB.update(table_name, 
						values,
						clause + "=" + id, 
						null);
			} else {
				rowsUpdated = sqlDB.update(table_name, 
						values,
						clause + "=" + id 
						+ " and (" 
						+ selection + ")",
						selectionArgs);
			}
			}
			getContext().getContentResolver().notifyChange(uri, null);
			}
		
		return rowsUpdated;
	}
	
	/**
	 * Obtains the helper for this provider's context; its checked errors are logged and rethrown
	 * as IllegalStateException, so the provider methods need no throws clauses.
	 */
	private WellevelDatabaseHelper getDBHelper()
    {
        try 
        {
            return WellevelDatabaseHelper.getDbHelper(getContext());
        } 
        catch (WellevelError e) 
        {
            Logger.e("AppEngineLog", e.toString(), e);
            throw new IllegalStateException(e);
        }
        catch (IOException e)
        {
            Logger.e("AppEngineLog", e.getLocalizedMessage(), e);
            throw new IllegalStateException(e);
        }
    }

}
