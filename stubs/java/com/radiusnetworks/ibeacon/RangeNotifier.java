package com.radiusnetworks.ibeacon;

import java.util.Collection;

/**
 * Stand-in for the Radius iBeacon library's RangeNotifier, which no registry serves: gets the
 * beacons of a region that are in range, with their distances.
 */
public interface RangeNotifier {

    void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons, Region region);
}
