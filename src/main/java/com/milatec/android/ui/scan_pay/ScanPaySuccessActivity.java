/*
 * Shows the result screen after a scan-to-pay order succeeds. start() puts the order JSON, a
 * pay-type code and a quick-pay flag into the Intent. onCreate then runs init(), which reads and
 * normalizes those extras, and initView(), which finds the views and fills them through
 * bindOrderData(). The discount rows are built as BenifitBean items and rendered by
 * BenifitAdapter. The back-to-pay button starts a scan-config request, and its result arrives
 * later through refresh(). The activity registers with the controller manager while resumed.
 */
package com.milatec.android.ui.scan_pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.Formater;
import com.milatec.android.utils.LayoutUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanPaySuccessActivity extends BaseActivity implements IActivity
{
	/**
	 * Stays null when the order JSON is empty; initView() checks this before binding.
	 */
	public InsPayPushBean orderInfo;
	public ViewHolder views;
	/**
	 * Holds the raw code from the Intent only briefly; init() replaces it with the display label
	 * shown in the pay-type row.
	 */
	public String payType;
	/**
	 * Chooses between orig_amt and orig_price for the original price, and keeps the product-name
	 * row hidden when true.
	 */
	public boolean quickPay = false;

	/**
	 * The extra keys written here must match the ones init() reads, or the screen falls back to
	 * the defaults.
	 */
	public static void start(Context context, String json, boolean quickPay, String payType)
	{
		Intent intent = new Intent(context, ScanPaySuccessActivity.class);
		intent.putExtra("key_order_info",json);
		intent.putExtra("SCAN_PAY_TYPE", payType);
		intent.putExtra("quickpay", quickPay);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_pay_success);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	@Override
	public void init()
	{
		String orderJson = getIntent().getStringExtra("key_order_info");


		payType = getIntent().getStringExtra("SCAN_PAY_TYPE");
		quickPay = getIntent().getBooleanExtra("quickpay", false);

		// Needed because a switch on a null String throws NullPointerException.
		if(payType == null){
			payType = "第三方支付";
		}
		// Every value other than WECHAT or ALIPAY gets the generic third-party label.
		switch(payType){
			case "WECHAT":
				payType = "微信支付";
				break;
			case "ALIPAY":
				payType = "支付宝支付";
				break;
			default:
				payType = "第三方支付";
		}

		// finish() only requests closing, so onCreate still goes on to call initView() after this
		// returns.
		if(TextUtils.isEmpty(orderJson))
		{
			ToastUtils.toastShort(this, "数据错误，请重试！");
			this.finish();
			return ;
		}else{
			orderInfo = InsPayPushBean.getBean(orderJson);
		}
	}

	@Override
	public void initView()
	{
		views = new ViewHolder();
		findViews(views);
		// init() already finished the activity when there is no order data
		if(orderInfo == null){
			return;
		}
		bindOrderData();
	}

	public static class ViewHolder
	{
		public TextView payAmountView, orderCodeView, productNameView, orderTimeView, payTypeView
				, origPriceView, allBenifitAmountView;
		public ListView benifitListView;

		public LinearLayout benifitLayout, productNameLayout;

		public TitleCustom titleBar;
		public Button backButton;

	}

	public final void bindOrderData()
	{
		// pay_amt is shown as received, while the original price below is reformatted to two
		// decimals.
		views.payAmountView.setText("￥" + orderInfo.pay_amt);
		views.orderCodeView.setText(orderInfo.order_code);

		// An empty oil_type gives a generic label; otherwise it must parse as a number, or this
		// throws. 50 and above read as gasoline, below as diesel.
		String oilClass = TextUtils.isEmpty(orderInfo.oil_type)?"油":(Double.parseDouble(orderInfo.oil_type) >= 50 ? "汽油"
				: "柴油");

		// For example, gun_no "3" and oil_type "92" produce "3号枪92#汽油".
		if(!quickPay){
			views.productNameLayout.setVisibility(View.VISIBLE);
			views.productNameView.setText(orderInfo.gun_no + "号枪" + orderInfo.oil_type + "#" + oilClass);
		}

		views.orderTimeView.setText(orderInfo.order_time);
		views.payTypeView.setText(payType);
		// Double.parseDouble throws on an empty or non-numeric amount, so the chosen price field
		// must hold a number.
		if(quickPay){
			String temp = Formater.formatNumberKeepTwo(Double.parseDouble(orderInfo.orig_amt));
			views.origPriceView.setText("￥" +temp);
		}else{
			String temp = Formater.formatNumberKeepTwo(Double.parseDouble(orderInfo.orig_price));
			views.origPriceView.setText("￥" +temp);
		}

		// The total-discount row stays hidden unless extra_favor is non-empty.
		if(!StringUtils.strIsEmtry(orderInfo.extra_favor)){
			String temp = Formater.formatNumberKeepTwo(Double.parseDouble(orderInfo.extra_favor));
			views.benifitLayout.setVisibility(View.VISIBLE);
			views.allBenifitAmountView.setText("￥" + temp);
		}

		// Each amount below is added only when it is non-empty and parses to more than zero; a
		// non-numeric value throws NumberFormatException.
		List<BenifitBean> benifitList = new ArrayList<>();

		// These references are kept so the VIP or car branch can take back the scan and time rows
		// it replaces.
		BenifitBean timeBean = null, scanBean = null;
		//查看扫码成功的页面，只展示 scan_amt，time_amt，vip_amt，car_amt，dec_amt，credit_amt，w_coupon_amt，coupon_amt，bun_amt，

		//如果大于0，则认为优惠了，+
		// 如果有优惠，则一定显然优惠详情
		if(!TextUtils.isEmpty(orderInfo.scan_amt) && Double.parseDouble(orderInfo.scan_amt) > 0){
			scanBean =  new BenifitBean("扫码优惠", orderInfo.scan_amt);
			benifitList.add(scanBean);
		}

		if(!TextUtils.isEmpty(orderInfo.time_amt) && Double.parseDouble(orderInfo.time_amt) > 0){
			timeBean =  new BenifitBean("分时优惠", orderInfo.time_amt);
			benifitList.add(timeBean);
		}

		if(!TextUtils.isEmpty(orderInfo.vip_amt) && Double.parseDouble(orderInfo.vip_amt) > 0){
			//vip用户，去掉 这个位置前一个优惠
			if(timeBean != null){
				benifitList.remove(timeBean);
			}
			if(scanBean != null){
				benifitList.remove(scanBean);
			}

			// VIP takes precedence over car because of the else-if. The amount is orig_price minus
			// order_price, kept as raw double text: for example, 100 and 95.5 give "4.5".
			benifitList.add(new BenifitBean(orderInfo.user_info + "优惠", ((Double.parseDouble(orderInfo.orig_price) - Double.parseDouble(orderInfo
					.order_price))) + ""));
		}else if(!TextUtils.isEmpty(orderInfo.car_amt) && Double.parseDouble(orderInfo.car_amt) > 0){
			//专车用户，去掉 这个位置前一个优惠
			if(timeBean != null){
				benifitList.remove(timeBean);
			}
			if(scanBean != null){
				benifitList.remove(scanBean);
			}

			// Uses the same difference as the VIP row, so only one of the two rows is ever added.
			benifitList.add(new BenifitBean("专车优惠", ((Double.parseDouble(orderInfo.orig_price) - Double.parseDouble(orderInfo
					.order_price))) + ""));
		}
		//立减优惠显示
		if(!TextUtils.isEmpty(orderInfo.dec_amt) && Double.parseDouble(orderInfo.dec_amt) > 0){
			// The rows from here on are appended whatever the VIP or car outcome, in the fixed
			// order shown.
			benifitList.add(new BenifitBean("立减优惠", orderInfo.dec_amt));
		}
		//积分优惠显示
		if(!TextUtils.isEmpty(orderInfo.credit_amt) && Double.parseDouble(orderInfo.credit_amt) > 0){
			benifitList.add(new BenifitBean("积分抵扣", orderInfo.credit_amt));
		}
		//喂车券优惠显示
		if(!TextUtils.isEmpty(orderInfo.w_coupon_amt) && Double.parseDouble(orderInfo.w_coupon_amt) > 0){
			benifitList.add(new BenifitBean("喂车券", orderInfo.w_coupon_amt));
		}
		//油站券优惠显示
		if(!TextUtils.isEmpty(orderInfo.coupon_amt) && Double.parseDouble(orderInfo.coupon_amt) > 0){
			benifitList.add(new BenifitBean("油站券", orderInfo.coupon_amt));
		}

		//馒头抵扣
		if(!TextUtils.isEmpty(orderInfo.bun_amt) && Double.parseDouble(orderInfo.bun_amt) > 0){
			benifitList.add(new BenifitBean("馒头抵扣", orderInfo.bun_amt));
		}

		// The list stays hidden when no discount qualifies.
		if(benifitList.size() > 0){
			views.benifitListView.setVisibility(View.VISIBLE);
			// The helper is called after setAdapter so it has the rows available to size the list
			// from.
			views.benifitListView.setAdapter(new BenifitAdapter(benifitList, this));
			LayoutUtils.setListViewHeightBasedOnChildren(views.benifitListView);
		}

	}

	@Override
	public void refresh(Message msg)
	{
		this.dismissLoadingProgressDialog();
		// The loading dialog is dismissed for every message; what values other than these two
		// cases are otherwise ignored.
		switch(msg.what){
			case 238:
				handleScanConfigResult((ResponseBean)msg.obj);
				break;
			case 239:
				ToastUtils.toastShort(this, "网络错误，请重试！");
				break;
		}
	}

	public final void handleScanConfigResult(ResponseBean response)
	{
		// On status 200 the config data goes to ScanPayMainActivity and this screen closes;
		// otherwise the server's info text is shown as a toast.
		if(200 == response.getStatus()){
			ScanPayMainActivity.start(this, response.getData());
			this.finish();
		}else{
			ToastUtils.toastShort(this, response.getInfo());
		}
	}

	@Override
	public void onBackPressed()
	{
		// Finishes directly, matching the title-bar click handler.
		this.finish();
	}

	public final void findViews(ViewHolder views) {
		views.payAmountView = (TextView) findViewById(R.id.tv_real_pay);
		views.orderCodeView = (TextView) findViewById(R.id.tv_order_code);
		views.productNameView = (TextView) findViewById(R.id.tv_product_name);
		views.orderTimeView = (TextView) findViewById(R.id.tv_order_time);
		views.payTypeView = (TextView) findViewById(R.id.tv_pay_type);
		views.origPriceView = (TextView) findViewById(R.id.tv_orig_price);
		views.allBenifitAmountView = (TextView) findViewById(R.id.tv_all_benifit_amount);
		views.benifitListView = (ListView) findViewById(R.id.lv_benifit_detail);
		views.titleBar = (TitleCustom) findViewById(R.id.rl_title);
		views.backButton = (Button) findViewById(R.id.btn_back_to_pay);
		views.benifitLayout = (LinearLayout) findViewById(R.id.ll_benifit_amount);
		views.productNameLayout = (LinearLayout) findViewById(R.id.ll_product_name);

		views.titleBar.setOnclickListerForTitle(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		views.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before showing avoids stacking loading indicators on repeated taps;
				// the response comes back through refresh().
				ScanPaySuccessActivity.this.dismissLoadingProgressDialog();
				ScanPaySuccessActivity.this.showLoadingAnimation();
				AllHttpRequest.requestScanConfig(getUrlHead(), false);
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registration is paired with removal in onPause, so this activity is registered only
		// between resume and pause.
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(this);
	}



	/**
	 * Keeps the list reference it is given and renders each entry as one title-and-amount row.
	 */
	public static class BenifitAdapter extends BaseAdapter
	{

		public List<BenifitBean> items;
		public Context context;

		public BenifitAdapter(List<BenifitBean> mData, Context context) {
			items = mData;
			this.context = context;
		}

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
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused and only its texts are rewritten; new rows are
			// inflated without a parent.
			if(convertView == null){
				convertView=LayoutInflater.from(context).inflate(R.layout.view_benifit_detail_item, null);
			}

			BenifitBean bean = items.get(position);

			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_benifit_amount);

			tv_title.setText(bean.name);
			// Every stored amount must parse as a double, including the computed VIP and car
			// differences.
			String temp = Formater.formatNumberKeepTwo(Double.parseDouble(bean.amount));
			String benifitAmount = "￥" + temp;
			tv_amount.setText(benifitAmount);

			return convertView;
		}
	}

	/**
	 * Pairs a display label with an amount kept as a string, which the adapter parses when the row
	 * is drawn.
	 */
	public static class BenifitBean{
		public String name, amount;

		public BenifitBean(String s, String s1)
		{
			name = s;
			amount = s1;
		}
	}
}
