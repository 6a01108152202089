package com.milatec.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import backend.BackendStandIn;
import socket.SocketStandIn;

import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.SystemManagerService;
import com.calsadex.sdk.system.SystemManager;
import com.kernal.plateid.PlateRecogService;
import com.milatec.android.net.socket.AsyncSocketClient;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.SuperApplication;
import com.milatec.android.utils.db.DbUtils;
import com.torderel.print.PrintManager;
import com.torderel.print.PrintManagerService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The app's BaseApplication as this host runs it (robolectric.properties names it): before the app
 * starts, the backend and push socket stand-ins run (reset) and the app's server addresses point at them, and
 * the device stand-ins are put where a POS device has its services, the way Android finds them.
 */
public class HostApplication extends BaseApplication {

    public static final String DEVICE_SERVER = "com.calsadex.sdk.device.server";
    /** The device's IMEI, which the app reads as its device id. */
    public static final String IMEI = "864271030049938";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // before any app class reads the server addresses
        try {
            BackendStandIn.start();
            SocketStandIn.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Android builds manifest receivers only after Application.onCreate; Robolectric builds them
        // before it, and their constructors read the application instance.
        instance = this;
        SuperApplication.instance = this;
    }

    @Override
    public void onCreate() {
        // the attendant allowed what the app asks for
        try {
            shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        PackageInfo server = new PackageInfo();
        server.packageName = DEVICE_SERVER;
        shadowOf(getPackageManager()).installPackage(server);
        bindStandIn(new ComponentName(DEVICE_SERVER, DEVICE_SERVER + ".DeviceManagerService"),
                Robolectric.setupService(DeviceManagerService.class));
        bindStandIn(new ComponentName(DEVICE_SERVER, DEVICE_SERVER + ".SystemManagerService"),
                Robolectric.setupService(SystemManagerService.class));
        shadowOf(this).setSystemService("torderel_print", new PrintManager(this, new PrintManagerService()));
        // the device plays the app's sounds (Robolectric's media player knows only media it is told of)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Android binds the app's own services when asked; Robolectric binds only what it is handed
        bindStandIn(new ComponentName(this, PlateRecogService.class), Robolectric.setupService(PlateRecogService.class));
        shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId(IMEI);
        // Android builds a manifest receiver afresh for each broadcast (its constructor reads what is
        // current then); Robolectric built one of each at the start and would keep it.
        for (ShadowApplication.Wrapper manifest : shadowOf(this).getRegisteredReceivers()) {
            Class<? extends BroadcastReceiver> type = manifest.broadcastReceiver.getClass();
            unregisterReceiver(manifest.broadcastReceiver);
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        type.getConstructor().newInstance().onReceive(context, intent);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }, manifest.intentFilter);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Android never calls onTerminate on a device; Robolectric calls it after each run. Only the
        // device and system managers are let go here, so that the next run binds the stand-ins afresh,
        // and the app's database handle, so that the next run opens the database of its own install.
        DeviceManager.destroy();
        if (SystemManager.instance != null) {
            SystemManager.instance.destroy();
        }
        if (DbUtils.database != null) {
            DbUtils.database.close();
            DbUtils.database = null;
        }
        // the last run's push socket closes with it (closed, not lost: no reconnect)
        SocketController socket = SocketController.instance;
        if (socket != null) {
            socket.isConnecting = false;
            if (AsyncSocketClient.instance != null) {
                AsyncSocketClient.instance.close();
            }
            socket.handlerThread.quit();
        }
        SocketController.instance = null;
        AsyncSocketClient.instance = null;
        // nor does a new run's event bus reach the screens of the last one, as in a new process
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void bindStandIn(ComponentName name, android.app.Service service) {
        Intent intent = new Intent().setComponent(name);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
    }
}
