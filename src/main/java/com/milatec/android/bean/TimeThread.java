package com.milatec.android.bean;

import android.util.SparseArray;

/**
 * Counts down the cooldowns of car rows once a second. A row handed over with setChangedBean
 * loses one second of its TimerEnitity per tick; at 0 the car's time is 0 and it is no longer
 * pressed, so its refresh button works again. The thread waits while no cooldown runs.
 */
public class TimeThread extends Thread {
    public static final int TICK = 1000;
    /**
     * The cars counting down, by row position. A newer car for the same row replaces the old one.
     */
    public final SparseArray<CurrentCarBean> changedBeans = new SparseArray<CurrentCarBean>();

    public TimeThread() {
        // Never ends by itself, so it must not keep the process alive.
        setDaemon(true);
    }

    public void setChangedBean(int position, CurrentCarBean car) {
        synchronized (changedBeans) {
            changedBeans.put(position, car);
            changedBeans.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                synchronized (changedBeans) {
                    while (changedBeans.size() == 0) {
                        changedBeans.wait();
                    }
                }
                Thread.sleep(TICK);
                synchronized (changedBeans) {
                    for (int i = changedBeans.size() - 1; i >= 0; i--) {
                        CurrentCarBean car = changedBeans.valueAt(i);
                        TimerEnitity enitity = car.getTimerEnitity();
                        enitity.time -= TICK;
                        if (enitity.time <= 0) {
                            car.setTime(0);
                            car.setPressed(false);
                            changedBeans.removeAt(i);
                        } else {
                            car.setTime(enitity.time);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // Interrupting the thread ends it.
        }
    }
}
