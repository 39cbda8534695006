// Stand-in for AdColony's app options: the setters take the app's options and chain; nothing here
// reads them.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    /**
     * These setters ignore their values and store nothing.
     */
    public AdColonyAppOptions setAppVersion(String appVersion) {
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }

    public AdColonyAppOptions setAppOrientation(int orientation) {
        return this;
    }
}
