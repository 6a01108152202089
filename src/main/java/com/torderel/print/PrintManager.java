package com.torderel.print;

import android.content.Context;

import com.torderel.print.model.PrintJobInfo;
import com.torderel.print.model.PrintJobStatusResponse;

import java.util.List;

import unnamed.NonNull;

/**
 * 系统打印管理器。
 */

public final class PrintManager {
    /**
     * Built from a Context and an IPrintManager. registerCallback and unregisterCallback both take
     * an IPrintStatusCallback, so pass the same object to both when pairing them.
     */
    public PrintManager(Context context,
                        IPrintManager service) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.NonNull cannot be resolved\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n");
    }

    /**
     * 给定内容打印本地内容
     *
     * @param printJobInfo 给定文字内容，按照文字布局参数进行打印
     */
    public PrintJobStatusResponse printLocaleJob(@NonNull PrintJobInfo printJobInfo,
                                                 IPrintJobStatusCallback callback) {
        throw new Error("Unresolved compilation problem: \n\tNonNull cannot be resolved to a type\n");
    }

    /**
     * 获取打印机状态
     */
    public int getPrintStatus() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * 给定cloud解析参数，打印网络内容
     */
    public void printCloudJob(@NonNull PrintJobInfo printJobInfo,
                              ICloudPrintJobStatusCallback callback,
                              @NonNull List<String> jobID) {
        throw new Error("Unresolved compilation problems: \n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n");
    }

    /**
     * 注册打印状态回调
     */
    public void registerCallback(IPrintStatusCallback printStatusCallback) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * 反注册打印状态回调
     */
    public void unregisterCallback(IPrintStatusCallback printStatusCallback) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
