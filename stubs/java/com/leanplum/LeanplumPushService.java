// Stand-in for Leanplum's LeanplumPushService: keeps the customizer that push notifications are
// built with (no Leanplum server sends pushes here).
package com.leanplum;

public class LeanplumPushService {

    private static LeanplumPushNotificationCustomizer sCustomizer = null;

    public static void setCustomizer(LeanplumPushNotificationCustomizer customizer) {
        sCustomizer = customizer;
    }

    public static LeanplumPushNotificationCustomizer getCustomizer() {
        return sCustomizer;
    }
}
