// Stand-in for the LogUtils library's LogUtils: logs objects, errors and JSON through android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

    public static final LogConfig config = new LogConfig();

    public static LogConfig getLogConfig() {
        return config;
    }

    public static void d(Object object) {
        // In this stub every object, arrays and collections included, is logged as its
        // String.valueOf text, while LogUtils itself lays out the contents of arrays, collections
        // and maps.
        print(Log.DEBUG, String.valueOf(object));
    }

    public static void e(Throwable throwable) {
        print(Log.ERROR, Log.getStackTraceString(throwable));
    }

    /**
     * Indents a JSON object or array; any other text is logged as it is.
     */
    public static void json(String json) {
        String text = json;
        if (json != null) {
            String trimmed = json.trim();
            try {
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(4);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(4);
                }
            } catch (JSONException e) {
                text = json;
            }
        }
        print(Log.DEBUG, String.valueOf(text));
    }

    public static void print(int priority, String message) {
        if (!config.allowLog) {
            return;
        }
        String tag = config.tagFor(caller());
        if (config.showBorders) {
            StringBuilder framed = new StringBuilder("╔════════════════════════════════════════\n");
            for (String line : message.split("\n")) {
                framed.append("║ ").append(line).append('\n');
            }
            framed.append("╚════════════════════════════════════════");
            message = framed.toString();
        }
        Log.println(priority, tag, message);
    }

    /**
     * The first frame outside this library is the caller.
     */
    public static StackTraceElement caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!element.getClassName().startsWith(LogUtils.class.getPackage().getName())) {
                return element;
            }
        }
        return trace[trace.length - 1];
    }
}
