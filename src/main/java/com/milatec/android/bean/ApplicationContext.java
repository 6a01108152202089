/*
 * Keeps one process-wide Context and SharedPreferences in static fields behind a lazily created
 * singleton, with helpers for the app's version, screen metrics, string caching in preferences and
 * a print service. setContext must run first. The version, screen, cache and print helpers all
 * read the static context and throw NullPointerException without it, except getCache and
 * clearCache when given a null or empty key.
 */
package com.milatec.android.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torderel.print.PrintManager;
import com.milatec.android.utils.db.DbUtils;

public class ApplicationContext {
    public static ApplicationContext instance = null;
    public static Context context;
    public static SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public PrintManager printManager;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from making two objects.
     */
    public static ApplicationContext getInstance() {
        if (instance == null) {
            synchronized (DbUtils.class) {
                if (instance == null) {
                    instance = new ApplicationContext();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化<br>
     *
     * @param context
     * @return void
     */
    public void setContext(Context context) {
        // A null argument is ignored, which keeps any earlier context and preferences.
        if (context == null) {
            return;
        }
        ApplicationContext.context = context;
        preferences = context.getSharedPreferences("weicheche", Context.MODE_PRIVATE);
    }

    /**
     * 获取releaseVersionName<br>
     *
     * @return String
     */
    public String getReleaseVersionName() {
        try {
            // On NameNotFoundException the error goes to DbUtils.exceptionHandler and null is
            // returned. The version-code getter below returns 0 in that case.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DbUtils.exceptionHandler(e);
        }
        return null;
    }

    /**
     * 获取 releaseVersion<br>
     *
     * @return Integer
     */
    public int getReleaseVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DbUtils.exceptionHandler(e);
        }
        return 0;
    }

    /**
     * 获取context<br>
     *
     * @return Context
     */
    public Context getContext() {
        return ApplicationContext.context;
    }

    /**
     * 获取SharedPreferences<br>
     *
     * @return SharedPreferences
     */
    private SharedPreferences getPreferences() {
        // Opens the preferences lazily. A NullPointerException from a missing context is
        // passed on to the caller.
        if (preferences == null) {
            preferences = context.getSharedPreferences("weicheche", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 获取ScreenWidth<br>
     *
     * @return Integer
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取ScreenHeight<br>
     *
     * @return Integer
     */
    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取ScreenDensity<br>
     *
     * @return Float
     */
    public float getScreenDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取ScreenDensityDPI<br>
     *
     * @return Integer
     */
    public int getScreenDensityDPI() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 设置键值对cache<br>
     *
     * @param key
     * @param value
     */
    public void setCache(String key, String value) {
        // Each write opens a fresh editor and keeps it in the editor field. commit saves before
        // returning.
        editor = getPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取cache<br>
     *
     * @param key
     * @return String
     */
    public String getCache(String key) {
        if (key != null && !key.equals("")) {
            // A missing key yields the empty string, the same as a cleared key. Only a null or
            // empty key gives null.
            String cache = getPreferences().getString(key, "");
            return cache;
        }
        return null;
    }

    /**
     * 清除cache<br>
     *
     * @param key
     */
    public void clearCache(String key) {
        if (key != null && !key.equals("")) {
            editor = getPreferences().edit();
            // Stores the empty string rather than removing the key, and getCache reads that back
            // the same way it reads a missing key.
            editor.putString(key, "");
            editor.commit();
        }
    }

    /**
     * 清除所有cache<br>
     *
     * @return void
     */
    public void clearAllCache() {
        editor = getPreferences().edit();
        // Removes every key in this preferences file, not only those written through setCache.
        editor.clear();
        editor.commit();
    }

    public PrintManager getPrintManager() {
        if (printManager == null) {
            // Fetched by service name on first use and then kept. A null result is looked up again
            // on the next call.
            printManager = (PrintManager) getContext().getSystemService("torderel_print");
        }
        return printManager;
    }
}
