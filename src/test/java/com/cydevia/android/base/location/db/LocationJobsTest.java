/*
 * Drives the tracking, beacon and geofence services under Robolectric the way the system reaches
 * them: a test saves a ServiceConfig through DbUtil, sends a system broadcast, builds the service
 * the app's receiver started from it, then reads the stored rows back from user_location or
 * user_transition as one joined string. Bound services instead get the shared ResultReceiver, and
 * the bundles they send pile up in results, which the assertions index by position. Idling loopers
 * is what lets posted work and simulated updates run before each check.
 */
package com.cydevia.android.base.location.db;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.cydevia.android.base.location.beacon.BeaconService;
import com.cydevia.android.base.location.beacon.BeaconStandAloneService;
import com.cydevia.android.base.location.gps_based.GeofenceService;
import com.cydevia.android.base.location.gps_based.TrackingService;
import com.cydevia.android.base.location.gps_based.TrackingTransitionsIntentService;
import com.cydevia.android.base.location.objects.BeaconParam;
import com.cydevia.android.base.location.objects.ServiceConfig;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.radiusnetworks.ibeacon.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J26-J28: the location services run as Android runs them, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index 0 holds the first report a bound service sent, so the assertions depend on the order
     * of its sends.
     */
    private final List<Bundle> results = new ArrayList<Bundle>();
    /**
     * With a null Handler, ResultReceiver calls onReceiveResult directly on the sending thread, so
     * each report is in results as soon as the send returns.
     */
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            results.add(resultData);
        }
    };

    /**
     * The service, boot start and location updates are on, the beacon switch is the caller's, and
     * 600000 ms is a 10-minute interval.
     */
    private void config(boolean beacon) {
        ServiceConfig config = new ServiceConfig();
        config.setServiceEnabled(true);
        config.setBootCompletedEnabled(true);
        config.setLocationUpdateEnabled(true);
        config.setBeaconEnabled(beacon);
        config.setIntervalTime(600000);
        new DbUtil().setConfig(config);
    }

    private String rows(String table, String columns) {
        // Table and column text go straight into the SQL, so callers pass only fixed names;
        // ordering by _id keeps insertion order.
        Cursor c = new DbUtil().helper.getReadableDatabase()
                .rawQuery("select " + columns + " from " + table + " order by _id", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(';');
        c.close();
        return sb.toString();
    }

    /** Binds as Android does: the bind is queued behind the service's creation. */
    private IBinder bind(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = Robolectric.buildService(type);
        final Service service = controller.get();
        final IBinder[] binder = new IBinder[1];
        // The one-element array lets the lambda hand the binder out; the bind intent carries the
        // shared receiver under "RECEIVER".
        new Handler(Looper.getMainLooper()).post(() ->
                binder[0] = service.onBind(new Intent().putExtra("RECEIVER", receiver)));
        controller.create();
        return binder[0];
    }

    private Intent broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling runs the receivers, so a service they start is recorded before it is read; null
        // comes back if none was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }

    private ShadowLocationManager locationManager(boolean enabled) {
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        return lm;
    }

    private static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.5);
        location.setLongitude(127.0);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void j26_bootTracksAFixAndReArmsItsAlarm() {
        config(false);
        ShadowLocationManager lm = locationManager(true);
        Intent start = broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver's start intent is replayed with start id 1, and the idle lets the work
        // it posted run before a fix is simulated.
        Robolectric.buildService(TrackingService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        lm.simulateLocation(fix());
        ShadowLooper.idleMainLooper();
        assertEquals("37.5 127.0;", rows("user_location", "latitude || ' ' || longitude"));

        // The alarm's start, with both providers off, stores the 0,0 row and re-arms.
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        locationManager(false);
        // The alarm's saved intent is replayed as a second start, with start id 2.
        Robolectric.buildService(TrackingService.class, alarm).create().startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("37.5 127.0;0.0 0.0;", rows("user_location", "latitude || ' ' || longitude"));
        // getNextScheduledAlarm took the earlier alarm off the list and peek leaves this one in
        // place, so non-null means this run scheduled a new alarm.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void j27_beaconRegionsAreMonitoredAndReported() {
        config(true);
        new DbUtil().helper.insert(new BeaconParam("door", "e2c56db5-dffb-48d2-b060-d0f5a71096e0", 1, 2));
        // Bluetooth turning on is what makes the app's receiver start the stand-alone beacon
        // service.
        Intent start = broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Robolectric.buildService(BeaconStandAloneService.class, start).create();
        ShadowLooper.idleMainLooper();
        IBeaconManager beacons = IBeaconManager.getInstanceForApplication(app);
        // iterator().next() throws when nothing is monitored, so an empty region set fails here.
        Region door = beacons.getMonitoredRegions().iterator().next();
        beacons.enterRegion(door);
        beacons.exitRegion(door);
        assertEquals("door IN;door OUT;", rows("user_transition", "name || ' ' || inout"));

        // Bluetooth turning off must make the app stop the stand-alone service, which the next
        // stopped-service record confirms.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(BeaconStandAloneService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        BeaconService service = ((BeaconService.LocalBinder) bind(BeaconService.class)).getService();
        // Params are handed over before ranging and entering, so the service has them when those
        // callbacks arrive.
        service.setBeaconParams(new ArrayList<BeaconParam>(new DbUtil().loadBeaconParams()));
        beacons.rangeBeacons(Collections.singletonList(new IBeacon(1.5)), door);
        beacons.enterRegion(door);
        // Index 0 is the ready report from binding, so the ranged distance and the transition
        // follow at 1 and 2; a delta of 0 demands exactly 1.5.
        assertEquals("BEACON_SERVICE_READY", results.get(0).getString("REQUEST"));
        assertEquals(1.5, results.get(1).getDouble("DISTANCE"), 0);
        assertEquals(1, results.get(2).getInt("TRANSITION"));
    }

    @Test
    public void j28_geofenceServiceReportsAndEventsAreStored() {
        ShadowLocationManager lm = locationManager(true);
        GeofenceService service = ((GeofenceService.LocalBinder) bind(GeofenceService.class)).getService();
        service.createLocationRequest();
        service.startLocationUpdates();
        lm.simulateLocation(fix());
        ShadowLooper.idleMainLooper();
        // The ready report comes from binding and REQ_LOCATION after the simulated fix, so their
        // positions are fixed.
        assertEquals("GEOFENCE_SERVICE_READY", results.get(0).getString("REQUEST"));
        assertEquals("REQ_LOCATION", results.get(1).getString("REQUEST"));

        Intent event = new Intent(app, TrackingTransitionsIntentService.class);
        // The error-code argument is -1 here, against GEOFENCE_NOT_AVAILABLE in the next test; an
        // enter with two triggering ids gives one IN row per id, in the order given.
        GeofencingEvent.put(event, -1, Geofence.GEOFENCE_TRANSITION_ENTER, "shop", "mall");
        handle(event);
        assertEquals("shop IN;mall IN;", rows("user_transition", "name || ' ' || inout"));
    }

    @Test
    public void geofenceErrorEventStoresNothing() {
        Intent event = new Intent(app, TrackingTransitionsIntentService.class);
        handle(GeofencingEvent.put(event, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE,
                Geofence.GEOFENCE_TRANSITION_ENTER, "shop"));
        // An empty string means no row at all, since rows() appends ';' for each one.
        assertEquals("", rows("user_transition", "name || ' ' || inout"));
    }

    /** Starts the intent service as Android does and waits for its worker thread. */
    private void handle(Intent event) {
        // startService only records the intent; taking it back from the shadow delivers exactly
        // what the app sent.
        app.startService(event);
        Robolectric.buildService(TrackingTransitionsIntentService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // startCommand hands the intent to the service's worker thread, so every looper, not just
        // the main one, is idled to let onHandleIntent finish before rows are read.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
    }
}
