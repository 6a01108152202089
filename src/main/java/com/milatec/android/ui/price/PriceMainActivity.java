/*
 * Shows the station's current fuel prices and lets the user open the price-change history or the
 * price-edit screen. onCreate sets up the views and requests the prices, and the response comes
 * back through refresh(Message), which passes a ResponseBean to showPrices. showPrices either
 * fills the list and keeps the parsed bean in priceData, or shows the failure layout. The modify
 * button depends on priceData, so it does nothing until a load with items has succeeded. onResume
 * reloads once whenever the shared "isChange" preference has been set, and then clears it.
 */
package com.milatec.android.ui.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.PriceDetailsAdapter;
import com.milatec.android.bean.ModifyPriceBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.ListViewForScrollView;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;

public class PriceMainActivity extends BaseActivity implements IActivity,OnClickListener{
	public Context context;
	public TitleCustom titleBar;
	public PriceDetailsAdapter adapter;

	public ListViewForScrollView priceListView = null;
	public Button modifyButton;
	public View footerView;
	public TextView nextPriceText;
	
	/**
	 * Stays null until a response with status 200 and at least one item arrives; it is replaced on
	 * each later load like that and passed as-is to ModifyPriceActivity.
	 */
	public ModifyPriceBean priceData = null;
	public ScrollView scrollView;
	public View failLayout;
	public TextView failTitle;
	public TextView failSubtitle;
	public ImageButton refreshButton;
	public int page=1;
	public boolean needRefresh=false;
	
	/**
	 * Returns the field that init sets to the activity itself, so it is null if called before init
	 * runs.
	 */
	public static Context getContext(PriceMainActivity activity){
		return activity.context;
	}
	public static void startActivity(Context mContext) {
		Intent mIntent = new Intent(mContext, PriceMainActivity.class);
		mContext.startActivity(mIntent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oil_price);
		initStatusBar(R.color.actionbar_bg);
		// init must run before initView and before any response arrives, because the refresh
		// listener and showPrices both use the context field it sets.
		init();
		initView();
		// 进入页面请求网络数据
		AllHttpRequest.requestOilPrice(page,Software.URL_HEAD);
	}

	@Override
	public void init() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = this;
	}

	@Override
	public void initView() {
		titleBar = (TitleCustom) findViewById(R.id.rl_title);
		titleBar.setOnclickListerForThird(this);
		titleBar.setVisibilitySecond(false);
		priceListView = (ListViewForScrollView) findViewById(R.id.oil_price_lv);
		modifyButton = (Button) findViewById(R.id.modify_price_btn);
		modifyButton.setOnClickListener(this);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		
		failLayout = findViewById(R.id.fail_layout);
		refreshButton=(ImageButton)failLayout.findViewById(R.id.refresh_btn);
		failTitle=(TextView)failLayout.findViewById(R.id.fail_tv1);
		failSubtitle=(TextView)failLayout.findViewById(R.id.fail_tv2);
		refreshButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When offline the tap does nothing and shows no message, and the failure layout
				// stays on screen.
				if(NetUtils.isNetworkAvailable(getContext(PriceMainActivity.this))){
					showLoadingAnimation();
					// 重新请求网络数据
					AllHttpRequest.requestOilPrice(page,Software.URL_HEAD);
				}
			}
		});
	}

	@Override
	public void refresh(Message msg) {
		Log.i("override", "信息返回："+msg);
		// The dialog is dismissed before the switch, so it closes for every message code,
		// including codes the switch ignores.
		dismissLoadingProgressDialog();
		try {
			int type = msg.what;
			switch (type) {
			case 165:// 获取当前油价
				ResponseBean recordBean = (ResponseBean) msg.obj;
				showPrices(recordBean);
				break;
			// Only a toast is shown, and the list or failure layout from the last load stays as it
			// was.
			case 166:	
				ToastUtils.toastShort(context, "获取当前油价失败！");
				break;
			}
		} catch (Exception e) {
			// A failed cast or an error inside showPrices is passed to DbUtils.exceptionHandler
			// and not rethrown, so the screen simply stays unchanged.
			DbUtils.exceptionHandler(e);
		}
	}

	
	/**
	 * 显示油价详情
	 * 
	 */
	public final void showPrices(ResponseBean recordBean) {
		int status=recordBean.getStatus();
		// Any status other than 200 shows the failure layout with the server's info text and hides
		// the price list.
		if (200==status) {
			failLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			
			String dataJson=recordBean.getData().toString();
			ModifyPriceBean detailsBean = ModifyPriceBean.getBean(dataJson);
			//当前油价
			ArrayList<ModifyPriceBean.PriceItemBean> list2=detailsBean.items;
			// A status-200 reply with a null or empty item list makes the scroll view visible but
			// leaves the previous list, footer and priceData untouched.
			if(null!=list2&&list2.size()>0){
				priceData = detailsBean;
				// Removing the earlier footer before possibly adding a new one keeps the list from
				// showing two "next price" footers after a reload.
				if(null!=footerView){
					priceListView.removeFooterView(footerView);
				}
				// The footer is only added when has_next_price is exactly 1, and it shows
				// next_apply_time in black below the items.
				if (detailsBean.has_next_price == 1) {
					footerView = getLayoutInflater().inflate(R.layout.item_oil_price_bottom, null);
					nextPriceText = (TextView) footerView.findViewById(R.id.oil_price_tv2);
					nextPriceText.setTextColor(getResources().getColor(R.color.black));
					nextPriceText.setText(detailsBean.next_apply_time);
					priceListView.addFooterView(footerView);
				}
				// A new adapter is built on every load instead of updating the old one, and
				// has_next_price is passed along with the items.
				adapter = new PriceDetailsAdapter(context, detailsBean.items, detailsBean.has_next_price);
				priceListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}else {
			failLayout.setVisibility(View.VISIBLE);
			failTitle.setText(recordBean.getInfo());
			failSubtitle.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}
			
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 调整记录
		case R.id.btn_comp_third:
			MobclickAgent.onEvent(context,"PriceMainActivity_Record_btn");
			PriceRecordActivity.startActivity(context);
			break;
		// 修改油价
		case R.id.modify_price_btn:
			// A tap before the first successful load is ignored with no feedback.
			if (null != priceData) {
				if (priceData.is_support_modify == 1) {
					MobclickAgent.onEvent(context,"PriceMainActivity_modify_btn");
					ModifyPriceActivity.startActivity(context,priceData);
				} else {
					ToastUtils.toastShort(context, "对不起，该油站不支持修改油价！");
				}
			}
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		/* 这个需要再每个进入的页面写 */
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		// 统计分析
		MobclickAgent.onResume(this);
		// Reads the "isChange" flag with false as the default, so a missing key does not trigger a
		// reload.
		Boolean b=false;
		needRefresh=BaseApplication.getInstance().getPreferenceConfig().getBoolean("isChange",b);
		if(needRefresh){
			showLoadingAnimation();
			// 油价有修改时重新请求网络数据
			AllHttpRequest.requestOilPrice(page,Software.URL_HEAD);
			// The flag is cleared right after the request, so each change causes one reload; on
			// the first resume this can add a second request to the one onCreate made.
			BaseApplication.getInstance().getPreferenceConfig().setBoolean("isChange",b);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		/* 这个需要再每个进入的页面写 */
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		// 统计分析
		MobclickAgent.onPause(this);
	}	
}
