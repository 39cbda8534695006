/*
 * Posts, schedules and cancels Android local notifications described as JSON, and persists them so
 * they can be restored. Each LocalNotification or LocalNotificationChannel wraps a JSONObject and
 * saves itself into a SharedPreferences file chosen by its class, keyed by its identifier.
 * Scheduling sets an alarm whose broadcast carries the JSON. Posting builds the visible
 * notification, whose tap reopens MainActivity with the same JSON, and receiveLocalNotification
 * later hands that JSON to native code. The identifier's hashCode serves as the request code of
 * both pending intents and as the notification id, which ties schedule, cancel and post for one
 * notification together.
 */
package com.belmevik.android.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.belmevik.android.app.MainActivity;
import com.safedk.android.utils.Logger;
import com.belmevik.android.catalog.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android Local Notifications
 * <p>
 * A notification is submitted in JSON:
 * <pre>
 * {
 *     "identifier": String,
 *     "alertAction": String,
 *     "alertBody": String,
 *     "picturePath": String,
 *     "channelID": String,
 *     "fireDate": long
 * }
 * </pre>
 * <ul>
 * <li>"identifier" is the notification identifier.
 *     <p>
 *     It is assigned automatically by the JSON constructor.
 * </li>
 * <li>"alertBody" is the text to display in the notification alert.
 * </li>
 * <li>"picturePath" is either a relative bundle asset path or URI.
 *     <p>
 *     This field is optional.
 * </li>
 * <li>"channelID" is a channel identifier.
 *     <p>
 *     A channel identifier is required for notifications to be presented to the
 *     user on devices running android-26 and above.
 *     <p>
 *     This field is optional. If unspecified, a fallback channel identifier is
 *     assigned automatically by the JSON constructor and it <i>must</i> be set
 *     by calling {@link #setFallbackNotificationChannelID} before a
 *     notification is posted or scheduled.
 * </li>
 * <li>"fireDate" is the time in milliseconds since the epoch at which the notification should be delivered.
 *     <p>
 *     This field is only used when scheduling a notification. When posting a
 *     notification, it is ignored.
 * </li>
 * </ul>
 */
public class LocalNotificationManager {

    /**
     * Compile-time switch for DebugLog; while false, every DebugLog call does nothing.
     */
    static private final boolean DEBUG_LOG = false;
    private static final String TAG = "LocalNotificationManager";

    /**
     * Names of the two SharedPreferences files. LOCAL_NOTIFICATION_KEY is also the intent extra
     * key that carries a notification's JSON.
     */
    private static final String LOCAL_NOTIFICATION_CHANNEL_KEY = "LocalNotificationChannel";
    private static final String LOCAL_NOTIFICATION_KEY = "LocalNotification";

    /**
     * Clears the notifications currently shown and the pending alarm of every stored notification,
     * then empties the store. Any exception, such as a malformed stored entry, returns false,
     * possibly after only part of the work.
     */
    public static boolean cancelAllLocalNotifications() {
        try {
            Context context;
            DebugLog("Remove all local notifications");
            {
                // context is set here and reused by the second block to rebuild each stored
                // notification.
                context = getContext();
                NotificationManager nm =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
            }

            DebugLog("Unschedule all local notifications");
            {
                SharedPreferences sharedPreferences =
                        getContext().getSharedPreferences(LOCAL_NOTIFICATION_KEY, Context.MODE_PRIVATE);
                Map<String, ?> all = sharedPreferences.getAll();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String json = (String) entry.getValue();
                    // The rebuilt notification yields a PendingIntent with the same component and
                    // request code as the scheduled one. PendingIntent matching ignores extras, so
                    // cancel finds the alarm without the JSON.
                    new LocalNotification(context, json).cancel();
                }
                // Reached only after every alarm was cancelled; an exception above leaves the
                // stored entries in place.
                sharedPreferences.edit().clear().apply();
            }

            return true;

        } catch (Exception e) {
            Log.e(TAG, "Exception cancelling all notifications", e);
            return false;
        }
    }

    /**
     * Only the ID and the description are checked for null. The channel is registered with the
     * system and saved, so rescheduleAllLocalNotifications can recreate it.
     */
    public static boolean createNotificationChannel(String channelID, String channelName, String channelDescription) {
        try {
            DebugLog("Create notification channel");
            if (channelID == null || channelDescription == null) {
                return false;
            }
            LocalNotificationChannel channel =
                    new LocalNotificationChannel(getContext(), channelID, channelName, channelDescription);
            channel.create();

            return true;

        } catch (Exception e) {
            Log.e(TAG, "Exception creating notification channel:", e);
            return false;
        }
    }

    /**
     * @return the default channel identifier
     */
    public static String fallbackNotificationChannelID() {
        // Null until setFallbackNotificationChannelID has accepted a channel.
        return LocalNotificationChannel.fallbackID();
    }

    private static void DebugLog(String message) {
        if (DEBUG_LOG) {
            Log.d(TAG, message);
        }
    }

    private static Context getContext() {
        return Cocos2dxActivity.getContext();
    }

    /**
     * Query whether user has authorized the app to post local notifications
     *
     * @return true if the app is authorized to post local notifications
     */
    public static boolean isAuthorized() {
        // Below Android 13 no runtime permission gates notifications, so this reports true without
        // asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(Cocos2dxHelper.getActivity());
            return notificationManager.areNotificationsEnabled();
        } else {
            return true;
        }
    }

    /**
     * extras must hold the notification JSON under LOCAL_NOTIFICATION_KEY, and posting also
     * removes that notification from the scheduled store. Returns false on any exception,
     * including invalid JSON.
     */
    public static boolean postLocalNotification(Context context, Bundle extras) {
        try {
            DebugLog("Post local notification");
            new LocalNotification(context, extras).post();
            return true;

        } catch (Exception e) {
            Log.e(TAG, "Exception posting notification", e);
            return false;
        }
    }

    /**
     * Implemented in native code; receives the JSON of the notification the user tapped.
     */
    private static native void receiveLocalNotification(String json);

    /**
     * The extra is removed before dispatch, so handling the same intent again does nothing. The
     * native call runs on the executor. A Leanplum push's tap carries its LocalNotification
     * serialized instead; native gets that notification's payload.
     */
    public static void receiveLocalNotification(Executor executor, Intent intentArg) {
        // A byte array under the key is replaced in place by its string payload, so the single
        // string lookup below handles both forms. If deserialization yields no payload, the extra
        // becomes null and nothing is dispatched.
        byte[] serialized = intentArg.getByteArrayExtra(LOCAL_NOTIFICATION_KEY);
        if (serialized != null) {
            intentArg.putExtra(LOCAL_NOTIFICATION_KEY, pushedPayload(serialized));
        }
        final String json = intentArg.getStringExtra(LOCAL_NOTIFICATION_KEY);

        // Remove the notification extra from the arriving intent so we don't process it twice
        if (json != null) {
            intentArg.removeExtra(LOCAL_NOTIFICATION_KEY);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    receiveLocalNotification(json);
                }
            });
        }
    }

    /** The payload of a serialized pushed notification; null if it is not one. */
    private static String pushedPayload(byte[] serialized) {
        // Only an object of com.drarovex.ui.LocalNotification yields a payload. Any other
        // deserialized type gives null, as unreadable bytes do.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialized))) {
            Object notification = in.readObject();
            return notification instanceof com.drarovex.ui.LocalNotification
                    ? ((com.drarovex.ui.LocalNotification) notification).getPayload() : null;
        } catch (IOException | ClassNotFoundException e) {
            Log.e(TAG, "Unreadable pushed notification", e);
            return null;
        }
    }

    public static void requestAuthorization() {
        // Returns at once when POST_NOTIFICATIONS is already granted. Otherwise it requests the
        // permission from the Cocos2d-x activity, and the outcome arrives through that activity's
        // permission result callback.
        int permissionCheck = ContextCompat.checkSelfPermission(Cocos2dxHelper.getActivity(), Manifest.permission.POST_NOTIFICATIONS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(Cocos2dxHelper.getActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 12345);
        } else {
            // Ask for the permission directly.
            ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 12345);
        }
    }

    /**
     * Same Android 13 threshold as isAuthorized.
     */
    public static boolean requiresAuthorization() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Works only with the passed context, not the Cocos2d-x one. Channels are recreated before
     * alarms are set again. Any exception, such as a malformed entry, stops the loops and returns
     * false.
     */
    public static boolean rescheduleAllLocalNotifications(Context context) {
        try {
            DebugLog("Recreate notification channels");
            {
                SharedPreferences sharedPreferences =
                        context.getSharedPreferences(LOCAL_NOTIFICATION_CHANNEL_KEY, Context.MODE_PRIVATE);
                Map<String, ?> all = sharedPreferences.getAll();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String json = (String) entry.getValue();
                    // create saves the channel again under the same identifier, writing back the
                    // unchanged stored text, since no key is modified.
                    new LocalNotificationChannel(context, json).create();
                }
            }

            DebugLog("Reschedule all local notifications");
            {
                SharedPreferences sharedPreferences =
                        context.getSharedPreferences(LOCAL_NOTIFICATION_KEY, Context.MODE_PRIVATE);
                Map<String, ?> all = sharedPreferences.getAll();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String json = (String) entry.getValue();
                    // Stored entries already carry an identifier and channel, so construction
                    // keeps them, and schedule re-saves the entry under the same key. An entry
                    // whose fireDate is zero or missing is left stored but gets no alarm.
                    LocalNotification notification = new LocalNotification(context, json);
                    // Reschedule notifications that were posted but weren't cleared by the user.
                    notification.schedule();
                }
            }

            return true;

        } catch (Exception e) {
            Log.e(TAG, "Exception rescheduling notifications", e);
            return false;
        }
    }

    /**
     * Starts the activity for the intent unless the intent is null, and logs the call first.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }

    /**
     * A missing identifier or channelID is filled in before the alarm is set. Returns false on any
     * exception, including invalid JSON.
     */
    public static boolean scheduleLocalNotification(String json) {
        try {
            DebugLog("Schedule local notification");
            new LocalNotification(getContext(), json).schedule();
            return true;

        } catch (Exception e) {
            Log.e(TAG, "Exception scheduling notification:", e);
            return false;
        }
    }

    public static void sendUserToNotificationsInDeviceSettings() {
        // Opens this app's page of notification settings, picked by package name.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, Cocos2dxActivity.getContext().getPackageName());
        LocalNotificationManager.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Cocos2dxActivity.getContext(), intent);
    }

    /**
     * @param channelID is a channel identifier
     */
    public static boolean setFallbackNotificationChannelID(String channelID) {
        // Succeeds only when a channel with this ID is already registered with the system, so
        // createNotificationChannel must run first.
        return LocalNotificationChannel.setFallbackID(getContext(), channelID);
    }

    /**
     * Base for objects kept both as a JSONObject and as a SharedPreferences entry. Subclasses
     * choose the file through sharedPreferencesKey, and the entry key is the identifier field.
     */
    abstract static class PersistentJSONObject {

        protected final Context _context;
        private JSONObject _data;
        /**
         * _cachedJson starts as the exact input string and is dropped by every put, so an
         * unchanged object serializes back to its original text.
         */
        private String _cachedJson;

        PersistentJSONObject(Context context, String json) throws JSONException {
            _context = context;
            _data = new JSONObject(json);
            _cachedJson = json;
        }

        /**
         * A missing key or a value that cannot be read as a number gives 0, which schedule treats
         * as no fire date.
         */
        protected long getLong(String key) {
            try {
                return _data.getLong(key);
            } catch (JSONException e) {
                return 0;
            }
        }

        protected SharedPreferences getSharedPreferences() {
            return _context.getSharedPreferences(sharedPreferencesKey(), Context.MODE_PRIVATE);
        }

        /**
         * A missing key gives null, which callers treat as the field being absent.
         */
        protected String getString(String key) {
            try {
                return _data.getString(key);
            } catch (JSONException e) {
                return null;
            }
        }

        protected boolean has(String key) {
            return _data.has(key);
        }

        protected String identifier() {
            return getString("identifier");
        }

        protected void put(String key, Object object) throws JSONException {
            _cachedJson = null;
            _data.put(key, object);
        }

        protected void removeFromSharedPreferences() {
            getSharedPreferences().edit().remove(identifier()).apply();
        }

        /**
         * Saving under the identifier means an object with the same identifier replaces the
         * earlier entry. apply updates memory at once and writes to disk asynchronously.
         */
        protected void saveToSharedPreferences() {
            getSharedPreferences().edit().putString(identifier(), toJson()).apply();
        }

        abstract String sharedPreferencesKey();

        protected String toJson() {
            if (_cachedJson == null) {
                _cachedJson = _data.toString();
            }
            return _cachedJson;
        }
    }

    /**
     * A notification read from JSON; each construction fills in a missing identifier and channelID
     * before any other use.
     */
    static class LocalNotification extends PersistentJSONObject {

        LocalNotification(Context context, Bundle extras) throws JSONException {
            // Reads the JSON that post and schedule put into their intents under
            // LOCAL_NOTIFICATION_KEY.
            this(context, extras.getString(LOCAL_NOTIFICATION_KEY));
        }

        LocalNotification(Context context, String json) throws JSONException {
            super(context, json);
            // The identifier is set before anything depends on it, such as request codes and the
            // storage key.
            generateIdentifierIfNeeded();
            storeFallbackChannelIDIfUnset();
        }

        /**
         * Assign a unique identifier to the notification if needed
         *
         * @throws JSONException
         */
        private void generateIdentifierIfNeeded() throws JSONException {
            if (!has("identifier")) {
                // A random UUID differs on every construction, so the same identifier-less JSON
                // parsed twice gets two identifiers. Scheduled entries are saved with the
                // generated one, so reloads from the store keep it.
                put("identifier", UUID.randomUUID().toString());
            }
        }

        private AlarmManager getAlarmManager() {
            return (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        }

        private NotificationManager getNotificationManager() {
            return (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * @param src is either a relative bundle asset path or URI
         */
        private Bitmap loadBitmap(String src) {
            // Load from bundle
            Bitmap result = loadBitmapAsset(src);
            // Assets are tried first; an asset path that does not exist falls through to URL
            // loading.
            if (result != null) {
                return result;
            }

            // Load from URI
            try {
                // A relative path, such as an asset name that was not found, makes the URL
                // constructor throw MalformedURLException, an IOException, so it ends in the catch
                // with null.
                InputStream in = new URL(src).openStream();
                BufferedInputStream bin = new BufferedInputStream(in);
                // decodeStream returns null rather than throwing on data it cannot decode; that
                // case is logged and returned.
                result = BitmapFactory.decodeStream(bin);
                bin.close();
                in.close();
                if (result == null) {
                    Log.e(TAG, "Failed to load bitmap from: " + src);
                }
                return result;
            } catch (IOException e) {
                Log.e(TAG, "Exception whilst downloading bitmap:", e);
                return null;
            }
        }

        private Bitmap loadBitmapAsset(String relativePath) {
            try {
                // Any open or read failure gives null, so loadBitmap can then try src as a URL.
                InputStream inputStream = _context.getAssets().open(relativePath);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                return bitmap;
            } catch (IOException e) {
                return null;
            }
        }

        private String millisSinceEpocToDateString(long millis) {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            return dateFormat.format(new Date(millis));
        }

        private void storeFallbackChannelIDIfUnset() throws JSONException {
            // Only a missing channelID is filled; an explicit one is kept. Without a fallback the
            // key stays absent, and post builds the notification without a channel.
            if (!has("channelID")) {
                String channelID = LocalNotificationManager.fallbackNotificationChannelID();
                if (channelID != null) {
                    put("channelID", channelID);
                } else {
                    Log.e(TAG, "No fallback local notification channel");
                }
            }
        }

        String alertAction() { return getString("alertAction"); }

        String alertBody() {
            return getString("alertBody");
        }

        void cancel() {
            Intent intent = new Intent(_context, LocalNotificationAlarmReceiver.class);
            // Must equal the request code that schedule used for this identifier, or the alarm
            // would not be matched.
            int requestCode = identifier().hashCode();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    _context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            getAlarmManager().cancel(pendingIntent);
        }

        String channelID() {
            return getString("channelID");
        }

        long fireDate() {
            return getLong("fireDate");
        }

        /**
         * Loads on the calling thread, possibly over the network. Null when there is no
         * picturePath or loading failed.
         */
        Bitmap picture() {
            String picture = getString("picturePath");
            return picture != null ? loadBitmap(picture) : null;
        }

        void post() {
            DebugLog("Posting local notification: \n\t" + alertBody());

            // A notification that has fired is no longer pending, so its entry is removed and
            // rescheduleAllLocalNotifications will not set it again.
            removeFromSharedPreferences();

            Notification notification;

            long when = System.currentTimeMillis();  // Now

            Resources resources = _context.getResources();
            CharSequence contentTitle = resources.getText(R.string.app_name);
            CharSequence contentText = alertBody();
            CharSequence tickerText = contentTitle;
            PendingIntent contentIntent;
            {
                Intent intent = new Intent(_context, MainActivity.class);
                // SINGLE_TOP delivers the tap to a MainActivity already on top through onNewIntent
                // instead of starting another one. The JSON extra is what receiveLocalNotification
                // reads.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(LOCAL_NOTIFICATION_KEY, toJson());
                // Deriving the request code from the identifier keeps each notification's content
                // intent distinct. FLAG_UPDATE_CURRENT replaces the extras when the same
                // identifier is posted again.
                int requestCode = identifier().hashCode();
                contentIntent = PendingIntent.getActivity(_context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            Notification.Builder builder = null;
            builder = new Notification.Builder(_context)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setTicker(tickerText)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setWhen(when);
            if (channelID() != null) {
                builder.setChannelId(channelID());
            } else {
                Log.e(TAG, "No channel for local notification");
            }

            Bitmap picture = picture();
            // With a picture, the expanded view shows the image with the body as summary text;
            // otherwise it shows the full body text.
            if (picture != null) {
                notification = new Notification.BigPictureStyle(builder)
                    .bigPicture(picture)
                    .setBigContentTitle(contentTitle)
                    .setSummaryText(contentText)
                    .build();
            } else {
                notification = new Notification.BigTextStyle(builder)
                    .bigText(contentText)
                    .build();
            }

            // Enable the default sound
            notification.defaults |= Notification.DEFAULT_SOUND;

            // Auto cancel will remove the notification once the user touches it
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // We need to share each notification individually or it will
            // be overwritten by the next. For that we need a different ID
            int id = identifier().hashCode();

            // Send the notification
            getNotificationManager().notify(id, notification);
        }

        /**
         * fireDate is absolute wall-clock milliseconds; for example, a value one hour past
         * System.currentTimeMillis fires an hour later. A zero or missing value logs and returns
         * without scheduling or saving, and now is never compared, so a past time is passed to the
         * alarm unchanged.
         */
        void schedule() {
            long now = System.currentTimeMillis();
            long future = fireDate();
            if (future == 0) {
                Log.e(TAG, "Notification missing fire date");
                return;
            }

            Intent intent = new Intent(_context, LocalNotificationAlarmReceiver.class);
            // The broadcast carries the current JSON, including any generated identifier or
            // fallback channelID.
            intent.putExtra(LOCAL_NOTIFICATION_KEY, toJson());
            int requestCode = identifier().hashCode();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // RTC_WAKEUP wakes the device at that wall-clock time. The entry is saved only after
            // the alarm is set, so cancel-all and reschedule-all see it.
            getAlarmManager().set(AlarmManager.RTC_WAKEUP, future, pendingIntent);
            saveToSharedPreferences();
        }

        @Override
        String sharedPreferencesKey() {
            return LOCAL_NOTIFICATION_KEY;
        }
    }

    /**
     * A channel stored as JSON with identifier, name and description; created channels are saved
     * so they can be recreated.
     */
    static class LocalNotificationChannel extends PersistentJSONObject {

        /**
         * Static and not persisted, so it is null in a new process until
         * setFallbackNotificationChannelID runs again.
         */
        private static String _fallbackID;

        LocalNotificationChannel(Context context, String json) throws JSONException {
            super(context, json);
        }

        LocalNotificationChannel(Context context, String channelID, String channelName, String channelDescription) throws JSONException {
            this(context, jsonFromArguments(channelID, channelName, channelDescription));
        }

        /**
         * @return the default channel identifier
         */
        static String fallbackID() {
            return _fallbackID;
        }

        /**
         * JSONObject.put with a null value removes the key, so a null name or description is
         * absent and the matching getter returns null.
         */
        private static String jsonFromArguments(String channelID, String channelName, String channelDescription) throws JSONException {
            JSONObject object = new JSONObject();
            object.put("identifier", channelID);
            object.put("name", channelName);
            object.put("description", channelDescription);
            return object.toString();
        }

        /**
         * @param context is the context to search for the channel
         * @param channelID is a channel identifier
         */
        static boolean setFallbackID(Context context, String channelID) {
            NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel(channelID) != null) {
                _fallbackID = channelID;
                return true;
            }
            Log.e(TAG, "Fallback notification channel doesn't exist: " + channelID);
            return false;
        }

        void create() {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Registering an ID that already exists does not add a second channel; the system
            // keeps one channel per ID.
            NotificationChannel channel = new NotificationChannel(identifier(), name(), importance);
            channel.setShowBadge(true);
            if (description() != null) {
                channel.setDescription(description());
            }

            NotificationManager notificationManager =
                    (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            saveToSharedPreferences();
        }

        String description() {
            return getString("description");
        }

        String name() {
            return getString("name");
        }

        @Override
        String sharedPreferencesKey() {
            return LOCAL_NOTIFICATION_CHANNEL_KEY;
        }
    }
}
