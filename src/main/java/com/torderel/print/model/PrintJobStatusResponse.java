/*
 * Carries the service's answer for a submitted job as an integer task id and an integer status,
 * and passes through a Parcel as two ints. PrintManager.printLocaleJob returns one of these
 * objects, or null when the remote call fails.
 */
package com.torderel.print.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintJobStatusResponse implements Parcelable {
    public static final Creator<PrintJobStatusResponse> CREATOR = new Creator<PrintJobStatusResponse>() {
        @Override
        public PrintJobStatusResponse createFromParcel(Parcel source) {
            return new PrintJobStatusResponse(source);
        }

        @Override
        public PrintJobStatusResponse[] newArray(int size) {
            return new PrintJobStatusResponse[size];
        }
    };

    /**
     * This id is an int, while PrintJobInfo keeps its taskId as a String, so the two values cannot
     * be compared directly.
     */
    public int taskId;
    public int taskStatus;

    public PrintJobStatusResponse(int taskId, int taskStatus) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
    }

    /**
     * Reads taskId and then taskStatus, the same order in which writeToParcel writes them.
     */
    public PrintJobStatusResponse(Parcel in) {
        taskId = in.readInt();
        taskStatus = in.readInt();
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
        out.writeInt(taskId);
        out.writeInt(taskStatus);
    }

    public void readFromParcel(Parcel in) {
    }

    public int getTaskId() {
        return taskId;
    }


    public int getTaskStatus() {
        return taskStatus;
    }

}
