// Stand-in for Google Play services' ConnectionResult: the outcome of connecting to Play services,
// by code.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;
    public static final int SERVICE_UPDATING = 18;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Prints the bare number here, while Play services' ConnectionResult prints the code's
        // name, resolution and message.
        return "ConnectionResult{statusCode=" + errorCode + "}";
    }
}
