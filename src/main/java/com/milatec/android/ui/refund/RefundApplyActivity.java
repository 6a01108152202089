/*
 * Lists the pay records found for an order number and lets the user file a refund request for one
 * of them. onCreate reads the refund_no and isQuickPay extras and asks for the matching records.
 * Every reply comes back through refresh(Message), which routes it by msg.what to a handle method.
 * The record reply fills items, and ApplyRecordAdapter draws them. Tapping a row, or its button,
 * requests that order's details. When the needed replies are in, showRefundDialog builds a summary
 * and reason picker, and its confirm button sends the refund request. A successful reply reloads
 * the list. The handlers share state through fields such as productBean, insPayRecord, hasProduct,
 * refundStatus, orderCode and dialogViews, so a reply is only acted on when the fields set by
 * earlier steps are in place.
 */
package com.milatec.android.ui.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.InsPayRecordBean;
import com.milatec.android.bean.NoneOilBean;
import com.milatec.android.bean.ProductBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.SearchBean;
import com.milatec.android.bean.fleet_card.FleetCardOrderDetailResponse;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.ui.view.TextEditTextView;
import com.milatec.android.ui.view.TextEditTextView.OnKeyBoardHideListener;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;

/**
 * 申请退款
 *
 */
public class RefundApplyActivity extends BaseActivity implements IActivity,
		OnClickListener, OnItemClickListener {

	/**
	 * The refund dialog currently open, or the last one opened; showRefundDialog checks it so that
	 * only one is shown at a time.
	 */
	public Dialog dialog;
	public PullUpListView listView = null;
	public ApplyRecordAdapter adapter;
	public TitleCustom titleView;
	//查询按钮
	public Button searchButton;
	public EditText searchEdit;
	public LayoutInflater inflater;
	/**
	 * Rows behind the list. Each is either a real record (uiType == recordType) or the single
	 * placeholder row used when a search finds nothing (uiType == emptyType).
	 */
	public ArrayList<RecordItem> items = new ArrayList<RecordItem>();
	/**
	 * Marks a RecordItem holding a real record. Only rows of this type respond to taps and show
	 * the apply button.
	 */
	public int recordType = 1;
	/**
	 * Marks the placeholder row. Its item is null.
	 */
	public int emptyType = 0;
	/**
	 * Non-oil product data for the selected order. It is reset to null before each details
	 * request, so data from an earlier order never reaches the dialog.
	 */
	public ProductBean productBean = null;
	/**
	 * The selected order's details, converted from the details reply. Together with productBean it
	 * decides when the dialog may open.
	 */
	public InsPayRecordBean.InsPayItemsBean insPayRecord = null;
	//相关联的油单号
	public String refundNo = "";
	//是否为闪付单
	public boolean isQuickPay = false;
	//弹框信息
	public String dialogMessage;
	/**
	 * Quick-pay order data from the reply routed through case 235. When it is set,
	 * showRefundDialog builds the quick-pay layout instead of the fuel one.
	 */
	public NoneOilBean.NoneOilItemsBean noneOilItem = null;
	//申请记录界面
	public RefundApplyActivity activity;
	/**
	 * Order code of the record shown in the dialog. It is set in showRefundDialog and read by the
	 * confirm button when sending the refund request.
	 */
	public String orderCode = "";
	/**
	 * refund_status copied from the tapped record. The confirm button refuses to send when it is
	 * 55, and the list hides the apply button for the same value.
	 */
	public int refundStatus = 0;
	public TextView bottomTextView;
	//是否包含非油单
	public boolean hasProduct = true;
	/**
	 * Search item for the selected row. It is only ever cleared to null before a details request,
	 * never assigned one.
	 */
	public SearchBean.InsPayItemsBean searchItem;

	public Context context;

	/**
	 * Holds references to the views of one refund dialog, looked up once when the dialog is
	 * created. The static getters only return these fields.
	 */
	public static class DialogViews {
		public final ImageView refundImage;
		public final Button cancelButton;
		public final Button confirmButton;
		public final Button greenConfirmButton;
		public final TextView contentText;
		public final TextView radioOneText;
		public final TextView radioTwoText;
		public final TextView radioThreeText;
		public final RadioButton radioOne;
		public final RadioButton radioTwo;
		public final RadioButton radioThree;
		public final LinearLayout reasonLayout;
		public final TextEditTextView reasonEdit;
		public final LinearLayout bottomLayout;

		public static LinearLayout getBottomLayout(DialogViews views) {
			return views.bottomLayout;
		}

		public static RadioButton getRadioOne(DialogViews views) {
			return views.radioOne;
		}

		public static TextView getRadioOneText(DialogViews views) {
			return views.radioOneText;
		}

		public static TextView getRadioTwoText(DialogViews views) {
			return views.radioTwoText;
		}

		public static TextView getRadioThreeText(DialogViews views) {
			return views.radioThreeText;
		}

		public static ImageView getRefundImage(DialogViews views) {
			return views.refundImage;
		}

		public static Button getCancelButton(DialogViews views) {
			return views.cancelButton;
		}

		public static Button getConfirmButton(DialogViews views) {
			return views.confirmButton;
		}

		public static LinearLayout getReasonLayout(DialogViews views) {
			return views.reasonLayout;
		}

		public static Button getGreenConfirmButton(DialogViews views) {
			return views.greenConfirmButton;
		}

		public static TextView getContentText(DialogViews views) {
			return views.contentText;
		}

		public static TextEditTextView getReasonEdit(DialogViews views) {
			return views.reasonEdit;
		}

		public static RadioButton getRadioThree(DialogViews views) {
			return views.radioThree;
		}

		public static RadioButton getRadioTwo(DialogViews views) {
			return views.radioTwo;
		}

		/**
		 * Each lookup is by id in the dialog's content view, so the dialog must already have been
		 * inflated from a layout holding these ids. A missing id leaves that field null, and the
		 * listener setup in showRefundDialog would then fail.
		 */
		public DialogViews(Dialog dialog) {
			cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
			confirmButton = (Button) dialog.findViewById(R.id.btn_comfirm);
			greenConfirmButton = (Button) dialog.findViewById(R.id.btn_green_confirm);
			refundImage = (ImageView) dialog.findViewById(R.id.apply_refund_imv);
			contentText = (TextView) dialog.findViewById(R.id.apply_refund_content);
			radioOneText = (TextView) dialog.findViewById(R.id.radio_tv_one);
			radioTwoText = (TextView) dialog.findViewById(R.id.radio_tv_two);
			radioThreeText = (TextView) dialog.findViewById(R.id.radio_tv_three);
			reasonEdit = (TextEditTextView) dialog
					.findViewById(R.id.et_refund_reason);
			radioOne = (RadioButton) dialog
					.findViewById(R.id.apply_refund_rb_one);
			radioTwo = (RadioButton) dialog
					.findViewById(R.id.apply_refund_rb_two);
			radioThree = (RadioButton) dialog
					.findViewById(R.id.apply_refund_rb_three);
			 bottomLayout = (LinearLayout) dialog
					.findViewById(R.id.ll_apply_refund_bottom);
			reasonLayout = (LinearLayout) dialog.findViewById(R.id.lt_refund_reason);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_money);
		initStatusBar(R.color.actionbar_bg);
		//获取油订单号
		refundNo = (String) getIntent().getStringExtra("refund_no");
		isQuickPay = (boolean) getIntent().getBooleanExtra("isQuickPay", false);
		// init must run before the request below, because it sets activity, which is the value
		// passed to requestApplyRecord.
		init();
		initView();
		if (VConsts.hardware_type != VConsts.HUAYANG_DEVICE) {
		}
		DateTime.getTimeString();
		// When offline, nothing is requested. A failure view is shown instead, and its
		// retryListener repeats the same request once the network is back.
		if (NetUtils.isNetworkAvailable(this)) {
			AllHttpRequest.requestApplyRecord(refundNo, activity, isQuickPay,  getUrlHead());
		} else {
			showRefreshFailView(retryListener,
					getResources().getString(R.string.txt_connect_fail),true,
					true);
		}
	}

	@Override
	public void init() {
		// The inflater is used by the adapter to create list rows.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = this;
		context = this;
	}

	@Override
	public void initView() {
		LinearLayout lt = (LinearLayout) findViewById(R.id.lts);
		searchEdit = (EditText) findViewById(R.id.btn_refund_money_edt);
		bottomTextView = (TextView) findViewById(R.id.bottom_tv);
		bottomTextView.setVisibility(View.GONE);
		searchButton = (Button) findViewById(R.id.btn_refund_money_find);
		// Pre-fills the search box with the incoming order number so the user can search it again
		// or edit it.
		searchEdit.setText(refundNo);
		searchEdit.setSelection(searchEdit.getText().length());// 将光标移至文字末尾
		titleView = (TitleCustom) findViewById(R.id.rl_refund_money_title);
		titleView.setTextTitle(getResources().getString(
				R.string.txt_apply_refund));
		searchButton.setOnClickListener(this);
		titleView.setVisibilityThrid(false);
		listView = (PullUpListView) findViewById(R.id.lv_refund_money);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			final long id) {
		try {
			// Guards against a tap on a position the list no longer has, for example when items
			// was rebuilt after the view was drawn.
			if (items == null || items.size() <= position) {
				ToastUtils.toastShort(context, "哎，出现问题啦，请重试。");
				return;
			}
			final RecordItem bean = items.get(position);
			// Ignores the placeholder row (null bean field and uiType emptyType), so "no records"
			// cannot start a refund.
			if (bean == null || bean.uiType != recordType) {
				return;
			}
			MobclickAgent.onEvent(context, "RefundApplyActivity_for_details");
			refundStatus = bean.item.refund_status;
			// disable_refund must be 0 for a refund to start. Any other value only shows a toast.
			if (bean.item.disable_refund == 0) {
				// Quick-pay orders fetch their own info, and the reply comes back through case
				// 235. Other orders fetch details through case 153, and through case 57 when
				// products are involved.
				if (isQuickPay) {
					dismissLoadingProgressDialog();
					showLoadingAnimation();
					AllHttpRequest.requestQuickPayInfos(bean.item.order_code,false,getUrlHead());
				} else {
					// has_product > 0 means the order carries non-oil products. Then the dialog
					// waits for both the details reply and the product reply.
					hasProduct = bean.item.has_product > 0 ? true : false;
					productBean = null;
					insPayRecord = null;
					AllHttpRequest.requestApplyRefundDetails(bean.item.order_code,activity, hasProduct,getUrlHead());
				}
			} else {
				ToastUtils.toastShort(context, "该订单不能发起退款!");
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
			ToastUtils.toastShort(context, "出错了，请稍候再试...");
		}
	}

	public final void showRefundDialog(InsPayRecordBean.InsPayItemsBean inspayBean,
			ProductBean productBean, NoneOilBean.NoneOilItemsBean noneOilBean) {
		// Returns early when a dialog is already showing. This covers the case where the details
		// and product replies each try to open one.
		if (null != dialog && dialog.isShowing()) {
			return;
		}
		dialog = showAlertMid(R.layout.dialog_apply_refund, context,
				false,  2);
		dialogViews = new DialogViews(dialog);
		// The quick-pay object takes precedence. Otherwise inspayBean is dereferenced directly, so
		// callers must pass a non-null one of the two.
		if (noneOilBean != null) {
			orderCode = noneOilBean.order_code;
			dialogMessage = "订单　" + StringUtils.addSpace(noneOilBean.order_code, 4, " ");
			dialogMessage += ("\n时间　" + noneOilBean.order_time);
			dialogMessage += ("\n用户　"
					+ StringUtils.formatPhoneByStar(noneOilBean.phone, 3, 7));
			// Quick-pay items carry no station name, so the station comes from the stored st_name
			// preference, defaulting to an empty string.
			dialogMessage += ("\n站点　" + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
			dialogMessage += ("\n名称　" + "闪付");
			dialogMessage += ("\n原价　" + noneOilBean.orig_amt + "元");
			dialogMessage += ("\n实付　" + noneOilBean.pay_amt + "元");
		} else {
			orderCode = inspayBean.order_code;
			dialogMessage = "订单　"
					+ StringUtils.addSpace(inspayBean.order_code, 4, " ");
			dialogMessage += ("\n时间　" + inspayBean.order_time);
			dialogMessage += ("\n用户　"
					+ StringUtils.formatPhoneByStar(inspayBean.phone, 3, 7));
			dialogMessage += ("\n站点　" + inspayBean.station_name);
			// The fuel-order code line is added only when the master order differs from the order
			// being refunded.
			if (!(inspayBean.order_code).equals(inspayBean.master_code)) {
				dialogMessage += ("\n\n油品单号　" + inspayBean.master_code);
			}
			// The oil type number picks the fuel word. Below 50 it is labelled diesel, otherwise
			// petrol. For example, type 0 gives "0号柴油" and type 92 gives "92号汽油".
			if (inspayBean.oil_type < 50) {
				dialogMessage += ("\n名称    " + inspayBean.oil_gun + "号油枪"
						+ inspayBean.oil_type + "号柴油");
			} else {
				dialogMessage += ("\n名称    " + inspayBean.oil_gun + "号油枪"
						+ inspayBean.oil_type + "号汽油");
			}
			dialogMessage += ("\n油量　" + inspayBean.oil_amount + "升");
			dialogMessage += ("\n原价　" + inspayBean.orig_price + "元");
			dialogMessage += ("\n实付　" + inspayBean.pay_amt + "元(共优惠"
					+ inspayBean.extra_favor + "元)");
		}
		// The product section appears only when there is at least one product item. A null or
		// empty list leaves the summary as fuel only.
		if (productBean != null && productBean.items != null
				&& productBean.items.size() > 0) {
			double count = 0.0;
			dialogMessage += ("\n\n非油单号 " + productBean.order_code);
			for (ProductBean.ProductBean1 product : productBean.items) {
				dialogMessage += ("\n" + product.product_name + "*"
						+ product.product_amt + "　共" + product.product_curr_price);
				// Sums each product's current price as a double. For example, "12.5" and "3" give
				// 15.5, which format2Fration then formats. A null or non-numeric price throws
				// here, and the try block in refresh catches it, so the dialog is then not shown.
				count += Double.parseDouble(product.product_curr_price);

			}
			dialogMessage += ("\n小计    "
					+ NumberFormatUtils.format2Fration(count) + "元");
		}
		DialogViews.getBottomLayout(dialogViews).setVisibility(View.VISIBLE);
		DialogViews.getReasonLayout(dialogViews).setVisibility(View.VISIBLE);
		//点击确定隐藏弹框
			DialogViews.getGreenConfirmButton(dialogViews)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RefundApplyActivity_for_sure_btn_for_phone");
						dialog.dismiss();
				}
			});
		// Touching the reason box swaps the summary for "..." while the keyboard is up. Returning
		// false lets the touch still reach the edit box so it can take focus.
		DialogViews.getReasonEdit(dialogViews).setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							DialogViews.getContentText(dialogViews).setText(
									"...");
						}
						return false;
					}
				});
		// When the keyboard hides, the full summary kept in dialogMessage is put back into the
		// content text.
		DialogViews.getReasonEdit(dialogViews).setOnKeyBoardHideListener(
				new OnKeyBoardHideListener() {

					@Override
					public void onKeyHide(int keyCode, KeyEvent event) {
						if (dialogViews != null) {
							DialogViews.getContentText(dialogViews).setText(dialogMessage);
						}
					}
				});

		// Tapping a label works like tapping its radio button. The other two are cleared by hand,
		// so at most one reason stays checked. The first two reasons hide the free-text box.
		DialogViews.getRadioOneText(dialogViews).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DialogViews.getRadioThree(dialogViews).isChecked()) {
					DialogViews.getRadioThree(dialogViews).setChecked(false);
				}
				if (DialogViews.getRadioTwo(dialogViews).isChecked()) {
					DialogViews.getRadioTwo(dialogViews).setChecked(false);
				}
				DialogViews.getRadioOne(dialogViews).setChecked(true);
				DialogViews.getReasonEdit(dialogViews).setVisibility(View.GONE);
			}
		});

		DialogViews.getRadioTwoText(dialogViews).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DialogViews.getRadioThree(dialogViews).isChecked()) {
					DialogViews.getRadioThree(dialogViews).setChecked(false);
				}
				if (DialogViews.getRadioOne(dialogViews).isChecked()) {
					DialogViews.getRadioOne(dialogViews).setChecked(false);
				}
				DialogViews.getRadioTwo(dialogViews).setChecked(true);
				DialogViews.getReasonEdit(dialogViews).setVisibility(View.GONE);
			}
		});

		// The third reason is the only one that shows the free-text reason box.
		DialogViews.getRadioThreeText(dialogViews).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DialogViews.getRadioTwo(dialogViews).isChecked()) {
					DialogViews.getRadioTwo(dialogViews).setChecked(false);
				}
				if (DialogViews.getRadioOne(dialogViews).isChecked()) {
					DialogViews.getRadioOne(dialogViews).setChecked(false);
				}
				DialogViews.getRadioThree(dialogViews).setChecked(true);
				DialogViews.getReasonEdit(dialogViews).setVisibility(View.VISIBLE);
			}
		});

		// A RadioButton checks itself when clicked, so these listeners only clear the other two
		// and set the reason box's visibility to match.
		DialogViews.getRadioOne(dialogViews).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DialogViews.getRadioThree(dialogViews).isChecked()) {
					DialogViews.getRadioThree(dialogViews).setChecked(false);
				}
				if (DialogViews.getRadioTwo(dialogViews).isChecked()) {
					DialogViews.getRadioTwo(dialogViews).setChecked(false);
				}
				DialogViews.getReasonEdit(dialogViews).setVisibility(View.GONE);				
			}
		});

		DialogViews.getRadioTwo(dialogViews).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (DialogViews.getRadioOne(dialogViews).isChecked()) {
					DialogViews.getRadioOne(dialogViews).setChecked(false);
				}
				if (DialogViews.getRadioThree(dialogViews).isChecked()) {
					DialogViews.getRadioThree(dialogViews).setChecked(false);
				}
				DialogViews.getReasonEdit(dialogViews).setVisibility(View.GONE);
			}
		});

		DialogViews.getRadioThree(dialogViews).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (DialogViews.getRadioOne(dialogViews).isChecked()) {
					DialogViews.getRadioOne(dialogViews).setChecked(false);
				}
				if (DialogViews.getRadioTwo(dialogViews).isChecked()) {
					DialogViews.getRadioTwo(dialogViews).setChecked(false);
				}
				DialogViews.getReasonEdit(dialogViews).setVisibility(View.VISIBLE);
			}
		});

		DialogViews.getContentText(dialogViews).setText(dialogMessage);

		DialogViews.getRefundImage(dialogViews).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RefundApplyActivity_for_cancel_icon");
						dialog.cancel();
					}
				});
		DialogViews.getCancelButton(dialogViews).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RefundApplyActivity_for_cancel_btn");
						dialog.cancel();
					}
				});
		// Confirm sends nothing unless the applyRefund privilege is granted, and nothing for a
		// record whose status is 55. When no reason is checked it does nothing, and the dialog
		// stays open.
		DialogViews.getConfirmButton(dialogViews).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RefundApplyActivity_for_sure_btn");
						if (StringUtils.getPrivilege(context,VConsts.applyRefund)) {
							if (refundStatus == 55) {
								ToastUtils.toastShort(context, "已退款成功，无需再申请退款");
								return;
							}
							// The first two reasons send fixed text. The third requires a
							// non-empty typed reason and keeps the dialog open with a toast when
							// the box is empty. The reply comes back through case 155 or 156.
							if (DialogViews.getRadioOne(dialogViews).isChecked()) {
								String text = "金额错误";
								AllHttpRequest.requestApplyRefund(orderCode, text, activity,
										isQuickPay,  getUrlHead());
								dialog.cancel();
							}
							if (DialogViews.getRadioTwo(dialogViews).isChecked()) {
								String text = "误点非油品";
								AllHttpRequest.requestApplyRefund(orderCode, text, activity,
										isQuickPay,  getUrlHead());
								dialog.cancel();
							}
							if (DialogViews.getRadioThree(dialogViews).isChecked()) {
								if (StringUtils.strIsEmtry(DialogViews.getReasonEdit(dialogViews)
										.getText().toString())) {
									ToastUtils.toastShort(context, "请填写退款原因!");
									return;
								} else {
									String text = DialogViews.getReasonEdit(dialogViews).getText().toString();
									AllHttpRequest.requestApplyRefund(orderCode, text, activity,
											isQuickPay,  getUrlHead());
									dialog.cancel();
									return;
								}
							}
						}
					}
				});
		dialog.show();
	}

	@Override
	public void refresh(Message msg) {
		// Any reply ends the loading dialog first, even one whose what code has no case here.
		dismissLoadingProgressDialog();
		try {
			// Each request has a success code that goes to a handler and a failure code that only
			// shows a toast: 155/156 for the apply, 57/59 for products, 138/141 for records,
			// 153/154 for details, and 235/237 for quick-pay info.
			switch (msg.what) {
			case 155:
				handleApplyResponse((ResponseBean) msg.obj);
				break;
			case 156:
				ToastUtils.toastShort(context, "申请退款失败，请重试!");
				break;
			case 59:
				Toast.makeText(this, "查询非油品信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
				break;
			case 57:
				handleProductResponse((ResponseBean) msg.obj);
				break;
			case 138:
				handleRecordResponse((ResponseBean) msg.obj);
				break;
			case 141:
				ToastUtils.toastShort(context, "获取记录失败,请重试!");
				break;
			case 153:
				handleDetailsResponse((ResponseBean) msg.obj);
				break;
			case 154:
				ToastUtils.toastShort(context, "获取信息失败,请重试!");
				break;
			case 237:
				ToastUtils.toastShort(context, "查询退款详情失败，请重试!");
				break;
			case 235:
				handleNoneOilResponse((ResponseBean) msg.obj);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	public final void handleProductResponse(ResponseBean resp) {
		if (ExceptionHandler.handNetResp(context, resp)) {
			productBean = ProductBean.getBean(resp.getData());
			// The details reply and this one each check that the other's data is already set. The
			// dialog therefore opens once both have arrived, whichever comes last.
			if (insPayRecord != null && productBean != null) {
				showRefundDialog(insPayRecord, productBean, null);
			}
		}
	}
	public final void handleNoneOilResponse(ResponseBean resp) {
		if (ExceptionHandler.handNetResp(context, resp)) {
			// Quick-pay orders need only this one reply, so the dialog opens right away with no
			// fuel or product data.
			noneOilItem = NoneOilBean.NoneOilItemsBean.getBean(resp.getData());
			if (noneOilItem != null) {
				showRefundDialog(null, null, noneOilItem);
			}
		}
	}
	public final void handleApplyResponse(ResponseBean resp) {
		if (ExceptionHandler.handNetResp(context, resp)) {
			String msg = resp.getInfo();
			int status = resp.getStatus();
			// On status 200 an isApply flag is saved to preferences, and the list is reloaded for
			// the original order number so the new refund state shows. Any other status shows the
			// server's message.
			if (status == 200) { // 申请成功
				ToastUtils.toastShort(context, "申请成功，可到待审核退款查看");
				BaseApplication.getInstance().getPreferenceConfig().setBoolean("isApply", true);
				AllHttpRequest.requestApplyRecord(refundNo, activity,
						isQuickPay,  getUrlHead());
			} else {
				ToastUtils.toastShort(context, msg);
			}
		}
	}

	public OnClickListener retryListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Does nothing while offline, leaving the failure view in place.
			if (NetUtils.isNetworkAvailable(context)) {
				AllHttpRequest.requestApplyRecord(refundNo, activity,
						isQuickPay,  getUrlHead());
			}
		}
	};

	public final void handleRecordResponse(ResponseBean resp) {
		// Unlike the other handlers, this one checks the status directly and shows a failure view
		// with the server's message instead of a toast.
		if (200 == resp.getStatus()) { // 正常
			dismissRefreshFailView();
			String response = resp.getData().toString();
			SearchBean searchBean = SearchBean.getBean(response);
			showSearchResults(searchBean);
		} else {
			showRefreshFailView(retryListener, resp.getInfo(), true, false);
		}
	}

	public DialogViews dialogViews;
	public final void handleDetailsResponse(ResponseBean resp) {
		if (ExceptionHandler.handNetResp(this, resp)) {
			// noneOilItem is cleared because a fuel order is now selected. Without that, the
			// quick-pay branch of showRefundDialog would take precedence.
			insPayRecord = FleetCardOrderDetailResponse.toRecordBean(resp.getData());
			noneOilItem = null;
			// With products, the dialog waits until handleProductResponse has set productBean.
			// Without products, it opens at once, and productBean is the null set before the
			// request, so no product section is added.
			if (hasProduct) {
				if (insPayRecord != null && productBean != null) {
					showRefundDialog(insPayRecord, productBean, null);
				}
			} else {
				if (insPayRecord != null) {
					showRefundDialog(insPayRecord, productBean, null);
				}
			}
		}
	}

	public final void showSearchResults(SearchBean searchBean) {
		ArrayList<SearchBean.InsPayItemsBean> lists = searchBean.inspay_items;
		// The rows are rebuilt from scratch on every search. A null or empty result becomes one
		// placeholder row, so the list shows "no records" instead of staying blank.
		items.clear();
		if (lists == null || lists.size() <= 0) {
			items.add(new RecordItem(null, emptyType));
		} else {
			for (SearchBean.InsPayItemsBean bean : lists) {
				items.add(new RecordItem(bean, recordType));
			}
			if (items == null || items.size() == 0) {
				showRefreshFailView(retryListener, getResources().getString(R.string.txt_refresh_data),true, false);
			}
		}
		// A new adapter is attached each time rather than reusing the old one.
		adapter = new ApplyRecordAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_refund_money_find) {
			// The keyboard is hidden first. An empty code only shows a toast, and when offline the
			// search is silently skipped. The typed code does not replace refundNo.
			setKeyboard();
			MobclickAgent.onEvent(context, "RefundApplyActivity_find_btn");
			String code = searchEdit.getText().toString();
			if (StringUtils.strIsEmtry(code)) {
				ToastUtils.toastShort(context, "请输入订单号");
			} else {
				if (NetUtils.isNetworkAvailable(context)) {
					AllHttpRequest.requestApplyRecord(code, activity,
							isQuickPay,   getUrlHead());
				}
			}
		}
	}

	/**
	 * Caches one row's views. titleColors keeps the layout's own title colours, so a row recycled
	 * from the grey placeholder can be reset to them.
	 */
	public class ViewHolder2 {
		public TextView contentText;
		public TextView titleText;
		public ColorStateList titleColors;
		public TextView refundTag;
		public TextView vipTag;
		public TextView firstText;
		public TextView greenTag;
		public Button secondButton;
	}

	public class ApplyRecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder2 holder = null;
			// The row type and item are read before recycling. For the placeholder, bean is null
			// and only the emptyType branch uses the row.
			int type = items.get(position).uiType;
			final SearchBean.InsPayItemsBean bean = items.get(position).item;
			if (view == null) {
				view = inflater.inflate(R.layout.component_query_summary_item,
						null);
				holder = new ViewHolder2();
				holder.firstText = (TextView) view.findViewById(R.id.btn_comp_first);
				holder.titleText = (TextView) view.findViewById(R.id.btn_comp_title);
				holder.titleColors = holder.titleText.getTextColors();
				holder.contentText = (TextView) view
						.findViewById(R.id.btn_comp_query_summary_content);
				holder.secondButton = (Button) view
						.findViewById(R.id.btn_comp_query_summary_second);
				holder.greenTag = (TextView) view.findViewById(R.id.btn_green);
				holder.vipTag = (TextView) view.findViewById(R.id.tv_vip_green);
				holder.refundTag = (TextView) view.findViewById(R.id.tv_refund_green);
				view.setTag(holder);
			} else {
				holder = (ViewHolder2) view.getTag();
			}
			if (type == recordType) {
				String orig_amt = bean.orig_price;
				String time = bean.verify_time;
				String title;
				// Quick-pay rows show the amount as the title, the order time and a blue "闪"
				// badge. Fuel rows show the gun and fuel label, the price with the verify time,
				// and a green "支" badge.
				if (isQuickPay) {
					title = "金额:" + bean.orig_price;
					holder.contentText.setText(bean.order_time);
					holder.firstText.setText("闪");
					holder.firstText.setBackgroundResource(R.drawable.bg_blue_circle_with_frame);
				} else {
					if (bean.oil_type < 50) {
						title = bean.oil_gun + "号油枪" + bean.oil_type + "#柴油 ";
					} else {
						title = bean.oil_gun + "号油枪" + bean.oil_type + "#汽油 ";
					}
					holder.contentText.setText(orig_amt + "元  " + time);

					holder.firstText.setText("支");
					holder.firstText.setBackgroundResource(R.drawable.bg_green_circle_with_frame);
				}
				// The two optional labels appear only when the server sends non-empty text, and
				// they are hidden again otherwise because rows are reused.
				if (!StringUtils.strIsEmtry(bean.label_1)) {
					holder.refundTag.setVisibility(View.VISIBLE);
					holder.refundTag.setText(bean.label_1);
				} else {
					holder.refundTag.setVisibility(View.GONE);
				}
				if (!StringUtils.strIsEmtry(bean.label_2)) {
					holder.vipTag.setVisibility(View.VISIBLE);
					holder.vipTag.setText(bean.label_2);
				} else {
					holder.vipTag.setVisibility(View.GONE);
				}
				holder.titleText.setText(title);
				holder.titleText.setTextColor(holder.titleColors);
				holder.firstText.setVisibility(View.VISIBLE);
				holder.contentText.setVisibility(View.VISIBLE);
				// The apply button is hidden for records whose refund status is 55, and shown for
				// all others.
				if (bean.refund_status != 55) {
					holder.secondButton.setVisibility(View.VISIBLE);
				} else {
					holder.secondButton.setVisibility(View.GONE);
				}
				holder.secondButton.setText("申请");
				// The listener is set on every bind, because a reused row must act on its current
				// record. It follows the same path as onItemClick.
				holder.secondButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RefundApplyActivity_apply_btn");
						refundStatus = bean.refund_status;
						if (bean.disable_refund == 0) {
							if (isQuickPay) {
								dismissLoadingProgressDialog();
								showLoadingAnimation();
								AllHttpRequest.requestQuickPayInfos(bean.order_code,false,getUrlHead());
							} else {
								hasProduct = bean.has_product > 0 ? true : false;
								productBean = null;
								searchItem = null;
								insPayRecord = null;
								AllHttpRequest.requestApplyRefundDetails(bean.order_code, activity, hasProduct,getUrlHead());
							}
						} else {
							ToastUtils.toastShort(context, "该订单不能发起退款!");
						}
					}
				});
				//该设备类型下隐藏申请按钮
				if(VConsts.hardware_type == VConsts.NORMAL_PHONE)
				{
					holder.secondButton.setVisibility(View.INVISIBLE);
				}
			} else if (type == emptyType) {
				// The placeholder hides every part of the row except a grey title.
				holder.contentText.setVisibility(View.GONE);
				holder.firstText.setVisibility(View.GONE);
				holder.greenTag.setVisibility(View.GONE);
				holder.vipTag.setVisibility(View.GONE);
				holder.refundTag.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.titleText.setText("没有搜索到记录哦！");
				holder.titleText.setTextColor(getResources().getColor(
						R.color.gray_50));
			}
			return view;
		}
	}

	/**
	 * Pairs a search item with its row type. The item is null for the placeholder row.
	 */
	public class RecordItem {
		public int uiType;
		public SearchBean.InsPayItemsBean item;

		public RecordItem(SearchBean.InsPayItemsBean item, int uiType) {
			this.item = item;
			this.uiType = uiType;
		}
	}
	
	   @Override
		public void onResume() {
	        super.onResume();
	        // The activity is registered with the application's controller manager only between
	        // onResume and onPause. The analytics session follows the same span.
	        BaseApplication.getInstance().getControllerManager().addIActivity(this);
	        MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
	        super.onPause();
	        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
	        MobclickAgent.onPause(this);
		}
 
}
