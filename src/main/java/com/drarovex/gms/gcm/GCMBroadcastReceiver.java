/*
 * Receives push broadcasts, hands each intent to GCMHandler for processing, then sets the
 * broadcast result code to OK after handling returns.
 */
package com.drarovex.gms.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    final static String TAG = "GCMBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        GCMHandler.handleIntent(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}
