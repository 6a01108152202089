/*
 * Groups PrintItemJobInfo items into one job for the print service, along with a task id and a
 * status callback. After any constructor runs, the item list is non-null: a null argument or the
 * no-argument constructor gives an empty ArrayList. Only the item list passes through the Parcel;
 * taskId and callback stay on the local object.
 */
package com.torderel.print.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torderel.print.IPrintJobStatusCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印任务
 */

public class PrintJobInfo implements Parcelable {
    public static final Creator<PrintJobInfo> CREATOR = new Creator<PrintJobInfo>() {
        @Override
        public PrintJobInfo createFromParcel(Parcel source) {
            return new PrintJobInfo(source);
        }

        @Override
        public PrintJobInfo[] newArray(int size) {
            return new PrintJobInfo[size];
        }
    };

    public List<PrintItemJobInfo> printJobItems;

    public String taskId;

    public IPrintJobStatusCallback callback;

    /**
     * A non-null list is kept by reference, so later changes the caller makes to it show up in
     * this job, and changes made here show up in the caller's list.
     */
    public PrintJobInfo(List<PrintItemJobInfo> printTasks) {
        if (printTasks == null) {
            printJobItems = new ArrayList<>();
        } else {
            printJobItems = printTasks;
        }
    }

    public PrintJobInfo() {
        printJobItems = new ArrayList<>();
    }

    /**
     * Null items are rejected with false instead of being added. Otherwise the method returns
     * whatever the list's own add returns.
     */
    public boolean addPrintItemJobTask(PrintItemJobInfo printItemJobTask) {
        if (printItemJobTask == null) {
            return false;
        }
        return printJobItems.add(printItemJobTask);
    }

    public PrintJobInfo(Parcel in) {
        printJobItems = new ArrayList<>();
        // readList uses the class loader of PrintItemJobInfo so that its CREATOR can rebuild each
        // item. This is the counterpart of writeList in writeToParcel.
        in.readList(printJobItems, PrintItemJobInfo.class.getClassLoader());
    }

    public List<PrintItemJobInfo> getPrintJobItemsTask() {
        return printJobItems;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(printJobItems);
    }

    public IPrintJobStatusCallback getCallback() {
        return callback;
    }

    public void setCallback(IPrintJobStatusCallback callback) {
        this.callback = callback;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
