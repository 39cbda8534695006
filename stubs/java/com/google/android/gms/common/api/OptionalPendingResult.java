// Stand-in for Google Play services' OptionalPendingResult: a PendingResult whose result may
// already be there (isDone, get).
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> extends PendingResult<R> {

    public boolean isDone() {
        return peek() != null;
    }

    public R get() {
        R result = peek();
        if (result == null) {
            throw new IllegalStateException("Result is not ready");
        }
        return result;
    }
}
