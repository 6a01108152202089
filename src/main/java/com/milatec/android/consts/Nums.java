/*
 * Integer tuning values for an amount cap, buffer size, delay, thread pool size and socket
 * timeout.
 */
package com.milatec.android.consts;

public interface Nums {
	/** 激励显示的最大金额 */
	public static final int INCENTIVE_MAX_AMT = 30;

	public static final int STRING_BUILDER_INIT_SIZE = 64;

	public static final int BACKPRESSED_FINISH_DELAY = 3000;

	public static final int TREAD_POOL_SIZE = 10;

	public static final int SOC_TIME_OUT = 12000;
}
