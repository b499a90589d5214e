/*
 * SQLite access for the location service. It keeps a single ServiceConfig row, appends
 * UserLocation and UserTransition rows stamped with the current time and sync false, and loads
 * every BeaconParam row. Each instance gets its ObjectDBHelper from Injector in the constructor,
 * and each method opens a writable database from that helper. Config values are read back by enum
 * ordinal, so the order of ServiceConfig.COLUMN_NAMES must match the table's column order.
 */
package com.cydevia.android.base.location.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.location.objects.BeaconParam;
import com.cydevia.android.base.location.objects.ServiceConfig;
import com.cydevia.android.base.location.objects.UserLocation;
import com.cydevia.android.base.location.objects.UserTransition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class DbUtil {

    /**
     * Filled by Injector.inject in the constructor; every method depends on it.
     */
    @Inject
    ObjectDBHelper helper;

    public DbUtil() {
        Injector.inject(this);
    }

    /**
     * Upserts the config. If any row exists, all rows are updated; otherwise one row is inserted.
     * Boolean values go in through ContentValues and are stored by SQLite as 1 or 0.
     */
    public void setConfig(ServiceConfig co) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(ServiceConfig.COLUMN_NAMES.serviceEnabled.name(), co.isServiceEnabled());
        cv.put(ServiceConfig.COLUMN_NAMES.bootCompletedEnabled.name(), co.isBootCompletedEnabled());
        cv.put(ServiceConfig.COLUMN_NAMES.geofenceEnabled.name(), co.isGeofenceEnabled());
        cv.put(ServiceConfig.COLUMN_NAMES.beaconEnabled.name(), co.isBeaconEnabled());
        cv.put(ServiceConfig.COLUMN_NAMES.locationUpdateEnabled.name(), co.isLocationUpdateEnabled());
        cv.put(ServiceConfig.COLUMN_NAMES.intervalTime.name(), co.getIntervalTime());
        // Queried only to test whether a row exists; no values are read.
        Cursor c = db.query(ServiceConfig.TABLE_NAME, null,null, null, null, null, null);
        if(c != null && c.getCount() > 0) {
            c.moveToFirst();
            db.update(ServiceConfig.TABLE_NAME, cv, null, null);

        } else {
            db.insert(ServiceConfig.TABLE_NAME, null, cv);
        }
        if (c != null)
            c.close();

    }

    /**
     * Reads the first config row, or returns null when the table is empty.
     */
    public ServiceConfig getConfig() {
        SQLiteDatabase db = helper.getWritableDatabase();

        ServiceConfig cfg = new ServiceConfig();
        Cursor c = db.query(ServiceConfig.TABLE_NAME, null,null, null, null, null, null);
        if(c != null && c.getCount() > 0) {
            c.moveToFirst();

            // Columns are addressed by enum ordinal, relying on a null projection returning the
            // table's columns in declaration order. Any nonzero value counts as true.
            cfg.setServiceEnabled(c.getInt(ServiceConfig.COLUMN_NAMES.serviceEnabled.ordinal()) > 0 ? true : false);
            cfg.setBeaconEnabled(c.getInt(ServiceConfig.COLUMN_NAMES.beaconEnabled.ordinal()) > 0 ? true : false);
            cfg.setBootCompletedEnabled(c.getInt(ServiceConfig.COLUMN_NAMES.bootCompletedEnabled.ordinal()) > 0 ? true : false);
            cfg.setGeofenceEnabled(c.getInt(ServiceConfig.COLUMN_NAMES.geofenceEnabled.ordinal()) > 0 ? true : false);
            cfg.setLocationUpdateEnabled(c.getInt(ServiceConfig.COLUMN_NAMES.locationUpdateEnabled.ordinal()) > 0 ? true : false);
            cfg.setIntervalTime(c.getLong(ServiceConfig.COLUMN_NAMES.intervalTime.ordinal()));
            c.close();

            Log.d("DbUtil", "ServiceConfig.SERVICE_ENABLED: " + cfg.isServiceEnabled());
            Log.d("DbUtil", "ServiceConfig.BEACON_ENABLED: " + cfg.isBeaconEnabled());
            Log.d("DbUtil", "ServiceConfig.BOOT_COMPLETED_ENABLED: " + cfg.isBootCompletedEnabled());
            Log.d("DbUtil", "ServiceConfig.GEOFENCE_ENABLED: " + cfg.isGeofenceEnabled());
            Log.d("DbUtil", "ServiceConfig.LOCATION_UPDATES_ENABLED: " + cfg.isLocationUpdateEnabled());
            Log.d("DbUtil", "ServiceConfig.INTERVAL_TIME: " + cfg.getIntervalTime());
        } else {
            if (c != null)
                c.close();
            cfg = null;
        }

        return cfg;

    }

    /**
     * A null location is stored as 0.0, 0.0 rather than being skipped.
     */
    public void saveUserLocation(Location location) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        if (location != null) {
            cv.put(UserLocation.COLUMN_NAMES.latitude.name(), location.getLatitude());
            cv.put(UserLocation.COLUMN_NAMES.longitude.name(), location.getLongitude());
        } else {
            cv.put(UserLocation.COLUMN_NAMES.latitude.name(), 0.0);
            cv.put(UserLocation.COLUMN_NAMES.longitude.name(), 0.0);
        }
        // Milliseconds since the epoch, taken at save time.
        cv.put(UserLocation.COLUMN_NAMES.createdAt.name(), (new Date()).getTime());
        cv.put(UserLocation.COLUMN_NAMES.sync.name(), false);

        db.insert(UserLocation.TABLE_NAME, null, cv);

    }

    /**
     * Only name and in/out come from tran. The timestamp is taken now, and sync is always written
     * false, whatever tran's own synced flag holds.
     */
    public void saveUserTransition(UserTransition tran) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(UserTransition.COLUMN_NAMES.name.name(), tran.getName());
        cv.put(UserTransition.COLUMN_NAMES.inout.name(), tran.getInOut());
        cv.put(UserTransition.COLUMN_NAMES.createdAt.name(), (new Date()).getTime());
        cv.put(UserTransition.COLUMN_NAMES.sync.name(), false);

        db.insert(UserTransition.TABLE_NAME, null, cv);

    }

    /**
     * Returns every BeaconParam row in query order, or an empty list when the table has none.
     */
    public List<BeaconParam> loadBeaconParams()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<BeaconParam> beaconParams = new ArrayList<>();

        Cursor cursor = db.query(BeaconParam.TABLE_NAME, null, null, null, null,null, null);

        // Placing the cursor before the first row lets the moveToNext loop visit each row,
        // starting with the first.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            BeaconParam beaconParam = new BeaconParam().fromCursor(cursor);
            beaconParams.add(beaconParam);
        }
        if (cursor != null)
            cursor.close();

        return beaconParams;
    }
}
