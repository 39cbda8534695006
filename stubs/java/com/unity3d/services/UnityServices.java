// Stand-in for Unity Services' version query.
package com.unity3d.services;

import com.unity3d.ads.UnityAds;

public class UnityServices {
    public static String getVersion() {
        return UnityAds.getVersion();
    }
}
