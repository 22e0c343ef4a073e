package com.symeria.hermes.base.io.tasks.server.result;

/**
 * This is the result of a store registration
 */
public class PlayStoreRegisterResult {
    /**
     * code defaults to 0 and message to null when absent.
     */
    public int code;
    public String message;
}
