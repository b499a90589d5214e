/*
 * Bound service that turns iBeacon monitor and range callbacks into Bundles sent to a
 * ResultReceiver taken from the bind intent. Clients reach the instance through LocalBinder and
 * call setBeaconParams to create one GridBeaconResult column per beacon name. Events for names
 * without a column are never reported. Enter and exit events are queued in that grid, which
 * debounces them. A transition is sent only once popReliableResult accepts it, either at once or
 * from a one-shot Timer that rechecks after the delay window. Range callbacks skip the grid and
 * send the first ranged beacon's accuracy straight away.
 */
package com.cydevia.android.base.location.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.radiusnetworks.ibeacon.MonitorNotifier;
import com.radiusnetworks.ibeacon.RangeNotifier;
import com.radiusnetworks.ibeacon.Region;
import com.cydevia.android.base.location.objects.BeaconParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BeaconService extends Service implements IBeaconConsumer {
    /**
     * Handed to local clients by onBind so they can call getService and then the setters below.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * Set only in onBind; while null, every result is logged and dropped.
     */
    protected ResultReceiver mReceiver;

    private IBeaconManager iBeaconManager;

    private GridBeaconResult gridBeaconResult;

    private ArrayList<BeaconParam> beaconParamArrayList;


    @Override
    public void onCreate() {
        Log.d("BeaconService", "onCreate");
        iBeaconManager = IBeaconManager.getInstanceForApplication(this);
        // Binding makes the manager call onIBeaconServiceConnect once it is ready, which is where
        // the notifiers are installed.
        iBeaconManager.bind(this);

        // 60*1000 = 60000 ms is the default debounce window, used both by the grid's reliability
        // tests and as the recheck timer delay.
        gridBeaconResult = new GridBeaconResult(60*1000);
    }

    @Override
    public void onDestroy() {
        Log.d("BeaconService", "onDestroy");
        iBeaconManager.unBind(this);
    }

    /**
     * Each name adds a new column. Repeating a name adds a second column, but lookups stop at the
     * first match, so the duplicate is never used.
     */
    public void setBeaconParams(ArrayList<BeaconParam> beaconParamArrayList) {
        this.beaconParamArrayList = beaconParamArrayList;
        for (BeaconParam beaconParam : beaconParamArrayList)
            gridBeaconResult.addCol(beaconParam.getName());

    }

    /**
     * Affects later reliability checks and timers scheduled from now on; timers already scheduled
     * keep their old delay.
     */
    public void setBeaconIntervalTime(long intervalTime) {
        gridBeaconResult.setDelayTime(intervalTime);

    }



    public class LocalBinder extends Binder {
        public BeaconService getService() {
            return BeaconService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The receiver comes from the "RECEIVER" extra of the binding intent; without it, results
        // go nowhere.
        mReceiver = intent.getParcelableExtra("RECEIVER");
        return mBinder;
    }

    @Override
    public void onIBeaconServiceConnect() {
        Log.d("BeaconService", "onIBeaconServiceConnect(): ");
        // beacon in/out event
        iBeaconManager.setMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Log.d("BeaconService", "didEnterRegion: " + region.getUniqueId());
                // Region unique ids double as beacon names, so they must match the names given to
                // setBeaconParams to be debounced and reported.
                pendingCheckResult(region.getUniqueId(), BeaconParam.TRANSITION_ENTER);

            }

            @Override
            public void didExitRegion(Region region) {
                Log.d("BeaconService", "didExitRegion: " + region.getUniqueId());
                pendingCheckResult(region.getUniqueId(), BeaconParam.TRANSITION_EXIT);

            }

            @Override
            public void didDetermineStateForRegion(int i, Region region) {

            }

        });

        // distance
        iBeaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons, Region region) {

                if (iBeacons.size() > 0) {
                    // Only the first beacon in the collection is reported, in whatever order the
                    // library iterates; geoInOut 0 makes sendResultToReceiver put DISTANCE.
                    sendResultToReceiver("REQ_BEACON_DISTANCE", 0, region.getUniqueId(), 0, iBeacons.iterator().next().getAccuracy());
                } else {
                    // An empty range result is sent as failure code 1 with only REQUEST set,
                    // because beaconName is null.
                    sendResultToReceiver("REQ_BEACON_DISTANCE", 1, null, 0, 0);
                }

            }

        });

        // notify the receiver that the beacon service is ready
        sendResultToReceiver("BEACON_SERVICE_READY", 0, null, 0, 0);
    }

    // type: BEACON_SERVICE_READY, REQ_BEACON_DISTANCE, REQ_BEACON
    // respondCode: onSuccess = 0, onFailure = 1
    private void sendResultToReceiver(String type, int respondCode, String beaconName, int geoInOut, double distance)
    {
        if (mReceiver == null) {
            Log.wtf("BeaconService", "No receiver received. There is nowhere to send the results.");
        } else {
            Bundle b = new Bundle();
            b.putString("REQUEST", type);
            if (beaconName != null) {
                b.putString("BEACON_ID", beaconName);
                // TRANSITION and DISTANCE exclude each other: a geoInOut of 0 means a distance
                // report. Neither is added when beaconName is null.
                if (geoInOut > 0)
                    b.putInt("TRANSITION", geoInOut);
                else
                    b.putDouble("DISTANCE", distance); // accuracy of the first ranged beacon
            }
            // respondCode becomes the ResultReceiver result code, so receivers tell success and
            // failure apart by it rather than by the Bundle.
            mReceiver.send(respondCode, b);
        }
    }

    /**
     * Stamps the event with the current time and queues it, then tries to accept a result. For
     * example, the first enter after addCol is compared against baseline time 0, so it passes the
     * 60000 ms window at once. If nothing is accepted, a recheck is scheduled one delay window
     * later.
     */
    private void pendingCheckResult(String beaconName, int transition)
    {
        BeaconResult beaconResult = new BeaconResult(beaconName, transition, new Date().getTime());
        gridBeaconResult.insert(beaconName, beaconResult);

        // The result popped may be an older queued event for the same beacon, not necessarily the
        // one just inserted.
        BeaconResult beaconResultTmp = gridBeaconResult.popReliableResult(beaconName);
        if (beaconResultTmp != null) {
            sendResultToReceiver("REQ_BEACON", 0, beaconResultTmp.getBeaconName(), beaconResultTmp.getTransition(), 0);
        } else {
            // A new Timer, and with it a new background thread, is created for every event that is
            // not accepted at once; the task runs once after getDelayTime().
            Timer timer = new Timer();
            timer.schedule(new checkTimer(beaconResult.getBeaconName(), beaconResult.getTransition(), beaconResult.getTime()), gridBeaconResult.getDelayTime());
        }

    }

    /**
     * Deferred recheck for one beacon. run uses only the name, so it reports whatever event is
     * reliable by then, if any.
     */
    public class checkTimer extends TimerTask
    {
        private String beaconName;
        private int transition;
        private long time;
        checkTimer(String beaconName, int transition, long time)
        {
            this.beaconName = beaconName;
            this.transition = transition;
            this.time = time;
        }

        @Override
        public void run() {
            BeaconResult beaconResult = gridBeaconResult.popReliableResult(beaconName);
            if (beaconResult != null) {
                sendResultToReceiver("REQ_BEACON", 0, beaconResult.getBeaconName(), beaconResult.getTransition(), 0);
            }
        }
    }
}
