/*
 * Holds three process-wide locks: a full wake lock that turns the screen on, a partial lock that
 * keeps the CPU running for a service, and a keyguard lock that hides the lock screen. Each
 * acquire method creates its lock lazily and acquires it only when it is not already held. Each
 * release method clears its field, so the next acquire builds a fresh lock. acquireWakeLock and
 * releaseWakeLock pair up, since the keyguard is disabled and re-enabled around them.
 */
package com.milatec.android.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.milatec.android.bean.ApplicationContext;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.db.DbUtils;

/**
 *屏幕锁
 *
 */
public class WakeLockM {
	public static PowerManager.WakeLock wakeLock = null; //屏幕唤醒锁
    public static PowerManager.WakeLock serviceWakeLock = null;
    public static KeyguardManager.KeyguardLock keyguardLock = null;

    public static void acquireWakeLock() {
        unlockKeyBoard();
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager)BaseApplication.getInstance().getSystemService(Context.POWER_SERVICE);
                try {
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
                    // ON_AFTER_RELEASE keeps it on a little after release.
                    wakeLock = pm.newWakeLock(
                            PowerManager.FULL_WAKE_LOCK
                                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                    | PowerManager.ON_AFTER_RELEASE,
                            "PushMessageReceiver");
                } catch (Exception e) {
                    DbUtils.exceptionHandler(e);
                }
            }
            // Wake locks are reference counted by default, so checking isHeld keeps the count at
            // one and a single release frees the lock.
            if(wakeLock != null && !wakeLock.isHeld())
                wakeLock.acquire();
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    public static void acquireWakeLockToService(){
        try {
            if (serviceWakeLock == null) {
                PowerManager pm = (PowerManager) BaseApplication.getInstance().getSystemService(Context.POWER_SERVICE);
                // A partial lock keeps only the CPU awake; the screen may stay off.
                serviceWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myservice");
            }
            if (serviceWakeLock != null && !serviceWakeLock.isHeld())
                serviceWakeLock.acquire();
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    public static void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                // If release throws, for example on a lock that is not held, the exception is
                // logged and the field keeps its value.
                wakeLock.release();
                wakeLock = null;
            }
            // The keyguard that acquireWakeLock disabled comes back with the release.
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    public static void releaseWakeLockToService(){
        try {
            if (serviceWakeLock != null) {
                serviceWakeLock.release();
                serviceWakeLock = null;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    public static void unlockKeyBoard(){
        // The keyguard is disabled on every acquireWakeLock call, and releaseWakeLock enables it
        // again through the same lock.
        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) ApplicationContext.getInstance().getContext().getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("Tag For Debug");
        }
        keyguardLock.disableKeyguard();
    }


}
