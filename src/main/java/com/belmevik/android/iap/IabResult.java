/*
 * Pairs a response code with a message. isSuccess compares only the code with zero, so a non-zero
 * code fails whatever the message says, and toString shows both for logs.
 */
package com.belmevik.android.iap;

/**
 * The outcome of an IabHelper operation: a billing response code (0 is success, IabHelper's own
 * codes are negative) and a message.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
