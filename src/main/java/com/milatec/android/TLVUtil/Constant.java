/*
 * Shared constants for the push protocol: status codes, push channel ids, command codes for the
 * message header, and socket connection settings. Fields of an interface are implicitly public
 * static final, so everything outside SocketInfo is a constant. SocketInfo is a nested class whose
 * static fields are not final and can be reassigned at runtime.
 */
package com.milatec.android.TLVUtil;

public interface Constant {
    interface Status {
        /**
         * WCC PUSH SERVICE BEGIN
         */
        public static final int LOGIN_STATUS = 1;
        public static final int LOGOUT_STATUS = 2;
        public static final int PUSH_STATUS = 3;
        public static final int NETWORK_STATUS = 4;
        public static final int JPUSH_CONNECT_STATUS = 5;
        public static final int MERCHANT_LOG_STATUS = 6;
        public static final int HEARTBEAT_STATUS = 7; // 心跳包
        public static final int SELF_BUILT_PUSH_STATUS = 8; // 自建推送
        public static final int SELF_BUILT_PUSH_NOTIFY_STATUS = 9; // 自建推送(通知)
        public static final int SELF_BUILT_PUSH_SCAN_STATUS = 10; // 自建推送(扫码)
        public static final int SELF_BUILT_PUSH_BILL_STATUS = 11; // 自建推送(到货提醒)
        /**
         * The sequence skips 12: no status here uses that value.
         */
        public static final int SELF_BUILT_PUSH_SECPAY_STATUS = 13; // 自建推送(免密支付成功)
        /**
         * WCC PUSH SERVICE END
         */
    }

    /**
     * PUSH MESSAGE CHANNEL BEGIN
     */
    public static final int PUSH_CHANNEL_CUSTOM = 0x01; // 自建
    public static final int PUSH_CHANNEL_JPUSH = 0x02; // 极光
    public static final int PUSH_CHANNEL_BAIDU = 0x03; // 百度
    public static final int PUSH_CHANNEL_HUAWEI = 0x04; // 华为
    public static final int PUSH_CHANNEL_MIPUSH = 0x05; // 小米
    /**
     * Polling is set apart at 0x63 (99), away from the consecutive vendor ids 0x01 to 0x05.
     */
    public static final int PUSH_CHANNEL_POLL = 0x63; // 轮询
    /**
     * PUSH MESSAGE CHANNEL END
     */

    /**
     * NEW WCC PUSH HEAD BEGIN
     */
    public static final int CMD_LOGIN = 0x0101;
    /**
     * Each response command equals its request plus one, e.g. CMD_LOGIN 0x0101 pairs with
     * CMD_LOGIN_RESP 0x0102. The high byte groups related commands, as the push message variants
     * all share 0x08.
     */
    public static final int CMD_LOGIN_RESP = 0x0102;
    public static final int CMD_LOGOUT = 0x0103;
    public static final int CMD_LOGOUT_RESP = 0x0104;
    public static final int CMD_CORRECT_TIME = 0x0203;
    public static final int CMD_CORRECT_TIME_RESP = 0x0204;
    public static final int CMD_HEARTBEAT = 0x0201;
    public static final int CMD_HEARTBEAT_RESP = 0x0202;
    public static final int CMD_NETWORK_STATUS = 0x0401;
    public static final int CMD_NETWORK_STATUS_RESP = 0x0402;
    public static final int CMD_PUSH_MESSAGE = 0x0801;
    public static final int CMD_PUSH_MESSAGE_RESP = 0x0802;
    public static final int CMD_PUSH_STATUS = 0x0301;
    public static final int CMD_PUSH_STATUS_RESP = 0x0302;
    /**
     * Has no matching response constant and lies outside the 0x01xx to 0x08xx ranges used by the
     * other commands.
     */
    public static final int CMD_PUSH_STATUS_001 = 0x0033;
    public static final int CMD_PUSH_MESSAGE_SCAN = 0x0861;
    public static final int CMD_PUSH_MESSAGE_SCAN_RESP = 0x0862;
    public static final int CMD_PUSH_MESSAGE_ORDER = 0x0811;
    public static final int CMD_PUSH_MESSAGE_ORDER_RESP = 0x0812;
    public static final int CMD_PUSH_MESSAGE_NOTIFY = 0x0851;
    public static final int CMD_PUSH_MESSAGE_NOTIFY_RESP = 0x0852;
    public static final int CMD_PUSH_MESSAGE_INVOICE = 0x0871; // 到货提醒
    public static final int CMD_PUSH_MESSAGE_INVOICE_RESP = 0x0872; // 到货提醒
    public static final int CMD_PUSH_STATUS_FOR_THIRD = 0x0601;
    public static final int CMD_PUSH_STATUS_FOR_THIRD_RESP = 0x0602;
    public static final int CMD_DEVICE_STATUS = 0x0501;
    public static final int CMD_DEVICE_STATUS_RESP = 0x0502;
    public static final int CMD_DEVICE_LOGGER = 0x0503;
    public static final int CMD_DEVICE_LOGGER_RESP = 0x0504;
    public static final int CMD_PUSH_MESSAGE_SECPAY = 0x0881; // 免密支付成功推送
    public static final int CMD_PUSH_MESSAGE_SECPAY_RESP = 0x0882; // 免密支付成功推送

    /**
     * NEW WCC PUSH HEAD END
     */

    class SocketInfo{
        /**
         * Read from the socket_host system property when it is set, falling back to the literal.
         * NEW_SOCKET_HOST reads the same property, so setting it makes both hosts equal.
         */
        public static String SOCKET_HOST = System.getProperty("socket_host", "203.0.113.10");
        public static String NEW_SOCKET_HOST = System.getProperty("socket_host", "203.0.113.11");
        public static String SOCKET_HOST_TEST = "192.168.85.68";
        public static String SOCKET_HOST_TEST_TEMP= "192.168.100.230";
        public static String SOCKET_HOST_TEST_TEMP_NEW= "192.168.101.203";
        public static String SOCKET_HOST_SEC_PAY_TEST = "secpay-test.example";
        /**
         * Integer.getInteger parses the socket_port system property and uses 9529 when the
         * property is missing or not a valid integer.
         */
        public static int SOCKET_PORT = Integer.getInteger("socket_port", 9529);
        public static int SOCKET_PORT_TESTS = 8099;
        public static int SOCKET_PORT_TEST_NEW = 9529;
      public static int SOCKET_PORT_TEST_CAR_PLATE_PAY = 12012;
        /**
         * Both timeouts are written as a multiplier of 1000: 10 * 1000 gives 10000 and 5 * 1000
         * gives 5000.
         */
        public static int CONNECT_TIME = 10 * 1000;
        public static int READ_TIME = 5 * 1000;
    }
}
