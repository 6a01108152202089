/*
 * Routes scanned or typed codes to the matching flow (gift query, refund screen, ticket details,
 * goods verification or group-buy code query) and handles the server replies delivered as Handler
 * messages. One shared instance is set up by init with a request type, context and caller class.
 * Replies arrive through fresh, mainfresh or giftFresh, which map their own message codes onto the
 * same handle methods after closing the loading dialog. Ticket fields parsed from a scan are kept
 * in fields until the details reply needs them. A successful query shows a confirm dialog whose
 * consume button picks a gun and sends the verification request.
 */
package com.milatec.android.utils.uiutils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.milatec.android.bean.CodeQueryRespBean;
import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.TicketDetailsBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.gift.GiftsExchangeActivity;
import com.milatec.android.ui.hexiao.GoodsHexiaoActivity;
import com.milatec.android.ui.hexiao.TicketHexiaoActivity;
import com.milatec.android.ui.refund.RefundActivity;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.FormatUtils;
import com.milatec.android.utils.GsonUtils;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.bill.BillStringUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.dialog.DialogControler;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;

import org.json.JSONArray;

public class ScanCodeUtils {

	/**
	 * Passed to every AllHttpRequest call; replaced by init.
	 */
	public int requestType = 1;

	/**
	 * Keeps a second code-info dialog from stacking on the first; reset by both buttons and by
	 * cancel.
	 */
	public boolean dialogShowing = false;
	/**
	 * Set by handleScanResult for "ticket" scans and read back when the ticket details reply
	 * succeeds.
	 */
	public String ticketNumber;
	public String mobile;
	public String validTime;
	public String verificationCode;
	public Context context;

	/**
	 * Its simple name tags logged errors.
	 */
	public Class callerClass;

	public static ScanCodeUtils instance;

	/**
	 * Created on first call and shared by every caller, so init from one screen replaces the
	 * context another screen set.
	 */
	public static ScanCodeUtils getInstance() {
		if (instance == null) {
			instance = new ScanCodeUtils();
		}
		return instance;

	}

	/**
	 * The loading dialog is closed before the switch, so every code, unknown ones included, ends
	 * the spinner.
	 */
	public void fresh(Message msg) {

		DialogControler.getInstance().dissmissDialog(context);

		switch (msg.what) {

		case 3:

			handleCodeVerificationResponse((ResponseBean) msg.obj);

			break;

		case 7:

			handleCodeQueryResponse((ResponseBean) msg.obj);

			break;
		case 63:

			Toast.makeText(context, "获取非油品出错！", Toast.LENGTH_SHORT).show();

			break;
		case 62:

			handleGiftExchangeResponse((ResponseBean) msg.obj);

			break;
		case 180:
			handleTicketDetailsResponse((ResponseBean) msg.obj);
			break;
		case 181:
			ToastUtils.toastShort(context, "获取券信息失败，请检查网络连接!");
			break;
		case 4:
			handleGroupHexiaoFailure((ResponseBean) msg.obj);

			break;
		default:

			break;

		}

	}

	/**
	 * Same handlers as fresh under different message codes, plus 33 for a failed latest-order
	 * fetch.
	 */
	public void mainfresh(Message msg) {
		DialogControler.getInstance().dissmissDialog(context);

		switch (msg.what) {

		case 221:

			handleCodeVerificationResponse((ResponseBean) msg.obj);

			break;

		case 227:

			handleCodeQueryResponse((ResponseBean) msg.obj);

			break;
		case 223:

			handleGiftExchangeResponse((ResponseBean) msg.obj);

			break;
		case 224:

			Toast.makeText(context, "获取非油品出错！", Toast.LENGTH_SHORT).show();

			break;
		case 225:
			handleTicketDetailsResponse((ResponseBean) msg.obj);
			break;
		case 226:
			ToastUtils.toastShort(context, "获取券信息失败，请检查网络连接!");
			break;
		case 222:
			handleGroupHexiaoFailure((ResponseBean) msg.obj);

			break;
		case 33:
			ToastUtils.toastShort(context, "获取最新订单失败，请稍候再试！");
			// Logs the message code and its Bundle under the caller's class name.
			DbUtils.eHandler(context, "msg.what:" + msg.what + ",msg.getData:"
					+ msg.getData(), callerClass.getSimpleName());
			break;

		default:

			break;

		}

	}

	/**
	 * No default case; an unmatched code only closes the loading dialog.
	 */
	public void giftFresh(Message msg) {
		DialogControler.getInstance().dissmissDialog(context);
		switch (msg.what) {

		case 248:

			handleCodeQueryResponse((ResponseBean) msg.obj);

			break;
		case 245:

			Toast.makeText(context, "获取非油品出错！", Toast.LENGTH_SHORT).show();

			break;
		case 244:

			handleGiftExchangeResponse((ResponseBean) msg.obj);

			break;
		case 242:

			handleCodeVerificationResponse((ResponseBean) msg.obj);

			break;
		case 243:
			handleGroupHexiaoFailure((ResponseBean) msg.obj);

			break;
		case 247:
			ToastUtils.toastShort(context, "获取券信息失败，请检查网络连接!");
			break;
		case 246:
			handleTicketDetailsResponse((ResponseBean) msg.obj);
			break;

		}

	}

	/**
	 * 处理券详情返回结果
	 */
	public final void handleTicketDetailsResponse(ResponseBean responseBean) {
		// On 200 the ticket screen opens with the raw data and the ticket fields saved from the
		// scan; any other status shows the server's info text.
		int status = responseBean.getStatus();
		switch (status) {
		case 200:
			TicketDetailsBean ticketDetailsBean = TicketDetailsBean
					.getBean(responseBean.getData());
			ArrayList<TicketDetailsBean.TicketDetailsItemsBean> ticketDetailsItemsBeans = ticketDetailsBean.items;
			// An empty or missing item list shows the info text instead of opening the screen.
			if (ticketDetailsItemsBeans != null
					&& ticketDetailsItemsBeans.size() > 0) {
				TicketHexiaoActivity.startActivity(context,
						responseBean.getData(), ticketNumber, mobile,
						validTime, verificationCode);
			} else {
				ToastUtils.toastShort(context, responseBean.getInfo());
			}

			break;

		default:
			String errorMsg = responseBean.getInfo();
			ToastUtils.toastShort(context, errorMsg);
			break;

		}
	}

	/**
	 * 处理兑换结果
	 */
	public final void handleGiftExchangeResponse(ResponseBean responseBean) {

		// On 200 the raw data string is handed to the gift exchange screen unparsed.
		int status = responseBean.getStatus();
		switch (status) {
		case 200:
			String data = responseBean.getData();

			GiftsExchangeActivity.startActivity(context, data);

			break;

		default:
			ToastUtils.toastShort(context, responseBean.getInfo());
			break;

		}

	}

	/**
	 * A null response shows nothing; if the prompt itself throws, the error is logged and a
	 * network hint is shown instead.
	 */
	public final void handleGroupHexiaoFailure(ResponseBean responseBean) {

		if (responseBean != null) {

			try {
				DialogUtils.showDialogPrompt(context, "提示",
						"团购核销失败，请稍候再试,服务端返回的状态值是:" + responseBean.getStatus());

			} catch (Exception e) {
				DbUtils.exceptionHandler(e);
				DialogUtils.showDialogPrompt(context, "温馨提示",
						"团购券核销失败，请检查网络连接，稍候再试！");
			}

		}

	}

	/**
	 * 处理验证团购券返回结果
	 */
	public final void handleCodeVerificationResponse(ResponseBean responseBean) {

		// A null response is treated as a network failure.
		if (responseBean == null) {

			DialogUtils.showDialogPrompt(context, "提示", "网络连接失败，请检查网络连接！");

		} else {
			int status = responseBean.getStatus();

			switch (status) {
			case 200:

				// Status 200 alone is not enough; ExceptionHandler.handNetResp must also accept
				// the response.
				if (ExceptionHandler.handNetResp(context, responseBean)) {

					String datasString = responseBean.getData();

					// 缓存服务器返回的团购数据
					BaseApplication
							.getInstance()
							.getPreferenceConfig()
							.setString(
									"last_code_verification_response",
									datasString);

					String info1;
					String info2;
					final CodeVerificationRespBean codeVerificationRespBean = CodeVerificationRespBean
							.getBean(datasString);

					// 如果未曾打印
					if (codeVerificationRespBean != null
							&& !OrderCodeBuffer
									.isExistOrderCode(codeVerificationRespBean.order_code)) {

						StringBuilder str = new StringBuilder();

						showVerificationDialog(codeVerificationRespBean, "团购订单信息");
						// With an oil type the price goes through FormatUtils.removeZero; without
						// one the raw orig_price is spoken.
						if (codeVerificationRespBean.oil_type != null
								&& codeVerificationRespBean.oil_type.length() > 0) {

							info1 = VConsts.BRAND_NAME + "温馨提示,"
									+ codeVerificationRespBean.oil_type + "号油"
									+ FormatUtils
											.removeZero(codeVerificationRespBean.orig_price)
									+ "元团购券已成功核销";

							str.append(info1);
						} else {

							info2 = VConsts.BRAND_NAME + "温馨提示,"
									+ codeVerificationRespBean.orig_price
									+ "元团购券已成功核销";

							str.append(info2);
						}

						// 额外优惠
						if (!StringUtils
								.strIsEmtry(codeVerificationRespBean.extra_favor)) {

							str.append("，优惠"
									+ FormatUtils
											.removeZero(codeVerificationRespBean.extra_favor)
									+ "元");
						}

						// Printed with false here; the reprint button in showVerificationDialog
						// sends the same bean with true.
						PrintWrapper.sendMessageToPrinter(
								codeVerificationRespBean, false);
						PushUtils.playVoice(str.toString(), false);

					} else {

						if (codeVerificationRespBean != null) {
							showVerificationDialog(codeVerificationRespBean,
									"团购核销信息");
						} else {
							// Without a parsed bean only a text prompt is shown.
							DialogUtils.showDialogPrompt(context, "提示",
									"核销成功！正在打印小票...");
						}

					}

				} else {

					DialogUtils.showDialogPrompt(context, "提示", "团购核销失败，请稍候再试！");

				}
				break;

			default:
				String errorMsg = responseBean.getInfo();

				DialogUtils.showDialogPrompt(context, "提示", errorMsg);

				break;

			}

		}

	}

	/**
	 * 处理查询团购券返回结果
	 */
	public final void handleCodeQueryResponse(ResponseBean responseBean) {

		// On 200 the parsed code info goes to the confirm dialog; otherwise the server's info text
		// is toasted.
		int status = responseBean.getStatus();
		switch (status) {
		case 200:
			String datasString = responseBean.getData();
			CodeQueryRespBean codeQueryResponseBean = CodeQueryRespBean
					.getBean(datasString);
			showVerifyAlertDialog(codeQueryResponseBean);
			break;

		default:
			String errorMsg = responseBean.getInfo();

			ToastUtils.toastShort(context, errorMsg);

			break;

		}

	}

	public void showVerifyAlertDialog(CodeQueryRespBean codeQueryRespBean) {
		// Captured as final so the consume button can send this code after the method returns.
		final String qr_codeString = codeQueryRespBean.gpn_code;

		StringBuffer infos = new StringBuffer();
		infos.append("名称：<font color='-65536'>" + codeQueryRespBean.oil_type
				+ "#</font>号油<font color='-65536'>"
				+ codeQueryRespBean.orig_price + "</font>元团购券<br />");
		infos.append("油站：" + codeQueryRespBean.st_name + "<br />");
		infos.append("<font color='-65536'>密码：<b>"
				+ StringUtils.addSpace(codeQueryRespBean.gpn_code, 4, " ")
				+ "</b></font><br/>");
		infos.append("状态： " + codeQueryRespBean.state);

		// While a dialog is open, a newer query result is dropped without notice.
		if (!dialogShowing) {
			new AlertDialogM.Builder(context)
					.setTitle("喂车券信息")
					.setMessage(Html.fromHtml(infos.toString()))
					.setPositiveButton("消费", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							consumeCode(qr_codeString);
							dialog.dismiss();
							dialogShowing = false;

						}

					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialogShowing = false;
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialogShowing = false;
						}
					}).show();
			// Set after show(); the consume, cancel and back-cancel paths each clear it.
			dialogShowing = true;

		}

	}

	/**
	 * 核销团购券
	 */
	public final void consumeCode(String qr_codeString) {
		// selected_guns is read as a JSON array. With no guns chosen the code is verified at the
		// counter.
		String selectGuns = BaseApplication.getInstance()
				.getPreferenceConfig()
				.getString("selected_guns", "[]");

		try {
			boolean isCounter = false;
			ArrayList<String> gunsList = new ArrayList<String>();// 遍历加油枪
			JSONArray mJsonArray = new JSONArray(selectGuns);
			for (int i = 0; i < mJsonArray.length(); i++) {
				// Only the string "0" marks the counter, and the loop stops there, so guns listed
				// before it are ignored.
				if ("0".equals(mJsonArray.get(i))) {
					isCounter = true;
					break;
				}
				gunsList.add(mJsonArray.get(i) + "");
			}

			// 油站没有加油枪或者柜台核销
			if (isCounter || gunsList.size() <= 0) {
				AllHttpRequest.requestCodeVerification(qr_codeString, 0,
						Software.URL_HEAD, requestType);
			} else {
				// Several guns ask the user; a single gun is sent directly.
				if (gunsList.size() > 1) {
					showGunSelectDialog(gunsList, qr_codeString);
				} else {

					int gun = 0;
					try {
						// An unparsable gun id is logged and gun 0 is sent.
						gun = Integer.parseInt(gunsList.get(0));
					} catch (Exception e) {

						DbUtils.eHandler(context, e);
					}

					AllHttpRequest.requestCodeVerification(qr_codeString, gun,
							Software.URL_HEAD, requestType);
				}

			}
		} catch (Exception e) {
			// JSON parse errors and request failures end here with a log entry and a retry prompt.
			DbUtils.eHandler(context, e, callerClass.getSimpleName());
			DialogUtils.showDialogPrompt(context, "提示", "出错啦，请重试！");

		}

	}

	public final void showGunSelectDialog(final ArrayList<String> list,
			final String qr_codeString) {

		// Labels keep the list's order, so the tapped index maps back to the same gun id.
		String[] gungs = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			gungs[i] = list.get(i) + "号油枪";
		}

		new AlertDialogM.Builder(context).setTitle("选择加油枪号")
				.setItems(gungs, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int gun = 0;
						try {
							// Falls back to gun 0 after logging when the id is not an integer.
							gun = Integer.parseInt(list.get(which));
						} catch (Exception e) {

							DbUtils.eHandler(context, e,
									callerClass.getSimpleName());
						}

						AllHttpRequest.requestCodeVerification(qr_codeString,
								gun, Software.URL_HEAD, requestType);
						dialog.cancel();
					}
				}).create().show();
	}

	/*********************** Activity 交互 ************************************/

	public void init(int type, Context context, Class caller) {

		// The singleton keeps these until the next init, so each screen must call it before
		// scanning or handling replies.
		requestType = type;
		this.context = context;
		this.callerClass = caller;
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result -1 (Activity.RESULT_OK) and non-null data is handled;
		// the code is read from the "result" extra.
		if (requestCode == 1) {
			if (-1 == resultCode) {

				if (data != null) {

					final String qr_code = data.getExtras().getString(
							"result");

					handleScanResult(qr_code);

				}

			}

		}

	}

	/**
	 * 处理扫描结果
	 * 
	 * @param qr_code 扫描结果
	 */
	public final void handleScanResult(String qr_code) {
		// Branches are tried in order: "JF_", "INS_", any "ticket" substring, "GV_", then a plain
		// code. A "GV_" scan containing "ticket" therefore takes the ticket branch.
		if (qr_code != null && qr_code.length() > 0) {
			if (qr_code.startsWith("JF_")) {
				DialogControler.getInstance().getDialog(context,
						"查询中,请稍候...");
				AllHttpRequest.requestGifts(qr_code, Software.URL_HEAD,
						requestType);
			} else if (qr_code.startsWith("INS_")) {
				RefundActivity.startActivity(context, qr_code);
			} else if (qr_code.contains("ticket")) {
				// The four ticket fields are read from the scan text by key and kept for the
				// details reply.
				ticketNumber = GsonUtils.getNoteString(qr_code,
						"ticket_number");
				mobile = GsonUtils.getNoteString(qr_code, "mobile");
				validTime = GsonUtils.getNoteString(qr_code, "valid_time");
				verificationCode = GsonUtils.getNoteString(qr_code,
						"verification_code");
				DialogControler.getInstance().getDialog(context,
						"正在获取券详情，请稍后...");
				AllHttpRequest.requestTicketDetails(ticketNumber,
						Software.URL_HEAD, requestType);
			} else if (qr_code.startsWith("GV_")) {
				// Strips the prefix, e.g. "GV_A1B2" gives "A1B2".
				String orderCode = qr_code.substring("GV_".length(),
						qr_code.length());
				GoodsHexiaoActivity.start(context, orderCode);
			} else {
				queryQRCode(qr_code);
			}
		} else {
			ToastUtils.toastShort(context, "二维码无效，请换个二维码后再试！");
		}
	}

	public void queryQRCode(String qr_code) {

		if (qr_code == null || qr_code.length() == 0) {
			ToastUtils.toastShort(context, "请先输入团购密码！");
		} else {
			// Exactly 12 characters are required; an 11-character code shows a toast and sends no
			// request.
			if (qr_code.length() != 12) {
				Toast.makeText(context,
						"扫描信息：" + qr_code + ",不符合券码规则", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// 切换软键盘
			toggleInputMethod();

			DialogControler.getInstance().getDialog(context,
					"查询中,请稍候...");

			AllHttpRequest.requestCodeQuery(qr_code, Software.URL_HEAD,
					requestType);
		}

	}

	public final void toggleInputMethod() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles, so a hidden keyboard would be shown rather than hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示验证团购券弹窗
	 */
	public final void showVerificationDialog(
			final CodeVerificationRespBean codeVerificationRespBean,
			String extraString) {
		String remindMoreStr1 = BillStringUtils
				.getGpnDialogStr1(codeVerificationRespBean);

		// Any hardware type other than NORMAL_PHONE gets a reprint button that resends the bean
		// with the reprint flag true; phones only get a close button.
		if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
			DialogUtils.showDialogPrompt(context, extraString, remindMoreStr1,
					"补打", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							PrintWrapper.sendMessageToPrinter(
									codeVerificationRespBean, true);
							dialog.cancel();
						}

					});

		} else {
			DialogUtils.showDialogPrompt(context, extraString, remindMoreStr1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}

	}

}
