/*
 * Holds one beacon region event without setters: the region's unique id, a transition code and a
 * millisecond timestamp; GridBeaconResult uses transition 0 with time 0 as its "nothing accepted
 * yet" baseline.
 */
package com.cydevia.android.base.location.beacon;

public class BeaconResult {
    private String beaconName;
    private int transition;
    private long time;
    public BeaconResult(String beaconName, int transition, long time) {
        this.beaconName = beaconName;
        this.transition = transition;
        this.time = time;
    }
    public String getBeaconName() {
        return beaconName;
    }
    public int getTransition() {
        return transition;
    }
    public long getTime() {
        return time;
    }
}
