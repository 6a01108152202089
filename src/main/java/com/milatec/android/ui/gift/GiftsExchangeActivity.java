/*
 * Shows one user's redeemable credit and a gift list parsed from the JSON intent extra, and lets
 * staff redeem either a chosen gift in a chosen count or a manual credit amount. Both paths read
 * the same giftsBean, show a progress dialog and send a request through AllHttpRequest.
 * refresh(Message) routes incoming messages by code to the response handlers, which update the
 * credit display, print through PrintWrapper or open GiftRecordsActivity. The activity registers
 * itself with the controller manager in onResume and removes itself in onPause. onCreate must run
 * init before initView, and a gift must be stored in selectedGift before the count dialog's text
 * watcher runs.
 */
package com.milatec.android.ui.gift;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.GiftItemsAdapter;
import com.milatec.android.adapter.OnButtonClickListener;
import com.milatec.android.bean.ExchangeCredit;
import com.milatec.android.bean.GiftRecordDetailBean;
import com.milatec.android.bean.GiftsBean;
import com.milatec.android.bean.GiftsBean.GiftBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.EditTextM;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.dialog.DialogControler;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements OnButtonClickListener so that a gift row's button press from GiftItemsAdapter reaches
 * onClick(View, int, int).
 */
public class GiftsExchangeActivity extends BaseActivity implements IActivity,
		OnClickListener, OnButtonClickListener {
	/**
	 * Built in initView, so refreshViews and updateCredit must not run before initView.
	 */
	public MainComponent mainComponent;
	/**
	 * 上下文环境
	 */
	public Context context;
	/**
	 * 兑换用户及礼品数据
	 */
	public GiftsBean giftsBean;

	/**
	 * Created only when giftsBean parsed, the same condition refreshViews checks before calling
	 * setData on it.
	 */
	public GiftItemsAdapter adapter;

	/**
	 * 礼品列表
	 */
	public ArrayList<GiftBean> gifts;

	/**
	 * Upper bound for a gift count: the plus button, the text watcher clamp and the
	 * positive-button check all compare against it.
	 */
	public int maxCount = 10;

	/**
	 * Credit text of the last manual request, kept so the success message can show the amount
	 * sent; handleExchangeResponse clears it after handling a reply.
	 */
	public String pendingCredit = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gifts);
		initStatusBar(R.color.actionbar_bg);
		// init must come first because initView reads giftsBean and gifts.
		init();
		initView();
	}

	@Override
	public void init() {
		context = this;
		// Put there by the static startActivity(Context, String).
		String json = getIntent().getStringExtra("json");
		if (json != null && json.length() > 0) {
			giftsBean = GiftsBean.getBean(json);
			gifts = giftsBean.items;
		} else {
			// giftsBean stays null here, so initView creates no adapter, refreshViews returns
			// early and the title's third button does nothing.
			ToastUtils.toastShort(context, "出错啦，服务器返回错误！");
		}
	}

	@Override
	public void initView() {
		mainComponent = new MainComponent();
		bindMainViews(mainComponent);
		mainComponent.titleBar.setOnclickListerForTitle(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		mainComponent.titleBar.setOnclickListerForThird(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context,
						"GiftsExchangeActivity_use_exchange_btn");
				// Opens the manual dialog only when data parsed and the handExchange privilege is
				// granted.
				if (giftsBean != null && StringUtils.getPrivilege(context,
						VConsts.handExchange)) {
					showAddCreditDialog();
				}
			}
		});
		if (giftsBean != null) {
			adapter = new GiftItemsAdapter(giftsBean.st_credit);
			mainComponent.listView.setAdapter(adapter);
		}
		refreshViews();
	}

	/**
	 * In this activity phoneEdit is used for the credit amount and amountEdit for an optional gift
	 * name; the oil views are bound but their row is hidden.
	 */
	public final void bindDialogViews(DialogComponent component, View view) {
		component.phoneEdit = (EditTextM) view.findViewById(R.id.et_phone);
		component.amountEdit = (EditTextM) view.findViewById(R.id.et_amt);
		component.oilItemsLayout = (LinearLayout) view.findViewById(R.id.ll_oil_items);
		component.oil92Text = (TextView) view.findViewById(R.id.tv_oil92);
		component.oil95Text = (TextView) view.findViewById(R.id.tv_oil95);
		component.oil98Text = (TextView) view.findViewById(R.id.tv_oil98);
		component.oil0Text = (TextView) view.findViewById(R.id.tv_oil0);
	}

	/**
	 * Each call inflates a new layout and replaces exchangeComponent, so getRemarks always reads
	 * the dialog currently shown.
	 */
	public final void showAddCreditDialog() {
		View view = getLayoutInflater().inflate(R.layout.comp_add_credit, null);
		exchangeComponent = new DialogComponent();
		bindDialogViews(exchangeComponent, view);
		// init
		exchangeComponent.phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		exchangeComponent.phoneEdit.setHint("请输入兑换积分");
		exchangeComponent.amountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		exchangeComponent.amountEdit.setHint("商品名称(选填)");
		exchangeComponent.amountEdit.setMaxLength(10);
		exchangeComponent.oilItemsLayout.setVisibility(View.GONE);
		exchangeDialog = new AlertDialogM.Builder(context)
				.setTitle(
						"手动兑换用户积分（可用" + giftsBean.st_credit + "）")
				.setView(view)
				.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(context,
								"GiftsExchangeActivity_exchange_btn");
						// The request is sent only when validateCredit returns true; otherwise the
						// field shows its error prompt.
						if (validateCredit(exchangeComponent)) {
							String credit = exchangeComponent.phoneEdit.getText().toString();
							// Stored before sending so handleExchangeResponse can put the
							// submitted amount in its message.
							pendingCredit = credit;
							DialogControler.getInstance().getDialog(context,
									getString(R.string.txt_exchange));
							AllHttpRequest.requestQueryCredits(
									giftsBean.phone,
									credit,
									getRemarks(), getUrlHead());
							dialog.dismiss();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(context,
								"GiftsExchangeActivity_cancel_btn");
						dialog.cancel();
					}
				}).create();
		exchangeDialog.show();
	}

	/**
	 * Falls back to a fixed label when the optional name is left empty.
	 */
	public final String getRemarks() {
		String remark = exchangeComponent.amountEdit.getText().toString();
		if (remark.length() == 0) {
			remark = "手动兑换积分";
		}
		return remark;
	}

	/**
	 * Rejects empty input and amounts above the balance. Example: st_credit 500 and input "600"
	 * gives 500 < 600, so the field shows "兑换积分不能大于500" and false is returned; "300" passes.
	 */
	public final boolean validateCredit(DialogComponent component) {
		if (component.phoneEdit == null) {
			return false;
		}
		String credit = component.phoneEdit.getText().toString();
		if (credit == null || credit.length() == 0) {
			if (component != null && component.phoneEdit != null) {
				component.phoneEdit
						.setTextErrorPrompt(getString(R.string.txt_input_credit));
			}
			return false;
		}
		try {
			double amt = Double.parseDouble(credit);
			if (giftsBean.st_credit < amt) {
				if (component != null && component.phoneEdit != null) {
					component.phoneEdit.setTextErrorPrompt("兑换积分不能大于" + giftsBean.st_credit);
				}
				return false;
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		return true;
	}

	/**
	 * Fills the header and the list from giftsBean; it does nothing when parsing failed.
	 */
	public final void refreshViews() {
		if (giftsBean == null) {
			return;
		}
		mainComponent.phoneText.setText("兑 换  用 户："
				+ StringUtils.formatPhoneByStar(giftsBean.phone, 3, 7));
		mainComponent.creditText.setText("可兑换积分：" + giftsBean.st_credit);
		if (gifts != null && gifts.size() > 0) {
			// Sorts in place, and the adapter gets this same list, so a row position from the
			// adapter indexes gifts directly in onClick(View, int, int).
			Collections.sort(gifts, new GiftComparator());
			adapter.setData(gifts);
			adapter.setOnButtonClickListener(this);
		} else {
			// With no gifts the list is hidden and the hint text explains why.
			mainComponent.hintText.setText("暂没有可兑换礼品！\n温馨提示：可登录示例商户平台编辑礼品！");
			mainComponent.listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts gifts with the higher is_enough first and breaks ties by ascending gift_credit_cost.
	 * Example: A(1, 300), B(0, 100), C(1, 200) sorts to C, A, B.
	 */
	public class GiftComparator implements Comparator<GiftBean> {
		@Override
		public int compare(GiftBean arg0, GiftBean arg1) {
			int enough0 = arg0.is_enough;
			int enough1 = arg1.is_enough;
			if (enough0 - enough1 == 0) {
				int count0 = arg0.gift_credit_cost;
				int count1 = arg1.gift_credit_cost;
				return count0 - count1;
			} else {
				return enough1 - enough0;
			}
		}
	}

	@Override
	public void refresh(Message msg) {
		try {
			// The progress dialog is closed for every message before dispatching, whatever the
			// code.
			DialogControler.getInstance().dissmissDialog(context);
			switch (msg.what) {
			case 68:
				handleDetailResponse(msg);
				break;
			case 78:
				handleExchangeResponse(msg);
				break;
			case 64:
				showExchangeSuccessDialog(msg);
				break;
			case 65:
				ToastUtils.toastShort(context, "兑换失败，请稍候再试！");
				break;
			case 69:
				ToastUtils.toastShort(this, "获取详情失败，请稍候再试！");
				break;
			case 79:
				ToastUtils.toastShort(this, "获取详情失败，请稍候再试！");
				break;
			}
		} catch (Exception e) {
			DbUtils.eHandler(context, e, GiftsExchangeActivity.class.getName());
		}
		Log.i("override", "信息返回：" + msg);
	}

	/**
	 * Acts only when handNetResp accepts the response and the status is 200: it parses
	 * ExchangeCredit, prints it and offers to view records (finishing this screen) or to continue
	 * on the new balance.
	 */
	public final void handleExchangeResponse(Message msg) {
		try {
			ResponseBean responseBean = (ResponseBean) msg.obj;
			if (ExceptionHandler.handNetResp(this, responseBean)) {
				if (responseBean.getStatus() == 200) {
					ExchangeCredit bean = ExchangeCredit.getBean(responseBean
							.getData());
					final String st_credit = bean.st_credit;
					PrintWrapper.sendIntegralToPrint(bean);
					new AlertDialogM.Builder(context)
							.setTitle(getString(R.string.txt_exchange_success))
							.setMessage(buildExchangeMessage(st_credit, pendingCredit))
							.setPositiveButton(
									getString(R.string.txt_show_records),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											MobclickAgent
													.onEvent(context,
															"GiftsExchangeActivity_again_exchange_btn");
											dialogInterface.cancel();
											GiftRecordsActivity
													.startActivity(context);
											finish();
										}
									})
							.setNegativeButton(
									getString(R.string.txt_continue_exchange),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											MobclickAgent
													.onEvent(context,
															"GiftsExchangeActivity_look_record_btn");
											try {
												// The balance string is parsed as double and
												// truncated, e.g. "120.9" becomes 120.
												updateCredit((int) Double
														.parseDouble(st_credit));
											} catch (Exception e) {
												DbUtils.exceptionHandler(e);
											}
											dialogInterface.cancel();
										}
									}).create().show();
				} else {
					ToastUtils.toastShort(context,
							responseBean.getInfo().toString());
				}
			} else {
				DialogUtils.showDialogPrompt(context,
						getString(R.string.txt_prompt), responseBean.getInfo());
			}
			// Cleared so that a later reply does not show a stale amount.
			pendingCredit = "";
		} catch (Exception e) {
			DbUtils.eHandler(context, e);
		}
	}

	/**
	 * Omits the amount line when exeCredit is empty. Example: ("80", "20") gives
	 * "兑换积分：20\n剩余积分：80", while ("80", "") starts with the newline.
	 */
	public final String buildExchangeMessage(String st_credit, String exeCredit) {
		String message = "";
		if (exeCredit != null && exeCredit.length() > 0) {
			message += "兑换积分：" + exeCredit;
		}
		message += "\n剩余积分：" + st_credit;
		return message;
	}

	/**
	 * Updating giftsBean.st_credit makes later validateCredit and updateHint checks use the new
	 * balance.
	 */
	public final void updateCredit(final int credit) {
		giftsBean.st_credit = credit;
		mainComponent.creditText.setText("可兑换积分：" + giftsBean.st_credit);
	}

	/**
	 * arg1 == 1 prints the detail at once; any other value shows it first with a reprint button.
	 */
	public final void handleDetailResponse(Message msg) {
		try {
			ResponseBean responseBean = (ResponseBean) msg.obj;
			if (ExceptionHandler.handNetResp(this, responseBean)) {
				String dataStr = responseBean.getData().toString();
				GiftRecordDetailBean bean = GiftRecordDetailBean
						.getBean(dataStr);
				if (msg.arg1 == 1) {
					PrintWrapper.sendMessageToPrinter(bean, "", true);
				} else {
					showPatchPrompt(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示补打提示
	 */
	public final void showPatchPrompt(final GiftRecordDetailBean bean) {
		if (bean != null) {
			DialogUtils.showDialogPrompt(context, "兑换详情", buildDetailText(bean),
					"补打", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							PrintWrapper.sendMessageToPrinter(bean, "", true);
							arg0.cancel();
						}
					});
		}
	}

	/**
	 * Consumed credit is computed as cost times count, e.g. 50 × 3 = 150; the station name comes
	 * from the "st_name" preference, and the balance line appears only when positive.
	 */
	public final String buildDetailText(GiftRecordDetailBean bean) {
		String message = "";
		if (bean != null) {
			message += "油站："
					+ BaseApplication.getInstance().getPreferenceConfig()
							.getString("st_name", "");
			message += "\n兑换礼品：" + bean.gift_name;
			message += "\n兑换数量：" + bean.exc_count + "个(只)";
			message += "\n消耗积分：" + bean.gift_credit_cost * bean.exc_count
					+ "分";
			message += "\n兑换时间：" + bean.exc_time;
			message += "\n兑换用户："
					+ StringUtils.formatPhoneByStar(bean.phone, 3, 7);
			if (bean.st_credit > 0) {
				message += "\n当前积分：" + bean.st_credit;
			}
		}
		return message;
	}

	/**
	 * Same figures as buildDetailText but joined with <br /> for Html.fromHtml, with the name and
	 * count passed through StringUtils.getHtmlString.
	 */
	public final String buildHtmlDetail(GiftRecordDetailBean bean) {
		String message = "";
		if (bean != null) {
			message += "兑换礼品：" + StringUtils.getHtmlString(bean.gift_name);
			message += "<br />兑换数量："
					+ StringUtils.getHtmlString(bean.exc_count + "") + "个(只)";
			message += "<br />消耗积分：" + bean.gift_credit_cost * bean.exc_count
					+ "分";
			if (bean.st_credit > 0) {
				message += "<br />剩余积分：" + bean.st_credit;
			}
		}
		return message;
	}

	/**
	 * Kept as a field so the OK handler can close it before finishing.
	 */
	public AlertDialog resultDialog;

	/**
	 * The response data is parsed twice, once for the dialog text and once for the printer, which
	 * gets false where the detail reprint passes true.
	 */
	public final void showExchangeSuccessDialog(Message msg) {
		ResponseBean responseBean = (ResponseBean) msg.obj;
		if (ExceptionHandler.handNetResp(this, responseBean)) {
			GiftRecordDetailBean bean = GiftRecordDetailBean
					.getBean(responseBean.getData());
			String message = buildHtmlDetail(bean);
			resultDialog = new AlertDialogM.Builder(context)
					.setTitle("恭喜！兑换成功")
					.setMessage(
							Html.fromHtml(message
									+ "<br />请给予用户相关礼品."))
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									if (resultDialog != null
											&& resultDialog.isShowing()) {
										resultDialog.cancel();
									}
									// Finishes this screen and then opens the records list.
									finish();
									GiftRecordsActivity.startActivity(context);
								}
							}).create();
			resultDialog.show();
			PrintWrapper.sendMessageToPrinter(GiftRecordDetailBean
					.getBean(responseBean.getData()), "", false);
		}
	}

	@Override
	public void onClick(View arg0) {
		arg0.getId();
	}

	public final void bindMainViews(MainComponent component) {
		component.titleBar = (TitleCustom) findViewById(R.id.rl_title);
		component.phoneText = (TextView) findViewById(R.id.tv_phone);
		component.creditText = (TextView) findViewById(R.id.tv_credit);
		component.hintText = (TextView) findViewById(R.id.tv_text);
		component.listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Added here and removed in onPause, so registration lasts only while resumed.
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * The json must be text GiftsBean.getBean can parse; otherwise the screen shows only an error
	 * toast.
	 */
	public static void startActivity(Context context, String json) {
		Intent it = new Intent(context, GiftsExchangeActivity.class);
		it.putExtra("json", json);
		context.startActivity(it);
	}

	public SelectComponent selectComponent;

	/**
	 * Each call builds a new SelectComponent and rebinds its listeners, replacing the previous
	 * one.
	 */
	public final View createSelectView() {
		selectComponent = new SelectComponent();
		selectComponent.view = getLayoutInflater().inflate(R.layout.comp_select,
				null);
		selectComponent.promptText = (TextView) selectComponent.view
				.findViewById(R.id.tv_prompt);
		selectComponent.minButton = (Button) selectComponent.view.findViewById(R.id.btn_min);
		selectComponent.countEdit = (EditText) selectComponent.view
				.findViewById(R.id.et_count);
		selectComponent.plusButton = (Button) selectComponent.view.findViewById(R.id.btn_plus);
		bindSelectListeners();
		return selectComponent.view;
	}

	public final void bindSelectListeners() {
		// Set before the watcher is added at the end of this method, so this initial "1" does not
		// call updateHint.
		selectComponent.countEdit.setText(1 + "");
		selectComponent.minButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context,
						"GiftsExchangeActivity_num_reduce_btn");
				// Minus stops at 0 and plus stops at maxCount; the positive button still rejects
				// 0.
				if (getCount() > 0) {
					selectComponent.countEdit.setText((getCount() - 1) + "");
				}
			}
		});
		selectComponent.plusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context,
						"GiftsExchangeActivity_num_add_btn");
				if (getCount() < maxCount) {
					selectComponent.countEdit.setText((getCount() + 1) + "");
				}
			}
		});
		selectComponent.countEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clamps typed values. Example: with maxCount 10, typing "15" sets "10", which
				// fires the watcher again within range before the hint is updated.
				int count = getCount();
				if (count < 0) {
					selectComponent.countEdit.setText(0 + "");
				} else if (count > maxCount) {
					selectComponent.countEdit.setText(maxCount + "");
				}
				// Reads selectedGift, which onClick(View, int, int) sets before showing this
				// dialog.
				updateHint(getCount(), selectedGift.gift_credit_cost);
			}
		});
	}

	/**
	 * Example: price 50, count 3 and balance 200 give 150 ≤ 200, so "50x3=150(可兑换)" shows in
	 * black; count 5 needs 250 > 200 and shows the red warning. A price of 0 or less shows the
	 * no-cost text.
	 */
	public final void updateHint(int count, int price) {
		if (count == 0) {
			selectComponent.promptText
					.setText("按‘-’可减少数量，按‘+’可增加数量");
			selectComponent.promptText.setTextColor(getResources().getColor(
					R.color.black));
			return;
		}
		if (price > 0) {
			if (giftsBean.st_credit >= count * price) {
				selectComponent.promptText.setText(price + "x" + count + "="
						+ price * count + "(可兑换)");
				selectComponent.promptText.setTextColor(getResources().getColor(
						R.color.black));
			} else {
				selectComponent.promptText.setText("用户积分不够兑换" + count + "个礼品，请减少!");
				selectComponent.promptText.setTextColor(getResources().getColor(
						R.color.red_main));
			}
		} else {
			selectComponent.promptText.setText("当前礼品不消耗积分，可按需兑换。");
			selectComponent.promptText.setTextColor(getResources().getColor(
					R.color.black));
		}
	}

	public AlertDialog selectDialog = null;

	public GiftBean selectedGift = null;

	/**
	 * Returns 1 when the text is not an integer, so an empty field counts as one gift.
	 */
	public final int getCount() {
		int count = 1;
		try {
			count = Integer.parseInt(selectComponent.countEdit.getText()
					.toString());
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return count;
	}

	public void showSelectNumberDialog() {
		// Avoids opening a second count dialog while one is showing.
		if (selectDialog == null || !selectDialog.isShowing()) {
			selectDialog = new AlertDialogM.Builder(context).setTitle("选择数量")
					.setView(createSelectView())
					.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(context,
									"GiftsExchangeActivity_num_exchange_btn");
							// Only counts from 1 to maxCount are sent; others get a toast and the
							// request is skipped.
							if (getCount() > 0 && getCount() <= maxCount) {
								DialogControler
										.getInstance()
										.getDialog(context, "正在提交兑换信息，请稍候...");
								AllHttpRequest.requestExchangeGift(
										selectedGift.gift_id, getCount(),
										selectedGift.gift_name,
										selectedGift.gift_credit_cost,
										giftsBean.phone, Software.URL_HEAD);
								dialog.cancel();
							} else {
								ToastUtils
										.toastShort(context, "请输入正确的礼品数量，最大不超过"
												+ maxCount + "个");
							}
						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MobclickAgent
											.onEvent(context,
													"GiftsExchangeActivity_num_cancel_btn");
									dialog.cancel();
								}
							}).create();
			selectDialog.show();
		}
	}

	@Override
	public void onClick(View view, int position, int credit) {
		// Without the creditsExchange privilege, row presses are ignored.
		if (!StringUtils.getPrivilege(context, VConsts.creditsExchange)) {
			return;
		}
		// Bounds check against the sorted list the adapter shows.
		if (gifts != null && gifts.size() > position) {
			selectedGift = gifts.get(position);
			showSelectNumberDialog();
		} else {
			ToastUtils.toastShort(context, "出错啦，暂时兑换不了！");
		}
	}

	/**
	 * 选择数量对话框
	 * 
	 */
	public class SelectComponent {
		public View view;
		public TextView promptText;
		public Button minButton;
		public EditText countEdit;
		public Button plusButton;
	}

	/**
	 * Replaced each time the manual dialog opens; getRemarks reads its amountEdit.
	 */
	public DialogComponent exchangeComponent;

	public AlertDialog exchangeDialog;

	/**
	 * 界面组件
	 * 
	 */
	public class MainComponent {
		public TitleCustom titleBar;
		public TextView phoneText, creditText, hintText;
		public ListView listView;
	}

	/**
	 * 手动兑换对话框组件
	 * 
	 */
	public class DialogComponent {
		/**
		 * phoneEdit takes the credit amount and amountEdit the optional gift name, as set up in
		 * showAddCreditDialog.
		 */
		public EditTextM phoneEdit, amountEdit;
		public LinearLayout oilItemsLayout;
		public TextView oil92Text, oil95Text, oil98Text, oil0Text;
	}
}
