/*
 * Shows a paged list of server notifications, each drawn grey or black from a read flag kept in a
 * local SQLite table. The first page is requested with offset -1 when the network is up; otherwise
 * the fail layout replaces the list. Pulling up asks for the next page, using itemCount as the
 * offset. Replies arrive through refresh(Message), which passes them to handleResponse. That
 * method stores the beans in notifications and hands them to appendNotifications, which wraps them
 * into uiItems, the adapter's backing list. Tapping a row opens the detail screen, and on return
 * the read flags are reloaded. A confirmed long press removes the row.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.NotificationBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity implements IActivity,
	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	/**
	 * context and resultReceiver both point at this activity and are set in init(). init() must
	 * run before initView() and before any request, because the click listeners, the database
	 * calls and the request callbacks read them.
	 */
	public Context context ;
	public MessageCenterActivity resultReceiver;
	public List<NotificationItem> uiItems = new ArrayList<NotificationItem>();
	public NotificationAdapter adapter ;
	public PullUpListView listView;
	/**
	 * The running total of beans from every non-empty page, sent as the offset of the next pull-up
	 * request.
	 */
	public int itemCount = 0;// 初始list的条数
	/**
	 * Every NotificationItem built here gets itemUiType, and getView fills in text only for that
	 * type. listUiType is used only in the end-of-data check in appendNotifications.
	 */
	public int listUiType = 0;
	public int itemUiType = 2;
	/**
	 * Request code used to start MessageDetailActivity; onActivityResult reloads read flags only
	 * when the returning code matches it.
	 */
	public int requestCode = 2;
	public ImageButton refreshButton;
	public View failLayout;
	public TextView failTitleView;
	public TextView failSubView;
	/**
	 * Every bean received, in arrival order; onActivityResult walks it to reload read flags.
	 */
	public List<NotificationBean> notifications = new ArrayList<NotificationBean>() ;


	public static void start(Context context) {
		Intent starter = new Intent(context, MessageCenterActivity.class);
		context.startActivity(starter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		initStatusBar(R.color.actionbar_bg) ;
		init();
		initView();
		if (NetUtils.isNetworkAvailable(context)) {
			AllHttpRequest.requestNotificationList(
					-1, resultReceiver,
					getUrlHead());
		} else {
			failLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void init() {
		context = this;
        resultReceiver = this;
	}

	/**
	 * Returns the isread column of the last row whose msg_ids matches, or 0 when no row matches or
	 * SQLite throws; the cursor is closed in finally on both paths.
	 */
	public final int queryReadState(int msgIds) {
		int isread = 0;
	     Cursor cur = null;
		try {
			cur = DbUtils.getDb(context).rawQuery("select * from t_notification_info where msg_ids = '" + msgIds + "'",null);
			if(cur.getCount() > 0){
				while(cur.moveToNext()) {
			        isread = cur.getInt(cur.getColumnIndex("isread"));
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
		   DbUtils.close(cur);
		}
		return isread;
	}
	
	@Override
	public void initView() {
		listView = (PullUpListView) findViewById(R.id.plistview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.enableRefresh();
		failLayout = findViewById(R.id.fail_layout);
		refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
		failTitleView = (TextView) failLayout.findViewById(R.id.fail_tv1);
		failSubView = (TextView) failLayout.findViewById(R.id.fail_tv2);
		// The retry button sends a request only when the network is up. The fail layout is hidden
		// later, by handleResponse.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(context)) {
					AllHttpRequest.requestNotificationList(
							-1, resultReceiver,
							getUrlHead());
				}
			}
		});
		// 加载更多
		listView.setOnRefreshListener(new PullUpListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-up paging continues from the number of beans already shown; after two pages
				// of 10 the offset sent is 20.
				AllHttpRequest.requestNotificationList(
						itemCount, resultReceiver,
						getUrlHead());
			}
		});
		adapter = new NotificationAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration here is paired with removal in onPause, so the activity stays registered
		// only while it is in the foreground.
		BaseApplication.getInstance().getControllerManager()
				.addIActivity(this);
		MobclickAgent.onResume(context); 
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
		MobclickAgent.onPause(context);
	}

	@Override
	public void refresh(Message msg) {
		// Both progress dialogs are dismissed before dispatch, whatever the message code.
		dismissLoadingProgressDialog();
		dismisProgressDialog();
		switch (msg.what) {
			case 312 :
					handleResponse((ResponseBean)msg.obj) ;
				break ;
			case 313 :
				ToastUtils.toastShort(context, "请检查网络连接!");
				break ;
		}

	}
	/**
	 * Status 200 parses the data JSON's "item" array into beans. Status 500 shows the server's
	 * info text in the fail view. Any other status shows a retry prompt and a toast. A
	 * JSONException is printed, and the list stays as it was.
	 */
	public final void handleResponse(ResponseBean recordBean) {
		dismissRefreshFailView();
		try {
			int type = recordBean.getStatus() ;
			if (200 == type) {
				JSONObject data = new JSONObject(recordBean.getData());
				List<NotificationBean> messageBean = NotificationBean.getJsonArray2BeanList(data.getString("item"));
				for (NotificationBean bean : messageBean) {
					// Beans go into notifications before appendNotifications so that
					// onActivityResult can later refresh their read flags.
					notifications.add(bean);
				}
				appendNotifications(messageBean);
			} else if (500 == type) {
				showFailView(recordBean.getInfo());
			} else {
				showFailView("请重新刷新！");
				ToastUtils.toastShort(context, "服务器出错，请重试！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Each bean is wrapped and its read flag is loaded from the database. The item holds the same
	 * bean object, so the flag set after add() still shows. An empty page with no items yet shows
	 * "当前无内容". An empty page after earlier items stops further pull-up loading and, with the type
	 * values set here (2 versus 0), shows the end-of-data toast.
	 */
	public final void appendNotifications(List<NotificationBean> messageBean) {
		try {
			if (messageBean != null && messageBean.size() > 0) {
				for (NotificationBean bean : messageBean) {
					uiItems.add(new NotificationItem(bean, itemUiType));
					int isRead = queryReadState(bean.id);
					bean.isread = isRead ;
				}
				itemCount += messageBean.size() ;
			}
			if (uiItems == null || uiItems.size() == 0) {
				showFailView("当前无内容");
				return ;
			}
			if (messageBean.size() == 0) {
				listView.disableRefresh();
				if (uiItems.get(0).uiType != listUiType) {
					ToastUtils.toastShort(context, "数据加载完咯。");
				}
			}
			// Ends the pull-up loading state before the adapter redraws the rows.
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Swaps the list for the fail layout, with content as the only visible line.
	 */
	public void showFailView(String content) {
		this.listView.setVisibility(View.GONE);
		this.failLayout.setVisibility(View.VISIBLE);
		this.failTitleView.setText(content);
		this.failSubView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long l) {
		if(NetUtils.isNetworkAvailable(context)){
			Intent intent = new Intent(context, MessageDetailActivity.class);
			// The bean id and MESSAGE type are read back by MessageDetailActivity.init as "_id"
			// and "type".
			intent.putExtra("_id", uiItems.get(position).notification.id);
			intent.putExtra("type", MessageDetailActivity.MESSAGE);
			startActivityForResult(intent,requestCode);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
		new AlertDialogM.Builder(context).setTitle("提示").setMessage("确认删除该通知!")
				.setCancelable(true)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				DbUtils.getDb(context).delete("t_notification_info", "msg_ids = '"+uiItems.get(position).notification.id+"'", null);
				uiItems.remove(position);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		}).show();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Items in uiItems share bean objects with notifications, so reloading isread here and
		// notifying the adapter recolours titles the detail screen has marked read.
		if (requestCode == this.requestCode) {
			List<NotificationItem> newMessageList = new ArrayList<NotificationItem>();
			for (NotificationBean bean : notifications) {
				newMessageList.add(new NotificationItem(bean, itemUiType));
				int isRead = this.queryReadState(bean.id);
				bean.isread = isRead;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy() ;
		if (notifications != null && notifications.size() > 0) {
			notifications.clear();
		}
	}

	/**
	 * Reads uiItems directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	public class NotificationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (uiItems == null || uiItems.size() == 0) {
				return 0;
			} else {
				return uiItems.size();
			}
		}

		@Override
		public Object getItem(int i) {
			return uiItems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			int uiType = uiItems.get(i).uiType;
			// A fresh row is inflated on every call, ignoring the recycled view; ViewHolder only
			// looks up the two text views.
			view = View.inflate(context, R.layout.item_notification, null);
			ViewHolder holder = new ViewHolder(view);

			if (uiType == itemUiType) {
				holder.tv_title.setText(uiItems.get(i).notification.title);
				holder.tv_time.setText(DateTime.getTimeStr122901(uiItems.get(i).notification.time));
				// An isread of 1 greys the title; 0 or any other value leaves it black.
				if(uiItems.get(i).notification.isread == 1){
					holder.tv_title.setTextColor(getResources().getColor(R.color.gray));
				}else{
					holder.tv_title.setTextColor(getResources().getColor(R.color.black));
				}
			}
			return view;
		}
		public class ViewHolder{
			public View rootView;
			public TextView tv_title;
			public TextView tv_time;

			public ViewHolder(View view){
				this.rootView = view;
				tv_title = (TextView) rootView.findViewById(R.id.tv_title);
				tv_time = (TextView) rootView.findViewById(R.id.tv_time);
			}

		}
	}

	/**
	 * Holds a reference to the bean rather than a copy, so read-flag changes on the bean appear on
	 * the next redraw.
	 */
	public class NotificationItem {
		public NotificationBean notification ;
		public int uiType ;

		public NotificationItem(NotificationBean itemsBean, int uiType) {
			this.notification = itemsBean ;
			this.uiType = uiType ;
		}
	}
}
