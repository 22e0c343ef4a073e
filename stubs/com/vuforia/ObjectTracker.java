/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

import java.util.ArrayList;
import java.util.List;

public class ObjectTracker extends Tracker {
    private static final Type TYPE = new Type(1);

    private final TargetFinder targetFinder = new TargetFinder();
    private final List<DataSet> activeDataSets = new ArrayList<>();
    private boolean started;

    public static Type getClassType() {
        return TYPE;
    }

    public TargetFinder getTargetFinder() {
        return targetFinder;
    }

    @Override
    public synchronized boolean start() {
        started = true;
        return true;
    }

    @Override
    public synchronized void stop() {
        started = false;
    }

    synchronized boolean isStarted() {
        return started;
    }

    /**
     * No data set is ever added in this stub, so the count stays 0 unless tests reach into it.
     */
    public synchronized int getActiveDataSetCount() {
        return activeDataSets.size();
    }

    public synchronized DataSet getActiveDataSet(int idx) {
        return activeDataSets.get(idx);
    }

    public synchronized boolean destroyDataSet(DataSet dataSet) {
        return activeDataSets.remove(dataSet);
    }
}
