// Stand-in for the AppLovin SDK's settings: keeps what it is given.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private String userIdentifier;
    private boolean creativeDebuggerEnabled = true;

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }

    public boolean isCreativeDebuggerEnabled() {
        return creativeDebuggerEnabled;
    }
}
