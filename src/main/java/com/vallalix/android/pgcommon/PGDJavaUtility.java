/*
 * Static entry points that hand device data and platform actions to callers as strings, booleans
 * and numbers. Most methods wrap their work in a catch of Throwable, log through logError and
 * return a fallback such as null, false, "unknown" or -1, so failures do not reach the caller;
 * clearCookies, copyTextToClipBoard, restartApp, showAppSettingsWithRequestCode, showToast and the
 * two permission checks have no such guard. Context-based calls read the context stored by
 * setContext through ContextHolder, so setContext must run first; share, email and launch-intent
 * calls use ContextHolder's activity, while restart and permission calls use
 * VerdeActivity.getActivity().
 */
package com.vallalix.android.pgcommon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.drarovex.ShareFileProvider;
import com.drarovex.activity.VerdeActivity;
import com.vallalix.android.common.FileUtils;
import com.vallalix.android.common.JsonHttpService;
import com.vallalix.android.common.XGameSyncService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Exposes functionality to title.
 */
public class PGDJavaUtility {
    /**
     * Set the application context. This allows other functions (such as {@link #getUDID()}) to use
     * the saved context.
     *
     * @param context The application context.
     */
    public static void setContext(Context context) {
        try {
            // The context is stored before the advertising id is loaded so later calls through
            // ContextHolder can see it; a failure in either step is only logged.
            ContextHolder.setContext(context);
            Identifiers.loadGooglePlayAdvertisingId(context);
        } catch (Throwable e) {
            logError("setContext", e);
        }
    }

    /**
     * Returns the UDID or null on failure.
     *
     * @return the UDID or null on failure.
     */
    public static String getUDID() {
        String udid = null;
        try {
            udid = UDID.getUDID();
        } catch (Throwable e) {
            logError("getUDID", e);
        }
        return udid;
    }

    /**
     * Returns the hardware UDID or null on failure.
     *
     * @return the hardware UDID or null on failure.
     */
    public static String getHardwareUDID() {
        String hardwareUDID = null;
        try {
            hardwareUDID = UDID.getHardwareUDID();
        } catch (Throwable e) {
            logError("getHardwareUDID", e);
        }
        return hardwareUDID;
    }

    public static String getIdentifiersJSON() {
        String identifiers = null;
        try {
            // A new Identifiers is created over the stored context on every call; any failure is
            // logged and yields null.
            identifiers = new Identifiers(ContextHolder.getContext())
                .getIdentifiersJson();
        } catch (Throwable e) {
            logError("getIdentifiersJSON", e);
        }
        return identifiers;
    }

    public static boolean isAdvertisingIdTrackingEnabled() {
        try {
            // Any exception while reading the advertising id or its flag is logged and reported as
            // false, so false does not tell opted-out apart from unknown.
            return Identifiers.getGooglePlayAdvertisingId().isTrackingEnabled();
        } catch (Throwable e) {
            logError("isAdvertisingIdTrackingEnabled", e);
        }
        return false;
    }

    public static String getBuildDevice() {
        try {
            return android.os.Build.DEVICE;
        } catch (Throwable e) {
            logError("getBuildDevice", e);
        }
        return "unknown";
    }

    public static String getReferrerUrl() {
        try {
            // A new UserPreferences is built over the stored context on each call; failures give
            // null.
            return new UserPreferences(ContextHolder.getContext()).getReferrerUrl();
        } catch (Throwable e) {
            logError("getReferrerUrl", e);
        }
        return null;
    }

    public static String getLaunchIntentStringExtra(String key) {
        try {
            Activity activity = ContextHolder.getActivity();
            // A missing activity or a missing intent both give null, the same result as an absent
            // extra.
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null)
                    return intent.getStringExtra(key);
            }
        } catch (Throwable e) {
            logError("getLaunchIntentStringExtra", e);
        }
        return null;
    }

    public static void removeLaunchIntentExtra(String key) {
        try {
            Activity activity = ContextHolder.getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null)
                    intent.removeExtra(key);
            }
        } catch (Throwable e) {
            logError("removeLaunchIntentExtra", e);
        }
    }

    public static void launchApplication(String packageName) {
        try {
            // Delegates to AndroidXPromoUtility; any exception is only logged.
            AndroidXPromoUtility.launchApplication(packageName);
        } catch (Throwable e) {
            logError("launchApplication", e);
        }
    }

    public static boolean isApplicationInstalled(String packageName) {
        try {
            // Any exception is logged and treated as not installed.
            return AndroidXPromoUtility.isApplicationInstalled(packageName);
        } catch (Throwable e) {
            logError("isApplicationInstalled", e);
        }
        return false;
    }

    public static String getBinarySignature() {
        String str;
        try {
            str = SignatureHelper.getSignatureHash(ContextHolder.getContext());
        } catch (Throwable e) {
            logError("getBinarySignature", e);
            // On failure the literal "unknown" is returned instead of null.
            str = "unknown";
        }
        return str;
    }

    /**
     * Method to dump the Android MemoryStats API into JSON for reporting.
     *
     * @return the memory stats as a JSON string, or null in the event of a
     * failure.
     */
    public static String getMemoryInfoJson() {
        String json = null;

        try {
            json = getMemoryInfoJsonHelper();
        } catch (Throwable e) {
            logError("getMemoryInfoJson", e);
        }

        return json;
    }

    /**
     * Method to clear all cookies.
     */
    public static void clearCookies() {
        // Cookies are removed through CookieManager with no completion callback and then synced;
        // nothing here catches exceptions.
        CookieSyncManager.createInstance(ContextHolder.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Helper method for getting the memory info JSON.
     *
     * @return the memory info as a json string or null in the event of a failure
     */
    private static String getMemoryInfoJsonHelper() {
        ActivityManager mgr = (ActivityManager) ContextHolder.getContext().getSystemService(
            Activity.ACTIVITY_SERVICE);
        // Asks only for this process's pid, so only index 0 of the result is read.
        Debug.MemoryInfo[] memoryInfo = mgr.getProcessMemoryInfo(new int[]{ android.os.Process.myPid() });

        JSONObject eventData = new JSONObject();
        if (memoryInfo.length > 0) {
            // Keys are matched to fields by position in the switch below, so reordering this array
            // without reordering the cases would file values under the wrong names.
            final String[] keys = {
                "dalvikPrivateDirty", "dalvikPss", "dalvikSharedDirty", "nativePrivateDirty", "nativePss",
                "nativeSharedDirty", "otherPrivateDirty", "otherPss", "otherSharedDirty", "otherDev",
                "totalPrivateDirty", "totalPss", "totalSharedDirty" };
            // Each key is read in its own try, so a failing field records 0 for that key and the
            // remaining keys still go in.
            for (int i = 0; i < keys.length; i++) {
                switch (i) {
                case 0:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].dalvikPrivateDirty);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 1:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].dalvikPss);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 2:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].dalvikSharedDirty);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 3:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].nativePrivateDirty);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 4:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].nativePss);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 5:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].nativeSharedDirty);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 6:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].otherPrivateDirty);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 7:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].otherPss);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 8:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].otherSharedDirty);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 9:
                    try {
                        // otherDev is always written as 0; no field is read for it.
                        safeAdd(eventData, keys[i], 0);
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 10:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].getTotalPrivateDirty());
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 11:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].getTotalPss());
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                case 12:
                    try {
                        safeAdd(eventData, keys[i], memoryInfo[0].getTotalSharedDirty());
                    } catch (Throwable t) {
                        safeAdd(eventData, keys[i], 0);
                    }
                    break;
                }
            }
        }

        // The object stays empty only when no memory info came back, and that case returns null
        // rather than "{}".
        return (eventData.length() > 0 ? eventData.toString() : null);
    }

    public static void syncFiles() {
        try {
            // Any failure to start the sync service is only logged.
            XGameSyncService.triggerSelf();
        } catch (Throwable e) {
            logError("syncFiles", e);
        }
    }

    /**
     * Open draft email built with the given parameters.
     *
     * @param to Email recipient(s). Delimiter is newline to avoid ambiguity
     *      with comma.
     * @param cc CC recipient(s) of the email.
     * @param bcc BCC recipient(s) of the email.
     * @param subject the subject of the email
     * @param body the body of the email
     */
    public static void openDraftEmail(String to, String cc, String bcc, String subject, String body) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");

            // we get one large string of newline separated email addresses. We need to send each on
            // its own to android.
            if (to != null) {
                intent.putExtra(Intent.EXTRA_EMAIL, to.split("\n"));
            }
            if (cc != null) {
                intent.putExtra(Intent.EXTRA_CC, cc.split("\n"));
            }
            if (bcc != null) {
                intent.putExtra(Intent.EXTRA_BCC, bcc.split("\n"));
            }
            if (subject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            if (body != null) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
            // The NEW_TASK flag opens the mail app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Activity activity = ContextHolder.getActivity();
            // If ContextHolder holds no activity this throws, which is caught and logged, and no
            // draft opens.
            activity.startActivity(intent);
        } catch (Throwable e) {
            logError("openDraftEmail", e);
        }
    }

    @SuppressWarnings("deprecation")
    public static void copyTextToClipBoard(String text) {
        // API 11 and later use the ClipData clipboard, with the text as both label and content;
        // older versions use the legacy text clipboard.
        if (Build.VERSION.SDK_INT >= 11 /* HONEYCOMB */) {
            ClipboardManager clipboard = (ClipboardManager) ContextHolder
                .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ContextHolder
                .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        // The toast shows after either branch; an exception before it skips the toast and reaches
        // the caller.
        Toast.makeText(ContextHolder.getContext(), "Text copied. Use 'Paste' to add it to your " +
            "messages!", Toast.LENGTH_SHORT).show();
    }

    public static boolean openShareView(String subject, String message, String filepath,
                                        String imageMimeType) {
        boolean result = false;
        try {
            Activity activity = ContextHolder.getActivity();

            ActivityManager am = (ActivityManager)ContextHolder.getContext().getSystemService(
                Activity.ACTIVITY_SERVICE);
            // Reads the top activity of the most recent task and returns false if it belongs to
            // another package, so sharing only proceeds while this app is in front.
            ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
            String component = componentName.getPackageName();
            if (!component.equals(activity.getPackageName())) {
                return false;
            }

            Uri imageUri = null;
            if ((filepath != null) && (filepath.length() != 0)) {
                try {
                    File fp = ShareFileProvider.getShareDir(activity);
                    File sourceFile = new File(filepath);
                    File sharedFile = sourceFile;

                    // Path prefix check: a file already under the share directory is shared in
                    // place, while one elsewhere, such as /sdcard/img.png, is first copied into
                    // the share directory as img.png.
                    if (!sourceFile.getAbsolutePath().startsWith(fp.getAbsolutePath())) {
                        // file is not in the share directory
                        fp.mkdirs();
                        sharedFile = new File(fp, sourceFile.getName());
                        FileUtils.copyFile(sourceFile, sharedFile);
                    }

                    imageUri = ShareFileProvider.getUriForFile(
                        activity, sharedFile);
                } catch (Throwable e) {
                    // Any failure in copying or building the URI is logged and the share goes on
                    // with subject and text only.
                    logError("openShareView:293", e);
                }
            }

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType(imageMimeType);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (imageUri != null) {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            // True is returned once the chooser starts, not once the user picks a target.
            activity.startActivity(Intent.createChooser(sharingIntent, "Send using:"));

            result = true;
        } catch (Throwable e) {
            logError("openShareView", e);
        }

        return result;
    }

    public static void triggerHttpService() {
        try {
            // Any failure to trigger the HTTP service is only logged.
            JsonHttpService.trigger();
        } catch (Throwable e) {
            logError("triggerHttpService", e);
        }
    }

    private static void logError(String method, Throwable e) {
        try {
            // Catching here keeps a logging failure from escaping the callers' own catch blocks.
            PGLog.logx("PGDJavaUtility", "Error in method: " + method, e);
        } catch (Throwable e1) {
            /* swallow exception on failure */
        }
    }

    private static void safeAdd(JSONObject eventData, String key, int value) {
        try {
            // put can throw JSONException; it is ignored so one bad value does not stop the memory
            // loop.
            eventData.put(key, value);
        } catch (Throwable t) {
            /* catch and ignore exceptions, there is no hope for us... */
        }
    }

    public static long elapsedRealtime() {
        // -1 marks failure, since real elapsed time since boot is never negative.
        long elapsedTime = -1;
        try {
            elapsedTime = SystemClock.elapsedRealtime();
        } catch (Throwable e) {
            logError("PGDJavaUtility: Error in getting elapsed real time.", e);
        }
        return elapsedTime;
    }

    public static boolean isAmazonDevice() {
        boolean isAmazon = false;
        try {
            // Exact, case-sensitive match on the manufacturer string.
            if (Build.MANUFACTURER.equals("Amazon")) {
                isAmazon = true;
            }
        } catch (Throwable e) {
            logError("PGDJavaUtility: Could not get manufacturer for device", e);
        }
        return isAmazon;
    }

    public static boolean isART() {
        boolean isART = false;
        try {
            String vmVersion = System.getProperty("java.vm.version");
            if (vmVersion != null) {
                // A VM version starting with 2 counts as ART: e.g. "2.1.0" gives true and "1.6.0"
                // gives false.
                isART = vmVersion.startsWith("2");
            } else {
                // Without that property, reads persist.sys.dalvik.vm.lib through reflection with
                // "Dalvik" as default; only libart.so or libartd.so count as ART, and any
                // reflection failure leaves false.
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = systemPropertiesClass.getMethod("get", new Class[] {String.class, String.class});
                String runTimeLibrary = (String) getMethod.invoke(systemPropertiesClass, new Object[] {"persist.sys.dalvik.vm.lib", "Dalvik"});
                isART = "libart.so".equals(runTimeLibrary) || "libartd.so".equals(runTimeLibrary);
            }
        } catch (Throwable e) {
            logError("PGDJavaUtility: Could not get runtime for device", e);
        }
        return isART;
    }

    public static void restartApp() {
        Activity activity = VerdeActivity.getActivity();
        Intent intent = activity.getIntent();
        // Relaunches the same intent through an immutable PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set 100 ms ahead on the wall clock and System.exit(0) then ends the
        // process, so the saved intent is relaunched by the system when the alarm fires; RTC does
        // not wake a sleeping device, so the relaunch can wait until it wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        System.exit(0);
    }

    public static boolean shouldRequestDangerousPermission(String permission) {
        Activity activity = VerdeActivity.getActivity();
        // True when the permission is not yet granted, meaning a request is still needed.
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }
    
    public static boolean shouldShowRequestRationaleOfDangerousPermission(String permission) {
        VerdeActivity activity = VerdeActivity.getActivity();
        // Delegates straight to the activity; exceptions reach the caller.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
    public static boolean requestDangerousPermissions(ArrayList<String> permissions) {
        try {
            VerdeActivity activity = VerdeActivity.getActivity();
            ArrayList<String> permissionsToRequest = new ArrayList<String>(permissions.size());
            for (String permission : permissions) {
                // Only permissions still missing are requested, and each one is logged.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                    PGLog.log("PGDJavaUtility", "Permission not granted for " + permission);
                }
            }
            if (permissionsToRequest.isEmpty()) {
                // False means nothing was requested, either because all were already granted or
                // because something threw; true means the system request was made and its result
                // arrives in the activity's permission callback.
                return false;
            }
            // The same request code is used for every permission request
            activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 0);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static void showAppSettingsWithRequestCode(int requestCode) {
        Activity activity = VerdeActivity.getActivity();
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package:<app package> URI selects this app's details page; the result returns to the
        // activity's onActivityResult with the given requestCode.
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(i, requestCode);
    }

    public static void showToast(String toastText) {
        // Uses the stored context and the long duration, with no exception handling.
        Toast.makeText(ContextHolder.getContext(), toastText, Toast.LENGTH_LONG).show();
    }
}
