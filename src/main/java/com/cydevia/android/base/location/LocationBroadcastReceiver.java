/*
 * Dispatches on the action of each incoming broadcast. On boot completion it reads the stored
 * service config and starts TrackingService only when both the service and boot start are enabled.
 * On a location provider change it only logs whether the GPS and network providers are on. On a
 * Bluetooth state change it starts or stops BeaconStandAloneService when both the service and
 * beacon options are enabled. Any other action is logged as an error.
 */
package com.cydevia.android.base.location;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.cydevia.android.base.location.beacon.BeaconStandAloneService;
import com.cydevia.android.base.location.db.DbUtil;
import com.cydevia.android.base.location.gps_based.TrackingService;
import com.cydevia.android.base.location.objects.ServiceConfig;

/**
 * 클래스 개요: BroadcastReceiver for boot completed, location provider and Bluetooth state intents
 */
public class LocationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LocationReceiver", "Received: " + intent.getAction());

        // The config is read fresh from DbUtil on each broadcast, and a null config counts as
        // disabled, so nothing starts.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            DbUtil dbUtil = new DbUtil();
            ServiceConfig config = dbUtil.getConfig();

            if (config != null && config.isServiceEnabled() && config.isBootCompletedEnabled()) {
                Intent i = new Intent(context, TrackingService.class);
                // Marks this start with a REASON extra.
                i.putExtra("REASON", "STARTED_BY_BOOT_COMPLETED");
                context.startService(i);
            }
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            final LocationManager lm =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // These results are only logged; nothing is started or stopped in this branch.
            final boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Log.d("LocationReceiver", "android.location.PROVIDERS_CHANGED - GPS_PROVIDER: "
                    + isGPSEnabled);

            final boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.d("LocationReceiver", "android.location.PROVIDERS_CHANGED - NETWORK_PROVIDER: "
                    + isNetworkEnabled);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // Integer.MIN_VALUE is the fallback when EXTRA_STATE is missing; it matches neither
            // STATE_ON nor STATE_OFF, so no service change follows.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
            Log.d("LocationReceiver", String.valueOf(state));
            ServiceConfig config = new DbUtil().getConfig();

            if (config != null && config.isServiceEnabled() && config.isBeaconEnabled()) {
                if (state == BluetoothAdapter.STATE_ON) {
                    Intent i = new Intent(context, BeaconStandAloneService.class);
                    context.startService(i);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    Intent i = new Intent(context, BeaconStandAloneService.class);
                    context.stopService(i);
                }
            }
        } else {
            Log.e("LocationReceiver", "Received unexpected intent " + intent.toString());
        }
    }
}
