/*
 * Groups network timeouts and push type codes into nested interfaces, so callers refer to them as
 * Consts.NETWORK_PARAMS or Consts.PUSH_TYPE plus the name.
 */
package com.milatec.android.consts;

/**
 * 常量
 */
public interface Consts {

	/** 网络参数 */
	public static interface NETWORK_PARAMS {
		public static final int CONNECTION_TYPE_CUSTOM = 1;
		public static final int CONNECTION_TYPE = 2;
		/** http请求超时时间 */
		public static final int CONNECTION_TIMEOUT = 20000;
		/** tcp请求超时时间 */
		public static final int SOCKET_CONNECTION_TIMEOUT = 20000;

		/**
		 * 600000 is thirty times the 20000 used by the two timeouts above.
		 */
		public static final int T_CONNECTION_TIMEOUT = 600000;
		/** tcp请求超时时间 */
		public static final int T_SOCKET_CONNECTION_TIMEOUT = 600000;
	}
	
	public static interface PUSH_TYPE {
		public static final int BIND_TOPIC_PUSH_TYPE_XM = 1;
		public static final int BIND_TOPIC_PUSH_TYPE_JPUSH = 2;
	}
}
