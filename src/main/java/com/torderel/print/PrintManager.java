/*
 * Forwards print requests and status queries to the IPrintManager held in service. Each method
 * makes one call on that service and catches RemoteException, printing its stack trace instead of
 * rethrowing it. Callers therefore learn of a failure only through a fallback result: null from
 * printLocaleJob, -1 from getPrintStatus, and nothing at all from the void methods.
 */
package com.torderel.print;

import android.content.Context;
import android.os.RemoteException;

import com.torderel.print.model.PrintJobInfo;
import com.torderel.print.model.PrintJobStatusResponse;

import java.util.List;

import android.annotation.NonNull;

/**
 * 系统打印管理器。
 */

public final class PrintManager {
    public Context context;
    public IPrintManager service;

    /**
     * Both arguments are stored as given, with no null check. A null service makes every later
     * call throw NullPointerException, which the RemoteException handlers do not catch.
     */
    public PrintManager(Context context,
                        IPrintManager service) {
        this.context = context;
        this.service = service;
    }

    /**
     * 给定内容打印本地内容
     *
     * @param printJobInfo 给定文字内容，按照文字布局参数进行打印
     */
    public PrintJobStatusResponse printLocaleJob(@NonNull PrintJobInfo printJobInfo,
                                                 IPrintJobStatusCallback callback) {
        try {
            return service.printLocaleJob(printJobInfo, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, so callers must treat null as a failed submission.
        return null;
    }

    /**
     * 获取打印机状态
     */
    public int getPrintStatus() {
        try {
            return service.getPrintStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // -1 is the fallback when the remote call fails, so callers need to tell it apart from the
        // status values the service returns.
        return -1;
    }

    /**
     * 给定cloud解析参数，打印网络内容
     */
    public void printCloudJob(@NonNull PrintJobInfo printJobInfo,
                              ICloudPrintJobStatusCallback callback,
                              @NonNull List<String> jobID) {
        try {
            // Nothing is returned here, so any outcome of the cloud job can only reach the caller
            // through callback.
            service.printCloudJob(printJobInfo, callback, jobID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册打印状态回调
     */
    public void registerCallback(IPrintStatusCallback printStatusCallback) {
        try {
            service.registerCallback(printStatusCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册打印状态回调
     */
    public void unregisterCallback(IPrintStatusCallback printStatusCallback) {
        try {
            service.unregisterCallback(printStatusCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
