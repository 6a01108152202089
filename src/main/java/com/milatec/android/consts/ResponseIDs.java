/*
 * Declares compile-time int codes, most of them paired as a SUCCESS code and a FAIL code for one
 * operation, and a few with a third _PRINT code. Fields of an interface are implicitly public,
 * static and final, so the final modifiers add nothing, and any class that names these fields gets
 * the numbers inlined at compile time. Changing a number therefore means recompiling every class
 * that uses it. Values up to 296 are written as literals. Later ones are mostly offsets from
 * CAR_GET_INFO_SUCCESS, and in that stretch several names end up holding the same number.
 */
package com.milatec.android.consts;

/**
 * 接受返回消息IDs
 *
 */
public interface ResponseIDs {

	
	//返回手机验证码
	final int RETURN_SMS_CODE=0;
	//二维码扫描成功
	final int QR_CODE_SCANE_SUCCESS=1;
	//获取短信验证码失败
	final int RETURN_BASIC_FAIL=2;
	
	//验证码验证成功
	final int CODE_VERIFICATION_SUCCESS=3;
	//验证码验证失败
	final int CODE_VERIFICATION_FAIL=4;
	
	//登录成功
	final int USER_LOGIN_SUCCESS=5;
	//登录失败
	final int USER_LOGIN_FAIL=6;
	
	//加微信成功
	final int CODE_QUERY_SUCCESS=7;
	//加微信失败
	final int CODE_QUERY_FAIL=8;
	
	//登出成功
	final int USER_LOGOUT_SUCCESS=9;
	//登出失败
	final int USER_LOGOUT_FAIL=10;
	
	//服务端推送交易成功
	final int INSPAY_PUSH_SUCCESS=11;
	//上传交易成功
	final int UPDATE_INSPAY_SUCCESS=12;
	//上传交易失败
	final int UPDATE_INSPAY_FAIL=13;
	//获取保险交易成功
	final int GET_INSPAY_SETTLE_SUCCESS=14;
	//获取保险交易失败
	final int GET_INSPAY_SETTLE_FAIL=15;
	//获取团金额服务器返回团开团中的数据成功
	final int GET_GROUPON_SETTLE_SUCCESS=16;
	//获取团金额失败
	final int GET_GROUPON_SETTLE_FAIL=17;
	
	//绑定推送剧中消息主题订阅成功
	final int BIND_TOPIC_SUCCESS=18;
	//绑定推送剧中消息主题订阅失败
	final int BIND_TOPIC_FAIL=19;
	//取消主题订阅成功
	final int UNBIND_TOPIC_SUCCESS=20;
	//取消主题订阅失败
	final int UNBIND_TOPIC_FAIL=21;
	
	//提交微信服务 加入已到账推送通知成功
	final int WX_PUSH_ARRIVED_NOTIFICATION_SUCCESS=22;
	//提交微信服务 加入已到账推送通知失败
	final int WX_PUSH_ARRIVED_NOTIFICATION_FIAL=23;
	//获取团购员的团购记录成功
	final int GET_GROUPON_RECORD_SUCCESS=24;
	//获取团购员的团购记录失败
	final int GET_GROUPON_RECORD_FAIL=25;
	//获取保险员的保险记录成功
	final int GET_INSPAY_RECORD_SUCCESS=26;
	//获取保险员的保险记录失败
	final int GET_INSPAY_RECORD_FAIL=27;
	//扣款员查询油枪油品
	final int GET_CONSUMED_GPN_INFO_SUCCESS=28;
	/**
	 * Most pairs here follow the shape shown by this one: the fail code is the success code plus
	 * one, so 28 pairs with 29.
	 */
	final int GET_CONSUMED_GPN_INFO_FIAL=29;
	//获取核算员设置
	final int GET_SET_CLASS_POINT_SUCCESS=30;
	final int GET_SET_CLASS_POINT_FIAL=31;
	//获取上次记录
	final int GET_LAST_RECORD_SUCCESS=32;
	final int GET_LAST_RECORD_FIAL=33;
	
	//隧道机
	final int TUNNEL_MAIN=34;
	//服务器返回服务器时间成功
	final int GET_SERVER_TIME_SUCCESS=35;
	//服务器返回服务器时间失败
	final int GET_SERVER_TIME_FIAL=36;
	//获取服务器保险路长
	final int GET_SERVER_INSPAY_INFO_SUCCESS=37;
	//获取服务器保险路返回带有打印功能
	final int GET_SERVER_INSPAY_INFO_SUCCESS_AND_PRINT=38;
	//获取服务器保险路长失败
	final int GET_SERVER_INSPAY_INFO_FIAL=39;
	//获取服务器团购路长
	final int GET_SERVER_GROUP_INFO_SUCCESS=40;
	//获取服务器获取团购有打印
	final int GET_SERVER_GROUP_INFO_SUCCESS_AND_PRINT=41;
	//获取服务器团购路长失败
	final int GET_SERVER_GROUP_INFO_FIAL=42;
	//获取本月汇总信息成功
	final int GET_SUMMARY_LIST_SUCCESS=43;
	//获取本月汇总信息失败
	final int GET_SUMMARY_LIST_FIAL=44;
	//推送测试成功
	final int TEST_PUSH_DIALOG_SUCCESS=45;
	//推送测试失败
	final int TEST_PUSH_DIALOG_FIAL=46;
	//景点推送成功
	final int SUBMIT_NOTIFY_RECORD_SUCCESS=53;
	//景点推送失败
	final int SUBMIT_NOTIFY_RECORD_FIAL=54;
	//获取本地产品成功
	final int GET_PRODUCT_STATICS_SUCCESS=55;
	//获取本地产品失败
	final int GET_PRODUCT_STATICS_FAIL=56;
	//获取服务器产品数据成功，但需要重新显示
	final int GET_PRODUCT_SUCCESS=57;
	//获取服务器产品数据成功，带有打印提示功能
	final int GET_PRODUCT_SUCCESS_AND_PRINT=58;
	//获取服务器产品信息失败
	final int GET_PRODUCT_FAIL=59;
	//获取服务器产品信息成功，不带有打印功能
	final int GET_PRODUCT_SUCCESS_=60;
	//获取服务器产品信息失败,但不重新加载界面
	final int GET_PRODUCT_FAIL_=61;
	//获取经营人礼品列表
	final int GET_GIFT_LIST_SUCCESS=62;
	//获取经营人礼品列表失败
	final int GET_GIFT_LIST_FAIL=63;
	//提交兑换礼品
	final int EXCHANGE_GIFT_SUCCESS=64;
	//提交兑换失败
	final int EXCHANGE_GIFT_FAIL=65;
	//获取经营人历史记录
	final int GET_GIFT_EXC_RECORD_SUCCESS=66;
	//获取经营人历史记录失败
	final int GET_GIFT_EXC_RECORD_FAIL=67;
	//获取历史纪录详情成功
	final int GET_GIFT_EXC_RECORD_DETAIL_SUCCESS=68;
	//获取历史纪录详情失败
	final int GET_GIFT_EXC_RECORD_DETAIL_FAIL=69;
	//获取经营人调整油价记录成功
	final int REQUEST_CHANGE_OIL_PRICE_SUCCESS=70;
	//获取经营人调整油价记录失败
	final int REQUEST_CHANGE_OIL_PRICE_FAIL=71;
	//请求加油卷成功
	final int REQUEST_ADD_CREDIT_SUCCESS=72;
	//请求加油卷失败
	final int REQUEST_ADD_CREDIT_FAIL=73;
	//获取经营人油卷数
	final int GET_USER_CREDIT_SUCCESS=74;
	//获取经营人油卷数失败
	final int GET_USER_CREDIT_FAIL=75;
	//请求经营人已审核通过调整记录
	final int REQUEST_OIL_PRICE_SUCCESS=76;
	//请求经营人已审核通过调整记录失败
	final int REQUEST_OIL_PRICE_FAIL=77;
	//提交积分兑换现金 成功
	final int REQUEST_EXCHANGE_CREDIT_SUCCESS=78;
	//提交积分兑换现金 失败
	final int REQUEST_EXCHANGE_CREDIT_FAIL=79;
	//获取请求单枪流水油品数量和金额成功
	final int GET_OIL_GUN_STATICS_SUCCESS=82;
	//获取请求单枪流水油品数量和金额失败
	final int GET_OIL_GUN_STATICS_FAIL=83;
	//获取手机验证码成功
	final int GET_VERIFY_CODE_SUCCESS=84;
	//获取手机验证码失败
	final int GET_VERIFY_CODE_FAIL=85;
	//检查验证码成功
	final int CHECK_VERIFY_CODE_SUCCESS=86;
	//检查验证码失败
	final int CHECK_VERIFY_CODE_FAIL=87;
	//获取油枪预支付状态成功
	final int REQUEST_PRE_ORDER_STATUS_SUCCESS=88;
	//获取油枪预支付状态失败
	final int REQUEST_PRE_ORDER_STATUS_FAIL=89;
	//获取服务器预支付列表成功
	final int GET_SERVER_PRE_INSPAY_INFO_SUCCESS=90;
	//获取服务器预支付列表失败
	final int GET_SERVER_PRE_INSPAY_INFO_FIAL=91;
	//获取预支付列表成功
	final int GET_PRE_PRODUCT_SUCCESS=92;
	//获取预支付列表失败 
	final int GET_PRE_PRODUCT_FAIL=93;
	//请求奖励油提交
	final int REQUEST_INCENTIVE_PAYMENT_SUCCESS=94;
	//请求奖励油提交失败
	final int REQUEST_INCENTIVE_PAYMENT_FAIL=95;
	//获取经营人油卷状态
	final int GET_INCENTIVE_STATE_SUCCESS=96;
	//获取经营人油卷状态失败
	final int GET_INCENTIVE_STATE_FAIL=97;
	//获取礼品数据成功
	final int GET_GIFT_LIST_BY_PHONE_SUCCESS=98;
	//获取礼品数据失败
	final int GET_GIFT_LIST_BY_PHONE_FAIL=99;
	//河子获取交易码成功
	final int REQUEST_HEZI_PRE_ORDER_SUCCESS=100;
	//河子获取交易码失败
	final int REQUEST_HEZI_PRE_ORDER_FAIL=101;
	//IOS提交河子交易码给服务器 扫码 成功
	final int SUBMIT_HEZI_ORDER_STATUS_SUCCESS=102;
	//IOS提交河子交易码给服务器 扫码 失败
	final int SUBMIT_HEZI_ORDER_STATUS_FAIL=103;
	//IOS获取服务器交易订单列表 成功
	final int GET_HEZI_INSPAY_ORDERS_SUCCESS=104;
	//IOS获取服务器交易订单列表 失败
	final int GET_HEZI_INSPAY_ORDERS_FAIL=105;
	//IOS获取服务器未签收定单信息 成功
	final int GET_HEZI_INSPAY_ORDER_DETAIL_SUCCESS=106;
	//IOS获取服务器未签收订单信息 失败
	final int GET_HEZI_INSPAY_ORDER_DETAIL_FAIL=107;
	//IOS设置操作密码成功
	final int SET_OPERATE_PASSWORD_SUCCESS=108;
	//IOS设置操作密码失败
	final int SET_OPERATE_PASSWORD_FAIL=109;
	//IOS修改操作密码成功
	final int CHANGE_OPERATE_PASSWORD_SUCCESS=110;
	//IOS修改操作密码失败
	final int CHANGE_OPERATE_PASSWORD_FAIL=111;
	//IOS查询操作密码状态 成功
	final int QUERY_OPERATE_PASSWORD_STATUS_SUCCESS=112;
	//IOS查询操作密码状态 失败
	final int QUERY_OPERATE_PASSWORD_STATUS_FAIL=113;
	//IOS验证操作密码 成功
	final int CHECK_OPERATE_PASSWORD_SUCCESS=114;
	//IOS验证操作密码失败
	final int CHECK_OPERATE_PASSWORD_FAIL=115;
	//IOS提交取消定单申请 成功
	final int REQUEST_REFUND_DETAILS_SUCCESS=118;
	/**
	 * The refund detail and refund status pairs use 118/119 and 120/121, each fail again one above
	 * its success.
	 */
	final int REQUEST_REFUND_DETAILS_FAIL=119;
	//IOS获取取消定单状态 成功
	final int REQUEST_REFUND_STATUS_SUCCESS=120;
	final int REQUEST_REFUND_STATUS_FAIL=121;
	//反馈问题 成功
	final int USER_FEEDBACK_SUCCESS=122;
	final int USER_FEEDBACK_FAIL=123;
	
	//IOS请求微信服务获取价格成功
	final int GET_INSPAY_SETTLE_SUCCESS_V2=125;
	/**
	 * This pair runs the other way: the fail code is 124 and the success code is 125. Code that
	 * derives a fail code as success + 1 would land on GET_RECORD_TAB_SUCCESS (126) instead.
	 */
	final int GET_INSPAY_SETTLE_FAIL_V2=124;
	//IOS获取订单详情成功
	final int GET_RECORD_TAB_SUCCESS=126;
	final int GET_RECORD_TAB_FAIL=127;
	//IOS获取非油订单成功
	final int GET_RECORD_NONE_OIL_SUCCESS=128;
	final int GET_RECORD_NONE_OIL_FAIL=129;
	//IOS获取非油订单详情成功
	final int GET_RECORD_NONE_OIL_DETAILS_SUCCESS=130;
	//IOS获取非油订单成功并打印
	final int GET_RECORD_NONE_OIL_SUCCESS_PRINT=132;
	
	/**
	 * Declared after the print variant, but numbered 131. The three record-detail codes run 130
	 * success, 131 fail, 132 success-with-print, so the print code is not between success and fail
	 * here.
	 */
	final int GET_RECORD_NONE_OIL_DETAILS_FAIL=131;
	
	//获取汇总记录
	final int GET_SUMMARY_SCORE_SUCCESS=134;
	/**
	 * As with the V2 settle pair, fail is below success: 133 fail and 134 success here, then 135
	 * fail and 136 success for the add pair.
	 */
	final int GET_SUMMARY_SCORE_FAIL=133;
	//添加汇总
	final int ADD_SUMMARY_SCORE_SUCCESS=136;
	final int ADD_SUMMARY_SCORE_FAIL=135;
	
	//获取退款审核记录
	final int GET_REFUND_MONEY_AUDIT_SUCCESS=137;
	/**
	 * The three refund-money lists are numbered across rather than in pairs. Audit, apply and
	 * record take 137, 138 and 139 for success and 140, 141 and 142 for fail, so each fail is its
	 * success plus 3.
	 */
	final int GET_REFUND_MONEY_AUDIT_FAIL=140;
	
	//获取退款申请记录
	final int GET_REFUND_MONEY_APPLY_SUCCESS=138;
	final int GET_REFUND_MONEY_APPLY_FAIL=141;
	
	//获取退款记录
	final int GET_REFUND_MONEY_RECORD_SUCCESS=139;
	final int GET_REFUND_MONEY_RECORD_FAIL=142;
	
	//添加退款申请单
	final int ADD_APPLY_REFUND_SUCCESS=155;
	/**
	 * This pair is declared before the audit-detail codes, but its numbers 155/156 are higher than
	 * their 147 to 154.
	 */
	final int ADD_APPLY_REFUND_FAIL=156;
	
	//获取退款审核详情
	final int GET_REFUND_MONEY_AUDIT_DETAILS_SUCCESS=147;
	/**
	 * The detail and confirm pairs below fill 147 to 154 in declaration order, each fail being its
	 * success plus one.
	 */
	final int GET_REFUND_MONEY_AUDIT_DETAILS_FAIL=148;
	
	//审核确认
	final int REFUND_MONEY_AUDIT_SURE_SUCCESS=149;
	final int REFUND_MONEY_AUDIT_SURE_FAIL=150;
	
	//获取退款记录详情
	final int REFUND_MONEY_RECORD_SUCCESS_DETAILS=151;
	final int REFUND_MONEY_RECORD_FAIL_DETAILS=152;
	//获取退款申请记录详情
	final int REFUND_MONEY_APPLY_SUCCESS_DETAILS=153;
	final int REFUND_MONEY_APPLY_FAIL_DETAILS=154;
	
	
	//获取调价记录
	final int GET_PRICE_RECORD_SUCCESS=167;
	/**
	 * The price-record list takes 167/168, the highest numbers in this group, even though it is
	 * declared before the detail, delete, add and current-price pairs, which take 159 to 166.
	 */
	final int GET_PRICE_RECORD_FAIL=168;
	
	//获取调价记录详情
	final int GET_PRICE_RECORD_DETAILS_SUCCESS=159;
	final int GET_PRICE_RECORD_DETAILS_FAIL=160;
	
	//删除调价记录
	final int DELETE_PRICE_RECORD_SUCCESS=161;
	final int DELETE_PRICE_RECORD_FAIL=162;
	
	//提交调价单
	final int ADD_MODIFY_PRICE_SUCCESS=163;
	final int ADD_MODIFY_PRICE_FAIL=164;
	
	//获取当前价格
	final int GET_CURRENT_PRICE_SUCCESS=165;
	final int GET_CURRENT_PRICE_FAIL=166;
	
	
	//获取河子定单再次签收
	final int GET_HEZI_ORDER_SIGN_SUCCESS=169;
	final int GET_HEZI_ORDER_SIGN_FAIL=170;
	
	//获取进油数量
	final int GET_AUDIT_COUNT_SUCCESS=171;
	final int GET_AUDIT_COUNT_FAIL=172;
	
	//获取金额类型
	final int GET_AMT_TYPE_SUCCESS=173;
	final int GET_AMT_TYPE_FAIL=174;
	//设置金额类型
	final int SET_AMT_TYPE_SUCCESS=175;
	final int SET_AMT_TYPE_FAIL=176;
	
	//检查版本更新 成功
	final int CHECK_VERSION_SUCCESS=177;
	/**
	 * 178 is the fail partner of CHECK_VERSION_SUCCESS (177) even though the prefix is spelled
	 * differently, so both spellings must be kept as they stand.
	 */
	final int CHECKE_VERSION_FAIL=178;
	
	//提交核销码成功
	final int SURE_HEXIAO_SUCCESS=182;
	final int SURE_HEXIAO_FAIL=183;
	//取消核销码
	final int CANCEL_HEXIAO_SUCCESS=184;
	final int CANCEL_HEXIAO_FAIL=185;
	//获取核销码
	final int HEXIAO_DETAILS_SUCCESS=180;
	/**
	 * The detail pair is declared after submit and cancel but numbered below them: 180/181 for
	 * details, then 182/183 for submit and 184/185 for cancel.
	 */
	final int HEXIAO_DETAILS_FAIL=181;
	
	//服务器故障联调
	final int EXCEPTION_SUCCESS=186;
	final int EXCEPTION_FAIL=187;
	
	//扫码支付
	final int REQUEST_SCAN_PAY_ORDER_SUCCESS=188;
	/**
	 * The four scan-pay pairs here run straight on from 188 to 195, with each success even and
	 * each fail odd.
	 */
	final int REQUEST_SCAN_PAY_ORDER_FAIL=189;//请求支付订单
	final int REQUEST_SCAN_PAY_CONFIG_SUCCESS=190;
	final int REQUEST_SCAN_PAY_CONFIG_FAIL=191;
	final int REQUEST_CANCEL_SCAN_PAY_ORDER_SUCCESS=192;//取消支付订单
	final int REQUEST_CANCEL_SCAN_PAY_ORDER_FAIL=193;
	final int REQUEST_OIL_AMOUNT_BY_OIL_GUN_SUCCESS=194;//获取枪号剩余加油量
	final int REQUEST_OIL_AMOUNT_BY_OIL_GUN_FAIL=195;
	
	//获取主车型
	final int GET_MAIN_CAR_TYPE_SUCCESS=200;
	/**
	 * The main car type, car type and car code pairs take 200 to 205 in order.
	 */
	final int GET_MAIN_CAR_TYPE_FAIL=201;
	//获取车型
	final int GET_CAR_TYPE_SUCCESS=202;
	final int GET_CAR_TYPE_FAIL=203;
	//获取车辆编码
	final int GET_CAR_CODE_SUCCESS=204;
	final int GET_CAR_CODE_FAIL=205;
	
	//获取账单详情
	final int GET_BILL_DETAILS_SUCCESS=206;
	/**
	 * Bill details use three codes: 206 success, 207 success with print, and 208 fail. The fail
	 * code is therefore success + 2, not success + 1.
	 */
	final int GET_BILL_DETAILS_SUCCESS_PRINT=207;
	final int GET_BILL_DETAILS_FAIL=208;
	//获取账单记录列表
	final int GET_BILL_RECORD_LIST_SUCCESS=209;
	final int GET_BILL_RECORD_LIST_FAIL=210;
	
	//确认账单
	final int SURE_BILL_SUCCESS=213;
	/**
	 * The account-confirm pair takes 213/214 and the order-confirm pair takes 215/216. The 211/212
	 * gap before them is filled by CHECK_PASSWORD near the end.
	 */
	final int SURE_BILL_FAIL=214;
	final int ORDER_SURE_BILL_SUCCESS=215;
	final int ORDER_SURE_BILL_FAIL=216;
	
	//是否为大额券
	final int IS_BIG_CREDITS_SUCCESS=217;
	final int IS_BIG_CREDITS_FAIL=218;
	//根据枪号获取品牌配置信息
	final int BRAND_CONFIG_SUCCESS=219;
	final int BRAND_CONFIG_FAIL=220;
	
	//jifen
	//主微策积分验证码
	final int MAIN_CODE_VERIFICATION_SUCCESS=221;
	final int MAIN_CODE_VERIFICATION_FAIL=222;
	final int MAIN_GET_GIFT_LIST_SUCCESS=223;
	final int MAIN_GET_GIFT_LIST_FAIL=224;
	//验证差油量成功
	final int MAIN_HEXIAO_DETAILS_SUCCESS=225;
	final int MAIN_HEXIAO_DETAILS_FAIL=226;
	//核销成功
	final int MAIN_CODE_QUERY_SUCCESS=227;
	final int MAIN_CODE_QUERY_FAIL=228;
	
	/**
	 * These pairs continue the numbering of the MAIN_ group: the big-credit add takes 229/230 and
	 * the code search takes 231/232.
	 */
	final int ADD_BIG_CREDITS_SUCCESS=229;
	final int ADD_BIG_CREDITS_FAIL=230;
	final int SEARCH_CODE_SUCCESS=231;
	final int SEARCH_CODE_FAIL=232;
	
	/**
	 * The quick-pay record and detail codes run 233 to 237. The details pair has a print code at
	 * 236, which puts its fail at 237, and the scan-pay request then follows at 238/239.
	 */
	final int GET_RECORD_QUICK_PAY_SUCCESS=233;
	final int GET_RECORD_QUICK_PAY_FAIL=234;
	final int GET_QUICK_PAY_DETAILS_SUCCESS=235;
	final int GET_QUICK_PAY_DETAILS_SUCCESS_PRINT=236;
	final int GET_QUICK_PAY_DETAILS_FAIL=237;
	final int REQUEST_SCAN_PAY_SUCCESS=238;
	final int REQUEST_SCAN_PAY_FAIL=239;
	
	final int POS_DETAIL_PRINT_SUCCESS=240;
	final int POS_DETAIL_PRINT_FAIL=241;
	
	//礼品券
	final int Gift_CODE_VERIFICATION_SUCCESS=242;
	/**
	 * The Gift_ group repeats the MAIN_ group's order: code verification, gift list, write-off
	 * details, code query. It takes 242 to 249, each fail one above its success.
	 */
	final int Gift_CODE_VERIFICATION_FAIL=243;
	
	final int Gift_GET_GIFT_LIST_SUCCESS=244;
	final int Gift_GET_GIFT_LIST_FAIL=245;
	
	final int Gift_HEXIAO_DETAILS_SUCCESS=246;
	final int Gift_HEXIAO_DETAILS_FAIL=247;
	
	final int Gift_CODE_QUERY_SUCCESS=248;
	final int Gift_CODE_QUERY_FAIL=249;
	//积分兑券
	final int CREDITS_CHANGE_SUCCESS=250;
	final int CREDITS_CHANGE_FAIL=251;
	
	
	//上传账单样式
	final int UPLOAD_BILL_STYLE_SUCCESS=252;
	final int UPLOAD_BILL_STYLE_FAIL=253;
	
	//获取当前车顿班数据
	final int CURRENT_CAR_STALL_LIST_SUCCESS=254;
	/**
	 * From here the fail member of many pairs is spelled FALL, but the numbers keep the same
	 * success + 1 rule, as 254 with 255 shows.
	 */
	final int CURRENT_CAR_STALL_LIST_FALL=255;
	
	final int INVALID_ORDER_SUCCESS=256;
	final int INVALID_ORDER_FALL=257;
	
	final int REBIND_GUN_SUCCESS=258;
	final int REBIND_GUN_FALL=259;
	
	final int SECONDS_PAY_LIST_SUCCESS=260;
	final int SECONDS_PAY_LIST_FALL=261;
	
	final int GUN_LIST_SUCCESS=262;
	final int GUN_LIST_FALL=263;
	//遥控机绑定ID
	final int BIND_PUSH_REGID_SUCCESS=264;
	final int BIND_PUSH_REGID_FAIL=265;
	
	final int UNBIND_PUSH_REGID_SUCCESS=266;
	final int UNBIND_PUSH_REGID_FAIL=267;
	
	final int REFRESH_CURRENT_CAR_SUCCESS=268;
	final int REFRESH_CURRENT_CAR_FALL=269;
	
	final int LICENSE_PLATE_CHECK_SUCCESS=270;
	/**
	 * This pair uses the FAIL spelling among FALL neighbours, so the exact name must be looked up
	 * rather than assumed.
	 */
	final int LICENSE_PLATE_CHECK_FAIL=271;
	
	
	final int GET_HANG_GUN_AMT_SUCCESS=272;
	final int GET_HANG_GUN_AMT_FAIL=273;
	
	final int CREATE_ORDER_SUCCESS=274;
	final int CREATE_ORDER_FAIL=275;
	
	final int POSITION_CHECK_SUCCESS=276;
	final int POSITION_CHECK_FAIL=277;
	
	final int GET_SECPAY_DETAIL_SUCCESS=278;
	final int GET_SECPAY_DETAIL_FAIL=279;
	
	final int GET_SUMMARY_DATA_SUCCESS=280;
	final int GET_SUMMARY_DATA_FAIL=281;
	
	final int PRINT_LOGO_CONFIG_SUCCESS=282;
	final int PRINT_LOGO_CONFIG_FAIL=283;
	
	final int GET_CONFIG_SUCCESS=284;
	final int GET_CONFIG_FALL=285;
	
	final int GET_ZT_SING_SUCCESS=286;
	final int GET_ZT_SING_FALL=287;
	
	final int SUBMIT_ORDER_STATUS_SUCCESS=288;
	final int SUBMIT_ORDER_STATUS_FALL=289;
	
	final int CAR_NUM_LIST_SUCCESS=290;
	final int CAR_NUM_LIST_FALL=291;
	
	final int CAR_NUM_GUN_INFO_SUCCESS=292;
	final int CAR_NUM_GUN_INFO_FALL=293;
	
	final int CAR_SET_INFO_SUCCESS=294;
	final int CAR_SET_INFO_FALL=295;
	
	final int CAR_GET_INFO_SUCCESS=296;
	/**
	 * The fail code jumps to 298 and leaves 297 free. The next declaration uses that 297 as
	 * CAR_GET_INFO_SUCCESS + 1.
	 */
	final int CAR_GET_INFO_FALL=298;
	
	//获取班次过滤信息
	final int CAR_GET_INFOS_SUCCESS=CAR_GET_INFO_SUCCESS+1;
	//设置打印机配置
	final int SET_PRINT_CONFIG_SUCCESS=CAR_GET_INFO_SUCCESS+33;
	/**
	 * With the base at 296, the success code is 296 + 33 = 329 and the fail code is 296 + 3 = 299.
	 * The two members of this pair are therefore 30 apart.
	 */
	final int SET_PRINT_CONFIG_FAIL=CAR_GET_INFO_SUCCESS+3;
	
	final int GET_NOTE_STYLE_SUCCESS=CAR_GET_INFO_SUCCESS+4;
	/**
	 * Resolves to 300/301. CANCEL_BILL below resolves to the same 300/301, and a Java switch that
	 * lists both names as case labels will not compile because the labels duplicate.
	 */
	final int GET_NOTE_STYLE_FAIL=CAR_GET_INFO_SUCCESS+5;
	
	final int UPLOAD_NOTE_STYLE_SUCCESS=CAR_GET_INFO_SUCCESS+6;
	final int UPLOAD_NOTE_STYLE_FAIL=CAR_GET_INFO_SUCCESS+7;
	
	final int CANCEL_BILL_SUCCESS=CAR_GET_INFO_SUCCESS+4;
	final int CANCEL_BILL_FAIL=CAR_GET_INFO_SUCCESS+5;
	
	final int CANCEL_ORDER_BILL_SUCCESS=CAR_GET_INFO_SUCCESS+6;
	/**
	 * Offsets 6 and 7 give 302/303, the same numbers as UPLOAD_NOTE_STYLE, so the two pairs cannot
	 * be told apart by value.
	 */
	final int CANCEL_ORDER_BILL_FAIL=CAR_GET_INFO_SUCCESS+7;
	
	final int SUBMIT_REGISTER_INFO_SUCCESS=CAR_GET_INFO_SUCCESS+8;
	/**
	 * Resolves to 304/305, which GET_RECORD_RECHARGE_SUCCESS and _FAIL further down also hold.
	 */
	final int SUBMIT_REGISTER_INFO_FAILED=CAR_GET_INFO_SUCCESS+9;
	
	final int GET_HELP_ITEMS_SUCCEED=CAR_GET_INFO_SUCCESS+10;
	final int GET_HELP_ITEMS_FAILED=CAR_GET_INFO_SUCCESS+11;
	
	/**
	 * 308/309 is also held by GET_RECHARGE_DETAILS_FAIL (308), REQUEST_QUICK_PAY_ORDER (308/309)
	 * and GET_CLASS_DATA_SUCCESS (309).
	 */
	final int GET_LAST_NOTIFICATION_ID_SUCCESS=CAR_GET_INFO_SUCCESS+12;
	final int GET_LAST_NOTIFICATION_ID_FAIL=CAR_GET_INFO_SUCCESS+13;
	
	final int GET_LAST_NOTIFICATION_SUCCESS=CAR_GET_INFO_SUCCESS+14;
	final int GET_LAST_NOTIFICATION_FAIL=CAR_GET_INFO_SUCCESS+15;
	
	final int GET_LAST_NOTIFICATION_LIST_SUCCESS=CAR_GET_INFO_SUCCESS+16;
	final int GET_LAST_NOTIFICATION_LIST_FAIL=CAR_GET_INFO_SUCCESS+17;
	
	final int GET_LAST_HELP_DETAIL_SUCCESS=CAR_GET_INFO_SUCCESS+18;
	final int GET_LAST_HELP_DETAIL_FAIL=CAR_GET_INFO_SUCCESS+19;
	
	/**
	 * Offsets 15 and 16 give 311/312. These are the fail of GET_LAST_NOTIFICATION and the success
	 * of GET_LAST_NOTIFICATION_LIST, so this pair straddles two other pairs.
	 */
	final int SET_CLASS_DATA_SUCCESS=CAR_GET_INFO_SUCCESS+15;
	final int SET_CLASS_DATA_FAIL=CAR_GET_INFO_SUCCESS+16;
	
	final int GET_CLASS_DATA_SUCCESS=CAR_GET_INFO_SUCCESS+13;
	final int GET_CLASS_DATA_FAIL=CAR_GET_INFO_SUCCESS+14;
	
	
	/**
	 * 315/316 here, while RECALL_BILL below takes 313/314. The order pair is declared first but
	 * numbered higher.
	 */
	final int ORDER_RECALL_BILL_SUCCESS=CAR_GET_INFO_SUCCESS+19;
	final int ORDER_RECALL_BILL_FAIL=CAR_GET_INFO_SUCCESS+20;
	
	final int RECALL_BILL_SUCCESS=CAR_GET_INFO_SUCCESS+17;
	final int RECALL_BILL_FAIL=CAR_GET_INFO_SUCCESS+18;
	
	/**
	 * Offsets 21 and 22 give 317/318.
	 */
	final int GET_DRIVER_CODE_SUCCESS=CAR_GET_INFO_SUCCESS+21;
	final int GET_DRIVER_CODE_FAIL=CAR_GET_INFO_SUCCESS+22;
	
	//获取油卡退款记录
	final int GET_REFUND_QUICKPAY_RECORD_SUCCESS=1600;
	/**
	 * Literal values 1600/1601, well outside the offset block, so they cannot collide with the
	 * 296-based codes.
	 */
	final int GET_REFUND_QUICKPAY_RECORD_FAIL=1601;
	
	/**
	 * Three codes in one run: 1591 for the audit list success, 1592 for its fail and 1593 for the
	 * single-audit success.
	 */
	final int GET_REFUND_QUICKPAY_AUDITS_SUCCESS=1591;
	final int GET_REFUND_QUICKPAY_AUDIT_FAIL=1592;
	final int GET_REFUND_QUICKPAY_AUDIT_SUCCESS=1593;
	/**
	 * The 2001 to 2009 run goes audit details 2001/2002, audit confirm 2003/2004, refund status
	 * 2005/2006, then record details with 2007 success, 2008 print and 2009 fail. Declaration
	 * order differs from numeric order here.
	 */
	final int GET_REFUND_QP_MONEY_AUDIT_DETAILS_SUCCESS=2001;
	final int GET_REFUND_QP_MONEY_AUDIT_DETAILS_FAIL=2002;
	final int REQUEST_QP_REFUND_STATUS_SUCCESS=2005;
	final int REQUEST_QP_REFUND_STATUS_FAIL=2006;
	final int REFUND_QP_MONEY_AUDIT_SURE_SUCCESS=2003;
	final int REFUND_QP_MONEY_AUDIT_SURE_FAIL=2004;
	final int REFUND_QP_RECORD_SUCCESS_DETAILS=2007;
	final int REFUND_QP_RECORD_SUCCESS_DETAILS_PRINT=2008;
	final int REFUND_QP_RECORD_FAIL_DETAILS=2009;
	
	
	/**
	 * A literal 157 placed among the offset codes. It sits numerically just after ADD_APPLY_REFUND
	 * (155/156).
	 */
	final int REFUND_MONEY_RECORD_SUCCESS_DETAILS_PRINT=157;
	/**
	 * Offsets 16 and 17 give 312/313.
	 */
	final int REQUEST_VERIFY_GOODS_SUCCESS=CAR_GET_INFO_SUCCESS+16;
	final int REQUEST_VERIFY_GOODS_FAIL=CAR_GET_INFO_SUCCESS+17;
	/**
	 * Offsets 24 and 25 give 320/321. 320 is also WX_UNBIND_PHONE_FAIL and 321 is also
	 * GET_INVOICE_RECORD_SUCCESS.
	 */
	final int REQUEST_SET_BANJIE_SUCCESS=CAR_GET_INFO_SUCCESS+24;
	final int REQUEST_SET_BANJIE_FAIL=CAR_GET_INFO_SUCCESS+25;
	/**
	 * The fleet-card pairs resolve to 316/317 for confirm, 318/319 for the list and 314/315 for
	 * the request. The request pair is declared last but is lowest.
	 */
	final int REQUEST_CONFIRM_FLEET_CARD_REFUND_SUCCESS=CAR_GET_INFO_SUCCESS+20;
	final int REQUEST_CONFIRM_FLEET_CARD_REFUND_FAIL=CAR_GET_INFO_SUCCESS+21;
	final int REQUEST_FLEET_CARD_REFUND_LIST_SUCCESS=CAR_GET_INFO_SUCCESS+22;
	final int REQUEST_FLEET_CARD_REFUND_LIST_FAIL=CAR_GET_INFO_SUCCESS+23;
	final int REQUEST_FLEET_CARD_REFUND_SUCCESS=CAR_GET_INFO_SUCCESS+18;
	final int REQUEST_FLEET_CARD_REFUND_FAIL=CAR_GET_INFO_SUCCESS+19;
	/**
	 * Offsets 26 and 27 give 322/323. 322 is also GET_INVOICE_RECORD_FAIL, and 323 is also
	 * SUBMIT_INVOICE_SUCCESS.
	 */
	final int REQUEST_FLEET_CARD_REFUNDED_LIST_SUCCESS=CAR_GET_INFO_SUCCESS+26;
	final int REQUEST_FLEET_CARD_REFUNDED_LIST_FAIL=CAR_GET_INFO_SUCCESS+27;
	/**
	 * Invoice record, submit and open resolve to 321/322, 323/324 and 325/326. Each fail is also
	 * the success number of the next pair.
	 */
	final int GET_INVOICE_RECORD_SUCCESS=CAR_GET_INFO_SUCCESS+25;
	final int GET_INVOICE_RECORD_FAIL=CAR_GET_INFO_SUCCESS+26;
	final int SUBMIT_INVOICE_SUCCESS=CAR_GET_INFO_SUCCESS+27;
	final int SUBMIT_INVOICE_FAIL=CAR_GET_INFO_SUCCESS+28;
	final int OPEN_INVOICE_SUCCESS=CAR_GET_INFO_SUCCESS+29;
	final int OPEN_INVOICE_FAIL=CAR_GET_INFO_SUCCESS+30;
	/**
	 * Offsets 31 and 32 give 327 and 328.
	 */
	final int GET_PRINT_CONFIG_SUCCESS=CAR_GET_INFO_SUCCESS+31;
	final int GET_PRINT_CONFIG_FAIL=CAR_GET_INFO_SUCCESS+32;
	/**
	 * Offsets 14 and 15 give 310/311, the same as GET_LAST_NOTIFICATION.
	 */
	final int REQUEST_GOODS_ORDER_DETAIL_SUCCESS=CAR_GET_INFO_SUCCESS+14;
	final int REQUEST_GOODS_ORDER_DETAIL_FAIL=CAR_GET_INFO_SUCCESS+15;
	/**
	 * 326/327. The fail value 327 equals GET_PRINT_CONFIG_SUCCESS, and 326 equals
	 * OPEN_INVOICE_FAIL.
	 */
	final int REQUEST_USE_PINTUANQUAN_SUCCESS=CAR_GET_INFO_SUCCESS+30;
	final int REQUEST_USE_PINTUANQUAN_FAIL=CAR_GET_INFO_SUCCESS+31;
	/**
	 * 324/325, shared with SUBMIT_INVOICE_FAIL and OPEN_INVOICE_SUCCESS.
	 */
	final int REQUEST_OIL_GUN_INFO_SUCCESS=CAR_GET_INFO_SUCCESS+28;
	final int REQUEST_OIL_GUN_INFO_FAIL=CAR_GET_INFO_SUCCESS+29;
	/**
	 * 319/320, shared with REQUEST_FLEET_CARD_REFUND_LIST_FAIL and REQUEST_SET_BANJIE_SUCCESS.
	 */
	final int WX_UNBIND_PHONE_SUCCESS=CAR_GET_INFO_SUCCESS+23;
	final int WX_UNBIND_PHONE_FAIL=CAR_GET_INFO_SUCCESS+24;
	
	//充值记录
	final int GET_RECORD_RECHARGE_SUCCESS=CAR_GET_INFO_SUCCESS+8;
	/**
	 * Recharge records resolve to 304/305. Recharge details use three codes: 306 success, 307
	 * success with print and 308 fail.
	 */
	final int GET_RECORD_RECHARGE_FAIL=CAR_GET_INFO_SUCCESS+9;
	final int GET_RECHARGE_DETAILS_SUCCESS=CAR_GET_INFO_SUCCESS+10;
	final int GET_RECHARGE_DETAILS_SUCCESS_PRINT=CAR_GET_INFO_SUCCESS+11;
	final int GET_RECHARGE_DETAILS_FAIL=CAR_GET_INFO_SUCCESS+12;
	
	/**
	 * 308/309. The success value 308 is also GET_RECHARGE_DETAILS_FAIL, declared just above.
	 */
	final int REQUEST_QUICK_PAY_ORDER_SUCCESS=CAR_GET_INFO_SUCCESS+12;
	final int REQUEST_QUICK_PAY_ORDER_FAIL=CAR_GET_INFO_SUCCESS+13;
	
	/**
	 * Literal 211/212, which fills the numeric gap between GET_BILL_RECORD_LIST (209/210) and
	 * SURE_BILL (213/214).
	 */
	final int CHECK_PASSWORD_SUCCESS=211;
	final int CHECK_PASSWORD_FAIL=212;
	
	/**
	 * Literal 400/401, above every offset-derived value here, the highest of which is 329.
	 */
	final int IS_OPEN_OS_SUCCESS=400;
	final int IS_OPEN_OS_FAIL=401;
	
	/**
	 * 1730 has no fail partner in this interface. It is a different number from
	 * GET_PRICE_RECORD_SUCCESS (167) despite the similar name.
	 */
	final int GET_PRICE_RECORDS_SUCCESS=1730;
	
	/**
	 * 1590 sits just below GET_REFUND_QUICKPAY_AUDITS_SUCCESS (1591) and likewise has no fail
	 * partner declared here.
	 */
	final int GET_REFUND_MONEY_AUDITS_SUCCESS=1590;
}
