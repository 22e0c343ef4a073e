/*
 * Carries one of the integer codes below with its description, so a caller of VuforiaAppSession
 * can tell from getCode which session step failed.
 */
package com.symeria.augmenta.vuforia;

/**
 * A failure of one of the session steps, with its code and message.
 */
public class VuforiaApplicationException extends Exception {

    public static final int INITIALIZATION_FAILURE = 0;
    public static final int VUFORIA_ALREADY_INITIALIZATED = 1;
    public static final int TRACKERS_INITIALIZATION_FAILURE = 2;
    public static final int LOADING_TRACKERS_FAILURE = 3;
    public static final int UNLOADING_TRACKERS_FAILURE = 4;
    public static final int TRACKERS_DEINITIALIZATION_FAILURE = 5;
    public static final int CAMERA_INITIALIZATION_FAILURE = 6;
    public static final int SET_FOCUS_MODE_FAILURE = 7;
    public static final int ACTIVATE_FLASH_FAILURE = 8;

    private final int code;
    /**
     * Holds the same text passed to super, so getString and getMessage give the same description.
     */
    private final String string;

    public VuforiaApplicationException(int code, String description) {
        super(description);
        this.code = code;
        this.string = description;
    }

    public int getCode() {
        return code;
    }

    public String getString() {
        return string;
    }
}
