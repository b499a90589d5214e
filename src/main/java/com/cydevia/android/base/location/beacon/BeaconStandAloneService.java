/*
 * Unbound background service that monitors beacon regions stored in the database and saves each
 * enter or exit as an unsynced UserTransition row. Nothing is debounced and nothing is sent to a
 * receiver. After binding to the iBeacon manager, onIBeaconServiceConnect installs the notifier
 * first, then loads every BeaconParam row through DbUtil. It then starts monitoring one region per
 * row, using the beacon name as the region id. That id is what gets stored as the transition name.
 */
package com.cydevia.android.base.location.beacon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.radiusnetworks.ibeacon.MonitorNotifier;
import com.radiusnetworks.ibeacon.Region;
import com.cydevia.android.base.location.db.DbUtil;
import com.cydevia.android.base.location.objects.BeaconParam;
import com.cydevia.android.base.location.objects.UserTransition;

import java.util.List;

public class BeaconStandAloneService extends Service implements IBeaconConsumer {

    private IBeaconManager iBeaconManager;
    private Context mContext;


    @Override
    public void onCreate() {
        Log.d("BeaconStandAloneService", "onCreate");
        iBeaconManager = IBeaconManager.getInstanceForApplication(this);
        mContext = this;
        iBeaconManager.bind(this);
    }

    @Override
    public void onDestroy() {
        Log.d("BeaconStandAloneService", "onDestroy");
        iBeaconManager.unBind(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onIBeaconServiceConnect() {
        // beacon in/out event
        iBeaconManager.setMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Log.d("BeaconStandAloneService", "didEnterRegion: " + region.getUniqueId());

                // A new row is written for every callback, including repeats of the same
                // transition. DbUtil stamps the time and writes sync as false itself.
                UserTransition tran = new UserTransition();
                tran.setName(region.getUniqueId());
                tran.setInOut(UserTransition.IN);
                tran.setSynced(false);
                // DbUtil is created per event; its constructor injects the database helper.
                DbUtil dbUtil = new DbUtil();
                dbUtil.saveUserTransition(tran);

            }

            @Override
            public void didExitRegion(Region region) {
                Log.d("BeaconStandAloneService", "didExitRegion: " + region.getUniqueId());

                UserTransition tran = new UserTransition();
                tran.setName(region.getUniqueId());
                tran.setInOut(UserTransition.OUT);
                tran.setSynced(false);
                DbUtil dbUtil = new DbUtil();
                dbUtil.saveUserTransition(tran);

            }

            @Override
            public void didDetermineStateForRegion(int i, Region region) {

            }

        });

        // Loaded after the notifier is set, so callbacks have a handler before any monitoring
        // starts.
        DbUtil dbUtil = new DbUtil();
        List<BeaconParam> beaconParams = dbUtil.loadBeaconParams();

        Log.d("BeaconStandAloneService", "loadBeaconParams: " + beaconParams.size());

        for (BeaconParam beaconParam: beaconParams) {

            Region region;
            // When major or minor lies outside 0 to 65535 (for example -1), nulls are passed so
            // the region matches every major and minor under that UUID.
            if (BeaconUtils.isValidMajorMinor(beaconParam))
                region = new Region(beaconParam.getName(), beaconParam.getUuid(), beaconParam.getMajor(), beaconParam.getMinor());
            else
                region = new Region(beaconParam.getName(), beaconParam.getUuid(), null, null);

            // A RemoteException is swallowed. That region goes unmonitored and the loop carries on
            // with the next row.
            try {
                Log.d("BeaconStandAloneService", "startMonitoringBeaconsInRegion: " + region.getUniqueId());
                iBeaconManager.startMonitoringBeaconsInRegion(region);
            }
            catch (RemoteException e) {}
        }


    }


}
