/*
 * Opens the app's SQLite database, either by copying a prepackaged asset into the database path or
 * by building the schema itself. getDbHelper caches one helper per database caching type reported
 * by Wellevel. For a prepackaged name it runs createDataBase, which uses checkDataBase to probe
 * the file and copyDataBase to write the asset bytes when that probe fails. Otherwise
 * SQLiteOpenHelper calls onCreate on first open to create nine linked tables and an index. It
 * calls onUpgrade, which drops them all and rebuilds, when the stored version is below
 * DATABASE_VERSION.
 */
package com.wellevel.appengine.database.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.DatabaseCachingType;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.CommonUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 *
 * This class helps open, create, and upgrade the database file.
 *
 */
public class WellevelDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Table names used both to create the schema in onCreate and to drop it in onUpgrade.
     */
    private static final String TABLE_USERS = "Users";
    private static final String TABLE_DEVICES = "Devices";
    private static final String TABLE_DEVICETYPES = "DeviceTypes";
    private static final String TABLE_DEVICEATTRIBUTES = "DeviceAttributes";
    private static final String TABLE_DEVICETYPEATTRIBUTES = "DeviceTypesAttributes";
    private static final String TABLE_ALERTS = "Alerts";
    private static final String TABLE_USERATTRIBUTES = "UserAttributes";
    private static final String TABLE_USERATTRIBUTEDETAIL = "UserAttributeDetail";
    private static final String TABLE_DEVICEDATA = "DeviceData";

    /**
     * SQL fragments are joined to names by plain concatenation, so each keeps the leading or
     * trailing space it needs.
     */
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";
    private static final String ON_DELETE_CASCADE = " ON DELETE CASCADE";
    private static final String ON_UPDATE_CASCADE = " ON UPDATE CASCADE";
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
    private static final String DROP_INDEX_IF_EXISTS = "DROP INDEX IF EXISTS ";
    private static final String CREATE_INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ";

    private static final String DATABASE_NAME = "Wellevel";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on an existing
     * file whose stored version is lower.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * One helper per caching type; read and written only inside the class-synchronized
     * getDbHelper.
     */
    private static HashMap<DatabaseCachingType, WellevelDatabaseHelper> helperMap = new HashMap<DatabaseCachingType, WellevelDatabaseHelper>();
    /**
     * File name of this database, used both as the asset name and as the copy target in
     * copyDataBase.
     */
    private final String databaseName;
    private Context mContext;

    /**
     * A non-empty name from Wellevel means the database ships as an app asset under that name.
     */
    private static boolean isPrePackagedDB(){
        return !TextUtils.isEmpty(Wellevel.getInstance().getDatabaseName());
    }

    /**
     * Returns the cached helper for the current caching type and builds it on the first request.
     * With a prepackaged name such as "demo.db", the helper opens that file, and createDataBase
     * copies the asset in if no openable file exists. An empty name with DBCT_DEMO throws and
     * caches nothing, so the next call tries again. Any other case opens the default Wellevel
     * database. The first helper made for a type is reused even if the configured name changes
     * later.
     */
    public static synchronized WellevelDatabaseHelper getDbHelper(Context context)
            throws WellevelError, IOException {
        DatabaseCachingType cachingType = Wellevel.getInstance()
                .getDatabaseCachingType();
        WellevelDatabaseHelper helper = helperMap.get(cachingType);
        if (helper == null) {
            if (isPrePackagedDB()) {
                String databaseName = Wellevel.getInstance().getDatabaseName();
                helper = new WellevelDatabaseHelper(databaseName, context);
                // Runs before the helper is cached, so an IOException from the copy leaves the map
                // without an entry.
                helper.createDataBase();
            } else if (Wellevel.getInstance().getDatabaseCachingType() == DatabaseCachingType.DBCT_DEMO) {
                throw new WellevelError(
                        ErrorCodes.UNABLE_TO_CREATE_DATABASE_MISSING_DB,
                        "Unable to create database, prepackaged database missing");
            } else {
                helper = new WellevelDatabaseHelper(DATABASE_NAME, context);
            }
            helperMap.put(cachingType, helper);
        }
        return helper;
    }

    /**
     * Copies the bundled database into place only when checkDataBase cannot open a file at the
     * target path; an existing openable file is left as is.
     */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // Opening through the helper creates a new database file, running onCreate on it.
            // close then releases it so copyDataBase can write the asset bytes over it.
            this.getReadableDatabase();
            this.close();
            copyDataBase();
        }
    }

    /**
     * Reports whether the prepackaged database can be opened read-only at the application database
     * path; any failure, including a missing file, yields false.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = CommonUtils.getApplicationDBPath()
                    + Wellevel.getInstance().getDatabaseName();
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (Exception e) {
            // A database that cannot be opened is treated as missing.
        }

        // Only probing: the handle is closed at once, and non-null means the open succeeded.
        if (checkDB != null)
            checkDB.close();
        return checkDB == null ? false : true;
    }

    /**
     * Streams the asset into the database path 1024 bytes at a time, and FileOutputStream
     * truncates any file already there. read returns -1 at the end, which stops the loop. The
     * nested finally blocks close the output and then the input even when reading or writing
     * throws, and the IOException still reaches the caller.
     */
    private void copyDataBase() throws IOException {

        InputStream myInput = mContext.getAssets().open(databaseName);
        try {
            String outFileName = CommonUtils.getApplicationDBPath() + databaseName;

            OutputStream myOutput = new FileOutputStream(outFileName);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }

    }

    /**
     * Leaves opening to SQLiteOpenHelper, which happens lazily on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public WellevelDatabaseHelper(String databaseName, Context context) {
        super(context, databaseName, null, DATABASE_VERSION);
        this.mContext = context;
        this.databaseName = databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys=ON;");
        // Each referenced table is created before any table that references it: Users and
        // DeviceTypes first, then the attribute, device, data and alert tables.
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_USERS
                + " ("
                + "Id"
                + " INTEGER NOT NULL,"
                + "Name"
                + " TEXT NOT NULL,"
                + "AppId"
                + " INTEGER NOT NULL,PRIMARY KEY("
                + "Id" + ")" + ");");
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_DEVICETYPES
                + " ("
                + "Name"
                + " TEXT NOT NULL,"
                + "Id"
                + " INTEGER NOT NULL,"
                + "DisplayName"
                + " TEXT,PRIMARY KEY("
                + "Name" + ")" + ");");
        // DeviceTypes is keyed by Name, so this adds a separate index on its numeric Id column.
        db.execSQL(CREATE_INDEX_IF_NOT_EXISTS
                + "Index_DeviceTypes_Id"
                + " ON "
                + TABLE_DEVICETYPES
                + " ("
                + "Id" + ");");
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_USERATTRIBUTEDETAIL
                + " ("
                + "Name"
                + " TEXT NOT NULL,"
                + "DisplayName"
                + " TEXT,PRIMARY KEY("
                + "Name"
                + ")" + ");");
        // Attributes are defined per device type. The key (TypeName, AttrName) is the target of
        // the composite foreign keys in DeviceAttributes and DeviceData, and deleting or renaming
        // a type cascades here.
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_DEVICETYPEATTRIBUTES
                + " ("
                + "TypeName"
                + " TEXT NOT NULL,"
                + "AttrName"
                + " TEXT NOT NULL,"
                + "DisplayName"
                + " TEXT,"
                + "AttrType"
                + " INTEGER,"
                + "Persistent"
                + " INTEGER,"
                + "TimeSeries"
                + " INTEGER,"
                + "Global"
                + " INTEGER,"
                + "TsValueType"
                + " INTEGER,"
                + "EnumeratedAlias"
                + " INTEGER,"
                + "AttrValue"
                + " TEXT,"
                + "UpdTime"
                + " INTEGER,PRIMARY KEY("
                + "TypeName"
                + ", "
                + "AttrName"
                + ")" + ", FOREIGN KEY("
                + "TypeName"
                + ")" + " REFERENCES " + TABLE_DEVICETYPES + "("
                + "Name" + ")"
                + ON_DELETE_CASCADE + ON_UPDATE_CASCADE + ");");
        // Each device belongs to one user and to one device type by name; deleting either parent
        // removes the device, which in turn cascades to its attributes, data and alerts.
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_DEVICES
                + " ("
                + "Id"
                + " INTEGER NOT NULL,"
                + "UserId"
                + " INTEGER NOT NULL,"
                + "TypeName"
                + " TEXT NOT NULL,"
                + "Name"
                + " TEXT NOT NULL,"
                + "State"
                + " INTEGER,PRIMARY KEY("
                + "Id"
                + ")"
                + ", FOREIGN KEY("
                + "UserId"
                + ")"
                + " REFERENCES "
                + TABLE_USERS
                + "("
                + "Id"
                + ")"
                + ON_DELETE_CASCADE
                + ON_UPDATE_CASCADE
                + ", FOREIGN KEY("
                + "TypeName"
                + ")"
                + " REFERENCES "
                + TABLE_DEVICETYPES
                + "("
                + "Name"
                + ")"
                + ON_DELETE_CASCADE + ON_UPDATE_CASCADE + ");");
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_USERATTRIBUTES + " ("
                + "UserId"
                + " INTEGER NOT NULL,"
                + "Name"
                + " TEXT NOT NULL,"
                + "Value"
                + " TEXT,PRIMARY KEY("
                + "UserId" + ", "
                + "Name" + ")"
                + ", FOREIGN KEY("
                + "UserId" + ")"
                + " REFERENCES " + TABLE_USERS + "("
                + "Id" + ")" + ON_DELETE_CASCADE
                + ON_UPDATE_CASCADE + ");");
        // One current value per device and type attribute; the (TypeName, AttrName) pair must
        // exist in DeviceTypesAttributes.
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_DEVICEATTRIBUTES
                + " ("
                + "DeviceID"
                + " INTEGER NOT NULL,"
                + "TypeName"
                + " TEXT NOT NULL,"
                + "AttrName"
                + " TEXT NOT NULL,"
                + "AttrValue"
                + " TEXT,"
                + "UpdTime"
                + " INTEGER,PRIMARY KEY("
                + "DeviceID" + ", "
                + "TypeName" + ", "
                + "AttrName" + ")"
                + ", FOREIGN KEY("
                + "DeviceID" + ")"
                + " REFERENCES " + TABLE_DEVICES + "("
                + "Id" + ")"
                + ON_DELETE_CASCADE + ON_UPDATE_CASCADE + ", FOREIGN KEY("
                + "TypeName" + ", "
                + "AttrName" + ")"
                + " REFERENCES " + TABLE_DEVICETYPEATTRIBUTES + "("
                + "TypeName"
                + ", "
                + "AttrName"
                + ")" + ON_DELETE_CASCADE + ON_UPDATE_CASCADE + ");");
        // Time is part of the key, so a device attribute keeps one row per timestamp, and a second
        // insert with the same Time conflicts.
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_DEVICEDATA
                + " ("
                + "DeviceId"
                + " INTEGER NOT NULL,"
                + "TypeName"
                + " TEXT NOT NULL,"
                + "AttrName"
                + " TEXT NOT NULL,"
                + "Time"
                + " INTEGER NOT NULL,"
                + "AttrValue"
                + " TEXT,PRIMARY KEY("
                + "DeviceId"
                + ", "
                + "TypeName"
                + ", "
                + "AttrName"
                + ", "
                + "Time"
                + ")"
                + ", FOREIGN KEY("
                + "DeviceId"
                + ")"
                + " REFERENCES "
                + TABLE_DEVICES
                + "("
                + "Id"
                + ")"
                + ON_DELETE_CASCADE
                + ON_UPDATE_CASCADE
                + ", FOREIGN KEY("
                + "TypeName"
                + ", "
                + "AttrName"
                + ")"
                + " REFERENCES "
                + TABLE_DEVICETYPEATTRIBUTES
                + "("
                + "TypeName"
                + ", "
                + "AttrName"
                + ")" + ON_DELETE_CASCADE + ON_UPDATE_CASCADE + ");");
        // Alerts refer to both a device and a user, so removing either deletes the alert.
        db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                + TABLE_ALERTS
                + " ("
                + "Id"
                + " INTEGER NOT NULL,"
                + "DeviceId"
                + " INTEGER NOT NULL,"
                + "UserId"
                + " INTEGER NOT NULL,"
                + "Action"
                + " TEXT NOT NULL,"
                + "AttrName"
                + " TEXT NOT NULL,"
                + "Operation"
                + " TEXT NOT NULL,"
                + "Threshold"
                + " INTEGER,"
                + "StringThreshold"
                + " TEXT,"
                + "Address"
                + " TEXT NOT NULL,"
                + "Msg"
                + " TEXT NOT NULL,"
                + "AutoDisarm"
                + " INTEGER,"
                + "Disarmed"
                + " INTEGER,"
                + "AutoDelete"
                + " INTEGER,"
                + "AutoDisable"
                + " INTEGER,"
                + "Enable"
                + " INTEGER,"
                + "TargetDeviceAttributes"
                + " TEXT,PRIMARY KEY("
                + "Id" + ")"
                + ", FOREIGN KEY("
                + "DeviceId" + ")"
                + " REFERENCES " + TABLE_DEVICES + "("
                + "Id" + ")"
                + ON_DELETE_CASCADE + ON_UPDATE_CASCADE + ", FOREIGN KEY("
                + "UserId" + ")"
                + " REFERENCES " + TABLE_USERS + "("
                + "Id" + ")" + ON_DELETE_CASCADE
                + ON_UPDATE_CASCADE + ");");
    }

    /**
     * Discards all data: every table and the index are dropped regardless of oldVersion and
     * newVersion, then onCreate rebuilds the current schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Referencing tables go first and their parents last, so no table is dropped while another
        // still points at it.
        db.execSQL(DROP_TABLE_IF_EXISTS + TABLE_ALERTS);
        db.execSQL(DROP_TABLE_IF_EXISTS + TABLE_DEVICEATTRIBUTES);
        db.execSQL(DROP_TABLE_IF_EXISTS + TABLE_DEVICEDATA);
        db.execSQL(DROP_TABLE_IF_EXISTS + TABLE_DEVICES);
        db.execSQL(DROP_TABLE_IF_EXISTS
                + TABLE_DEVICETYPEATTRIBUTES);
        db.execSQL(DROP_INDEX_IF_EXISTS
                + "Index_DeviceTypes_Id");
        db.execSQL(DROP_TABLE_IF_EXISTS + TABLE_DEVICETYPES);
        db.execSQL(DROP_TABLE_IF_EXISTS + TABLE_USERATTRIBUTES);
        db.execSQL(DROP_TABLE_IF_EXISTS
                + TABLE_USERATTRIBUTEDETAIL);
        db.execSQL(DROP_TABLE_IF_EXISTS + TABLE_USERS);

        onCreate(db);
    }
}
