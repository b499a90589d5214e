/*
 * Debounces beacon enter and exit events per beacon. Index i of colNames, datas and results all
 * describe the same beacon: its name, its queue of raw events, and its last accepted result.
 * insert appends to a queue. popReliableResult walks the queue for the first event whose
 * transition differs from the last accepted one. An enter must arrive more than delayTime after
 * the baseline time. An exit must be followed by the next queued event, or by the current time,
 * more than delayTime later. An accepted event leaves the queue and becomes the new baseline.
 */
package com.cydevia.android.base.location.beacon;

import android.util.Log;

import com.cydevia.android.base.location.objects.BeaconParam;

import java.util.ArrayList;
import java.util.Date;

public class GridBeaconResult {
    /**
     * Debounce window in milliseconds; every comparison below is strictly greater than it.
     */
    private long delayTime;
    private ArrayList<String> colNames;
    private ArrayList<BeaconResult> results;
    private ArrayList<ArrayList<BeaconResult>> datas;
    public GridBeaconResult(long delayTime) {

        colNames = new ArrayList<String>();
        datas = new ArrayList<ArrayList<BeaconResult>>();
        this.delayTime = delayTime;
        results = new ArrayList<BeaconResult>();
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Adds an empty column for a beacon. Its last result has no transition and time 0, so the
     * first enter is reported at once.
     */
    public void addCol(String beaconName)
    {
        colNames.add(beaconName);
        datas.add(new ArrayList<BeaconResult>());
        results.add(new BeaconResult(beaconName, 0, 0));
    }

    /**
     * Events for a name without a column are dropped silently.
     */
    public void insert(String beaconName, BeaconResult beaconResult)
    {
        int index = getIndexOfCol(beaconName);
        if (index >= 0) {
            datas.get(index).add(beaconResult);
        }



    }

    /**
     * Returns at most one accepted event per call, or null. Events that match the baseline
     * transition are skipped but stay in the queue.
     */
    public BeaconResult popReliableResult(String beaconName)
    {
        BeaconResult reliableResult = null;
        int colIndex = getIndexOfCol(beaconName);
        Log.d("GridBeaconResult", "popReliableResult: " + colIndex);
        if (colIndex >= 0) {
            for (int rowIndex = 0; rowIndex < datas.get(colIndex).size();  rowIndex++) {
                BeaconResult testResult = null;
                if (results.get(colIndex).getTransition() == datas.get(colIndex).get(rowIndex).getTransition())
                    continue;
                testResult = datas.get(colIndex).get(rowIndex);
                if (datas.get(colIndex).get(rowIndex).getTransition() == BeaconParam.TRANSITION_ENTER) {
                    // Example: baseline time 0 and an enter at 1000000 ms gives a gap of 1000000 >
                    // 60000, so it is accepted.
                    if (testResult.getTime() - results.get(colIndex).getTime() > this.delayTime) {

                        reliableResult = testResult;
                        // Removing inside the loop is safe only because the break follows at once.
                        datas.get(colIndex).remove(rowIndex);
                        results.set(colIndex, testResult);
                        break;

                    } else {
                        // A too-early enter moves the baseline time forward but keeps its
                        // transition. A later enter must therefore be more than delayTime after
                        // this one.
                        BeaconResult tmpResult = new BeaconResult(beaconName, results.get(colIndex).getTransition(), testResult.getTime());
                        results.set(colIndex, tmpResult);
                    }
                }

                else {
                    // An exit followed by another queued event is judged by the gap to that event.
                    // Example: exit at 100000 and next event at 130000 with a 60000 window gives
                    // 30000, so it is not accepted.
                    if (rowIndex < datas.get(colIndex).size() - 1) {
                        BeaconResult hereBeaconResult = datas.get(colIndex).get(rowIndex + 1);
                        Log.d("GridBeaconResult", "exit1 : " + colIndex + ", " + rowIndex + ", " + (hereBeaconResult.getTime() - testResult.getTime()));
                        if (hereBeaconResult.getTime() - testResult.getTime() > this.delayTime) {
                            reliableResult = testResult;
                            datas.get(colIndex).remove(rowIndex);
                            results.set(colIndex, testResult);
                            break;
                        } else {
                            BeaconResult tmpResult = new BeaconResult(beaconName, results.get(colIndex).getTransition(), testResult.getTime());
                            results.set(colIndex, tmpResult);
                        }
                    }
                    else {
                       // The last queued exit is judged against the current time. It passes only
                       // once more than delayTime has elapsed, such as when the recheck timer
                       // runs.
                       long timeHere = new Date().getTime();
                       Log.d("GridBeaconResult", "exit2 : " + colIndex + ", " + rowIndex + ", " + (timeHere - testResult.getTime()));
                       if (timeHere -testResult.getTime() > this.delayTime) {
                            reliableResult = testResult;
                            datas.get(colIndex).remove(rowIndex);
                            results.set(colIndex, testResult);
                            break;
                       }
                    }

                }
            }
        }

        return reliableResult;
    }

    /**
     * Linear search by equals that returns the first matching column, or -1 when the name was
     * never added.
     */
    private int getIndexOfCol(String beaconName)
    {
        int retIndex = -1;
        for (int colindex = 0; colindex < colNames.size(); colindex++) {
            if (colNames.get(colindex).equals(beaconName)) {
                retIndex = colindex;
                break;
            }
        }

        return retIndex;
    }
}
