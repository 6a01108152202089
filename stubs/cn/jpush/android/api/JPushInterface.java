// Stand-in for the JPush SDK's JPushInterface: no push server here; the registration id is made once per install and kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * The real SDK registers the device with the JPush server and reports page statistics. Here
 * init gives this install a registration id of its own (kept until the app data is cleared),
 * and the page callbacks report nothing.
 */
public class JPushInterface {

    public static final String TAG = "JPush";
    public static final String PREFS_NAME = "jpush_stand_in";
    public static final String KEY_REGISTRATION_ID = "registration_id";
    /** The broadcast the SDK sends to the app's receiver for a custom message, and its extra. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Makes the registration id on the first call of this install; later calls keep it.
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        if (debugMode) {
            Log.d(TAG, "registration id: " + id);
        }
    }

    /**
     * Empty until init has run, as with the SDK before registration.
     */
    public static String getRegistrationID(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }

    public static void onResume(Context context) {
        // Page statistics go to the JPush server, which this stand-in does not have.
    }

    public static void onPause(Context context) {
        // See onResume.
    }
}
