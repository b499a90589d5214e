package com.radiusnetworks.ibeacon;

/**
 * Stand-in for the Radius iBeacon library's IBeaconConsumer, which no registry serves: what binds
 * to the IBeaconManager, told when the beacon service is ready.
 */
public interface IBeaconConsumer {

    void onIBeaconServiceConnect();
}
