/*
 * Shows a paged list of shift settlement records fetched from the server and opens a detail screen
 * for a tapped record. Each trigger (first load, retry button, pull-up, swipe-down) calls
 * AllHttpRequest.requestSummaryRecord with the shared page counter. The reply comes back through
 * refresh(Message), where what 43 goes to handleSummaryResponse and 44 is the failure path.
 * isRefresh, set by whichever trigger fired last, decides in bindSummaryBean whether the list is
 * replaced or appended to, and page only advances after a non-empty page arrives. SummaryAdapter
 * renders items, where one placeholder row stands in when there are no records.
 */
package com.milatec.android.ui.statics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.SummaryBean;
import com.milatec.android.bean.fleet_card.FleetCardSettleRecordResponse;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;

/**
 * 
 * 查询记录
 *
 */
public class SummaryRecordActivity extends BaseActivity implements IActivity, AdapterView.OnItemClickListener {
	public Context context;
	public LayoutInflater inflater;
	public SwipeRefreshLayout refreshLayout;
	public SummaryAdapter adapter;
	/**
	 * uiType markers stored in each ListItem; getView and onItemClick branch on them, so the two
	 * values must stay distinct.
	 */
	public int typeEmpty = 4;
	public int typeItem = 5;
	public ArrayList<ListItem> items = new ArrayList<ListItem>();
	public PullUpListView listView;
	/**
	 * True only for a swipe-down: bindSummaryBean then clears items before adding the new page,
	 * and the success or failure toast is shown. Every other request sets it false, so results are
	 * appended.
	 */
	public boolean isRefresh = false;
	/**
	 * Next page to request, starting at 1. Only bindSummaryBean advances it, after a non-empty
	 * page, and a swipe-down resets it to 1.
	 */
	public int page = 1;
	public SummaryRecordActivity self;
	public View failLayout;
	public ImageButton refreshButton;
	public TextView errorTextView1, errorTextView2;
	
	public static void start(Context context) {
		Intent it = new Intent(context, SummaryRecordActivity.class);
		context.startActivity(it);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary_record);
		initStatusBar(R.color.actionbar_bg);
		// init must run before initView, which hands the adapter created there to the list and may
		// fire the first request at once.
		init();
		initView();
	}

	@Override
	public void init() {
		context = this;
		self = this;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		adapter = new SummaryAdapter();
	}

	@Override
	public void initView() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setColorSchemeResources(R.color.green_main);
		listView = (PullUpListView) findViewById(R.id.lv_recored);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.enableRefresh();
		listView.setOnRefreshListener(new PullUpListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-up load-more appends results, using page as already advanced by the last
				// non-empty response.
				isRefresh = false;
				AllHttpRequest.requestSummaryRecord(self, page);
			}
		});

		// 刷新、错误
		failLayout = findViewById(R.id.fail_layout);
		refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
		errorTextView1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
		errorTextView2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry from the error layout re-requests the current page without resetting it;
				// with no network the tap does nothing.
				if (NetUtils.isNetworkAvailable(context)) {
					isRefresh = false;
					AllHttpRequest.requestSummaryRecord(self, page);
				}
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (NetUtils.isNetworkAvailable(context)) {
					// Swipe-down starts over: page goes back to 1 and pull-up loading is
					// re-enabled, since an earlier empty page may have disabled it in
					// bindSummaryBean.
					isRefresh = true;
					page = 1;
					listView.enableRefresh();
					AllHttpRequest.requestSummaryRecord(self, page);
				}
			}
		});

		// 初始化页面
		if (NetUtils.isNetworkAvailable(this)) {
			isRefresh = false;
			AllHttpRequest.requestSummaryRecord(self, page);
		} else {
			// With no network at start no request is made; the error layout replaces the list and
			// its retry button is the way to load.
			failLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh(Message msg) {
		// Both progress dialogs close before the code is examined, so they close on every reply,
		// including codes not handled below.
		dismisProgressDialog();
		dismissLoadingProgressDialog();
		ResponseBean responseBean = null;
		switch (msg.what) {
		case 43:
			responseBean = (ResponseBean) msg.obj;
			handleSummaryResponse(responseBean);
			break;
		case 44:
			// Request failure: both refresh indicators are stopped, and the message code and data
			// are logged through DbUtils.
			refreshLayout.setRefreshing(false);
			listView.onRefreshComplete();
			Toast.makeText(context, "获取班结记录失败，请稍候再试！", Toast.LENGTH_SHORT).show();
			DbUtils.eHandler(context, "msg.what:" + msg.what + ",msg.getData:" + msg.getData(), SummaryRecordActivity.class.getSimpleName());
			break;
		}
	}

	public final void handleSummaryResponse(ResponseBean responseBean) {
		int status = responseBean.getStatus();
		// Only status 200 counts as success; any other status shows the server's info text in the
		// error layout and stops both indicators, leaving items unchanged.
		if (200 == status) {
			if (isRefresh)
				ToastUtils.toastShort(context, "刷新成功");

			failLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// 解析
			String data = responseBean.getData();
			// A null result is handled by bindSummaryBean the same way as an empty page.
			SummaryBean summaryBean = FleetCardSettleRecordResponse.getSummaryBean(data, false);
			bindSummaryBean(summaryBean);
		} else {
			if (isRefresh)
				ToastUtils.toastShort(context, "刷新失败");

			failLayout.setVisibility(View.VISIBLE);
			errorTextView1.setText(responseBean.getInfo());
			errorTextView2.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);
			listView.onRefreshComplete();
		}
	}

	public final void bindSummaryBean(SummaryBean summaryBean) {
		ArrayList<SummaryBean.TimeBean> beanLists = null;
		if (null != summaryBean) {
			beanLists = summaryBean.items;
		}

		// Replace on swipe-down, append otherwise.
		if (isRefresh)
			items.clear();
		if (null != beanLists && beanLists.size() > 0) {
			for (SummaryBean.TimeBean bean : beanLists) {
				items.add(new ListItem(bean, typeItem));
			}
			// Advances only when records arrived, so an empty reply leaves page pointing at the
			// same page.
			page++;
		}

		// One placeholder row fills an otherwise empty list, e.g. a first page with no records.
		// Only a later swipe-down removes it, because that clears items.
		if (null == items || items.size() == 0)
			items.add(new ListItem(null, typeEmpty));
		// An empty page means nothing more is left, so pull-up loading is turned off. Example:
		// page 1 returns 10 records and page becomes 2, pull-up asks for page 2, which is empty,
		// so loading is disabled and the all-loaded toast shows because items[0] is a record, not
		// the placeholder.
		if (null == beanLists || beanLists.size() == 0) {
			listView.disableRefresh();

			if (items.get(0).uiType != typeEmpty) {
				ToastUtils.toastShort(context, "数据加载完咯。");
			}
		}
		refreshLayout.setRefreshing(false);
		listView.onRefreshComplete();

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg0) {
		// 具体班结查询
		ListItem item = items.get(pos);
		// The placeholder row has a null timeBean, so only record rows open the detail screen; any
		// other row just shows an error toast.
		if (null != item && item.uiType == typeItem) {
			// 只查某一班结
			String startTime = "1970-01-01 00:00:00";
			String endTime = item.timeBean.class_time;
			MobclickAgent.onEvent(context, "SummaryRecordActivity_Click_Order_Item");
			startSummaryActivity(2, startTime, endTime, item.timeBean.account, item.timeBean.id, item.timeBean.class_time_start);
		} else {
			ToastUtils.toastShort(context, "哎，出现问题啦，尝试退出后再进入。");
		}
	}

	public final void startSummaryActivity(int requestType, String startTime, String endTime, String userName, String classId, String classStartTimeStr) {
		Intent it = new Intent(context, SummaryActivityv2.class);
		it.putExtra("starttime", startTime);
		it.putExtra("endtime", endTime);
		// query type
		it.putExtra("queryType", requestType);

		// account
		it.putExtra("ACCOUNT", userName);
		// class id
		it.putExtra("id", classId);
		// class start time
		it.putExtra("class_start_time", classStartTimeStr);
		startActivity(it);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity is registered with the application's controller manager only between
		// onResume and onPause.
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * Rows are built from component_query_summary_item. getCount reads items directly, so
	 * notifyDataSetChanged must follow any change to items.
	 */
	public class SummaryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder2 holder;
			int type = items.get(pos).uiType;
			SummaryBean.TimeBean bean = items.get(pos).timeBean;

			// Rows are recycled through ViewHolder2; textView_status is hidden once at inflation
			// because neither branch below touches it.
			if (null == view) {
				view = inflater.inflate(R.layout.component_query_summary_item, null);
				holder = new ViewHolder2();
				holder.tagView = (TextView) view.findViewById(R.id.btn_comp_first);
				holder.titleView = (TextView) view.findViewById(R.id.btn_comp_title);
				holder.contentView = (TextView) view.findViewById(R.id.btn_comp_query_summary_content);
				holder.secondButton = (Button) view.findViewById(R.id.btn_comp_query_summary_second);
				holder.secondButton2 = (Button) view.findViewById(R.id.btn_comp_query_summary_second2);
				view.findViewById(R.id.textView_status).setVisibility(View.GONE);
				view.setTag(holder);
			} else {
				holder = (ViewHolder2) view.getTag();
			}

			// Each branch sets the visibility of the views it relies on, because a recycled row
			// may come from the other type.
			if (type == typeItem) {
				String time = bean.class_time;
				// A null class_time is shown as an unfinished-shift label.
				if (null == time)
					time = "未结束的班结";
				holder.titleView.setText(time);
				holder.contentView.setText("班结账号：" + bean.user_id);
				holder.contentView.setVisibility(View.VISIBLE);

				holder.tagView.setText("班");
				holder.tagView.setVisibility(View.VISIBLE);
				holder.tagView.setBackgroundResource(R.drawable.bg_orange_circle_with_frame);
				holder.secondButton.setVisibility(View.GONE);
				holder.secondButton2.setVisibility(View.GONE);
			} else if (type == typeEmpty) {
				holder.contentView.setVisibility(View.GONE);
				holder.tagView.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.titleView.setText("没有记录哦！");
				holder.secondButton2.setVisibility(View.GONE);
			}
			return view;
		}
	}

	public class ViewHolder2 {
		public TextView titleView, contentView, tagView;
		public Button secondButton, secondButton2;
	}

	public class ListItem {
		public SummaryBean.TimeBean timeBean;
		public int uiType;

		/**
		 * The bean is kept only for typeItem; for any other type timeBean stays null, so callers
		 * check uiType before using it.
		 */
		public ListItem(Object bean, int uiType) {
			this.uiType = uiType;
			if (uiType == typeItem)
				this.timeBean = (SummaryBean.TimeBean) bean;
		}
	}
}
