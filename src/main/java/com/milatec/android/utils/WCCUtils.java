/*
 * Reads device, SIM and app identifiers from Android system services and the package manager. Each
 * method stands alone. The telephony reads need phone-state permission, and only getDeviceId
 * catches a failure. Several methods return null or a fixed fallback when a value is unavailable,
 * so callers must handle both.
 */
package com.milatec.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.milatec.android.utils.db.DbUtils;

public class WCCUtils {
    /**
     * 获取用户手机号码
     *
     * @param context 程序上下文
     * @return 返回空是没有取到
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String phone_number = tm.getLine1Number();
        // Only a leading +86 is removed, so +8612345 becomes 12345; other formats and null are
        // returned unchanged.
        if (phone_number != null && phone_number.startsWith("+86")) {
            phone_number = phone_number
                    .substring(3, phone_number.length());
        }
        return phone_number;
    }

    /**
     * 获取设备序列号
     *
     * @param context 程序上下文
     * @return 设备序列号
     */
    public static String getDeviceSN(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 00000 is returned when the SIM serial is null or empty.
        String sn = "00000";
        if (!StringUtils.strIsEmtry(tm.getSimSerialNumber())) {
            sn = tm.getSimSerialNumber();
        }
        return sn;
    }

    /**
     * 获取ICCID 卡号
     *
     * @param context 程序上下文
     * @return ICCID 卡号
     */
    public static String getICCIDNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String iccid = tm.getSimSerialNumber();
        if (!TextUtils.isEmpty(iccid)) {
            // Drops the last character, so ABC1 becomes ABC; a null or empty serial is returned as
            // is.
            iccid = iccid.substring(0, iccid.length() - 1);
        }
        return iccid;
    }

    /**
     * 获取设备唯一标识IMEI的后7位（Last7Bit）
     */
    public static String getDeviceIdLast7Bit(Context context) {
        String Imei = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        // Needs at least 7 characters: a 15-character id keeps characters 8 to 14, and a shorter
        // id or null comes back unchanged.
        if (Imei != null && Imei.length() > 6) {
            return Imei.substring(Imei.length() - 7, Imei.length());
        }
        return Imei;
    }

    /**
     * 获取设备 IMEI，取不到时使用 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            return device_id;
        } catch (Exception e) {
            // Any exception, such as a missing permission, is logged and null is returned.
            DbUtils.exceptionHandler(e);
            return null;
        }
    }

    /**
     * getMAC
     */
    public static String getMAC(Context context) {

        String mac = "";
        WifiInfo info = ((WifiManager) context
                .getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo();
        // The result stays an empty string when there is no connection info; otherwise whatever
        // WifiInfo reports is returned.
        if (info != null) {
            mac = info.getMacAddress();
        }
        return mac;
    }

    /**
     * 获取VersionCode
     */
    public static String getAppVersion(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns versionCode as text, or 0 when the package lookup fails.
        return String.valueOf(versionCode);
    }

    public static String getAppVersionName(Context context) {
        // This default is returned only when the package lookup fails.
        String versionCode = "2.0.0";
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
