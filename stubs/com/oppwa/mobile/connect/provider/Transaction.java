package com.oppwa.mobile.connect.provider;

import android.os.Parcel;
import android.os.Parcelable;

import com.oppwa.mobile.connect.payment.PaymentParams;

/**
 * Stand-in for the OPPWA mobile SDK's Transaction (card payment SDK, not served): one payment and,
 * once the provider has answered, its type and redirect URL.
 */
public class Transaction implements Parcelable {

    private final PaymentParams paymentParams;
    private TransactionType transactionType;
    private String redirectUrl;
    private String alipaySignedOrderInfo;

    public Transaction(PaymentParams paymentParams) {
        this.paymentParams = paymentParams;
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAlipaySignedOrderInfo() {
        return alipaySignedOrderInfo;
    }

    /** Set by the provider (here the ConnectService stand-in) when it answers. */
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(paymentParams);
        dest.writeString(transactionType == null ? null : transactionType.name());
        dest.writeString(redirectUrl);
        dest.writeString(alipaySignedOrderInfo);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            Transaction transaction = new Transaction((PaymentParams) in.readSerializable());
            String type = in.readString();
            transaction.transactionType = type == null ? null : TransactionType.valueOf(type);
            transaction.redirectUrl = in.readString();
            transaction.alipaySignedOrderInfo = in.readString();
            return transaction;
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
