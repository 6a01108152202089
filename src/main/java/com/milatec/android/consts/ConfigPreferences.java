/*
 * Names the SharedPreferences file and the string keys the app saves its settings under, such as
 * login details, station data, push registration and many printing options. Some plain values are
 * mixed in: class names, default timestamps, file names, credentials and int codes. Interface
 * fields are implicitly public, static and final, and those set from literals are compile-time
 * constants copied into each class that uses them, so changing one means recompiling those
 * classes. Printing keys come in families with one key per business kind, so callers can pick a
 * key by kind and option.
 */
package com.milatec.android.consts;

public interface ConfigPreferences {

	// SharedPreferecnes name
	public static final String APPLICATION_PREFERENCES = "weicheche";

	/**
	 * Each key text here is what gets persisted, so editing a string leaves values saved under the
	 * old text unreachable; add new keys rather than rewriting existing ones.
	 */
	public static final String STATION_GUNS = "guns";
	public static final String USER_TOKEN = "user_token";
	public static final String SIGNAL = "signal";
	public static final String SELECTED_GUNS = "selected_guns";
	public static final String HAS_CERTIF = "has_certif";
	public static final String UNIT = "unit";

	/**
	 * A number rather than a key: 1800 seconds, which is 30 minutes.
	 */
	public static final int ABANDON_PUSH_TIME_SECOND = 1800;

	public static final String LAST_SETTLE_TIME = "last_settle_time";
	public static final String STATION_LOGO = "st_logo";
	public static final String STATION_NAME = "st_name";
	/**
	 * The stored key text differs from the constant name, so search by the string when looking at
	 * saved settings.
	 */
	public static final String TOKEN_EXISTS = "istokenexists";
	public static final String LONTITUDE = "lontitude";
	public static final String LATITUDE = "latitude";
	public static final String RADIUS = "radius";
	/**
	 * Key text is the bare word shown; two constants with the same text would read and write the
	 * same stored entry, so new key texts must not repeat it.
	 */
	public static final String OPER_NAME = "name";
	public static final String STATION_ID = "st_id";
	/**
	 * Holds a literal device type value rather than the name of a stored entry.
	 */
	public static final String DEVICE_TYPE = "android";
	public static final String APP_TYPE = "app_type";

	public static final String IS_FIRST = "is_first_print";

	public static final String USER_NAME = "user_name";
	public static final String PASSWORD = "password";
	public static final String CALL_BACK_URL = "callbackUrl";
	public static final String USER_INFO = "user_info";
	public static final String ROLE = "role";
	public static final String BRAND_NAME = "brand_name";
	public static final String DETAILED_NAME = "detailed_name";
	public static final String INSPAY_BUSINESS = "inspay_business";
	public static final String INSPAY_DETAIL = "inspay_detail";
	public static final String INSPAY_CUSTOMER = "inspay_customer";
	public static final String NONE_OIL_BUSINESS = "none_oil_business";
	public static final String NONE_OIL_CUSTOMER = "none_oil_customer";
	/**
	 * From here to the ticket key, print option keys form families: each family has one key per
	 * business kind (recharge, inspay, none oil, group, refund, vip inspay, run pay, bill), and
	 * its suffix names the option.
	 */
	public static final String RECHARGE_NO_PRINT = "recharge_no_print";
	public static final String INSPAY_NO_PRINT = "inspay_no_print";
	public static final String NONE_OIL_NO_PRINT = "none_oil_no_print";
	public static final String GROUP_NO_PRINT = "group_no_print";
	public static final String REFUND_NO_PRINT = "recharge_no_print";
	public static final String VIP_INSPAY_NO_PRINT = "vip_inspay_print_no_print";
	public static final String RUN_PAY_NO_PRINT = "run_pay_no_print";
	public static final String BILL_NO_PRINT = "bill_no_print";
	/**
	 * NUMBER family, following the same per-kind naming pattern with the BILL_ key first.
	 */
	public static final String BILL_PRINT_NUMBER = "bill_print_number";
	public static final String RECHARGE_PRINT_BILL_NUMBER = "recharge_print_bill_number";
	public static final String INSPAY_PRINT_BILL_NUMBER = "inspay_print_bill_number";
	public static final String VIP_INSPAY_PRINT_BILL_NUMBER = "vip_inspay_print_bill_number";
	public static final String NONE_OIL_PRINT_BILL_NUMBER = "none_oil_print_bill_number";
	public static final String GROUP_PRINT_BILL_NUMBER = "group_print_bill_number";
	public static final String REFUND_PRINT_BILL_NUMBER = "refund_print_bill_number";
	public static final String RUN_PAY_PRINT_BILL_NUMBER = "run_pay_print_bill_number";
	/**
	 * TYPE family; the FIRST, SECOND, TWO, THREE and THIRD families below extend these names with
	 * a further suffix for each kind.
	 */
	public static final String BILL_PRINT_TYPE = "bill_print_type";
	public static final String RECHARGE_PRINT_BILL_TYPE = "recharge_print_bill_type";
	public static final String INSPAY_PRINT_BILL_TYPE = "inspay_print_bill_type";
	public static final String VIP_INSPAY_PRINT_BILL_TYPE = "vip_inspay_print_bill_type";
	public static final String NONE_OIL_PRINT_BILL_TYPE = "none_oil_print_bill_type";
	public static final String GROUP_PRINT_BILL_TYPE = "group_print_bill_type";
	public static final String REFUND_PRINT_BILL_TYPE = "refund_print_bill_type";
	public static final String RUN_PAY_PRINT_BILL_TYPE = "run_pay_print_bill_type";
	public static final String BILL_PRINT_TYPE_FIRST = "bill_print_type_first";
	public static final String RECHARGE_PRINT_TYPE_FIRST = "recharge_print_type_first";
	public static final String INSPAY_PRINT_BILL_TYPE_FIRST = "inspay_print_bill_type_first";
	public static final String VIP_INSPAY_PRINT_BILL_TYPE_FIRST = "vip_inspay_print_bill_type_first";
	public static final String NONE_OIL_PRINT_BILL_TYPE_FIRST = "none_oil_print_bill_type_first";
	public static final String GROUP_PRINT_BILL_TYPE_FIRST = "group_print_bill_type_first";
	public static final String REFUND_PRINT_TYPE_FIRST = "refund_print_type_first";
	public static final String RUN_PAY_PRINT_BILL_TYPE_FIRST = "run_pay_print_bill_type_first";
	/**
	 * This family has no recharge key here; RECHARGE_PRINT_TYPE_SECOND is declared at the end of
	 * the interface.
	 */
	public static final String BILL_PRINT_TYPE_SECOND = "bill_print_type_second";
	public static final String INSPAY_PRINT_BILL_TYPE_SECOND = "inspay_print_bill_type_second";
	public static final String VIP_INSPAY_PRINT_BILL_TYPE_SECOND = "vip_inspay_print_bill_type_second";
	public static final String NONE_OIL_PRINT_BILL_TYPE_SECOND = "none_oil_print_bill_type_second";
	public static final String GROUP_PRINT_BILL_TYPE_SECOND = "group_print_bill_type_second";
	public static final String REFUND_PRINT_TYPE_SECOND = "refund_print_type_second";
	public static final String RUN_PAY_PRINT_BILL_TYPE_SECOND = "run_pay_print_bill_type_second";
	/**
	 * TWO family, separate from the SECOND family above, with each storing its own values.
	 */
	public static final String BILL_PRINT_TYPE_TWO = "bill_print_type_two";
	public static final String RECHARGE_PRINT_TYPE_TWO = "recharge_print_type_two";
	public static final String INSPAY_PRINT_BILL_TYPE_TWO = "inspay_print_bill_type_two";
	public static final String VIP_INSPAY_PRINT_BILL_TYPE_TWO = "vip_inspay_print_bill_type_two";
	public static final String NONE_OIL_PRINT_BILL_TYPE_TWO = "none_oil_print_bill_type_two";
	public static final String GROUP_PRINT_BILL_TYPE_TWO = "group_print_bill_type_two";
	public static final String REFUND_PRINT_TYPE_TWO = "refund_print_type_two";
	public static final String RUN_PAY_PRINT_BILL_TYPE_TWO = "run_pay_print_bill_type_two";
	public static final String BILL_PRINT_TYPE_THREE = "bill_print_type_three";
	public static final String RECHARGE_PRINT_TYPE_THREE = "recharge_print_type_three";
	public static final String INSPAY_PRINT_BILL_TYPE_THREE = "inspay_print_bill_type_three";
	public static final String VIP_INSPAY_PRINT_BILL_TYPE_THREE = "vip_inspay_print_bill_type_three";
	public static final String NONE_OIL_PRINT_BILL_TYPE_THREE = "none_oil_print_bill_type_three";
	public static final String GROUP_PRINT_BILL_TYPE_THREE = "group_print_bill_type_three";
	public static final String REFUND_PRINT_TYPE_THREE = "refund_print_type_three";
	public static final String RUN_PAY_PRINT_BILL_TYPE_THREE = "run_pay_print_bill_type_three";
	/**
	 * THIRD family, distinct from the THREE family above; the two use different key texts and so
	 * hold separate values.
	 */
	public static final String BILL_PRINT_TYPE_THIRD = "bill_print_type_thrid";
	public static final String RECHARGE_PRINT_TYPE_THIRD = "recharge_print_type_thrid";
	public static final String INSPAY_PRINT_BILL_TYPE_THIRD = "inspay_print_bill_type_third";
	public static final String VIP_INSPAY_PRINT_BILL_TYPE_THIRD = "vip_inspay_print_bill_type_third";
	public static final String NONE_OIL_PRINT_BILL_TYPE_THIRD = "none_oil_print_bill_type_thrid";
	public static final String GROUP_PRINT_BILL_TYPE_THIRD = "group_print_bill_type_third";
	public static final String REFUND_PRINT_TYPE_THIRD = "refund_print_type_thrid";
	public static final String RUN_PAY_PRINT_BILL_TYPE_THIRD = "run_pay_print_bill_type_third";
	/**
	 * A single key with no per-kind variants.
	 */
	public static final String TICKET_PRINT_BILL_TYPE = "ticket_print_bill_type";
	public static final String BILL_STYLE = "bill_style";
	public static final String MERCHANT_NAME = "merchant_name";
	public static final String AUTOMATIC = "automatic";
	/**
	 * Key texts differ from the constant names here too, so a search for the stored name must use
	 * the string.
	 */
	public static final String PRINT_QR = "default_print";
	public static final String PRINT_REPAIR_QR = "repair_print";
	public static final String TITLE = "title";
	public static final String IS_LOGIN = "is_login";
	public static final String IS_OPEN_CERTIF = "is_open_certif";
	/**
	 * These keys use the upper-case constant name itself as key text, unlike most keys in this
	 * interface.
	 */
	public static final String IS_OPEN_BILL = "IS_OPEN_BILL";
	public static final String IS_OPEN_PAY = "IS_OPEN_PAY";
	public static final String IS_OPEN_JPUSH = "IS_OPEN_JPUSH";
	public static final String PUSH_CHANNEL_ID = "push_channel_id";
	public static final String STATION_ID_FLEET_CARD_IN_PUSH = "station_id_fleet_card_in_push";
	public static final String VERSION = "app_version";
	public static final String LOGO_URL = "logo_url";
	public static final String LOGIN_URL = "login_url";
	/**
	 * Fully qualified class names rather than keys; the compiler does not check these strings, so
	 * moving or renaming those classes means updating them by hand.
	 */
	public static final String MAIN_CLASS_NAME = "com.milatec.android.ui.main.MainActivity";
	public static final String MEMORY_CLASS_NAME = "com.plateid.MemoryCameraActivity";
	public static final String CAR_PLATE = "com.milatec.android.ui.seconds_pay.ChangCarPlateActivity";
	public static final String GUN_CLASS_NAME = "com.milatec.android.ui.main.GunsSelectActivity";
	/**
	 * Default timestamp text in year-month-day hour:minute:second form, set far later than
	 * LAST_SERVER_TIME_DEFAULT.
	 */
	public static final String GET_TIME_DEFAULT = "2099-04-20 12:00:00";
	/**
	 * A file name value, not a key.
	 */
	public static final String LICENSE_FILE_NAME = "temp_license";
	/**
	 * Same timestamp form as GET_TIME_DEFAULT but earlier; any parser of either needs that exact
	 * pattern.
	 */
	public static final String LAST_SERVER_TIME_DEFAULT = "2015-04-20 12:00:00";
	public static final String SUPPORT_IC = "support_ic";
	public static final String SUPPORT_MAG = "support_mag";
	public static final String SUPPORT_RF = "support_rf";
	public static final String USER_PREFERED_DISTANCE_RANGE = "user_prefered_distance_range";
	/**
	 * Another key whose text is its own upper-case constant name.
	 */
	public static final String IS_REMEMBER = "IS_REMEMBER";
	public static final String LAST_SERVER_TIME = "LAST_SERVER_TIME";
	public static final String PUSH_TYPE = "push_type";// 推送账号类型
	public static final String PUSH_USER_ID = "push_user_id";// 百度推送userid
	public static final String XM_PUSH_REG_ID = "xm_push_id";// 小米推送Id
	public static final String IS_SPEAK_BILL_TITLE = "IS_SPEAK_BILL_TITLE";// 是否播报加油站名称
	/**
	 * Keys for per-kind pause lengths; the names give the unit as seconds.
	 */
	public static final String GROUP_PRINT_PAUSE_SECOND = "group_print_pause_second";
	public static final String RUN_PAY_PRINT_PAUSE_SECOND = "run_pay_print_pause_second";
	public static final String NONE_OIL_PRINT_PAUSE_SECOND = "none_oil_print_pause_second";
	public static final String INSPAY_PRINT_PAUSE_SECOND = "inspay_print_pause_second";
	// 标准油价
	public static final String STANDARD_OIL_PRICE = "standard_oil_price";
	// countoil 产品对账汇总面板中钱数
	public static final String PRODUCT_SUMMARY_MONEY = "PRODUCT_SUMMARY_MONEY";

	/** 产品对账单的打印方式 */
	public static interface PRODUCT_BILL {
		// 产品对账单的打印方式
		public static final String PRODUCT_BILL = "product_bill";
		/**
		 * Int codes rather than keys, kept inside the nested interface beside the PRODUCT_BILL key
		 * and reached as ConfigPreferences.PRODUCT_BILL plus the member name.
		 */
		public static final int PRODUCT_BILL_INTERSECT = 1;// 产品对账单为重叠打印
		public static final int PRODUCT_BILL_INDEPENCE = 2;// 产品对账单为分离打印
		/**
		 * Defined by reference, so the default equals 2 and follows any change made to
		 * PRODUCT_BILL_INDEPENCE.
		 */
		public static final int PRODUCT_BILL_DEFUALT = PRODUCT_BILL_INDEPENCE;// 默认分离打印
	}

	public static final String ORDER_STATUS = "order_status";
	// 小票打印要求。 1：严格打印（打印失败不能对帐） 0：非严格（打印失败能继续操作
	public static final String IS_PRINT_STATION_BILL_PROMPT = "is_print_station_bill_prompt";
	public static final String STATION_BILL_PROMPT = "station_bill_prompt"; // 站内小票打印提示

	public static final String VALID_TIME = "valid_time";// session失效时间
	public static final String SELECT_URL = "select_url";
	public static final String SAVE_URL = "http_url";
	public static final String PRINT_QR_CODE_URL = "qr_code_url";
	public static final String APP_ID = "appid";
	public static final String MD5KEY = "md5key";
	public static final String TOKEN = "token";
	public static final String IS_SPEECH = "IS_SPEECH";
	/**
	 * File and directory names for speech synthesis data, not preference keys.
	 */
	public static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
	public static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
	public static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
	public static final String SAMPLE_DIR_NAME = "baiduTTS";
	public static final String USER_ID = "u_id";
	public static final String SCANED_QR_CODE = "scaned_qr_code";
	/**
	 * Credential values held directly as constants, not keys used to look them up.
	 */
	public static final String SecretKey = "BAIDU_SECRET_KEY_PLACEHOLDER";
	public static final String AppKey = "BAIDU_PUSH_API_KEY_PLACEHOLDER";
	public static final String APPID = "BAIDU_APP_ID_PLACEHOLDER";
	public static final String CODE_VERIFICATION_LAST_RESPONSE = "last_code_verification_response";
	public static final String XM_PUSH_INSPAY_LAST_RESPONSE = "xm_push_inspay_response";
	public static final String XM_PUSH_PRODUCT_LAST_RESPONSE = "xm_push_product_last_response";
	public static final String APPVERSIONCODE = "APPVERSIONCODE";
	/**
	 * More class names in the same form as MAIN_CLASS_NAME, likewise kept in step with those
	 * classes by hand.
	 */
	public static final String CLASS_NAME = "com.milatec.android.ui.login.LoginActivity";
	public static final String REGISTER_CLASS_NAME = "com.milatec.android.ui.login.RegisterActivity";
	/**
	 * An int constant of 0, not a key.
	 */
	public static final int PRINT = 0;
	// 店员反馈
	public static final String USER_FEEDBACK = "user_feedback";
	/**
	 * The first two of these flag keys match their upper-case constant names; the next two use
	 * lower-case key text.
	 */
	public static final String IS_OPEN_MPUSH = "IS_OPEN_MPUSH";
	public static final String IS_OPEN_LUNXUN = "IS_OPEN_LUNXUN";
	public static final String IS_OPEN_BPOS = "is_open_bpos";
	public static final String IS_LOGOUT_AFTER_SUMMARY = "is_logout_after_summary";
	/**
	 * Completes the SECOND print family, whose other members are declared with that family above.
	 */
	public static final String RECHARGE_PRINT_TYPE_SECOND = "recharge_print_type_second";


}
