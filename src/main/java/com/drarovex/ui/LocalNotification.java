/*
 * Serializable holder for a notification waiting to be posted. The title is read from the app-name
 * resource in the constructor; every other field starts as null and is filled in by its setter.
 * Notifications reads the getters and treats a null channel, sound, icon or picture as absent.
 */
package com.drarovex.ui;

import android.content.Context;

import com.belmevik.android.catalog.R;

import java.io.Serializable;

/**
 * A notification to post on this device, made from a push message's fields. The title is the
 * app's name.
 */
public class LocalNotification implements Serializable {
    /**
     * Resolved once in the constructor, so a later change of locale does not change it.
     */
    private final String title;
    /**
     * Carried to MainActivity as the tap intent's extra when the notification is posted.
     */
    private String payload;
    private String alertBody;
    private String channelID;
    private String soundName;
    private String iconPath;
    private String picturePath;

    public LocalNotification(Context context) {
        title = context.getString(R.string.app_name);
    }

    public String getTitle() { return title; }

    public String getPayload() { return payload; }

    public void setPayload(String payload) { this.payload = payload; }

    public String getAlertBody() { return alertBody; }

    public void setAlertBody(String alertBody) { this.alertBody = alertBody; }

    public String getChannelID() { return channelID; }

    public void setChannelID(String channelID) { this.channelID = channelID; }

    public String getSoundName() { return soundName; }

    public void setSoundName(String soundName) { this.soundName = soundName; }

    public String getIconPath() { return iconPath; }

    /**
     * Only the path is stored; the file is decoded when the notification is posted.
     */
    public void setIconFromPath(String iconPath) { this.iconPath = iconPath; }

    public String getPicturePath() { return picturePath; }

    public void setPictureFromPath(String picturePath) { this.picturePath = picturePath; }
}
