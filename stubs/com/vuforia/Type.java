/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class Type {
    private final int id;

    Type(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Type && ((Type) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
