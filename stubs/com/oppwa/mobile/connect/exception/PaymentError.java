package com.oppwa.mobile.connect.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the OPPWA mobile SDK's PaymentError (card payment SDK, not served): an error code
 * with its message, parcelable so it travels in result intents.
 */
public class PaymentError implements Parcelable {

    private final ErrorCode errorCode;
    private final String errorMessage;

    public PaymentError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static PaymentError getPaymentMethodNotAvailableError() {
        return new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_METHOD_NOT_AVAILABLE,
                "The payment method is not available.");
    }

    public static PaymentError getPaymentProviderInternalError(String message) {
        return new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PROVIDER_INTERNAL_ERROR, message);
    }

    public static PaymentError getPaymentProviderConnectionMalformedResponseError(String message) {
        return new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PROVIDER_CONNECTION_MALFORMED_RESPONSE, message);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /** No further details travel with the stand-in's errors. */
    public String getErrorInfo() {
        return null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode.name());
        dest.writeString(errorMessage);
    }

    public static final Creator<PaymentError> CREATOR = new Creator<PaymentError>() {
        @Override
        public PaymentError createFromParcel(Parcel in) {
            return new PaymentError(ErrorCode.valueOf(in.readString()), in.readString());
        }

        @Override
        public PaymentError[] newArray(int size) {
            return new PaymentError[size];
        }
    };
}
