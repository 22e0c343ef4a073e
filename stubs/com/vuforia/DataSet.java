/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

/** A device target database (this app uses cloud targets only). */
public class DataSet {
}
