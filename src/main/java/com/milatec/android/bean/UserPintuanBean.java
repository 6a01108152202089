/*
 * Read-only response wrapper with ret, status, info and a data object whose class declares no
 * fields.
 */
package com.milatec.android.bean;

public class UserPintuanBean {

	public static class Data {
	}
	public int ret;
	public int status;
	public Data data;
	public String info;

	public int getRet() {
	return ret;
	}

	public int getStatus() {
	return status;
	}

	public Data getData() {
	return data;
	}

	public String getInfo() {
	return info;
	}

}
