// Stand-in for Firebase's FirebaseApp: the default app, made once by initializeApp; the Firebase
// stand-ins need it before getInstance, as Firebase does.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sDefault = null;
    private static boolean sOptionsAvailable = true;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) {
            if (!sOptionsAvailable) {
                return null;
            }
            sDefault = new FirebaseApp(context.getApplicationContext());
        }
        return sDefault;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return sDefault;
    }

    /** For tests: without the app's Firebase options, initializeApp answers null, as Firebase does. */
    public static synchronized void setOptionsAvailable(boolean available) {
        sOptionsAvailable = available;
    }

    public Context getApplicationContext() {
        return context;
    }
}
