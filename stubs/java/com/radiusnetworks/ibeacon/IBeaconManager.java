package com.radiusnetworks.ibeacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the Radius iBeacon library's IBeaconManager, which no registry serves. Bluetooth
 * beacons are a device, so there is no scanning: bind() connects its consumer at once (called
 * back on the main thread, as the library's service connection is), the manager keeps the regions
 * it is asked to monitor, and a run plays the device through enterRegion, exitRegion and
 * rangeBeacons, which reach the notifiers the app set.
 */
public class IBeaconManager {

    private static IBeaconManager instance;

    private final List<IBeaconConsumer> consumers = new ArrayList<IBeaconConsumer>();
    private final List<Region> monitoredRegions = new ArrayList<Region>();
    private MonitorNotifier monitorNotifier;
    private RangeNotifier rangeNotifier;

    public static synchronized IBeaconManager getInstanceForApplication(Context context) {
        if (instance == null) instance = new IBeaconManager();
        return instance;
    }

    public void bind(final IBeaconConsumer consumer) {
        if (consumers.contains(consumer)) return;
        consumers.add(consumer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (consumers.contains(consumer)) consumer.onIBeaconServiceConnect();
            }
        });
    }

    public void unBind(IBeaconConsumer consumer) {
        consumers.remove(consumer);
    }

    public void setMonitorNotifier(MonitorNotifier notifier) {
        monitorNotifier = notifier;
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        rangeNotifier = notifier;
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitoredRegions.add(region);
    }

    public Collection<Region> getMonitoredRegions() {
        return new ArrayList<Region>(monitoredRegions);
    }

    /** The device side: the device came within reach of the region's beacons. */
    public void enterRegion(Region region) {
        if (monitorNotifier == null) return;
        monitorNotifier.didEnterRegion(region);
        monitorNotifier.didDetermineStateForRegion(MonitorNotifier.INSIDE, region);
    }

    /** The device side: the region's beacons are out of reach. */
    public void exitRegion(Region region) {
        if (monitorNotifier == null) return;
        monitorNotifier.didExitRegion(region);
        monitorNotifier.didDetermineStateForRegion(MonitorNotifier.OUTSIDE, region);
    }

    /** The device side: the beacons of the region that are in range now. */
    public void rangeBeacons(Collection<IBeacon> iBeacons, Region region) {
        if (rangeNotifier != null) rangeNotifier.didRangeBeaconsInRegion(iBeacons, region);
    }
}
