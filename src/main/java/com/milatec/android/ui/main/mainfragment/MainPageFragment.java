/*
 * Runs the home screen: the station name, the latest instant-payment order and a four-item menu
 * grid. onCreate registers the fragment with the controller manager, and onCreateView builds the
 * views, registers the broadcast receiver and wires the click listeners. Server calls go through
 * AllHttpRequest or controller tasks, and their results come back to refresh(Message), which
 * dispatches on message.what to the handle* methods. The latest order arrives from the server,
 * from an UPDATE_ORDER_INFO broadcast or from the JSON cached in preferences under
 * xm_push_inspay_response, and all three paths end in updateUiLastInspayOrderInfo. onDestroy
 * unregisters the receiver and nulls the view and context references.
 */
package com.milatec.android.ui.main.mainfragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.fleet_card.FleetCardOrderDetailResponse;
import com.milatec.android.bean.fleet_card.FleetCardOrderResponse;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.costumcontrol.MyGridView;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.service.NoNetworkService;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.BaseCommFragment;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.CouponActivity;
import com.milatec.android.ui.main.ManualInputActivity;
import com.milatec.android.ui.main.pingtuan.PingtuanActivity;
import com.milatec.android.ui.refund.RefundMainActivity;
import com.milatec.android.ui.statics.SummaryActivityv2;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.uiutils.LogoutUtils;
import com.milatec.android.utils.uiutils.ScanCodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageFragment extends BaseCommFragment implements
		IActivity, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set in onCreateView from getActivity() and cleared in releaseViews, so any use after
	 * onDestroy sees null.
	 */
	public Context context;
	public View fragmentView;
	public ViewHolder viewHolder;
	public ScanCodeUtils scanCodeUtils;
	/**
	 * Filled by handleLastOrderResponse and null until then; a tap on the last-order row requests
	 * the detail for this code.
	 */
	public String lastOrderCode;
	/**
	 * True only from a manual refresh tap until the next successful last-order response or
	 * onPause, so loads started by onResume show no success toast.
	 */
	public boolean isRefreshing;
	public static final int SCAN_PUSH = 60;
	public static final int INSPAY_PUSH = 10;
	public static final String UPDATE_ORDER_INFO = "UPDATE_ORDER_INFO";
	public static final String RECEIVE_NOTIFICATION = "RECEIVE_NOTIFICATION";
	public static final String NO_NETWORK_INFO = "NO_NETWORK_INFO";
	public static final String HAS_NETWORK_INFO = "HAS_NETWORK_INFO";
	public String summaryBeginTime;
	public String summaryEndTime;
	public PopupWindow mPopupWindow;
	public Dialog dialog;
	public GridItemAdapter gridAdapter;
	/**
	 * Parallel to gridLabels and indexed by grid position; the adapter's count comes from this
	 * array, and onItemClick's cases 0 to 3 assume the same order.
	 */
	public int[] gridIcons = new int[] {
			R.drawable.ic_oillist_multipayments,R.drawable.ic_summary, 
			R.drawable.ic_refund, R.drawable.ic_paylite };
	public String[] gridLabels = new String[] { "加油收款","班结", "退款", "拼团券核销", };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The view with id tv_logout opens the coupon screen; logout runs from onActivityResult
		// instead.
		case R.id.tv_logout:
			//添加主页点击优惠券点击事件
			CouponActivity.start(context);
			break;
		case R.id.rl_last_order:
			requestOrderDetail(lastOrderCode);
			break;
		case R.id.ib_main_refresh_info:
			// 刷新订单信息
			isRefreshing = true;
			AllHttpRequest.requestLastOrder(getUrlHead());
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the Activity context and view references; a callback that later touches viewHolder or
	 * context will hit null.
	 */
	public final void releaseViews(){
		context = null;
		fragmentView = null;
		viewHolder = null;
		mPopupWindow = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The last order is fetched only when a network is present; the scan helper is
		// re-initialised on every resume with mode 1, this context and this class.
		if(NetUtils.isNetwork(getActivity())){
			AllHttpRequest.requestLastOrder(getUrlHead());
		}
		scanCodeUtils = ScanCodeUtils.getInstance();
		scanCodeUtils.init(1,  context, MainPageFragment.class);
		MobclickAgent.onResume(context);
	}

	/***
	 * 订单详情查询
	 * 
	 * @param orderCode
	 */
	public final void requestOrderDetail(String orderCode) {
		// Any earlier progress dialog is closed before the animation starts, so only one loading
		// indicator shows.
		dismissLoadingProgressDialog();
		showLoadingAnimation();
		try {
			JSONObject detailData = new JSONObject();
			// The completed and failed ids 37 and 39 come back as message.what in refresh(), which
			// routes them to the detail dialog or a failure toast.
			detailData.put(BasicTask.COMPLETED_ID_FIELD, 37);
			detailData.put(BasicTask.FAILED_ID_FIELD, 39);
			detailData.put(BasicTask.REQUEST_URL_FIELD,
					Software.FLEET_CARD_GET_ORDER_DETAIL);
			detailData.put("order_code", orderCode);
			BaseApplication.getInstance().getControllerManager()
					.startTask(12, detailData);
		} catch (Exception _e) {
			DbUtils.exceptionHandler(_e);
		}
	}

	@Override
	public void init() {
		// Runs from onCreateView after context is set, because registration needs it.
		registerStatusReceiver();
	}

	@Override
	public void initView() {
		// With no stored station name, the label is set to an empty string.
		String mstName = BaseApplication.getInstance().getPreferenceConfig()
				.getString("st_name", "");
		viewHolder.tv_st_name.setText(mstName);
	}

	/**
	 * 更新首页即时支付金额信息
	 */
	public void updateUiLastInspayOrderInfo(InsPayPushBean inspayBean,
			boolean isReceive) {
		String lastInspayResponse = BaseApplication.getInstance()
				.getPreferenceConfig()
				.getString("xm_push_inspay_response", "");
		boolean needUpdate = false;
		if (inspayBean == null) {
			// A length above 2 rules out both the empty default and a two-character "{}".
			if (lastInspayResponse.length() > 2) {
				inspayBean = InsPayPushBean.getBean(lastInspayResponse);
				String mstName = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
				if(mstName.equals(inspayBean.st_name)){
					needUpdate = true;
				}else{
					needUpdate = false;
				}
			}else {
				needUpdate = false;
			}
		} else {
			String xmPushResponse = new Gson().toJson(inspayBean);
			BaseApplication
					.getInstance()
					.getPreferenceConfig()
					.setString("xm_push_inspay_response", xmPushResponse);
			needUpdate = true;
		}
		if (needUpdate) {
			String orderInfo = "";
			String infoTwo = "";
			orderInfo = orderInfo + inspayBean.gun_no + "号油枪 "
					+ inspayBean.orig_price + "元  " + inspayBean.oil_type
					+ "号油";
			// Without pay_amt, the time line is still made visible but left empty.
			if (!TextUtils.isEmpty(inspayBean.pay_amt)) {
				infoTwo = infoTwo + inspayBean.order_time + "  实付："
						+ inspayBean.pay_amt + "元";
			}
			viewHolder.iv_main_order_info.setImageResource(R.drawable.ic_pay_small);
			viewHolder.tv_main_order_info.setText(orderInfo);
			viewHolder.tv_main_time_info.setText(infoTwo);
			viewHolder.tv_main_time_info.setVisibility(View.VISIBLE);
		} else {
			// With a null bean, a placeholder is shown and the last order is fetched; a non-null
			// bean from that reply always updates the UI, so this does not loop. On a station
			// mismatch with a cached bean, the UI is left unchanged.
			if (inspayBean == null) {
				viewHolder.tv_main_order_info.setText("暂无即时支付信息！");
				viewHolder.tv_main_time_info.setVisibility(View.INVISIBLE);
				AllHttpRequest.requestLastOrder(getUrlHead());
			}
		}
	}

	@Override
	public void refresh(Message message) {
		try {
			scanCodeUtils.mainfresh(message);//扫码识别
			dismissLoadingProgressDialog();
			ResponseBean bean = (ResponseBean) message.obj;
			switch (message.what) {
			case 211:
				handleVerifyResponse(bean);
				break;
			case 32:
				handleLastOrderResponse(bean);
				break;
			case 37:
				// A detail reply that arrives while the fragment is not resumed is dropped, so no
				// dialog opens over another screen.
				if (isResumed())
					handleOrderDetailResponse(bean);
				break;
			case 39:
				ToastUtils.toastShort(getActivity().getApplicationContext(),
						"请求失败，请稍候再试！");
				break;
			case 311:
				ToastUtils.toastShort(context, "请检查网络连接!");
				break;
			case 212:
				ToastUtils.toastShort(context, "请求失败，请稍候再试！");
				break;
			case 308:
				handleNotificationResponse(bean);
				break;
			default:
				break;
			}
		} catch (Exception _e) {
			DbUtils.exceptionHandler(_e);
		}
	}

	public final void handleOrderDetailResponse(ResponseBean bean) {
		// The dialog opens only when ExceptionHandler.handNetResp accepts the response.
		if (ExceptionHandler.handNetResp(context, bean)) {
			InsPayPushBean inspayBean = FleetCardOrderDetailResponse
					.toInsPayPushBean(bean.getData());
			showInspayDialog(inspayBean);
		}
	}

	/**
	 * Status 200 moves on to the car-type request under a new loading animation, 500 shows the
	 * server's info text, and any other status is reported as a wrong password.
	 */
	public final void handleVerifyResponse(ResponseBean responseBean) {
		dismissLoadingProgressDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
		if (200 == responseBean
				.getStatus()) {
			showLoadingAnimation();
			AllHttpRequest.requestCarType(getUrlHead());
		} else if (500 == responseBean
				.getStatus()) {
			ToastUtils.toastShortTop(context, responseBean.getInfo().toString());
		} else {
			ToastUtils.toastShortTop(context, "密码不正确，请重试!");
		}

	}

	public final void handleNotificationResponse(ResponseBean bean) {
		try {
			int status = bean.getStatus();
			String data = bean.getData().toString();
			// Data of "{}" means no notice; otherwise the full notice is fetched only if its id is
			// not already in OrderCodeBuffer, so the same notice is not requested twice.
			if (status == 200
					&& !data.equals("{}")) {
				JSONObject notificationObject = new JSONObject(
						bean.getData());
				int notificationId = notificationObject.getInt("id"); // 公告id
				if (!OrderCodeBuffer.isExistNotification(notificationId)) {
					AllHttpRequest.requestLastNotification(
							notificationId, getUrlHead());
				}
			}
		} catch (JSONException _e) {
			DbUtils.exceptionHandler(_e);
		}
	}

	public final void handleLastOrderResponse(ResponseBean bean) {
		if (200 == bean.getStatus()) {
			InsPayPushBean inspayBean = FleetCardOrderResponse
					.toInsPayPushBean(bean.getData());
			// The code is stored before the UI update, so a tap on the row asks for the order just
			// shown.
			lastOrderCode = inspayBean.order_code;
			updateUiLastInspayOrderInfo(inspayBean, false);
			if (isRefreshing) {
				ToastUtils.toastShort(context, "刷新成功！");
				isRefreshing = false;
			}
		} else {
			// A non-200 reply shows the server's info text, and isRefreshing stays set until
			// success or onPause.
			ToastUtils.toastShort(context, bean.getInfo());
		}
	}

	/**
	 * 显示InsPay弹出框
	 * 
	 * @param mInsPayPushBean
	 */
	public final void showInspayDialog(InsPayPushBean mInsPayPushBean) {
		// With a null bean, an error toast is shown instead of a dialog.
		if (mInsPayPushBean == null) {
			ToastUtils.toastShort(getActivity().getApplicationContext(),
					"数据错误，请重试!");
			return;
		}
		DialogUtils.showInspayDialog(getFragmentManager(), context, mInsPayPushBean);
	}

	/**
	 * gridview 适配器.
	 * 
	 */
	public class GridItemAdapter extends BaseAdapter {
		/**
		 * The item count follows gridIcons, getItem has no backing object, and the position
		 * doubles as the id.
		 */
		@Override
		public int getCount() {
			return gridIcons.length;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.fragment_main_grid_items, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text sizes are reapplied on each bind because rows are recycled through convertView.
			holder.tv_items.setTextSize(16);
			holder.btn_point.setTextSize(12);
			try {
				Drawable drawable = context.getResources()
						.getDrawable(gridIcons[position]);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tv_items.setText(gridLabels[position]);
				holder.tv_items.setCompoundDrawables(null, drawable, null, null);
			} catch (Exception _e) {
				DbUtils.exceptionHandler(_e);
			}
			return convertView;
		}

		/**
		 * Holds one grid cell's views; it shares a name with the fragment's outer ViewHolder but
		 * is a separate class.
		 */
		public class ViewHolder {
			public View rootView;
			public TextView tv_items; //条目
			public TextView btn_point; //角标

			public ViewHolder(View rootView) {
				this.rootView = rootView;
				this.tv_items = (TextView) rootView
						.findViewById(R.id.tv_items);
					this.btn_point = (TextView) rootView
							.findViewById(R.id.btn_point);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scan helper gets every result first; request 6 with result 7 then triggers logout.
		scanCodeUtils.onActivityResult(requestCode, resultCode, data);
		 if(6 == requestCode){
			 if(7 == resultCode){
				performLogout();
			}
		 }
	}
	
	public final void performLogout(){
		LogoutUtils.getInstance().logout(context, MainPageFragment.class, getUrlHead());
	}

	@Override
	public void onPause() {
		super.onPause();
		// A refresh reply that arrives after returning will not show the success toast.
		isRefreshing = false;
		MobclickAgent.onPause(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered, so the failure is
			// logged instead of crashing onDestroy.
			context.unregisterReceiver(statusReceiver);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		// Pairs with addIActivity in onCreate, so refresh() stops receiving messages.
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
		releaseViews();
	}

	/**
	 * Each action is checked separately; network loss shows the banner and starts NoNetworkService
	 * if it is not running, and its return hides the banner and stops the service.
	 */
	public BroadcastReceiver statusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UPDATE_ORDER_INFO.equals(action)) {
				String result = intent.getStringExtra("data");
				parseOrderData(result);
			}
			if(NO_NETWORK_INFO.equals(action)){
				viewHolder.ll_no_network.setVisibility(View.VISIBLE);
				if(!SystemUtil.isMyServiceRunning(NoNetworkService.class, context)){
					Intent intentSer=new Intent(context,NoNetworkService.class);
					context.startService(intentSer);
				}
			}
			if(HAS_NETWORK_INFO.equals(action)){
				viewHolder.ll_no_network.setVisibility(View.GONE);
				if(SystemUtil.isMyServiceRunning(NoNetworkService.class, context)){
					Intent intentSer=new Intent(context,NoNetworkService.class);
					context.stopService(intentSer);
				}
			}
		}
	};

	public final void registerStatusReceiver() {
		IntentFilter filter = new IntentFilter(UPDATE_ORDER_INFO);
		filter.addAction(RECEIVE_NOTIFICATION);
		filter.addAction(HAS_NETWORK_INFO);
		filter.addAction(NO_NETWORK_INFO);
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
		// deliver these actions to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this.statusReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this.statusReceiver, filter);
		}
	}


	/**
	 * Looks up the page's views once, from fragment_main_page.
	 */
	public static class ViewHolder {
		public View rootView;
		public TextView tv_st_name; // 站点名

		public LinearLayout tv_logout; // 注销
		public MyGridView grid_item; //菜单
		public LinearLayout ll_view;
		public TextView url_tv;
		public ImageView iv_main_order_info;
		public TextView tv_main_order_info; // 首页最新通知-即时支付
		public TextView tv_main_time_info;
		public RelativeLayout rl_last_order; // 最近一条订单
		public ImageButton ib_main_refresh_info; // 刷新最近一条订单
		public LinearLayout ll_no_network;
		public TextView tv_quick_notify_content;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.tv_st_name = (TextView) rootView.findViewById(R.id.tv_st_name);
			this.tv_logout = (LinearLayout) rootView.findViewById(R.id.tv_logout);
			this.ll_no_network = (LinearLayout) rootView.findViewById(R.id.ll_no_network);
			this.tv_quick_notify_content = (TextView) rootView.findViewById(R.id.tv_quick_notify_content);
			this.grid_item = (MyGridView) rootView.findViewById(R.id.grid_item);
			this.iv_main_order_info = (ImageView) rootView.findViewById(R.id.iv_main_order_info);
			this.tv_main_order_info = (TextView) rootView.findViewById(R.id.tv_main_order_info);
			this.tv_main_time_info = (TextView) rootView.findViewById(R.id.tv_main_time_info);
			this.url_tv = (TextView) rootView.findViewById(R.id.url_tv);
			this.ll_view = (LinearLayout) rootView.findViewById(R.id.ll_view);
			this.rl_last_order = (RelativeLayout) rootView.findViewById(R.id.rl_last_order);
			this.ib_main_refresh_info = (ImageButton) rootView.findViewById(R.id.ib_main_refresh_info);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// viewHolder and context must be set before init() and initView(), which use them.
		fragmentView = inflater.inflate(R.layout.fragment_main_page, container,
				false);
		viewHolder = new ViewHolder(fragmentView);
		context = getActivity();
		isRefreshing = false;
		init();
		initView();
		initEvent();
		return fragmentView;
	}

	public final void initEvent() {
		gridAdapter = new GridItemAdapter();
		viewHolder.grid_item.setAdapter(gridAdapter);
		viewHolder.grid_item.setOnItemClickListener(this);
		viewHolder.tv_logout.setOnClickListener(this);
		viewHolder.ib_main_refresh_info.setOnClickListener(this);
		viewHolder.rl_last_order.setOnClickListener(this);
		// Debug builds show which server base URL is selected.
		if(VConsts.isDebug){
			viewHolder.url_tv.setVisibility(View.VISIBLE);
			viewHolder.url_tv.setText("选择的环境："+getUrlHead());	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets controller tasks deliver results to refresh().
		BaseApplication.getInstance().getControllerManager()
				.addIActivity(this);
	}

	/**
	 * 拼装最后一条即时支付订单数据
	 * 
	 * @param data
	 */
	public void parseOrderData(String data) {
		// Broadcast data always passes a bean, so updateUiLastInspayOrderInfo caches it and shows
		// it.
		InsPayPushBean inspayBean = InsPayPushBean.getBean(data);
		updateUiLastInspayOrderInfo(inspayBean, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cases follow gridLabels; the refund and group-coupon screens open with type 1 only when
		// a network is available, and otherwise the tap does nothing.
		switch (position) {
		case 0:// 加油收款
			Intent mIntent = new Intent(context, ManualInputActivity.class);
			startActivity(mIntent);
			break;
		case 1:// 班结
			openSummary();
			break;
		case 2:// 退款
			if (NetUtils.isNetworkAvailable(context)) {
				Intent it = new Intent(context, RefundMainActivity.class);
				it.putExtra("type", 1);
				startActivity(it);
			}
			break;
		case 3:// 拼团券核销
			if (NetUtils.isNetworkAvailable(context)) {
				Intent it = new Intent(context, PingtuanActivity.class);
				it.putExtra("type", 1);
				startActivity(it);
			}
			break;
		}
	}
	
	/**
	 * Offline, nothing happens; otherwise a loading animation is shown and the summary screen
	 * opens with mode 0 and the stored time range.
	 */
	public final void openSummary() {
		if (NetUtils.isNetworkAvailable(context)) {
			dismissLoadingProgressDialog();
			showLoadingAnimation();
			SummaryActivityv2.startActivity(context, 0,
					summaryBeginTime, summaryEndTime);
		}
	}
}
