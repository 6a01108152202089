// Stand-in for the "torderel_print" system print service (IPrintManager) of the cashbox device: keeps each printed job's text.
package com.torderel.print;

import com.torderel.print.model.PrintItemJobInfo;
import com.torderel.print.model.PrintJobInfo;
import com.torderel.print.model.PrintJobStatusResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Prints a job at once: the callback hears 1 (ready) and then 0 (done), each with the task id, and
 * the job's text goes to printed(). With no paper the callback hears 4 and nothing is printed. Text items print as they
 * are; barcodes and images show as a bracketed line. Cloud jobs print their items the same way.
 */
public class PrintManagerService extends IPrintManager.Stub {

    public static final int STATUS_DONE = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_NO_PAPER = 4;

    private static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
    private static volatile boolean noPaper;

    public static List<String> printed() {
        return printed;
    }

    public static void setNoPaper(boolean noPaper) {
        PrintManagerService.noPaper = noPaper;
    }

    public int lastTaskId;
    public final List<IPrintStatusCallback> statusCallbacks = Collections.synchronizedList(new ArrayList<IPrintStatusCallback>());

    @Override
    public PrintJobStatusResponse printLocaleJob(PrintJobInfo printJobInfo, IPrintJobStatusCallback callback) {
        int taskId = nextTaskId();
        int status = print(printJobInfo, callback, taskId);
        return new PrintJobStatusResponse(taskId, status);
    }

    @Override
    public int getPrintStatus() {
        return noPaper ? STATUS_NO_PAPER : STATUS_READY;
    }

    @Override
    public void printCloudJob(PrintJobInfo printJobInfo, ICloudPrintJobStatusCallback callback, List<String> jobID) {
        print(printJobInfo, null, nextTaskId());
    }

    @Override
    public void registerCallback(IPrintStatusCallback printStatusCallback) {
        statusCallbacks.add(printStatusCallback);
    }

    @Override
    public void unregisterCallback(IPrintStatusCallback printStatusCallback) {
        statusCallbacks.remove(printStatusCallback);
    }

    private synchronized int nextTaskId() {
        return ++lastTaskId;
    }

    private int print(PrintJobInfo printJobInfo, IPrintJobStatusCallback callback, int taskId) {
        int status;
        if (noPaper) {
            status = STATUS_NO_PAPER;
        } else {
            report(callback, STATUS_READY, taskId);
            StringBuilder text = new StringBuilder();
            for (PrintItemJobInfo item : printJobInfo.getPrintJobItemsTask()) {
                if (item.getType() == PrintItemJobInfo.TYPE_CHARACTER) {
                    text.append((String) item.getContent());
                } else if (item.getType() == PrintItemJobInfo.TYPE_BARCODE) {
                    text.append("[barcode ").append(item.getContent()).append("]\n");
                } else {
                    text.append("[image]\n");
                }
            }
            printed.add(text.toString());
            status = STATUS_DONE;
        }
        report(callback, status, taskId);
        return status;
    }

    private void report(IPrintJobStatusCallback callback, int status, int taskId) {
        if (callback == null) {
            return;
        }
        try {
            callback.onPrintJobStatusChange(status, String.valueOf(taskId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
