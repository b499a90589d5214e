package com.radiusnetworks.ibeacon;

/**
 * Stand-in for the Radius iBeacon library's MonitorNotifier, which no registry serves: told when
 * the device enters or leaves a region's beacons.
 */
public interface MonitorNotifier {

    int INSIDE = 1;
    int OUTSIDE = 0;

    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    void didDetermineStateForRegion(int state, Region region);
}
