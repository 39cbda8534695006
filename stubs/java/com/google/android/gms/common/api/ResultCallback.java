// Stand-in for Google Play services' ResultCallback: called with a PendingResult's result.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
