// Stand-in for Google Play services' OnCanceledListener (the Tasks API).
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
