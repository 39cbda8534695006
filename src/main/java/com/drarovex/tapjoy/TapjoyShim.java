/*
 * Static front end to the Tapjoy SDK for native code. connect copies the string options into the
 * Hashtable that Tapjoy.connect takes, uses the main activity, and reports the result back as one
 * of two notification names through nativePostNotification. The other methods are direct
 * pass-throughs to Tapjoy static calls.
 */
package com.drarovex.tapjoy;

import com.belmevik.android.app.MainActivity;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Map;

public class TapjoyShim
{
    /**
     * Native code receives these exact strings as the connect outcome.
     */
    private static final String TJC_CONNECT_SUCCESS = "TJC_Connect_Success";
    private static final String TJC_CONNECT_FAILED = "TJC_Connect_Failed";

    private static String TAG = "TapjoyShim";

    public static void connect(String sdkKey, Map<String, String> options)
    {
        // Null options stay null and are not replaced by an empty table.
        Hashtable<String, Object> tapjoyConnectFlags = null;
        if (options != null)
        {
            // Copies into a Hashtable with Object values, the type the connect call takes. A null
            // key or value in options throws NullPointerException here, because Hashtable rejects
            // nulls.
            tapjoyConnectFlags = new Hashtable<String, Object>(options);
        }

        Tapjoy.connect(MainActivity.getActivity(), sdkKey, tapjoyConnectFlags, new TJConnectListener()
        {
            @Override
            public void onConnectSuccess()
            {
                nativePostNotification(TJC_CONNECT_SUCCESS);
            }

            @Override
            public void onConnectFailure()
            {
                nativePostNotification(TJC_CONNECT_FAILED);
            }
        });
    }

    public static String getVersion()
    {
        return Tapjoy.getVersion();
    }

    public static void setUserID(String userID)
    {
        Tapjoy.setUserID(userID);
    }

    public static void actionComplete(String action)
    {
        Tapjoy.actionComplete(action);
    }

    public static void setCurrencyMultiplier(float multiplier)
    {
        Tapjoy.setCurrencyMultiplier(multiplier);
    }

    public static float getCurrencyMultiplier()
    {
        return Tapjoy.getCurrencyMultiplier();
    }

    /**
     * Makes the same call as setDebugEnabled, so both names toggle Tapjoy debug output.
     */
    public static void enableLogging(boolean value)
    {
        Tapjoy.setDebugEnabled(value);
    }

    public static void setDebugEnabled(boolean debugFlag)
    {
        Tapjoy.setDebugEnabled(debugFlag);
    }

    public static void setVideoListener(TJVideoListener listener)
    {
        Tapjoy.setVideoListener(listener);
    }

    public static void setUserConsent(String consent)
    {
        Tapjoy.setUserConsent(consent);
    }

    public static void subjectToGDPR(boolean gdpr)
    {
        Tapjoy.subjectToGDPR(gdpr);
    }

    private native static void nativePostNotification(String notification);

    private native static void nativePostIntNotification(String notification, int value);

}
