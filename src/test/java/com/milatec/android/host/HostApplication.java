package com.milatec.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import backend.BackendStandIn;

import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.SystemManagerService;
import com.kernal.plateid.PlateRecogService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.SuperApplication;
import com.torderel.print.PrintManager;
import com.torderel.print.PrintManagerService;

import org.robolectric.Robolectric;

import java.io.IOException;

/**
 * The app's BaseApplication as this host runs it (robolectric.properties names it): before the app
 * starts, the backend stand-in runs (reset to its seed) and the app's server addresses point at it, and
 * the device stand-ins are put where a POS device has its services, the way Android finds them.
 */
public class HostApplication extends BaseApplication {

    public static final String DEVICE_SERVER = "com.calsadex.sdk.device.server";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // before any app class reads the server addresses
        try {
            BackendStandIn.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // No push socket server runs here yet: the socket is pointed at a local port that refuses.
        System.setProperty("socket_host", "127.0.0.1");
        System.setProperty("socket_port", "9");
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
        // Android binds the app's own services when asked; Robolectric binds only what it is handed
        bindStandIn(new ComponentName(this, PlateRecogService.class), Robolectric.setupService(PlateRecogService.class));
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Android never calls onTerminate on a device; Robolectric calls it after each run. Only the
        // device manager is let go here, so that the next run binds the stand-in afresh.
        DeviceManager.destroy();
    }

    private void bindStandIn(ComponentName name, android.app.Service service) {
        Intent intent = new Intent().setComponent(name);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
    }
}
