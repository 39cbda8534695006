// Stand-in for ironSource's utilities: the SDK version.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        // This stub always returns this fixed text, unlike ironSource's IronSourceUtils, which
        // returns the SDK's version string.
        return "stand-in";
    }
}
