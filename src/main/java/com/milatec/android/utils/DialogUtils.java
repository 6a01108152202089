/*
 * Builds and shows the app's dialogs through static helpers. Simple prompts go through the
 * AlertDialogM builder, and two-message dialogs go through AlertDialogM2. Order-detail methods
 * turn order beans (instant pay, group buy, non-oil and flash pay) into display text, then either
 * pass it to those generic helpers or build a CustomDialog fragment with print and copy callbacks.
 * Most order methods read the static VConsts.hardware_type: on NORMAL_PHONE they offer only a
 * confirm action, and on other hardware they offer a reprint button that sends the bean to
 * PrintWrapper. Reprinting is gated by boolean flags in the application's preference config. Two
 * showAlertMid variants return a plain Dialog: one laid out from a layout id, and one a spinning
 * loading indicator.
 */
package com.milatec.android.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.NoneOilBean;
import com.milatec.android.bean.NoneOilPushBean;
import com.milatec.android.bean.ProductBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.bill.BillStringUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.List;

/**
 * 对话框工具类
 * 前缀统一是 show...
 * 
 */
public class DialogUtils {
	/**
	 * 提示异常信息，确定后结束进程
	 * 
	 * @param ctx
	 *            Context
	 * @param context
	 *            提示信息
	 */
	public static void showDialogException(Context ctx, String context) {
		// The only button cancels the dialog and then kills the app's own process, so the dialog
		// is effectively the last thing the user sees.
		AlertDialogM.Builder ab = new com.milatec.android.ui.view.dialog.AlertDialogM.Builder(
				ctx).setTitle("提示")
				.setMessage(context)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// killProcess on myPid ends the process at once, so no further lifecycle
						// callbacks or code after this click run.
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		AlertDialog dialog = ab.create();
		// The window type has to be set before show() adds the window. TYPE_SYSTEM_ALERT lets the
		// dialog appear above other windows, and Android requires the SYSTEM_ALERT_WINDOW
		// permission for it.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * 提示框 简单实用
	 * 
	 * @param ctx
	 *            Context
	 * @param context
	 *            提示信息
	 */
	public static void showDialogPrompt(Context ctx, String context) {
		// Uses the fixed title "提示" and one "确定" button whose listener only cancels the dialog.
		AlertDialogM.Builder ab = new com.milatec.android.ui.view.dialog.AlertDialogM.Builder(
				ctx).setTitle("提示")
				.setMessage(context)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		 // The created dialog is not returned, so callers cannot dismiss it themselves; the button
		 // is the only way out.
		 ab.create().show();
	}

	/**
	 * 提示 简单实用
	 * 
	 * @param title
	 *            提示title
	 * @param ctx
	 *            Context
	 * @param context
	 *            提示信息
	 */
	public static void showDialogPrompt(Context ctx, String title,
			String context) {
		// Unlike the listener-taking overloads, this one applies no default when the title is null
		// or empty.
		AlertDialogM.Builder ab = new com.milatec.android.ui.view.dialog.AlertDialogM.Builder(
				ctx).setTitle(title)
				.setMessage(context)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		ab.create().show();
	}

	/**
	 * 提示 简单实用
	 * 
	 * @param title
	 *            提示title
	 * @param ctx
	 *            Context
	 * @param context
	 *            提示信息
	 */
	public static void showDialogPromptNegative(Context ctx, String title,
			String context,String negative) {
		// Adds only a negative button with caller-supplied text, so that single button is what
		// closes the dialog.
		AlertDialogM.Builder ab = new com.milatec.android.ui.view.dialog.AlertDialogM.Builder(
				ctx).setTitle(title)
				.setMessage(context)
				.setNegativeButton(negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		ab.create().show();
	}

	/**
	 * 提示对话框
	 * 回调函数 传title
	 * @param ctx
	 *            Context
	 * @param context
	 *            提示信息
	 * @param title
	 *            提示Title
	 * @param positiveListener
	 *            点击事件
	 */
	public static void showDialogPrompt(Context ctx, String title,
			String context, DialogInterface.OnClickListener positiveListener) {
		// Any exception thrown while building or showing the dialog goes to
		// DbUtils.exceptionHandler instead of propagating to the caller.
		try {
			// A null or zero-length title becomes "提示". A title made only of spaces is kept as is,
			// because no trim is applied.
			if (title == null||title.length()==0) {
				title = "提示";
			}

			AlertDialogM.Builder ab = new com.milatec.android.ui.view.dialog.AlertDialogM.Builder(
					ctx).setTitle(title).setMessage(context)
					.setPositiveButton("确定", positiveListener);
			ab.create().show();
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 提示对话框
	 * 回调函数
	 * @param ctx
	 *            Context
	 * @param context
	 *            提示信息
	 * @param title
	 *            提示Title
	 * @param positiveListener
	 *            点击事件
	 */
	public static void showDialogPrompt(Context ctx, String title,
			String context, String buttontext,
			DialogInterface.OnClickListener positiveListener) {
		// Same title default as above. A fixed "取消" negative button that only cancels is always
		// added next to the caller's positive button.
		if (title == null||title.length()==0) {
			title = "提示";
		}

		AlertDialogM.Builder ab = new com.milatec.android.ui.view.dialog.AlertDialogM.Builder(
				ctx).setTitle(title).setMessage(context)
				.setPositiveButton(buttontext, positiveListener)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		ab.create().show();
	}

	/**
	 * 提示对话框
	 * 回调函数
	 * @param ctx  Context
	 * @param title			对话框的Title
	 * @param context  		消息内容
	 * @param negativeStr       中间的按钮内容
	 * @param negativeListener  中间的监听事件
	 * @param positiveStr       右边的内容
	 * @param positiveListener  右边的监听事件
	 */
	public static void showDialogPrompt(Context ctx, String title, String context, String negativeStr, DialogInterface.OnClickListener negativeListener,
			String positiveStr, DialogInterface.OnClickListener positiveListener) {
		// Both buttons and both listeners come from the caller, so any closing behaviour has to be
		// in those listeners.
		if (title == null||title.length()==0) {
			title = "提示";
		}
		AlertDialogM.Builder ab = new com.milatec.android.ui.view.dialog.AlertDialogM.Builder(ctx).setTitle(title)
				.setMessage(context).setPositiveButton(positiveStr, positiveListener)
				.setNegativeButton(negativeStr, negativeListener);
		ab.create().show();
	}

	/**
	 * 公共的弹窗
	 * 回调函数
	 * @param ctx  Context
	 * @param title			对话框的Title
	 * @param mMessage  		消息内容
	 * @param message_two       消息内容2
	 * @param negativeStr       左边边的按钮内容
	 * @param negativeListener  中间的监听事件
	 * @param positiveStr       右边的内容
	 * @param positiveListener  右边的监听事件
	 */
	public static void showWeiCheDialog_Msg1_Msg2_Negative_Positive(Context ctx, String title, String mMessage, String message_two,
			String negativeStr, DialogInterface.OnClickListener negativeListener,
			String positiveStr, DialogInterface.OnClickListener positiveListener) {
		// This is the common sink for the order-info methods below. On phone hardware they pass
		// null negative text and listener to get a single "确定" button, and they pass null mMessage
		// when there is no first message.
		if (title == null||title.length()==0) {
			title = "提示";
		}
		// AlertDialogM2 has two separate message slots, set through setMessage1 and setMessage2.
		new com.milatec.android.ui.view.dialog.AlertDialogM2.Builder(ctx)
				.setTitle(title).setMessage1(mMessage)
				.setMessage2(message_two)
				.setNegativeButton(negativeStr, negativeListener)
				.setPositiveButton(positiveStr, positiveListener)
				.create().show();
	}

	/**
	 * 公共的弹窗
	 * @param ctx  Context
	 * @param title			对话框的Title
	 * @param mMessage  		消息内容
	 * @param negativeStr       左边边的按钮内容
	 * @param negativeListener  中间的监听事件
	 * @param positiveStr       右边的内容
	 * @param positiveListener  右边的监听事件
	 */
	public static void showBillCustomDialog(Context ctx, String title, String mMessage,
			String message_two, String negativeStr, DialogInterface.OnClickListener negativeListener,
			String positiveStr, DialogInterface.OnClickListener positiveListener) {
		// Runs the same builder chain as showWeiCheDialog_Msg1_Msg2_Negative_Positive, with the
		// same title default.
		if (title == null||title.length()==0) {
			title = "提示";
		}
		new com.milatec.android.ui.view.dialog.AlertDialogM2.Builder(ctx)
				.setTitle(title).setMessage1(mMessage)
				.setMessage2(message_two)
				.setNegativeButton(negativeStr, negativeListener)
				.setPositiveButton(positiveStr, positiveListener)
				.create().show();
	}

	/**
	 * 展示弹窗
	 * @param ctx
	 * @param title
	 * @param message_two
	 * @param titleStr
	 * @param titleListener
	 * @param positiveStr
	 * @param positiveListener
	 */
	public static void showWeiCheDialog_Msg2_Title_Positive(Context ctx, String title, String message_two,
			String titleStr, DialogInterface.OnClickListener titleListener,
			String positiveStr, DialogInterface.OnClickListener positiveListener) {
		// Sets no first message and no negative button. The extra action goes through
		// setTitleButton instead.
		if (title == null||title.length()==0) {
			title = "提示";
		}
		new com.milatec.android.ui.view.dialog.AlertDialogM2.Builder(ctx)
				.setTitle(title)
				.setMessage2(message_two)
				.setTitleButton(titleStr, titleListener)
				.setPositiveButton(positiveStr, positiveListener)
				.create().show();
	}

	/**
	 * 展示弹窗
	 * @param ctx
	 * @param title
	 * @param mMessage
	 * @param message_two
	 * @param titleStr
	 * @param titleListener
	 * @param positiveStr
	 * @param positiveListener
	 */
	public static void showWeiCheDialog_Msg1_Msg2_Title_Positive(Context ctx, String title, String mMessage, String message_two,
			String titleStr, DialogInterface.OnClickListener titleListener, String positiveStr,
			DialogInterface.OnClickListener positiveListener) {
		// Same as the previous method, but it also fills the first message slot.
		if (title == null||title.length()==0) {
			title = "提示";
		}
		new com.milatec.android.ui.view.dialog.AlertDialogM2.Builder(ctx)
				.setTitle(title).setMessage1(mMessage)
				.setMessage2(message_two)
				.setTitleButton(titleStr, titleListener)
				.setPositiveButton(positiveStr, positiveListener)
				.create().show();
	}

	/**
	 * 展示弹窗
	 * @param ctx
	 * @param title
	 * @param mMessage
	 * @param message_two
	 * @param titleStr
	 * @param titleListener
	 * @param negativeStr
	 * @param negativeListener
	 * @param positiveStr
	 * @param positiveListener
	 */
	public static void showWeiCheDialog_All(Context ctx, String title, String mMessage, String message_two,
											String titleStr, DialogInterface.OnClickListener titleListener,
											String negativeStr, DialogInterface.OnClickListener negativeListener,
											String positiveStr, DialogInterface.OnClickListener positiveListener) {
		// Fills every slot of AlertDialogM2: both messages, the title button, the positive button
		// and the negative button.
		if (title == null||title.length()==0) {
			title = "提示";
		}
		new com.milatec.android.ui.view.dialog.AlertDialogM2.Builder(ctx)
				.setTitle(title).setMessage1(mMessage)
				.setMessage2(message_two)
				.setTitleButton(titleStr, titleListener)
				.setPositiveButton(positiveStr, positiveListener)
				.setNegativeButton(negativeStr, negativeListener)
				.create().show();
	}

	/**
	 * 即时支付订单信息窗口显示
	 * @param ctx
	 * @param inspayBean
	 * @param productBean
	 */
	public static void showRecordInfoDialog(final Context ctx,
			final InsPayPushBean inspayBean, ProductBean productBean) {
		// message_one carries only the VIP marker, and message_two holds the whole order text that
		// is built line by line below. The button set is chosen by hardware type at the end.
		String message_one = null;
		String message_two = null;
		String bill_title = inspayBean.bill_title;
		String bill_title_ds = inspayBean.bill_title;
		// bill_title_ds is read only for this test. A null, empty or all-whitespace invoice title
		// is shown as "未填写".
		if (bill_title_ds == null || bill_title_ds.trim().length() == 0) {
			bill_title = "未填写";
		}

		String contentTitle = "即时支付订单信息";
		message_two = "订单　" + StringUtils.addSpace(inspayBean.order_code, 4, " ");
		// When create_time is present, two lines are shown: order_time labelled 付款时间 and
		// create_time labelled 下单时间. Otherwise only order_time appears, under the plain label 时间.
		if (!StringUtils.strIsEmtry(inspayBean.create_time)) {
			message_two += "\n付款时间　" + inspayBean.order_time;
			message_two += "\n下单时间　" + inspayBean.create_time;
		} else {
			message_two += "\n时间　" + inspayBean.order_time;
		}
		String oil_type = inspayBean.oil_type;
		// A non-null oil_type must parse as an integer, or Integer.valueOf throws
		// NumberFormatException and no dialog appears. Values below 50, for example "0", get the
		// 柴油 suffix. "92" and a null oil_type get 汽油, and a null is printed as the text "null".
		if (oil_type != null && (Integer.valueOf(oil_type) < 50)) {
			message_two += "\n名称　" + inspayBean.oil_gun + "号油枪"
					+ inspayBean.oil_type + "号柴油";
		} else {
			message_two += "\n名称　" + inspayBean.oil_gun + "号油枪"
					+ inspayBean.oil_type + "号汽油";
		}
		message_two += "\n单价　" + "挂牌" + inspayBean.orig_sell_price + "元/升(实际"
				+ inspayBean.wcc_sell_price + "元/升)";
		message_two += "\n油量　" + inspayBean.oil_amount + "升";
		message_two += "\n金额　" + inspayBean.orig_price + "元";
		message_two += "\n实付　" + inspayBean.pay_amt + "(共优惠"
				+ inspayBean.extra_favor + "元)";
		message_two += "\n站点　" + inspayBean.st_name;// 加油站名字排版
		message_two += "\n发票　" + bill_title;// 发票抬头排版
		if (!TextUtils.isEmpty(inspayBean.coupon_msg)) {
			String coupons_msg = inspayBean.coupon_msg;
			coupons_msg = coupons_msg.replace("：", "　");
			message_two += "\n" + coupons_msg;
		}
		// Product lines are added only when the product bean belongs to this same order and has
		// items. productBean.order_code must be non-null for the equals call.
		if (productBean != null) {
			if (productBean.order_code.equals(inspayBean.order_code)
					&& productBean.items != null && productBean.items.size() > 0) {
				message_two += "\n\n非油品信息";
				// Despite its name, credit sums money. Each product_curr_price must parse as a
				// double; for example, "5.5" and "3" give 8.5, which is passed to
				// NumberFormatUtils.format2Fration.
				double credit = 0.0;
				for (ProductBean.ProductBean1 bean : productBean.items) {
					message_two += "\n" + bean.product_name + "*"
							+ bean.product_amt + "　共" + bean.product_curr_price;
					credit += Double.parseDouble(bean.product_curr_price);
				}
				message_two += "\n小计    "
						+ NumberFormatUtils.format2Fration(credit) + "元";
			}
		}

		// Any is_vip value other than 1 leaves message_one null, so the first message slot gets
		// null.
		if (inspayBean.is_vip == 1) {
			message_one = "VIP卡支付";
		}
		// Phone hardware gets only a "确定" button, with null negative arguments. Other hardware
		// gets "取消" and "补打".
		if(VConsts.hardware_type == VConsts.NORMAL_PHONE){
			DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(ctx, contentTitle,
					message_one, message_two, null, null, "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}
			);
		}else{
			DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(ctx, contentTitle,
					message_one, message_two, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, "补打",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}
			);
		}
	}

	/**
	 * 手机支付订单信息
	 * @param fragmentManager
	 * @param ctx
	 * @param inspayBean
	 */
	public static void showInspayDialog(FragmentManager fragmentManager,
			final Context ctx, final InsPayPushBean inspayBean) {
		// Builds three text blocks (itemTadate, itemRemark and itemCopy) for a CustomDialog
		// fragment. itemCopy stays empty for this order type.
		String contentTitle = "手机支付订单信息";
		String cancelButtonText = "取消";
		String printButtonText;
		// The print-side button reads "确认" on phones. Its callback below then only dismisses,
		// because printing is skipped on NORMAL_PHONE.
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
			printButtonText = "确认";
		} else {
			printButtonText = "补打";
		}

		String itemTadate = "";
		String itemRemark = "";
		String itemCopy = "";

		// These flags are passed to CustomDialog.newInstance by position, so they must stay in the
		// order its signature expects.
		boolean imgIsShow = false;
		boolean printPrinterIsShow = true;
		boolean printPosIsShow = false;
		boolean printDialogIsShow = false;
		
		// The operator name and station name come from the application preferences and default to
		// "" when not set.
		itemTadate += "油  枪  号: " + inspayBean.oil_gun;
		itemTadate += "\n原        价: " + inspayBean.orig_price + "元";
		itemTadate += "\n操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", "");
		itemTadate += "\n\n" + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
		itemTadate += "\n订  单  号: " + StringUtils.addSpace(inspayBean.order_code, 4, " ");
		// Optional lines are appended only when StringUtils.strIsEmtry reports the field as
		// non-empty. 付款时间 is shown in both branches.
		if (!StringUtils.strIsEmtry(inspayBean.pay_type)) {
			itemRemark += "\n支付方式: " + inspayBean.pay_type;
		}
		if (!StringUtils.strIsEmtry(inspayBean.create_time)) {
			itemRemark += "\n付款时间: " + inspayBean.order_time;
			itemRemark += "\n下单时间: " + inspayBean.create_time;

		} else {
			itemRemark += "\n付款时间: " + inspayBean.order_time;

		}
		if (!StringUtils.strIsEmtry(inspayBean.phone)) {
			itemRemark += "\n手  机  号: " + inspayBean.phone;
		}
		itemRemark += "\n\n油        品: " + inspayBean.oil_name;
		itemRemark += "\n油        量: " + inspayBean.oil_amount + "升";
		itemRemark += "\n单        价: " + inspayBean.orig_sell_price + "元/升";
		itemRemark += "\n实        付: " + inspayBean.pay_amt + "元";
		itemRemark += "\n共  优  惠: " + inspayBean.extra_favor + "元";

		// Every argument is positional: two empty strings, the title, the button texts, the three
		// text blocks, the boolean flags, an int and a boolean, then the button and copy
		// callbacks. Swapping any two of them silently changes what the fragment shows.
		final CustomDialog mDialogFragment = CustomDialog.newInstance(
				"",
				"",
				contentTitle,
				cancelButtonText,
				printButtonText,
				itemTadate,
				itemRemark,
				itemCopy,
				true,
				imgIsShow,
				printPrinterIsShow,
				printPosIsShow,
				printDialogIsShow,
				0,
				false,
				new ButtonCallBack() {

					@Override
					public void setCancelOnclick(DialogFragment mDialogFragment) {
						mDialogFragment.dismiss();
					}

					@Override
					public void setPrintOnclick(DialogFragment mDialogFragment) {
						if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
							MobclickAgent.onEvent(ctx,
									"MainPageFragment_Print_Inspay_Order_Info");
							boolean isprint = BaseApplication.getInstance()
									.getPreferenceConfig()
									.getBoolean("inspay_no_print", true);
							BaseApplication.getInstance()
									.getPreferenceConfig()
									.getBoolean("none_oil_no_print", true);
							if (isprint) {
								PrintWrapper.sendMessageToPrinter(inspayBean, true,
										VConsts.INSPAY);
							}
						}
						// Dismissal runs in every case, whether or not anything was printed.
						mDialogFragment.dismiss();
					}
				}, new CopyCallBack() {
					@Override
					public void setNoneOilCopy() {
						SystemUtil.copy("", ctx);
						ToastUtils.toastShort(ctx, "复制成功!");
					}

					@Override
					public void setOrderCopy() {
						SystemUtil.copy(inspayBean.master_code, ctx);
						ToastUtils.toastShort(ctx, "单号已复制");

					}

					@Override
					public void setOilCopy() {
						SystemUtil.copy(inspayBean.order_code, ctx);
						ToastUtils.toastShort(ctx, "单号已复制");
					}
				});
		// DialogFragment.show commits a fragment transaction, so it throws IllegalStateException
		// if the FragmentManager's state has already been saved.
		mDialogFragment.show(fragmentManager, "MainPayFragment");
	}

	/**
	 * 团购订单信息
	 * @param ctx
	 */
	public static void showGroupInfoDialog(final Context ctx, final CodeVerificationRespBean groupBean) {
		// The message body is produced entirely by BillStringUtils.getGpnDialogStr1 from the
		// group-buy response bean.
		String contentTitle = "团购订单信息";
		String positiveButton = "补打";
		String messageStr = BillStringUtils.getGpnDialogStr1(groupBean);
		// Phones get a single "确定" button. Other hardware uses the showDialogPrompt overload that
		// adds a fixed "取消" button next to "补打".
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
			DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(
					ctx,
					contentTitle,
					null,
					messageStr,
					null,
					null,
					"确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}
			);
		} else {
			DialogUtils.showDialogPrompt(
					ctx,
					contentTitle,
					messageStr,
					positiveButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int whichButton) {
							// Printing is sent before the dialog is cancelled, so the bean is
							// queued even though the dialog closes right after.
							PrintWrapper.sendMessageToPrinter(groupBean, true);
							dialog.cancel();
						}
					}
			);
		}
	}

	/**
	 * 非油品/闪付订单信息的Dialog
	 * @param ctx
	 * @param noneOilBean
	 * @param isProduct
	 */
	public static void showNoneOilInfoDialog(final Context ctx, final NoneOilBean.NoneOilItemsBean noneOilBean,
											 final boolean isProduct) {

		// TextUtils.isEmpty treats only null or "" as missing, so a whitespace-only title is shown
		// as is. The instant-pay dialogs trim before testing.
		String bill_title;
		if (TextUtils.isEmpty(noneOilBean.bill_title)) {
			bill_title = "未填写";
		} else {
			bill_title = noneOilBean.bill_title;
		}
		String message_two = "";
		message_two = "订单　" + StringUtils.addSpace(noneOilBean.order_code, 4, " ");
		message_two += "\n时间　" + noneOilBean.order_time;
		String headerTitle;
		if (isProduct) {
			headerTitle = "非油品订单信息";
		} else {
			headerTitle = "闪付订单信息";
		}
		// products must be non-null because size() is called directly. The first product goes on a
		// "商品" line and the rest on indented continuation lines; for example, [A, B, C] gives "商品
		// A" followed by two indented lines for B and C.
		if (noneOilBean.products.size() != 0) {
			if (noneOilBean.products.size() == 1) {
				message_two += "\n商品    " + noneOilBean.products.get(0);
			} else if (noneOilBean.products.size() > 1) {
				for (int i = 0; i < noneOilBean.products.size(); i++) {
					if (i == 0) {
						message_two += "\n商品    " + noneOilBean.products.get(0);
					} else {
						message_two += "\n             " + noneOilBean.products.get(i);
					}
				}
			}
		}
		// The two amounts are compared as strings, so "10" and "10.00" count as different and both
		// lines are shown. pay_amt must be non-null.
		if (noneOilBean.pay_amt.equals(noneOilBean.orig_amt)) {
			message_two += "\n金额　" + noneOilBean.orig_amt + "元";
		} else {
			message_two += "\n原价　" + noneOilBean.orig_amt + "元";
			message_two += "\n实付　" + noneOilBean.pay_amt + "元";
		}
		// The phone, memo and each tax field get a line only when non-empty, while station and
		// invoice title are always shown.
		if (!StringUtils.strIsEmtry(noneOilBean.phone)) {
			message_two += "\n手机　" + noneOilBean.phone;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.memo)) {
			message_two += "\n备注　" + noneOilBean.memo;
		}
		message_two += "\n油站名　" + noneOilBean.st_name;// 加油站名字排版
		message_two += "\n发票抬头　" + bill_title;// 发票抬头排版
		if (!StringUtils.strIsEmtry(noneOilBean.tax_payer_id)) {
			message_two += "\n纳税人识别号　" + noneOilBean.tax_payer_id;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.tax_reg_address)) {
			message_two += "\n税务登记地址　" + noneOilBean.tax_reg_address;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.tax_reg_tel)) {
			message_two += "\n税务登记电话　" + noneOilBean.tax_reg_tel;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.tax_bank_name)) {
			message_two += "\n开户银行　" + noneOilBean.tax_bank_name;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.tax_bank_account)) {
			message_two += "\n开户账号　" + noneOilBean.tax_bank_account;
		}
		// The button choice follows the same hardware rule as showRecordInfoDialog.
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
			DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(
					ctx,
					headerTitle,
					null,
					message_two,
					null,
					null,
					"确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}
			);
		} else {
			DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(
					ctx,
					headerTitle,
					null,
					message_two,
					"取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					},
					"补打",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The list item bean is converted with BeanUtils into the push-bean
							// shape that PrintWrapper takes. isProduct is passed on so the printer
							// can tell a non-oil order from a flash-pay order.
							NoneOilPushBean convert = BeanUtils.convertNoneOilItemsBeanToNoneOilBean(noneOilBean);
							PrintWrapper.sendMessageRunPayToPrinters(convert, true, isProduct);
							dialog.cancel();
						}
					}
			);
		}
	}

	/**
	 *  非油品/闪付订单详情信息
	 * @param fragmentManager
	 * @param ctx
	 * @param noneOilBean
	 * @param isProduct
	 */
	public static void showNoneOilDialog(FragmentManager fragmentManager,
			final Context ctx, final NoneOilBean.NoneOilItemsBean noneOilBean,
			final boolean isProduct) {
		// This is the fragment version of showNoneOilInfoDialog, adding operator details, pickup
		// data, an itemised product table and copy actions.
		String contentTitle;
		if (isProduct) {
			contentTitle = "非油品订单信息";
		} else {
			contentTitle = "闪付订单信息";
		}
		String cancelButtonText = "取消";
		String printButtonText;
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
			printButtonText = "确认";
		} else {
			printButtonText = "补打";
		}

		String bill_title;
		if (TextUtils.isEmpty(noneOilBean.bill_title)) {
			bill_title = "未填写";
		} else {
			bill_title = noneOilBean.bill_title;
		}
		// itemTadate starts with the station name from preferences, with no label, followed by the
		// operator line.
		String itemTadate = BaseApplication.getInstance().getPreferenceConfig()
				.getString("st_name", "");
		String itemRemark = "";
		String itemCopy = "";
		itemTadate += "\n操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", "");
		boolean imgIsShow = true;
		boolean printPrinterIsShow = true;
		boolean printPosIsShow = true;
		boolean printDialogIsShow = false;
		itemTadate += "\n";
		// Product orders show master_code as the order number, and flash-pay orders show
		// order_code.
		if (isProduct) {
			itemTadate += "订  单  号: "
					+ StringUtils.addSpace(noneOilBean.master_code, 4, " ");
		} else {
			itemTadate += "订  单  号: "
					+ StringUtils.addSpace(noneOilBean.order_code, 4, " ");
		}
		// The first remark line has no leading newline. When pay_type is empty, itemRemark starts
		// with a blank line before 支付时间.
		if (!StringUtils.strIsEmtry(noneOilBean.pay_type)) {
			itemRemark += "支付方式: " + noneOilBean.pay_type;
		}
		itemRemark += "\n支付时间: " + noneOilBean.order_time;
		if (!StringUtils.strIsEmtry(noneOilBean.phone)) {
			itemRemark += "\n手  机  号: " + noneOilBean.phone;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.send_type)) {
			itemRemark += "\n配送方式: " + noneOilBean.send_type;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.take_time)) {
			itemRemark += "\n自提时间: " + noneOilBean.take_time;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.take_code)) {
			itemRemark += "\n自  提  码: " + noneOilBean.take_code;
		}
		itemRemark += "\n\n抬头名称: " + bill_title;
		if (!StringUtils.strIsEmtry(noneOilBean.tax_payer_id)) {
			itemRemark += "\n别        号: " + noneOilBean.tax_payer_id;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.tax_reg_address)) {
			itemRemark += "\n单位地址: " + noneOilBean.tax_reg_address;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.tax_reg_tel)) {
			itemRemark += "\n电话号码: " + noneOilBean.tax_reg_tel;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.tax_bank_name)) {
			itemRemark += "\n开户银行: " + noneOilBean.tax_bank_name;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.tax_bank_account)) {
			itemRemark += "\n银行账号: " + noneOilBean.tax_bank_account;
		}

		// 拼接非油单号和商品信息
		boolean printCopyIsShow = false;
		if (noneOilBean.items != null && noneOilBean.items.size() > 0) {
			List<NoneOilPushBean.DetailsItems> detailsItems = noneOilBean.items;
			if (!StringUtils.strIsEmtry(noneOilBean.order_code)) {
				itemCopy += "非油单号: "
						+ StringUtils.addSpace(noneOilBean.order_code, 4, " ");
				printCopyIsShow = true;
			}
			// These three column widths are used for the header and for every row, so each
			// getDivisionLine call must pass exactly three strings.
			int[] space = new int[]{18, 12, 22};
			itemCopy += "\n" +
					StringUtils.getDivisionLine(space, new String[]{"名称", "单价", "金额"});
			double total = 0.0;
			int credit = 0;
			double price = 0.0;
			for (NoneOilPushBean.DetailsItems detailsItems1 : detailsItems) {
				String unitPrice = StringUtils.calcProductUnitPrice(detailsItems1.product_curr_price, detailsItems1.product_amt);
				// Each row's third column picks one of three formats. It shows cash plus points
				// when both are present, cash alone when credit is 0, and points alone when
				// curr_price is empty, which can print "0积分".
				if (detailsItems1.credit != 0 && !StringUtils.strIsEmtry(detailsItems1.curr_price)) {
					itemCopy += "\n" +
							StringUtils.getDivisionLine(space, new String[]{detailsItems1.product_name + "*" + detailsItems1.product_amt, unitPrice, detailsItems1.curr_price + "+" + detailsItems1.credit + "积分"});
				} else if (detailsItems1.credit == 0 && !StringUtils.strIsEmtry(detailsItems1.curr_price)) {
					itemCopy += "\n" +
							StringUtils.getDivisionLine(space, new String[]{detailsItems1.product_name + "*" + detailsItems1.product_amt, unitPrice, detailsItems1.curr_price});
				} else {
					itemCopy += "\n" +
							StringUtils.getDivisionLine(space, new String[]{detailsItems1.product_name + "*" + detailsItems1.product_amt, unitPrice, detailsItems1.credit + "积分"});

				}
				// total sums only cash prices, and credit sums points. Items ("12.5", 0 points)
				// and ("", 200 points) give total 12.5 and credit 200.
				if (!StringUtils.strIsEmtry(detailsItems1.curr_price)) {
					price = Double.parseDouble(detailsItems1.curr_price);
				} else {
					// 纯积分商品不计入金额
					price = 0.0;
				}
				total += price;
				credit += detailsItems1.credit;
			}
			// The example above yields format2Fration(12.5) followed by "元+200积分". When total is
			// 0, only points are shown, including "0积分" when both sums are zero.
			if (credit > 0 && total > 0) {
				itemCopy += "\n小计    "
						+ NumberFormatUtils.format2Fration(total) + "元+" + credit + "积分";
			} else if (credit == 0 && total > 0) {
				itemCopy += "\n小计    "
						+ NumberFormatUtils.format2Fration(total) + "元";
			} else {
				itemCopy += "\n小计    " + credit + "积分";
			}
		}
		// These amount lines are appended even when there are no items. They use the same
		// string-equality test as the info dialog.
		if (noneOilBean.pay_amt.equals(noneOilBean.orig_amt)) {
			itemCopy += "\n金        额: " + noneOilBean.orig_amt + "元";
		} else {
			itemCopy += "\n原        价: " + noneOilBean.orig_amt + "元";
			itemCopy += "\n实        付: " + noneOilBean.pay_amt + "元";
		}
		if (!StringUtils.strIsEmtry(noneOilBean.add_credit)) {
			itemCopy += "\n获得积分: " + noneOilBean.add_credit;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.memo)) {
			itemCopy += "\n备        注: " + noneOilBean.memo;
		}

		// Arguments are again positional. Here printCopyIsShow follows printDialogIsShow.
		final CustomDialog mDialogFragment = CustomDialog.newInstance(
				"",
				"",
				contentTitle,
				cancelButtonText,
				printButtonText,
				itemTadate,
				itemRemark,
				itemCopy,
				imgIsShow,
				printPrinterIsShow,
				printPosIsShow,
				printDialogIsShow,
				printCopyIsShow,
				0,
				false,
				new ButtonCallBack() {
					@Override
					public void setCancelOnclick(DialogFragment mDialogFragment) {
						mDialogFragment.dismiss();
					}

					@Override
					public void setPrintOnclick(DialogFragment mDialogFragment) {
						// On non-phone hardware, product orders check "none_oil_no_print" and
						// flash-pay orders check "run_pay_no_print", both defaulting to true. When
						// the flag is false, a no-print toast is shown instead of printing.
						if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
							NoneOilPushBean convert = BeanUtils
									.convertNoneOilItemsBeanToNoneOilBean(noneOilBean);
							if (isProduct) {
								boolean isprintTwo = BaseApplication
										.getInstance().getPreferenceConfig()
										.getBoolean("none_oil_no_print", true);
								if (isprintTwo) {
									PrintWrapper.sendMessageRunPayToPrinters(
											convert, true, isProduct);
								} else {
									ToastUtils
											.toastNoPrint(ctx);
								}
							} else {
								boolean isprintTwo = BaseApplication
										.getInstance().getPreferenceConfig()
										.getBoolean("run_pay_no_print", true);
								if (isprintTwo) {
									PrintWrapper.sendMessageRunPayToPrinters(
											convert, true, isProduct);
								} else {
									ToastUtils
											.toastNoPrint(ctx);
								}
							}
						}
						// The fragment is dismissed whatever the hardware type or preference
						// outcome.
						mDialogFragment.dismiss();
					}
				}, new CopyCallBack() {
					@Override
					public void setNoneOilCopy() {
						SystemUtil.copy(noneOilBean.master_code, ctx);
						ToastUtils.toastShort(ctx, "单号已复制");
					}

					@Override
					public void setOrderCopy() {
						SystemUtil.copy(noneOilBean.order_code, ctx);
						ToastUtils.toastShort(ctx, "单号已复制");

					}

					@Override
					public void setOilCopy() {
					}
				});
		// The fragment is shown under the tag "MainNoneOilFragment" with the caller's
		// FragmentManager.
		mDialogFragment.show(fragmentManager, "MainNoneOilFragment");
	}

	/*
	 * 即时支付订单信息窗口显示，只有确定按钮
	 */
	public static void showRecordInfoDialogPhone(Context ctx,
			InsPayPushBean inspayBean, ProductBean productBean) {
		// Builds the same text as showRecordInfoDialog, except that only order_time is shown,
		// under 时间. It always uses a single "确定" button whatever the hardware type.
		String message_one = null;
		String message_two = null;
		String bill_title = inspayBean.bill_title;
		String bill_title_ds = inspayBean.bill_title;
		if (bill_title_ds == null || bill_title_ds.trim().length() == 0) {
			bill_title = "未填写";
		}

		String contentTitle = "即时支付订单信息";
		message_two = "订单　"
				+ StringUtils.addSpace(inspayBean.order_code, 4, " ");
		message_two += "\n时间　" + inspayBean.order_time;
		String oil_type = inspayBean.oil_type;
		// The same oil-type rule applies: a value below 50 is labelled 柴油, anything else or null
		// is labelled 汽油, and non-numeric text throws.
		if (oil_type != null && (Integer.valueOf(oil_type) < 50)) {
			message_two += "\n名称　" + inspayBean.oil_gun + "号油枪"
					+ inspayBean.oil_type + "号柴油";
		} else {
			message_two += "\n名称　" + inspayBean.oil_gun + "号油枪"
					+ inspayBean.oil_type + "号汽油";
		}

		message_two += "\n单价　" + "挂牌" + inspayBean.orig_sell_price + "元/升(实际"
				+ inspayBean.wcc_sell_price + "元/升)";
		message_two += "\n油量　" + inspayBean.oil_amount + "升";
		message_two += "\n金额　" + inspayBean.orig_price + "元";
		message_two += "\n实付　" + inspayBean.pay_amt + "(共优惠"
				+ inspayBean.extra_favor + "元)";
		message_two += "\n站点　" + inspayBean.st_name;// 加油站名字排版
		message_two += "\n发票　" + bill_title;// 发票抬头排版
		if (!TextUtils.isEmpty(inspayBean.coupon_msg)) {
			String coupons_msg = inspayBean.coupon_msg;
			coupons_msg = coupons_msg.replace("：", "　");
			message_two += "\n" + coupons_msg;
		}
		// Product lines appear only for a matching order_code with items, and each price must
		// parse as a double.
		if (productBean != null) {
			if (productBean.order_code.equals(inspayBean.order_code)
					&& productBean.items != null && productBean.items.size() > 0) {
				message_two += "\n\n非油品信息";
				double credit = 0.0;
				for (ProductBean.ProductBean1 bean : productBean.items) {
					message_two += "\n" + bean.product_name + "*"
							+ bean.product_amt + "　共" + bean.product_curr_price;
					credit += Double.parseDouble(bean.product_curr_price);
				}
				message_two += "\n小计    "
						+ NumberFormatUtils.format2Fration(credit) + "元";
			}
		}

		if (inspayBean.is_vip == 1) {
			message_one = "VIP卡支付";
		}
		// No hardware check is made here, so there is never a reprint option.
		DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(ctx,
				contentTitle, message_one, message_two, null, null, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
	}

	/**
	 * 显示中间的提示
	 * 
	 * @param id
	 *            布局变量
	 * @param ctx
	 *            Context
	 * @param match_parent
	 *            是否调整宽度
	 * @param ex
	 *            1代表屏幕宽*0.9，其他代表填满宽
	 * @return
	 */
	public Dialog showAlertMid(int id, Context ctx, boolean match_parent, int ex) {
		// The dialog is configured but not shown, so the caller must call show(). The back key
		// cancels it, but touches outside it do not.
		Dialog dialog = new Dialog(ctx);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		// requestWindowFeature must run before setContentView, or Android throws when content has
		// already been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(id);
		// The width is adjusted only when match_parent is true, and the height always wraps
		// content. With ex == 1 on a 1080-pixel-wide display, the width becomes (int)(1080 * 0.9)
		// = 972; any other ex uses the full 1080.
		if (match_parent) {
			Window dialogWindow = dialog.getWindow();
			WindowManager m = dialogWindow.getWindowManager();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;

			if (ex == 1) {
				p.width = (int) (d.getWidth() * 0.9);
			} else {
				p.width = d.getWidth();
			}

			dialogWindow.setAttributes(p);
		}
		return dialog;
	}

	/**
	 * 中间显示一个加载对话框
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog showAlertMid(Context context) {
		// The loading dialog is shown before being returned, so the caller only has to dismiss it.
		Dialog mDialog = new Dialog(context);
		View main = LayoutInflater.from(context).inflate(R.layout.allprogress,
				null);
		View roll_circle = main.findViewById(R.id.iv_roll_circle_loading);
		mDialog.setCanceledOnTouchOutside(false);
		// With both cancel settings off, neither the back key nor an outside touch closes the
		// dialog; only the caller's dismiss does.
		mDialog.setCancelable(false);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(main);

		// The view makes one full turn every 500 ms and repeats indefinitely. LinearInterpolator
		// keeps the speed constant.
		final ObjectAnimator rollAnimator = ObjectAnimator.ofFloat(roll_circle,
				"rotation", 0f, 360f);
		rollAnimator.setDuration(500);
		rollAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rollAnimator.setInterpolator(new LinearInterpolator());
		rollAnimator.start();
		// The animator is started before the view is attached. This listener restarts it on attach
		// if it is not running and cancels it on detach, so the infinite animation stops once the
		// dialog is gone.
		roll_circle.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (!rollAnimator.isStarted()) {
					rollAnimator.start();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				rollAnimator.cancel();
			}
		});

		// The window is centred with a transparent background, so only the 64 dp square content
		// shows; DensityUtils.dpToPx converts 64 dp to pixels.
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		lp.width = DensityUtils.dpToPx(64);
		lp.height = DensityUtils.dpToPx(64);
		mDialog.show();

		return mDialog;

	}
}
