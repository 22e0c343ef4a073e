/*
 * Lets Room store the S3 TransferState enum in a TEXT column by turning it into its string form
 * and reading it back.
 */
package com.weltanix.core.data.room;

import android.arch.persistence.room.TypeConverter;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public class RoomConverters {

    @TypeConverter
    public static String fromTransferState(TransferState transferState) {
        // Calling toString on a null state throws NullPointerException.
        return transferState.toString();
    }

    @TypeConverter
    public static TransferState fromString(String state) {
        return TransferState.getState(state);
    }
}
