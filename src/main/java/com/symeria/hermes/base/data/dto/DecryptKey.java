/*
 * Key record that carries an id, the raw key bytes, the source of the key, a found type, an
 * entitlement flag and nested trial Parameters holding a state and the days left. The STATE_ and
 * KEY_SOURCE_ constants are string values for the state and source fields. Two getters fill gaps:
 * getKeySource reports KEY_SOURCE_NONE when no source is set, and getParameters creates empty
 * Parameters on first use. The outer and nested classes are both Parcelable, each writing and
 * reading its fields in one fixed order, with Parameters nested inside as a parcelable.
 */
package com.symeria.hermes.base.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class DecryptKey implements Parcelable {

    public static final String STATE_TRIAL_ALLOCATED = "FREE_TRIAL_ALLOCATED";
    public static final String STATE_TRIAL_ACTIVE = "FREE_TRIAL_ACTIVE";
    public static final String STATE_TRIAL_INACTIVE = "FREE_TRIAL_INACTIVE";
    public static final String STATE_TRIAL_EXTENDED_INACTIVE = "EXTENDED_FREE_TRIAL_INACTIVE";
    public static final String STATE_TRIAL_EXTENDED_ACTIVE = "EXTENDED_FREE_TRIAL_ACTIVE";
    public static final String STATE_UNAUTHORIZED = "UNAUTHORIZED";
    public static final String STATE_UNKNOWN = "UNKNOWN";

    public static final String KEY_SOURCE_APPLE = "APPLE";
    public static final String KEY_SOURCE_BAOBAB = "BAOBAB";
    public static final String KEY_SOURCE_PEACHES = "PEACHES";
    public static final String KEY_SOURCE_PEACHES_NEW = "PEACHES_1";
    public static final String KEY_SOURCE_TRIAL = "FREE_TRIAL";
    public static final String KEY_SOURCE_VOUCHER = "VOUCHER";
    public static final String KEY_SOURCE_NONE = "NONE";

    private long id;
    /**
     * Raw key bytes as set, stored by reference; null until setKey is called.
     */
    private byte[] key;
    private String keySource;
    private String foundType;
    private boolean entitled;
    private Parameters parameters;

    public DecryptKey() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * Never returns null. A missing source comes back as KEY_SOURCE_NONE so callers can compare it
     * directly, while the stored field stays null.
     */
    public String getKeySource() {
        // All cases where there is no key source
        if (keySource == null) {
            return KEY_SOURCE_NONE;
        }

        return keySource;
    }

    public void setKeySource(String keySource) {
        this.keySource = keySource;
    }

    public String getFoundType() {
        return foundType;
    }

    public void setFoundType(final String string) {
        foundType = string;
    }

    public boolean isEntitled() {
        return entitled;
    }

    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }

    public void setParameters(final Parameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Creates and keeps empty Parameters on first call, so the result is never null and changes
     * made to it affect this key. In fresh Parameters daysLeft is 0 and state is null.
     */
    public Parameters getParameters() {
        if (parameters == null) {
            parameters = new Parameters();
        }
        return parameters;
    }


    /**
     * Checks the raw field rather than getKeySource, so a missing source is not a trial. The match
     * is exact and case-sensitive.
     */
    public boolean isTrialKey() {
        return KEY_SOURCE_TRIAL.equals(keySource);
    }

    @Override
    public String toString() {
        // Key bytes print as signed decimal values, or null when unset. The parameters entry
        // prints null until getParameters or setParameters has set it.
        return "JsonKey{" +
                "id=" + id +
                ", key=" + Arrays.toString(key) +
                ", keySource='" + keySource + '\'' +
                ", foundType='" + foundType + '\'' +
                ", entitled=" + entitled +
                ", parameters=" + parameters +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeLong(this.id);
        // A null key array is written as null, and createByteArray in the constructor reads it
        // back as null.
        dest.writeByteArray(this.key);
        dest.writeString(this.keySource);
        dest.writeString(this.foundType);
        dest.writeByte((byte) (this.entitled ? 1 : 0));
        // writeParcelable records the Parameters class so the reader can rebuild it. A null
        // parameters field is written as null and reads back as null.
        dest.writeParcelable(this.parameters, flags);
    }

    /**
     * Private, so parcelled keys are only rebuilt through CREATOR. Reads the six fields in the
     * order writeToParcel writes them.
     */
    private DecryptKey(final Parcel in) {
        this.id = in.readLong();
        this.key = in.createByteArray();
        this.keySource = in.readString();
        this.foundType = in.readString();
        // Any nonzero byte counts as entitled, so a value of 1 or anything else nonzero gives
        // true.
        this.entitled = in.readByte() != 0;
        // Passes the Parameters class loader so the nested type can be found while unparcelling.
        this.parameters = in.readParcelable(Parameters.class.getClassLoader());
    }

    public static final Parcelable.Creator<DecryptKey> CREATOR = new Parcelable.Creator<DecryptKey>() {

        @Override
        public DecryptKey createFromParcel(final Parcel in) {
            return new DecryptKey(in);
        }

        @Override
        public DecryptKey[] newArray(final int size) {
            return new DecryptKey[size];
        }
    };

    /**
     * Trial state and remaining days of a key.
     */
    public static class Parameters implements Parcelable {

        /**
         * Remaining trial days; 0 until it is set or read from a Parcel.
         */
        private int daysLeft;
        /**
         * Trial state; the STATE_ constants of the outer class are its string values.
         */
        private String state;

        public Parameters() {
        }

        public int getDaysLeft() {
            return daysLeft;
        }

        public void setDaysLeft(final int daysLeft) {
            this.daysLeft = daysLeft;
        }

        public String getState() {
            return state;
        }

        public void setState(final String state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "Parameters{" +
                    "daysLeft=" + daysLeft +
                    ", state='" + state + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(this.daysLeft);
            dest.writeString(this.state);
        }

        /**
         * Reads daysLeft and then state, matching writeToParcel.
         */
        private Parameters(final Parcel in) {
            this.daysLeft = in.readInt();
            this.state = in.readString();
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(final Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(final int size) {
                return new Parameters[size];
            }
        };
    }
}
