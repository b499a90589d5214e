package com.radiusnetworks.ibeacon;

/**
 * Stand-in for the Radius iBeacon library's Region, which no registry serves: the beacons with a
 * proximity UUID and, where not null, a major and minor, known by a unique id.
 */
public class Region {

    private final String uniqueId;
    private final String proximityUuid;
    private final Integer major;
    private final Integer minor;

    public Region(String uniqueId, String proximityUuid, Integer major, Integer minor) {
        this.uniqueId = uniqueId;
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String toString() {
        return uniqueId + " " + proximityUuid + " " + major + " " + minor;
    }
}
