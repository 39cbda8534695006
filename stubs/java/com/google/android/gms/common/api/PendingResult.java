// Stand-in for Google Play services' PendingResult: a result that arrives later; the callback is
// called when it is set, or at once if it already is.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private R result = null;
    private ResultCallback<? super R> callback = null;

    public void setResult(R result) {
        ResultCallback<? super R> waiting;
        synchronized (this) {
            this.result = result;
            waiting = callback;
            callback = null;
        }
        // Callbacks run on the thread that calls setResult or setResultCallback; Play services
        // delivers them on the main thread by default.
        if (waiting != null) {
            waiting.onResult(result);
        }
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        R ready;
        synchronized (this) {
            ready = result;
            if (ready == null) {
                this.callback = callback;
            }
        }
        if (ready != null) {
            callback.onResult(ready);
        }
    }

    protected synchronized R peek() {
        return result;
    }
}
