/*
 * Lists the station's price-change records page by page, opens a record's details, and reloads the
 * list after a record has been deleted. lastTime acts as a paging cursor: it starts at the current
 * time and moves to the apply_time of the last record appended. Each pull-up asks for the next
 * pageSize records from that point. Responses come through refresh(Message): list pages go to
 * onRecordResponse and appendRecords, and details go to onDetailsResponse. onDetailsResponse
 * starts PriceRecordDetailsActivity with request code 10. When that screen returns,
 * onActivityResult checks the "isDetele" preference and, if it is set, reloads the list from the
 * current time, clearing the rows first.
 */
package com.milatec.android.ui.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ModifyPriceBean;
import com.milatec.android.bean.PriceRecordBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;

// 调价记录
public class PriceRecordActivity extends BaseActivity implements IActivity, OnClickListener, OnItemClickListener {
	public Context context;
	public TitleCustom titleBar;
	public PullUpListView listView = null;
	public PriceRecordActivity recordActivity;
	public ArrayList<RecordItem> items=new ArrayList<RecordItem>();// 列表数据
	public RecordAdapter adapter;// 记录数据适配器
	public LayoutInflater inflater; // 视图容器
	/**
	 * Page size is 5 by default and becomes 8 in onCreate unless VConsts.hardware_type is 1 or 4.
	 */
	public int pageSize=5; //默认5条为一页
	/**
	 * Paging cursor that every list request sends; appendRecords moves it forward as records
	 * arrive.
	 */
	public String lastTime;
	/**
	 * Set on item click and forwarded with effectTime to the details screen, because the details
	 * response does not carry them back here.
	 */
	public String recordId;
	public String effectTime;
	public Boolean deleted=false;
	public String baseUrl=Software.URL_HEAD;
	/**
	 * uiType values for RecordItem; appendRecords only ever creates normalType rows.
	 */
	public int normalType=1;
	public int emptyType=0;

	public static void startActivity(Context mContext) {
		Intent intent = new Intent(mContext, PriceRecordActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_record);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
		int type = VConsts.hardware_type;
		if (type != 1 && type != 4) {
			pageSize=8;
		}
		lastTime=StringUtils.getNewTime();
		if (NetUtils.isNetworkAvailable(PriceRecordActivity.this)) {
			// The first page is requested with false, while the retry and post-delete requests
			// pass true.
			AllHttpRequest.requestRecordRefund(lastTime,pageSize,false, recordActivity,baseUrl);
		}else {
			// Offline at start shows the failure view, whose retry button uses retryListener.
			showRefreshFailView(retryListener, getResources().getString(R.string.txt_connect_fail),true,true);
		}
	}

	@Override
	public void init() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = this;
		recordActivity=this;
	}

	@Override
	public void initView() {
		titleBar = (TitleCustom) findViewById(R.id.rl_title);
		titleBar.setVisibilityThrid(false);
		titleBar.setVisibilitySecond(false);
		
		// 列表初始化
		listView = (PullUpListView) findViewById(R.id.lv_price_record);	
		// Pull-up loading stays on until a page comes back empty, and onActivityResult turns it
		// back on after a deletion.
		listView.enableRefresh();
		listView.setOnRefreshListener(new PullUpListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Uses the current lastTime, so each pull-up asks for the records after the last
				// row shown.
				AllHttpRequest.requestRecordRefund(lastTime,pageSize,false, recordActivity,baseUrl);
			}
		});
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	

	/**
	 * 列表项点击，请求调价详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取单个选中的item 的基础信息
		try {
			// Guards against a position past the end of items, for example a tap while the list is
			// being cleared and refilled.
			if (null == items || items.size() <= position) {
				ToastUtils.toastShort(context, "哎，出现问题啦，请重试。");
				return;
			}
			RecordItem item = items.get(position);
			// Only real records open details; any other uiType is ignored silently.
			if (null == item || !(item.uiType == normalType)) {
				return;
			}
			MobclickAgent.onEvent(context,"PriceRecordActivity_for_details");
			recordId=item.priceBean.id;
			effectTime=item.priceBean.apply_time;
			showLoadingAnimation();
			// The result returns through refresh as code 159 on success or 160 on failure.
			AllHttpRequest.requestRecordRefundDetails(recordId,Software.URL_HEAD);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
			ToastUtils.toastShort(context,"出错了，请稍候再试...");
		}
	}

	
	/**
	 * 重新连接
	 */
	public OnClickListener retryListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(NetUtils.isNetworkAvailable(PriceRecordActivity.this)) {
				// Retry asks again from the current time, i.e. the first page, which replaces the
				// rows already shown.
				String newTime=StringUtils.getNewTime();
				// lastTime itself is not set here; appendRecords moves it to the last apply_time
				// of whatever page arrives.
				AllHttpRequest.requestRecordRefund(newTime,pageSize,true, recordActivity,baseUrl);
			}
		}
	};
	
	@Override
	public void refresh(Message msg) {
		dismissLoadingProgressDialog();
		try {
			int type = msg.what;
			switch (type) {
			// 获取记录
			case 167:
				ResponseBean recordBean = (ResponseBean) msg.obj;
				onRecordResponse(recordBean,false);
				break;
			case 168:
				// Ends the pull-up state on failure so the list does not stay stuck loading, and
				// lastTime is kept so the next pull-up retries the same page.
				listView.onRefreshComplete();
				ToastUtils.toastShort(context,"获取记录失败,请重试!");
				break;
			
			case 159:
				onDetailsResponse((ResponseBean)msg.obj);
				break;
			case 160:
				ToastUtils.toastShort(context,"获取详情失败,请重试!");
				break;
			// 删除后重新获取记录
			case 1730:
				// Reuses the variable declared under case 167, since all cases share one switch
				// scope, and passes true so the old rows are cleared before the new ones are
				// added.
				recordBean = (ResponseBean) msg.obj;
				onRecordResponse(recordBean,true);
				break;
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	
	public final void onRecordResponse(ResponseBean recordBean,boolean isDetete) {
		String dataJson=recordBean.getData().toString();
		int status=recordBean.getStatus();
		// Any non-200 status shows the failure view with the server's info text and the retry
		// action, and the list is left as it was.
		if (200==status) {
			PriceRecordBean priceRecordBean=PriceRecordBean.getBean(dataJson);
			dismissRefreshFailView();
			appendRecords(priceRecordBean,isDetete);
		} else {
			showRefreshFailView(retryListener, recordBean.getInfo(),true,false);
		}
	}

	/**
	 * 显示记录详情
	 */
	public final void  onDetailsResponse(ResponseBean recordBean){
		// Everything below runs only when ExceptionHandler.handNetResp accepts the response.
		if (ExceptionHandler.handNetResp(context, recordBean)) {
			String dataJson=recordBean.getData().toString();
			ModifyPriceBean detailsBean=ModifyPriceBean.getBean(dataJson);
			ArrayList<ModifyPriceBean.PriceItemBean> list2=detailsBean.items;
			if (null==list2||list2.size()<=0) {
				ToastUtils.toastShort(context,"暂无记录，请重试!");
				return;
			}
			Intent intent = new Intent(this, PriceRecordDetailsActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("detailsBean", detailsBean);
			data.putString("recordId", recordId);
			data.putString("effectTime", effectTime);
			intent.putExtras(data);
			// Request code 10 is the one onActivityResult checks for to detect a deletion.
			startActivityForResult(intent, 10);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==10) {
			// The flag is read and then reset to false, so each deletion triggers just one reload.
			deleted= BaseApplication.getInstance().getPreferenceConfig().getBoolean("isDetele", false);
			if(deleted){
				BaseApplication.getInstance().getPreferenceConfig().setBoolean("isDetele",false);
				// An earlier empty page may have turned off pull-up loading, so it is turned back
				// on before starting the fresh list.
				listView.enableRefresh();
				// 记录被删除后重新请求网络数据
				lastTime=StringUtils.getNewTime();
				AllHttpRequest.requestRecordRefund(lastTime,pageSize,true, recordActivity,baseUrl);
			}
		}
	}

	/**
	 * 追加列表记录
	 */
	public final void appendRecords(PriceRecordBean priceRecordBean,boolean isdele) {
		ArrayList<PriceRecordBean.PriceBean> priceLists=priceRecordBean.items;
		// With isdele set, the old rows are dropped before the new page is added. For example, if
		// 10 rows are shown and a 5-record page arrives, 5 rows remain instead of 15.
		if(isdele){
			items.clear();
		}
		if(null!=priceLists&&priceLists.size()>0){
			for (PriceRecordBean.PriceBean pBean : priceLists) {
				//列表item
				RecordItem newItem = new RecordItem(pBean, normalType);
				items.add(newItem);
				// After the loop, lastTime holds the apply_time of the page's final record, which
				// becomes the cursor for the next pull-up.
				lastTime=pBean.apply_time;
			}
		}
		// An empty list after this call, whether from a first page with no records or after
		// clearing, shows the "refresh data" failure view.
		if (null == items || items.size() == 0) {
			showRefreshFailView(retryListener, getResources().getString(R.string.txt_refresh_data),true,false);
		}
		// An empty or missing page means there is nothing more to load, so pull-up is turned off
		// until a deletion turns it back on.
		if(null==priceLists||priceLists.size()==0){
			listView.disableRefresh();
			// Because this class only adds normalType rows, in practice the toast appears whenever
			// some rows are already shown.
			if(!items.isEmpty() && items.get(0).uiType!=emptyType){
				// 底部提示
				ToastUtils.toastShort(context,"数据加载完哟。");
			}
		}
		listView.onRefreshComplete();
		// The adapter reads items directly, so it must be notified after every change to the list,
		// including a clear.
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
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
	}

	@Override
	public void onPause() {
		super.onPause();
		/* 这个需要再每个进入的页面写 */
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		// 统计分析
		MobclickAgent.onPause(this);
	}

	
	
	/**
	 * 加载网络返回数据适配器
	 */
	public class RecordAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = null;
			// Each row is inflated once and then reused through the ViewHolder2 kept in its tag,
			// so only the text and visibility are set for each position.
			int type=items.get(position).uiType;
			PriceRecordBean.PriceBean item = items.get(position).priceBean;
			if(convertView==null){
				holder = new ViewHolder2();
				convertView = inflater.inflate(R.layout.item_oil_price_record, null);

				holder.firstView = (TextView) convertView.findViewById(R.id.tv_price_record_first);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_price_record_title);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder2) convertView.getTag();
			}
			
			if (type == normalType) {
				// Normal rows show the record's apply_time inside the fixed "预计:…生效" text.
				holder.titleView.setText("预计:"+item.apply_time+"生效");
			} else if (type == emptyType) {
				// An empty-type row hides the first text view and shows a placeholder message in
				// the title.
				holder.firstView.setVisibility(View.GONE);
				holder.titleView.setText("没有记录哦！");
			}
			return convertView;
		
		}
	}
	public class ViewHolder2 {
		public TextView firstView;
		public TextView titleView;

	}

	/**
	 * Pairs one record with its uiType, which decides both how the row is drawn and whether it can
	 * be clicked.
	 */
	public class RecordItem{
		public int uiType; // 列表类型
		public PriceRecordBean.PriceBean  priceBean;
		public RecordItem(PriceRecordBean.PriceBean itemsBean, int uiType){
			priceBean = itemsBean;
			this.uiType = uiType;
		}
	}
}
