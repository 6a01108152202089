package com.milatec.android.bean;

/**
 * A running cooldown of one car row: the milliseconds left and the car it belongs to. Creating it
 * starts the cooldown by putting the time on the car, which is non-zero until TimeThread has
 * counted it down.
 */
public class TimerEnitity {
    public int time;
    public CurrentCarBean car;

    public TimerEnitity(int time, CurrentCarBean car) {
        this.time = time;
        this.car = car;
        car.setTime(time);
    }
}
