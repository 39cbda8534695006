/*
 * Runs when a scheduled alarm fires and passes the alarm intent's extras to
 * LocalNotificationManager.postLocalNotification, which posts the notification.
 */
package com.belmevik.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms LocalNotificationManager schedules and posts their notification.
 */
public class LocalNotificationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalNotificationManager.postLocalNotification(context, intent.getExtras());
    }
}
