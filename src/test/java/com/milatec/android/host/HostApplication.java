package com.milatec.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.SystemManagerService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.SuperApplication;
import com.torderel.print.PrintManager;
import com.torderel.print.PrintManagerService;

import org.robolectric.Robolectric;

/**
 * The app's BaseApplication as this host runs it (robolectric.properties names it): before the app
 * starts, the device stand-ins are put where a POS device has its services, the way Android finds them.
 */
public class HostApplication extends BaseApplication {

    public static final String DEVICE_SERVER = "com.calsadex.sdk.device.server";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android builds manifest receivers only after Application.onCreate; Robolectric builds them
        // before it, and their constructors read the application instance.
        instance = this;
        SuperApplication.instance = this;
    }

    @Override
    public void onCreate() {
        PackageInfo server = new PackageInfo();
        server.packageName = DEVICE_SERVER;
        shadowOf(getPackageManager()).installPackage(server);
        bindStandIn(new ComponentName(DEVICE_SERVER, DEVICE_SERVER + ".DeviceManagerService"),
                Robolectric.setupService(DeviceManagerService.class));
        bindStandIn(new ComponentName(DEVICE_SERVER, DEVICE_SERVER + ".SystemManagerService"),
                Robolectric.setupService(SystemManagerService.class));
        shadowOf(this).setSystemService("torderel_print", new PrintManager(this, new PrintManagerService()));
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
