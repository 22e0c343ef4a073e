/*
 * Holds a product's key source, entitlement flag, state text and days left. It is filled through
 * setters and read back through getters and three key-source checks, which compare against
 * DecryptKey's constants.
 */
package com.symeria.hermes.base.data.dto;

/**
 * The stored entitlement state of the account's product (see DecryptKey for the values).
 */
public class ProductState {

    private String keySource;
    private boolean entitled;
    private String state;
    private int daysLeft;

    public void setKeySource(String keySource) {
        this.keySource = keySource;
    }

    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public boolean isEntitled() {
        return entitled;
    }

    public String getState() {
        return state;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    /**
     * A null key source also counts as none, so an object whose setKeySource was never called
     * reports none, while the trial and subscription checks are both false.
     */
    public boolean isKeySourceNone() {
        return keySource == null || DecryptKey.KEY_SOURCE_NONE.equals(keySource);
    }

    public boolean isKeySourceTrial() {
        return DecryptKey.KEY_SOURCE_TRIAL.equals(keySource);
    }

    /**
     * Four DecryptKey sources count as a subscription. A source string that matches none of the
     * listed constants makes all three checks return false.
     */
    public boolean isKeySourceSubscription() {
        return DecryptKey.KEY_SOURCE_APPLE.equals(keySource) || DecryptKey.KEY_SOURCE_BAOBAB.equals(keySource)
                || DecryptKey.KEY_SOURCE_PEACHES.equals(keySource) || DecryptKey.KEY_SOURCE_PEACHES_NEW.equals(keySource);
    }
}
