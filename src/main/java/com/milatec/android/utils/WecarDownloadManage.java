/*
 * Downloads an update APK through the system DownloadManager and opens the package installer for
 * it, keeping all state in static fields. startDownload stores the context, URL, file name and
 * completion receiver, then calls downloadAPK at once on Wi-Fi or after the user confirms a dialog
 * on any other network. downloadAPK either installs a matching APK already in the public Download
 * folder or enqueues a new download and registers the caller's receiver for the download-complete
 * broadcast. checkDownloadStatus, which statusReceiver runs on each broadcast, reads the queued
 * download's status and installs on success; downloadRequest serves as the in-progress flag that
 * both methods check and clear.
 */
package com.milatec.android.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.milatec.android.ui.view.dialog.AlertDialogM;

import java.io.File;
import java.util.Arrays;

/**
 * 下载管理器，处理升级，获取网络状态如果是WiFi 自动下载，2/3/4G 弹出对话框，询问用户升级还是取消
 */
public class WecarDownloadManage {

    /**
     * 下载对象
     */
    public static DownloadManager downloadManager;
    /**
     * 下载的ID
     */
    public static long downloadId;

    /**
     * 下载的APK的名称
     */
    public static String fileName;

    /**
     * Activity 上下文环境
     */
    public static Context context;

    /**
     * 下载的Apk的网址
     */
    public static String downloadUrl;

    /**
     * Apk下载完成的广播,添加到该工具类后，其 onReceive 放法会在下载完成后被回调
     */
    public static BroadcastReceiver completeReceiver;

    /**
     * 下载请求
     */
    public static DownloadManager.Request downloadRequest = null;

    /**
     * 获取下载状态的广播
     *
     * @return 意图广播
     */
    public static BroadcastReceiver getmReceiver() {
        // Returns the same statusReceiver instance on every call, so registering and unregistering
        // it refer to one object.
        return statusReceiver;
    }

    /**
     * Ignores the broadcast's own context and intent and queries by the stored downloadId, so
     * downloadAPK must already have set downloadManager and downloadId.
     */
    public static BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    /**
     * 下载APK，如果SD 卡包含有已下载的APK，直接安装，如果没有，下载
     * 如果已经在下载了，提示后返回
     */
    public static void downloadAPK() {
        //检查本地是否包含Apk
        String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;
        // The path is the public Download directory plus fileName, the same destination the
        // request below uses, so an earlier finished download is found here.
        File apkFile = new File(directory);
        //如果存在APK，不需要再下载，直接提示安装
        if (apkFile.exists() && downloadRequest == null) {
            // An APK whose package name and signatures match the running app is installed without
            // downloading; a non-matching one is deleted so the new download can reuse the file
            // name.
            if (hasSameSignature(context, apkFile)) {
                installAPK(context, apkFile);
                return;
            }
            apkFile.delete();
        }
        //检测是否在下载
        if (downloadRequest != null) {
            ToastUtils.toastShort(context, "正在下载更新中...");
            return;
        }else{
            ToastUtils.toastShort(context, "检测到新版本，已在WiFi下自动开始下载");
        }
        //开始下载   （如果本地不存在APK ,那么下载Apk）
        downloadRequest = new DownloadManager.Request(Uri.parse(downloadUrl));
        // 漫游时不允许下载
        downloadRequest.setAllowedOverRoaming(false);

        // 下载Apk的类型 ,是Apk类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension; a URL ending in .apk gives the
        // package-archive type, and an unknown extension gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        downloadRequest.setMimeType(mimeString);

        // 下载提醒
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // Together with the notification setting, the download stays visible to the user both in
        // the status bar and in the system downloads list.
        downloadRequest.setVisibleInDownloadsUi(true);

        // sdcard的目录下的download文件夹
        downloadRequest.setDestinationInExternalPublicDir("/Download/", fileName);

        // 获取DownloadManager
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //添加一个下载任务
        downloadId = downloadManager.enqueue(downloadRequest);
        //注册接收者
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 检查下载是否完成，完成后安装APK
     */
    public static void checkDownloadStatus() {
        // 检查下载的状态
        DownloadManager.Query query = new DownloadManager.Query();
        // downloadId is overwritten on each enqueue, so only the most recently started download is
        // tracked.
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // An empty cursor, for example after the download was removed, skips all handling and
        // leaves downloadRequest set.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // Paused, pending and running states leave downloadRequest set, so downloadAPK
                // keeps refusing to start another download.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // 完成
                    downloadRequest = null;
                    // Success clears the in-progress flag and installs from the same path
                    // downloadAPK targets; installAPK repeats the existence and signature checks.
                    String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;
                    File apkFile = new File(directory);
                    installAPK(context, apkFile);
                    break;
                case DownloadManager.STATUS_FAILED:
                    // Failure only clears the flag, so the next downloadAPK call enqueues a fresh
                    // request.
                    downloadRequest = null;
                    break;
            }
        }
        // Closed whether or not a row was found.
        c.close();
    }

    /**
     * 安装APK
     *
     * @param context 上下文对象
     * @param file    文件
     */
    public static void installAPK(Context context, File file) {
        // Returns silently when the file is missing or hasSameSignature rejects it, so an APK from
        // another package or signer never reaches the installer.
        if (!file.exists() || !hasSameSignature(context, file)) {
            return;
        }

        Intent intent2 = new Intent(Intent.ACTION_VIEW);

        Uri data = Uri.parse("file://" + file.toString());
        intent2.setDataAndType(data, "application/vnd.android.package-archive");
        // NEW_TASK lets the activity start even when context is not an Activity.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent2);
    }

    /**
     * 检查APK是否为本应用的包且与本应用签名一致
     */
    private static boolean hasSameSignature(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the archive's package name and signatures without installing it; a null result
            // means the file could not be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Any missing signature data counts as a mismatch rather than an error.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0 || own.signatures == null) {
                return false;
            }
            // Both the package name and the full ordered signature arrays must match;
            // Arrays.equals compares the Signature elements pairwise.
            return context.getPackageName().equals(archive.packageName) && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package also yields false.
            return false;
        }
    }

    /**
     * 开始下载APK
     *
     * @param context    上下文
     * @param url        地址
     * @param filename   文件名
     * @param myReceiver 广播回调
     */
    public static void startDownload(Context context, String url, String filename, BroadcastReceiver myReceiver) {
        // downloadAPK reads all four of these statics, so they must be set first; each call
        // overwrites the previous call's values.
        WecarDownloadManage.fileName = filename;
        WecarDownloadManage.context = context;
        WecarDownloadManage.downloadUrl = url;
        WecarDownloadManage.completeReceiver = myReceiver;

        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // Only Wi-Fi starts without asking; no active network (info null) or any other network
        // type shows the confirmation dialog.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            //WiFi网络下
            downloadAPK();
        } else {
            //其他网络
            AlertDialogM.Builder dialog = new AlertDialogM.Builder(context);
            // The dialog cannot be cancelled, so the user must pick a button, and only the
            // positive one starts downloadAPK.
            dialog.setTitle("提示:检测到新版本").setMessage("当前网络环境为蜂窝数据,是否立即下载").setCancelable(false)
                    .setPositiveButton("现在下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            downloadAPK();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
