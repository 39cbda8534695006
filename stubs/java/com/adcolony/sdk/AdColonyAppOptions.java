// Stand-in for AdColony's app options: keeps what it is given.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    private String appVersion;
    private String userId;
    private int orientation;

    public AdColonyAppOptions setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }

    public AdColonyAppOptions setAppOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }
}
