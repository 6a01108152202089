package com.milatec.android.models.bean;

/**
 * 加油站信息
 */
public class GasStationBean {
}
