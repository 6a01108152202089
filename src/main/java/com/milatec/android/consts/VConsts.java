/*
 * Holds the app's shared constants and a set of mutable static settings: version strings, storage
 * and key names, device-type codes, login roles, feature switches, push types, QR prefixes and
 * status codes. Fields such as hardware_type, device_role and the int feature switches are not
 * final, so they act as process-wide state that any code can change at run time. The three device
 * helpers read hardware_type each time they are called, so their answers follow any later
 * assignment. E_PARAMS keeps a set of UI and push-receiver class names and answers membership
 * through isSave.
 */
package com.milatec.android.consts;

import com.milatec.android.service.push.MiPushReceiver;
import com.milatec.android.service.push.MyJPushReceiver;
import com.milatec.android.ui.login.LoginActivity;
import com.milatec.android.ui.main.MainActivity;
import com.milatec.android.ui.main.mainfragment.MainPageFragment;
import com.milatec.android.ui.main.mainfragment.OrderFragment;
import com.milatec.android.ui.main.mainfragment.SettingFragment;
import com.milatec.android.ui.statics.SummaryActivityv2;

import java.util.HashMap;

public class VConsts {
	
	/**
	 * The compact form of APP_VERSION_CODE with the dots removed, so "3.4.4" becomes "344"; the
	 * two strings have to be changed together.
	 */
	public static final String APPVERSIONCODE="344";

	public static final String APP_VERSION_CODE = "3.4.4";

	//数据库名称
	public static final String DB_NAME = "weiche_db";

	public static final String KEY_CAR_PLATE = "key_car_plate";

    public static class FILE_PARAMS {
        public static final String FILE_DIR    = "WeiCheChe";
    }

    public static class E_PARAMS {
        public static final int EXPIRE = 2;
        /**
         * Keyed by getSimpleName(), so two classes with the same simple name in different packages
         * share one entry; every value stored is true, so the map works as a name set.
         */
        public static HashMap<String, Boolean> E_MAP = new HashMap<String, Boolean>();

        static {
            E_MAP.put(LoginActivity.class.getSimpleName(), true);
            E_MAP.put(MainActivity.class.getSimpleName(), true);
            E_MAP.put(MainPageFragment.class.getSimpleName(), true);
            E_MAP.put(OrderFragment.class.getSimpleName(), true);
            E_MAP.put(SettingFragment.class.getSimpleName(), true);
            E_MAP.put(SummaryActivityv2.class.getSimpleName(), true);
            E_MAP.put(MyJPushReceiver.class.getSimpleName(), true);
            E_MAP.put(MiPushReceiver.class.getSimpleName(), true);
        }

        // 未登记的类名返回false
        public static boolean isSave(String className) {
            // For an unregistered name, get returns null, and unboxing that null into a boolean
            // throws a NullPointerException that the empty catch swallows, so result stays false;
            // a null className takes the same path, since HashMap.get(null) also returns null
            // here.
            boolean result = false;
            try {
                result = E_MAP.get(className);
            }catch (Exception e){
            }
            return result;
        }
    }

	public static boolean isDebug = false;	//仅在调试阶段调为true

    public interface Filter {
        String SCAN_GUN_BROAD_FITLTER = "scan_gun_broad_fitlter";

        String SCAN_PAY_BROAD_FITLTER = "scan_pay_broad_fitlter";
    }

    public interface TIMESTAMP {
        String TIMESTAMP_DIFFERENCE = "key_timestamp_difference";
        String TIMESTAMP_NETWORK_DELAY = "key_timestamp_network_delay";
    }

	public static final int HUAYANG_DEVICE = 1;
	public static final int HEZI_DEVICE = 2;
	public static final int NORMAL_PHONE = 3;

    public static final int HUAYANG_DEVICE_DEBUG = 4;
	public static final int ZHENGTONG_DEVICE = 5;
	public static final int ZHENGTONG_DEVICE_T = 6;
	public static final int SUNMI_V2_PRO = 7;
	/**
	 * SUNMI_L2 has the same value, 6, as ZHENGTONG_DEVICE_T, so when hardware_type is 6 both
	 * isZhengTongDevice and isSunMiDevice return true.
	 */
	public static final int SUNMI_L2 = 6;
	public static final int SUNMI_V2 = 10;
	public static final int SUNMI_P1 = 8;

	/**
	 * With the default of ZHENGTONG_DEVICE (5), isZhengTongDevice returns true while isHeZiDevice
	 * and isSunMiDevice return false.
	 */
	public static int hardware_type = ZHENGTONG_DEVICE;//仅在调试模式阶段改变

	/**
	 * Reads the static hardware_type on every call rather than caching it.
	 */
	public static boolean isZhengTongDevice() {
		// Both ZhengTong models, 5 and 6, as PrintTask prints on them.
		if (hardware_type == ZHENGTONG_DEVICE || hardware_type == ZHENGTONG_DEVICE_T){
			return true;
		} else {
			return false;
		}
    }

	public static boolean isHeZiDevice(){
	    if (hardware_type == HEZI_DEVICE){
            return true;
        } else {
	        return false;
        }
    }

    /**
     * Matches the codes 8, 6, 7 and 10; the HUAYANG codes 1 and 4 and NORMAL_PHONE (3) match none
     * of the three device helpers.
     */
    public static boolean isSunMiDevice(){
        if (hardware_type == SUNMI_P1 || hardware_type == SUNMI_L2 || hardware_type == SUNMI_V2_PRO || hardware_type == SUNMI_V2){
            return true;
        } else {
            return false;
        }
    }

	public static final int ROLE_COUNTER = 0;	// 登录角色：收费员
	public static final int ROLE_GUN = 1;		// 登录角色：油枪员

	/**
	 * Starts as ROLE_GUN (1) until it is assigned; ROLE_COUNTER is 0.
	 */
	public static  int device_role = ROLE_GUN;// 标识登录时选择的角色

	public static final int DIASEL_GASOLINE_DEVIDING_LINE = 50;/*区分柴油和汽油*/

    /**
     * Business-type codes spaced by ten, with QUICK_PASS at 35 between NONE_OIL and EXCHANGE. They
     * are static but not final, so they are not compile-time constants and cannot serve as case
     * labels in a switch.
     */
    public static int INSPAY = 10;
    public static int GROUP = 20;
    public static int NONE_OIL = 30;
    public static int QUICK_PASS = 35;
    public static int EXCHANGE = 40;
    public static int SUMMARY = 50;
    public static int OTHER = 60;
    public static int BILL = 70;
    public static int POS = 80;
    public static int CREDITS = 90;
    public static int REFUND = 100;
    public static int RECHARGE = 110;//充值(云闪付)

    public interface scan_pay {
        String STATION_ID = "station_id";
        String GUN_NO = "gun_no";
        String GUN = "gun";
        String PAY_TYPE = "pay_type";
        String AUTH_CODE = "auth_code";
        String PAY_TYPE_ALIPAY = "ALIPAY";
        String PAY_TYPE_WECHAT = "WECHAT";
        String ORDER_CODE = "order_code";
        String KEY_ORDER_INFO = "key_order_info";
        int PLATFORM_WCC_B = 1;
        String PLATFORM = "platform";
        String QUICKPAY = "quickpay";
        String KEY_PAY_TYPE = "SCAN_PAY_TYPE";
        String AMOUNT = "amount";
    }

    /**
     * Feature switches held as int rather than boolean; all start at 0 except billLeagueNum, which
     * starts at 1, and every one is shared process-wide state.
     */
    public static int scanQrCode = 0;
    public static int openPos = 0;

    public static int openCarConfig = 0; //油枪、加油
    public static int posRefund = 0;// true :可以pos撤销  false ：不能pos撤销
    public static int billLeagueNum = 1;//联盟商家营业员
    public static int billStyleSet = 0;//开票风格设置
    public static int billPauseSet = 0;//暂停开票设置
    public static int billRemindSet = 0;//开票提醒选择
    public static int auditRefund = 0;  //审核退款功能
    public static int applyRefund = 0;//申请退款功能
    public static int searchCredits = 0;  //查询积分功能
    public static int addCredits = 0; //增加积分功能
    public static int creditsExchange = 0; //积分兑换功能
    public static int handExchange = 0; //手动查询兑换功能
    public static int openBill = 0;//是否有开票权限
    public static int openVplate = 0;//是否开启虚拟车牌
    public static int openLite = 0; //是否开启新能源
    public static int openVplatePer = 0;// true :可以 false ：不能
    public static int openLitePer = 0;//true : 能否影藏车牌（车牌2,3,有过滤条件）

    public static int openScanGun = 0;//扫码枪功能，true：开启
    public static int showScanGun = 0;//手动解绑，true：开启（一旦账号被绑定，需开启才能解绑）
    public static int showPrintConfig = 0;//配置打印，true：开启（一旦员工被分配了打印机，需开启才能配置打印机）
    public static int showKeyCustomer = 0;         //重点客户信息
    public static int showUnbind = 0;         //联系客户

	public interface SOCKET{
		String KEY_HEART_BEAT_ALARM = "heart_beat_alarm";

		String KEY_NO_NETWORK_ALARM = "no_network_alarm";

		String KEY_POLLING_ALARM = "polling_alarm";

        //对时定时任务
        interface REQUEST_TYPE{
            /**
             * Members of a nested interface are implicitly public, static and final, so this is
             * read as VConsts.SOCKET.REQUEST_TYPE.CORRECT_TIME.
             */
            int CORRECT_TIME = 12;
        }

		/**
		 * The stored key strings here and in TIME_CORRECT_START keep the spelling "corrcet", so
		 * code that reads these keys must use the constants rather than retyping the words.
		 */
		String KEY_TIME_CORRECT_ALARM = "time_corrcet_alarm";

		String SOCKET_HOST_PORT = "socket_host_port";

		String SOCKET_LOG_STATUS = "socket_login";//socket登录状态
		int SOCKET_LOGIN = 1;
		int SOCKET_LOGOUT = 2;

		String TIME_CORRECT_START = "time_corrcet_start";//对时任务发起时间
		String TIME_CORRCET_TIME_OUT = "time_corrcet_time_out";//对时任务超时

		String SERIALIZE_NUMBER_COMMON = "serialize_number_common";//序列化数
		String SERIALIZE_NUMBER_HEART_BEAT = "serialize_number_heart_beat";//心跳序列化数
	}
	
	public static String REQUEST_TIME = "";

    public static String BRAND_NAME = "示例车服";// 品牌名称

	public static final String PUSH_CONTENT = "push_content";

	public static final int PUSH_TYPE_BAIDU_INT = 1;	//百度推送
	public static final int PUSH_TYPE_JPUSH_INT = 2;	//极光推送
	public static final int PUSH_TYPE_CUSTOM_INT = 3;	//自定义
	public static final int PUSH_TYPE_NOTIFY_INT = 4;	//消息中心
	public static final int PUSH_TYPE_XIAOMI_INT = 5;	//小米推送
    public static final int PUSH_TYPE_SCAN_INT = 6;	    //微信小程序扫金服码
    public static final int PUSH_TYPE_INVOICE_INT = 7;  //发票
    public static final int PUSH_TYPE_SECPAY_INT = 8;  //微信小程序加金服

	/**
	 * String names exist for only four push channels (BAIDU, JPUSH, CUSTOM_PUSH and XIAOMI); the
	 * notify, scan, invoice and secpay types have only their int codes.
	 */
	public static final String PUSH_TYPE_BAIDU = "BAIDU";
	public static final String PUSH_TYPE_JPUSH = "JPUSH";
	public static final String PUSH_TYPE_CUSTOM = "CUSTOM_PUSH";
	public static final String PUSH_TYPE_XIAOMI = "XIAOMI";

    public static final String QR_CODE_HE_XIAO = "INS_";
    public static final String QR_CODE_PRE_JF= "JF_";
    public static final String QR_CODE_GOODS_HE_XIAO = "GV_";

    /**
     * Holds the same "INS_" value as QR_CODE_HE_XIAO, so a prefix test using these constants alone
     * cannot tell the two kinds of code apart.
     */
    public static final String QR_CODE_PRE_RE= "INS_";

    public static interface PRINT_TYPE {
        int PUSH = 1;
        int ADD_PATCH = 2;
        int STATISTICS = 3;
        int TEST = 4;
        int EXCHANGE_GIFT = 5;//售货机兑换已扫码，打印兑换小票
    }

    public static interface GOODS_ORDER {
        /**
         * Order statuses are strings, so they must be compared with equals rather than ==.
         */
        String STATUS_NOT_VERIFIED = "1140";
        String STATUS_VERIFIED = "1160";
        String ORDER_CODE = "order_code";
        String VERIFY_CODE = "verify_code";
        String GOODS_TYPE_ACCESS_CODE = "2";
    }
    public static interface UPLOAD_TYPE{
        int TYPE_ACCOUNT_LOG = 1;
        int TYPE_PUSH_LOG = 2;
        int TYPE_REQUEST_LOG = 3;
        int TYPE_ERROR_DATA = 4;
        int TYPE_ORDER_CACHE_DATA = 5;
        int TYPE_PRINT_RECORD = 6;
        int TYPE_PRE_PUSH_LOG = 7; //收到推送时马上上报
    }

    public static interface CAR_PLATE_TYPE{
        int NORMAL = 0;
        int NEW_ENERGY = 1;
    }

}
