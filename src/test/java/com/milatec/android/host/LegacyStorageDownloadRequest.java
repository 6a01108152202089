package com.milatec.android.host;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * Android's download request as this app has it (robolectric.properties names it): an app that
 * targets SDK 25 keeps legacy external storage, where a download's public directory may be any
 * directory under it, made when missing (the app names "/Download/"). Robolectric's request takes
 * only the standard directories, as under the scoped storage of apps that target SDK 29 or later.
 * The directory is joined to the device's external storage, where the app also cleans it.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageDownloadRequest extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File directory = new File(Environment.getExternalStorageDirectory(), dirType);
        directory.mkdirs();
        setDestinationFromBase(directory, subPath);
        return request;
    }
}
