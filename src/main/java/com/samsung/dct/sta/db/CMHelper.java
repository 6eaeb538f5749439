/*
 * Keeps a device's registration details, content manifest rows and two time stamps (a shutdown
 * time and a last decrypt time) in a local SQLite database, through an SQLiteOpenHelper. Every
 * column is declared as text, so numbers and booleans are turned into strings on write and parsed
 * back on read. Each public method follows the same path: fill ContentValues with a private put
 * helper, call open() to store a writable handle in the shared database field, run one insert,
 * update, delete or query, then call close() on that field. Every public method opens the database
 * itself, so none relies on an earlier call leaving it open.
 */
package com.samsung.dct.sta.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.samsung.dct.sta.model.ContentManifest;
import com.samsung.dct.sta.model.RegistrationResponse;

import java.util.ArrayList;

public class CMHelper extends SQLiteOpenHelper {

    /**
     * Holds the handle from the latest open(). Every query and close() uses it, and it stays null
     * until open() has run once.
     */
    private SQLiteDatabase database;
    private static final String TAG = CMHelper.class.getSimpleName();

    public static final String COL_MANIFEST_UID = "MANIFEST_UUID";
    public static final String COL_MANIFEST_TIME = "MANIFEST_TIME";
    public static final String COL_ID = "ID";
    public static final String COL_VERSION = "VERSION";
    public static final String COL_HASH = "HASH";
    public static final String COL_URL = "URL";
    public static final String COL_FILE_NAME = "FILE_NAME";
    public static final String COL_CL_VER = "CLIENT_VERSION";
    public static final String COL_CL_DL_URL = "CLIENT_DLURL";

    public static final String COL_MANIFEST_TABLE = "CONTENT_MANIFEST";
    public static final String COL_REGISTER_TABLE = "CONTENT_REGISTER";

    public static final String COL_SUBSIDIARY_ID = "SUBSIDIARY_ID";
    public static final String COL_STORE_ID = "STORE_ID";
    public static final String COL_DEVICE_ID = "DEVICE_ID";
    public static final String COL_GRMS_DEVICE_ID = "GRMS_DEVICE_ID";
    public static final String COL_DEVICE_TIME = "DEVICE_TIME";
    public static final String COL_DEVICE_MODEL = "DEVICE_MODEL";
    public static final String COL_REPORTING_URL = "REPORTING_URL";
    public static final String COL_REPORTING_FREQUENCY = "REPORTING_FREQUENCY";
    public static final String COL_MANIFEST_URL = "MANIFEST_URL";
    public static final String COL_CHECK_FREQUENCY = "CHECK_FREQUENCY";

    /**
     * Unlike the other column names, these three keep a COL_ prefix in the stored name, so SQL
     * must always go through the constants rather than a name typed by hand.
     */
    public static final String COL_SHUTDOWN_TIME = "COL_SHUTDOWN_TIME";
    public static final String COL_LICENSE_KEY = "COL_LICENSE_KEY";
    public static final String COL_LICENSE_KEY_IS_ACTIVATED = "COL_LICENSE_KEY_IS_ACTIVATED";
    public static final String COL_API_VERSION = "API_VERSION";
    public static final String COL_CONTENT_CHECKED_TIME = "CONTENT_CHECKED_TIME";
    public static final String COL_CONTENT_STATUS = "CONTENT_STATUS";

    public static final String MANIFEST_UID = "18eb81a5-47fc-453a-8aaa-45d211e3f164";

    public static final int API_VERSION = 0;
    /**
     * SQLite applies this setting to a single connection, which is why open() runs it each time it
     * fetches the database.
     */
    public static final String PRAGMA_FOREIGN_KEY = "PRAGMA foreign_keys = ON;";

    /**
     * The database file takes its name from COL_MANIFEST_TABLE, so it is called CONTENT_MANIFEST,
     * the same as one of its tables. Schema version 1 and a null cursor factory mean the default
     * cursors are used.
     */
    public CMHelper(Context context) {
        super(context, COL_MANIFEST_TABLE, null, 1);
    }

    /**
     * Creates twelve text columns with no primary key or unique constraint. Each insert therefore
     * adds another row, and the readers below use only the first row.
     */
    public final String CREATE_REGISTER_TABLE = "create table " + COL_REGISTER_TABLE + " (" +
            COL_SUBSIDIARY_ID + " varchar(128)," +
            COL_STORE_ID + " varchar(128)," +
            COL_DEVICE_MODEL + " varchar(128)," +
            COL_DEVICE_ID + " varchar(128)," +
            COL_DEVICE_TIME + " varchar(128)," +
            COL_GRMS_DEVICE_ID + " varchar(128)," +
            COL_REPORTING_URL + " varchar(128)," +
            COL_REPORTING_FREQUENCY + " varchar(128)," +
            COL_MANIFEST_URL + " varchar(128)," +
            COL_CHECK_FREQUENCY + " varchar(128)," +
            COL_LICENSE_KEY + " varchar(128)," +
            COL_LICENSE_KEY_IS_ACTIVATED + " varchar(128));";

    /**
     * Creates twelve text columns with no key. updateContentManifest finds rows by their HASH
     * value, and the readers go through every row.
     */
    public final String CREATE_MANIFEST_TABLE = "create table " + COL_MANIFEST_TABLE + " (" +
            COL_API_VERSION + " varchar(128)," +
            COL_MANIFEST_UID + " varchar(128)," +
            COL_MANIFEST_TIME + " varchar(128)," +
            COL_ID + " varchar(128)," +
            COL_VERSION + " varchar(128)," +
            COL_HASH + " varchar(128)," +
            COL_URL + " varchar(128)," +
            COL_FILE_NAME + " varchar(128)," +
            COL_CL_VER + " varchar(128)," +
            COL_CL_DL_URL + " varchar(128), " +
            COL_CONTENT_CHECKED_TIME + " varchar(128), " +
            COL_CONTENT_STATUS + " varchar(128));";

    /**
     * This single table holds both time stamps. The insert methods each fill only one of its
     * columns, so a row made by insertShutdownTime has a null last_decrypt_time, and the reverse
     * holds for insertDecryptionTime.
     */
    public final String CREATE_DECRYPTION_TIME = "create table " + "DECRYPTION_TIME" + " (" +
            "last_decrypt_time" + " varchar(1024)," +
            COL_SHUTDOWN_TIME + " varchar(128));";

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created. All three
        // tables are made at that point, so none of them can be missing later.
        db.execSQL(CREATE_MANIFEST_TABLE);
        db.execSQL(CREATE_REGISTER_TABLE);
        db.execSQL(CREATE_DECRYPTION_TIME);
    }

    public void open() {
        // On first use, getWritableDatabase creates the file and runs onCreate before it returns.
        database = this.getWritableDatabase();
        database.execSQL(PRAGMA_FOREIGN_KEY);
    }

    @Override
    public void close() {
        // Closes the handle left by the last open(). It does not call the superclass close, and it
        // throws NullPointerException if open() has never run.
        database.close();
    }

    /**
     * Stores the time as a decimal string in a new DECRYPTION_TIME row. A failed insert raises
     * SQLException, which is caught, and the method returns without reporting the failure.
     */
    public void insertShutdownTime(Long shutdownTime) {
        ContentValues contentValues = new ContentValues();
        this.putShutdownTime(contentValues, shutdownTime);

        try {
            open();
            database.insertOrThrow("DECRYPTION_TIME", null,
                    contentValues);
            close();
        } catch (SQLException e) {
            close();
        }

    }

    /**
     * With a null where clause, every DECRYPTION_TIME row is rewritten. On an empty table no row
     * changes and nothing is inserted, so insertShutdownTime has to run first or the value is
     * lost.
     */
    public void updateLastShutdownTime(Long shutdownTime) {
        try {
            ContentValues contentValues = new ContentValues();
            putShutdownTime(contentValues, shutdownTime);
            open();
            database.update("DECRYPTION_TIME", contentValues,
                    null, null);
            close();
        } catch (SQLException e) {
            close();
        }
    }

    /**
     * Returns the shutdown time from the first DECRYPTION_TIME row, or 0 when the table is empty,
     * the column is null, or an SQLException occurs. For example, stored text "1500" comes back as
     * 1500L. Text that is not a number throws NumberFormatException, which is not caught here.
     */
    public long getShutDownDecrypt() {
        Long lastShutDownTime = 0L;

        try {
            open();
            Cursor c = database.query("DECRYPTION_TIME", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                String temp = c.getString(c
                        .getColumnIndex(COL_SHUTDOWN_TIME));
                // The int 0 and the Long are promoted to long, so the empty case yields 0L and no
                // null is ever returned.
                lastShutDownTime = (temp != null) ? Long.valueOf(temp) : 0;
            }
            c.close();
            close();
        } catch (SQLException exc) {
            Log.e("", "SQLEXCEPTION MESSAGE : " + exc.getMessage());
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e("", "OUT OF BOUNDS : " + e.getMessage());
        }

        return lastShutDownTime;
    }

    /**
     * A null time is stored as the four-letter text "null", because String.valueOf(Object) returns
     * that for null. The getter would later fail to parse it as a number.
     */
    private void putShutdownTime(ContentValues contentValues, Long shutdownTime) {
        try {
            contentValues
                    .put(COL_SHUTDOWN_TIME, String.valueOf(shutdownTime)
                    );
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to insert decryption time to DB
     */
    public void insertDecryptionTime(Long decryptionTime) {
        ContentValues contentValues = new ContentValues();
        this.putDecryptionTime(contentValues, decryptionTime);

        try {
            open();
            // Unlike insertOrThrow, insert logs a failure and returns -1 instead of throwing, so
            // the catch here is rarely reached.
            database.insert("DECRYPTION_TIME", null,
                    contentValues);
            close();
        } catch (SQLException e) {
            close();
        }
    }

    /**
     * Function to update the decryption time to DB
     */
    public void updateLastDecryptionTime(Long time) {
        // With a null where clause, every DECRYPTION_TIME row gets this decrypt time. An empty
        // table stays empty.
        try {
            ContentValues contentValues = new ContentValues();
            putDecryptionTime(contentValues, time);
            open();
            database.update("DECRYPTION_TIME", contentValues,
                    null, null);
            close();
        } catch (SQLException e) {
            close();
        }
    }

    /**
     * Works the same way as getShutDownDecrypt but reads last_decrypt_time: it takes the first
     * row, returns 0 for no row or a null value, and returns 0 after an SQLException.
     */
    public long getLastDecrypt() {
        Long lastDecryptTime = 0L;

        try {
            open();
            Cursor c = database.query("DECRYPTION_TIME", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                String temp = c.getString(c
                        .getColumnIndex("last_decrypt_time"));
                lastDecryptTime = (temp != null) ? Long.valueOf(temp) : 0;
            }
            c.close();
            close();
        } catch (SQLException exc) {
            Log.e("", "SQLEXCEPTION MESSAGE : " + exc.getMessage());
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e("", "OUT OF BOUNDS : " + e.getMessage());
        }

        return lastDecryptTime;
    }

    /**
     * This literal column name has to match the one used in CREATE_DECRYPTION_TIME and in
     * getLastDecrypt.
     */
    private void putDecryptionTime(ContentValues contentValues, Long decryptionTime) {
        try {
            contentValues
                    .put("last_decrypt_time", String.valueOf(decryptionTime));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to insert Manifest Details to DB
     */
    public void insertNewContentManifest(ContentManifest contentManifest) {
        // A null contentManifest throws NullPointerException here, before the database is opened.
        Log.d(TAG, "Collection API Version : " + contentManifest.getCollectionVersion());
        ContentValues contentValues = new ContentValues();
        this.putManifestDetails(contentValues, contentManifest);
        try {
            open();
            // No existing row is checked first, so inserting a manifest with the same hash twice
            // leaves two rows that updateContentManifest will both match.
            database.insertOrThrow(CMHelper.COL_MANIFEST_TABLE, null,
                    contentValues);
            close();
        } catch (SQLException e) {
            close();
        }
    }

    /**
     * Function to insert device registration details to DB
     */
    public void insertRegisterDetails(RegistrationResponse response) {
        // Adds one more registration row. Later reads use only the first row, so after a second
        // insert getRegisterDetails still returns the older data until updateRegistratonDetails
        // rewrites all rows.
        ContentValues contentValues = new ContentValues();
        this.putRegistrationDetails(contentValues, response);
        try {
            open();
            database.insertOrThrow(CMHelper.COL_REGISTER_TABLE, null,
                    contentValues);
            close();
        } catch (SQLException e) {
            close();
        }
    }

    /**
     * Copies twelve response fields into the register columns. If response is null, the first put
     * throws, the exception is caught, and the values stay empty.
     */
    private void putRegistrationDetails(ContentValues contentValues,
                                        RegistrationResponse response) {
        try {
            contentValues.put(CMHelper.COL_STORE_ID,
                    response.getStoreCode());
            contentValues.put(CMHelper.COL_SUBSIDIARY_ID,
                    response.getSubsidiaryCode());
            contentValues.put(CMHelper.COL_DEVICE_MODEL,
                    response.getDeviceSku());
            contentValues.put(CMHelper.COL_DEVICE_ID,
                    response.getDeviceId());
            contentValues.put(CMHelper.COL_DEVICE_TIME,
                    response.getDeviceTime());
            contentValues.put(CMHelper.COL_GRMS_DEVICE_ID,
                    response.getGrms_device_id());

            contentValues.put(CMHelper.COL_REPORTING_URL,
                    response.getReporting_url());
            contentValues.put(CMHelper.COL_REPORTING_FREQUENCY,
                    response.getReporting_frequency());
            contentValues.put(CMHelper.COL_MANIFEST_URL,
                    response.getManifest_url());
            contentValues.put(CMHelper.COL_CHECK_FREQUENCY,
                    response.getUpdate_check_frequency());
            contentValues.put(CMHelper.COL_LICENSE_KEY, response.getLicenseKey());
            // String.valueOf(boolean) stores the text "true" or "false", which the readers turn
            // back with Boolean.valueOf.
            contentValues.put(CMHelper.COL_LICENSE_KEY_IS_ACTIVATED,
                    String.valueOf(response.isActivated())
            );
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Function to get registration details from DB
     */
    public RegistrationResponse getRegisterDetails() {
        // open() sits outside the try, so a failure to open reaches the caller. After that, the
        // method returns an empty response when the table has no rows and null if anything in the
        // query or read throws.
        RegistrationResponse regResponse = new RegistrationResponse();
        open();
        try {
            Cursor c = database.query(COL_REGISTER_TABLE, null, null, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                regResponse.setStoreCode(c.getString(c
                        .getColumnIndex(COL_STORE_ID)));
                regResponse.setSubsidiaryCode(c.getString(c
                        .getColumnIndex(COL_SUBSIDIARY_ID)));
                regResponse.setDeviceSku(c.getString(c
                        .getColumnIndex(COL_DEVICE_MODEL)));
                regResponse.setDeviceId(c.getString(c
                        .getColumnIndex(COL_DEVICE_ID)));
                regResponse.setDeviceTime(c.getString(c
                        .getColumnIndex(COL_DEVICE_TIME)));
                regResponse.setGrms_device_id(c.getString(c
                        .getColumnIndex(COL_GRMS_DEVICE_ID)));
                regResponse.setReporting_url(c.getString(c
                        .getColumnIndex(COL_REPORTING_URL)));
                regResponse.setReporting_frequency(c.getString(c
                        .getColumnIndex(COL_REPORTING_FREQUENCY)));
                regResponse.setManifest_url(c.getString(c
                        .getColumnIndex(COL_MANIFEST_URL)));
                regResponse
                        .setUpdate_check_frequency(c.getString(c
                                .getColumnIndex(COL_CHECK_FREQUENCY)));
                regResponse.setLicenseKey(c.getString(c
                        .getColumnIndex(COL_LICENSE_KEY)));
                // Boolean.valueOf(String) returns true only for "true", ignoring case. A null or
                // any other text gives false.
                regResponse.setActivated(Boolean.valueOf(c.getString(c
                        .getColumnIndex(COL_LICENSE_KEY_IS_ACTIVATED)))
                );
            }
            c.close();
            close();
        } catch (Exception exc) {
            close();
            regResponse = null;
        }

        return regResponse;
    }



    /**
     * Function to delete the registration details from DB
     */
    public void deleteRegistrationResponse(RegistrationResponse regResponse) {
        // Removes every register row whose SUBSIDIARY_ID equals the response's subsidiary code, so
        // duplicate rows left by repeated inserts go together. Only SQLException is caught here.
        open();
        try {
            ContentValues contentValues = new ContentValues();
            putRegistrationDetails(contentValues, regResponse);
            String subsidiaryCode = regResponse.getSubsidiaryCode();
            // A null code matches no row, so nothing is deleted then
            if (subsidiaryCode != null) {
                database.delete(COL_REGISTER_TABLE, COL_SUBSIDIARY_ID + "=?",
                        new String[]{subsidiaryCode});
            }
            close();
        } catch (SQLException e) {
            close();
            e.printStackTrace();
        }
    }

    /**
     * Reads just the activation flag from the first register row and leaves every other field at
     * the RegistrationResponse defaults. It returns null if the query or read throws.
     */
    public RegistrationResponse getELMActivationStatus() {
        RegistrationResponse regResponse = new RegistrationResponse();
        open();
        try {
            Cursor c = database.query(COL_REGISTER_TABLE, null, null, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                regResponse.setActivated(Boolean.valueOf(c.getString(c
                        .getColumnIndex(COL_LICENSE_KEY_IS_ACTIVATED)))
                );
            }
            c.close();
            close();
        } catch (Exception exc) {
            close();
            regResponse = null;
        }

        return regResponse;
    }

    /**
     * Function to update registration details from DB
     */
    public void updateRegistratonDetails(RegistrationResponse regResponse) {
        // With a null where clause, every register row is overwritten with this response. A null
        // field in the response writes SQL NULL over the stored value.
        open();
        try {
            ContentValues contentValues = new ContentValues();
            putRegistrationDetails(contentValues, regResponse);
            database.update(COL_REGISTER_TABLE, contentValues, null, null);
            close();
        } catch (SQLException e) {
            close();
            e.printStackTrace();
        }
    }

    /**
     * Function to put details to content Values
     */
    private void putManifestDetails(ContentValues contentValues, ContentManifest contentManifest) {
        Log.e("", "VERSION : " + contentManifest.getCollectionVersion());
        try {
            contentValues.put(CMHelper.COL_API_VERSION,
                    contentManifest.getApiVersion());
            contentValues.put(CMHelper.COL_MANIFEST_UID,
                    contentManifest.getManifestUuid());
            contentValues.put(CMHelper.COL_MANIFEST_TIME,
                    contentManifest.getManifestTime());
            contentValues.put(CMHelper.COL_ID,
                    contentManifest.getCollectionID());
            contentValues.put(CMHelper.COL_VERSION,
                    contentManifest.getCollectionVersion());
            contentValues.put(CMHelper.COL_HASH,
                    contentManifest.getCollectionHash());
            contentValues.put(CMHelper.COL_URL,
                    contentManifest.getCollectiontUrl());
            contentValues.put(CMHelper.COL_FILE_NAME,
                    contentManifest.getCollectionFilename());
            contentValues.put(CMHelper.COL_CL_VER,
                    contentManifest.getClientVersion());
            contentValues.put(CMHelper.COL_CL_DL_URL,
                    contentManifest.getClientDLUrl());
            contentValues.put(CMHelper.COL_CONTENT_STATUS,
                    contentManifest.getContentStatus());
            contentValues.put(CMHelper.COL_CONTENT_CHECKED_TIME,
                    contentManifest.getCheckTime());
            contentValues.put(CMHelper.COL_CL_DL_URL,
                    contentManifest.getClientDLUrl());
            contentValues.put(CMHelper.COL_CL_VER,
                    contentManifest.getClientVersion());

        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Function to get Manifest Content Info from DB
     */
    public ContentManifest getContentManifestInfo() {
        // Goes through every manifest row and writes each one into the same object, so the result
        // holds the last row the cursor returns. For example, with rows holding hashes A then B,
        // the result has B. An empty table gives a blank manifest, and any exception gives null.
        ContentManifest manifest = new ContentManifest();

        open();
        try {
            Cursor c = database.query(COL_MANIFEST_TABLE, null, null, null, null, null, null);
            // Because moveToNext starts from before the first row, every row is visited, and the
            // loop body is skipped when there are no rows.
            while (c.moveToNext()) {
                manifest.setApiVersion(c.getString(c
                        .getColumnIndex(COL_API_VERSION)));
                manifest.setManifestUuid(c.getString(c
                        .getColumnIndex(COL_MANIFEST_UID)));
                manifest.setManifestTime(c.getString(c
                        .getColumnIndex(COL_MANIFEST_TIME)));
                manifest.setCollectionId(c.getString(c
                        .getColumnIndex(COL_ID)));
                manifest.setCollectionVersion(c.getString(c
                        .getColumnIndex(COL_VERSION)));
                manifest.setCollectionHash(c.getString(c
                        .getColumnIndex(COL_HASH)));
                manifest.setCollectionUrl(c.getString(c
                        .getColumnIndex(COL_URL)));
                manifest.setCollectionFilename(c.getString(c
                        .getColumnIndex(COL_FILE_NAME)));
                manifest.setClientVersion(c.getString(c
                        .getColumnIndex(COL_CL_VER)));
                manifest.setClientDownloadUrl(c.getString(c
                        .getColumnIndex(COL_CL_DL_URL)));
                manifest.setCheckTime(c.getString(c
                        .getColumnIndex(COL_CONTENT_CHECKED_TIME)));
                manifest.setContentStatus(c.getString(c
                        .getColumnIndex(COL_CONTENT_STATUS)));
            }
            c.close();
            close();
        } catch (Exception e) {
            close();
            manifest = null;
        }

        return manifest;
    }

    /**
     * Rewrites every manifest row whose HASH equals the manifest's hash, including the hash column
     * itself with the same value. A null hash becomes the text "null", which matches no row
     * holding SQL NULL.
     */
    public void updateContentManifest(ContentManifest contentManifest) {
        open();
        try {
            String whereClause = COL_HASH + " = ?";
            // Binding the hash as an argument keeps its text out of the SQL string, so any
            // characters in it compare literally.
            String[] whereArgs = {String.valueOf(contentManifest.getCollectionHash())};
            ContentValues contentValues = new ContentValues();
            putManifestDetails(contentValues, contentManifest);
            database.update(COL_MANIFEST_TABLE, contentValues,
                    whereClause, whereArgs);
            close();
        } catch (SQLException e) {
            close();
            e.printStackTrace();
        }
    }

    /**
     * Function to return content Manifest Info from DB
     */
    public ArrayList<ContentManifest> getContentManifestInfoList() {
        // Builds one ContentManifest per row, in cursor order. Unlike getContentManifestInfo, this
        // returns the rows gathered so far (possibly an empty list) instead of null when an
        // exception occurs.
        ArrayList<ContentManifest> listManifest = new ArrayList<ContentManifest>();

        open();
        try {
            Cursor c = database.query(COL_MANIFEST_TABLE, null, null, null, null, null, null);
            while (c.moveToNext()) {
                // A fresh object for each row keeps the list entries distinct. Reusing a single
                // instance would make every entry show the last row.
                ContentManifest manifest = new ContentManifest();
                manifest.setApiVersion(c.getString(c
                        .getColumnIndex(COL_API_VERSION)));
                manifest.setCollectionFilename(c.getString(c
                        .getColumnIndex(COL_FILE_NAME)));
                manifest.setCollectionHash(c.getString(c
                        .getColumnIndex(COL_HASH)));
                manifest.setCollectionId(c.getString(c
                        .getColumnIndex(COL_ID)));
                manifest.setManifestTime(c.getString(c
                        .getColumnIndex(COL_MANIFEST_TIME)));
                manifest.setManifestUuid(c.getString(c
                        .getColumnIndex(COL_MANIFEST_UID)));

                manifest.setClientDownloadUrl(c.getString(c
                        .getColumnIndex(COL_CL_DL_URL)));

                manifest.setCollectionUrl(c.getString(c
                        .getColumnIndex(COL_URL)));
                manifest.setClientVersion(c.getString(c
                        .getColumnIndex(COL_CL_VER)));
                manifest.setCollectionVersion(c.getString(c
                        .getColumnIndex(COL_VERSION)));
                manifest.setCheckTime(c.getString(c
                        .getColumnIndex(COL_CONTENT_CHECKED_TIME)));
                manifest.setContentStatus(c.getString(c
                        .getColumnIndex(COL_CONTENT_STATUS)));

                listManifest.add(manifest);
            }
            c.close();
            close();
        } catch (Exception e) {
            close();
        }

        return listManifest;
    }
}
