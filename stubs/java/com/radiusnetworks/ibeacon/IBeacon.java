package com.radiusnetworks.ibeacon;

/**
 * Stand-in for the Radius iBeacon library's IBeacon, which no registry serves: a beacon in range,
 * with its estimated distance in metres (accuracy), as a run feeds it to IBeaconManager.
 */
public class IBeacon {

    private final double accuracy;

    public IBeacon(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
