/*
 * Screen for testing push delivery, reachable only through startActivity, which records each test
 * request in the t_push_test table and lists the stored rows. Tapping the button runs
 * sendTestPush: it checks the network and that the demo or demo2 account is logged in, locks the
 * button and shows a progress dialog, then starts a network task and inserts one request row per
 * push channel. A local UPDATE_UI_TEST_PUSH broadcast, or failure message 46 in refresh, dismisses
 * the dialog and unlocks the button; the broadcast also reloads the list. The title bar's third
 * control clears the table after confirmation.
 */
package com.milatec.android.ui.main;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TestPushActivity extends BaseActivity implements
		IActivity, OnClickListener {
	public LayoutInflater inflater;
	public TitleCustom titleBar;
	public Button pushButton;
	public ListView listView;
	public Context context;
	public PushAdapter adapter;
	/**
	 * After loadRecords runs, index 0 holds a header row of column labels and data rows follow, so
	 * the adapter shows the header as an ordinary list item.
	 */
	public ArrayList<PushRecord> records = new ArrayList<PushRecord>();
	public BroadcastReceiver receiver = null;
	/**
	 * Read once in init and written into every saved row; sendTestPush and startPushRequest
	 * instead re-read the preference on each call.
	 */
	public String userName = "";
	/**
	 * Used both as the receiver's filter action and as the action checked in onReceive, so senders
	 * must use this exact string.
	 */
	public static final String UPDATE_UI_TEST_PUSH = "UPDATE_UI_TEST_PUSH";
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_test_push);

		// init must run first: loadRecords, called at the end of initView, needs the context and
		// inflater set there.
		init();
		initView();

	}
	
	/**
	 * Caches a row's text views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		public TextView idView;
		public TextView orderTimeView;
		public TextView requestTimeView;
		public TextView saveTimeView;
		public TextView takeView;
		public TextView netTypeView;
		public TextView typeStrView;
		public TextView userNameView;
	}
	
	/**
	 * Holds one row as display strings exactly as read from the cursor; loadRecords also uses it
	 * for the header row.
	 */
	public class PushRecord {
		public String id;
		public String orderTime;
		public String requestTime;
		public String saveTime;
		public String take;
		public String netType;
		public String typeStr;
		public String userName;
		
		public PushRecord(String id,String orderTime, String requestTime,String saveTime,String take, String netType,String typeStr,String userName) {
			this.id = id;
			this.orderTime = orderTime;
			this.requestTime = requestTime;
			this.saveTime = saveTime;
			this.take = take;
			this.netType = netType;
			this.typeStr = typeStr;
			this.userName = userName;
		}
	}
	
	
	/**
	 * Reads the activity's records field directly, so after a reload only notifyDataSetChanged is
	 * needed; the item id is simply the position.
	 */
	public class PushAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			PushRecord mpr = records.get(position);
			ViewHolder vh;
			
			// A null convertView means no recycled row is available, so one is inflated and its
			// holder stored; otherwise the holder is taken back from the tag.
			if(convertView==null){
				
				// Inflated with no parent, so the list view attaches the row itself.
				convertView = inflater.inflate(R.layout.comp_test_push, null);
				vh = new ViewHolder();
				
				vh.idView = (TextView) convertView.findViewById(R.id.id_test_push)	;
				vh.orderTimeView = (TextView) convertView.findViewById(R.id.orderTime_test_push)	;
				vh.requestTimeView = (TextView) convertView.findViewById(R.id.requsetTime_test_push)	;
				vh.saveTimeView = (TextView) convertView.findViewById(R.id.saveTime_test_push)	;
				vh.takeView = (TextView) convertView.findViewById(R.id.take_test_push)	;
				vh.netTypeView = (TextView) convertView.findViewById(R.id.netType_test_push)	;
				vh.typeStrView = (TextView) convertView.findViewById(R.id.typeStr_test_push)	;
				vh.userNameView = (TextView) convertView.findViewById(R.id.userName_test_push)	;
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			vh.idView.setText(mpr.id);
			vh.orderTimeView.setText(mpr.orderTime);
			vh.requestTimeView.setText(mpr.requestTime);
			vh.saveTimeView.setText(mpr.saveTime);
			vh.takeView.setText(mpr.take);
			vh.netTypeView.setText(mpr.netType);
			vh.userNameView.setText(mpr.userName);
			vh.typeStrView.setText(mpr.typeStr);
			
			return convertView;
		}

	}

	// 接收UI更新广播
	public class PushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored. A type other than JPUSH or BAIDU shows no toast, but
			// still dismisses the dialog, reloads and re-enables the button.
			String action = intent.getAction();
			if (UPDATE_UI_TEST_PUSH.equals(action)) {
				String type = intent.getStringExtra("type");
				if ("JPUSH".equals(type)) {
					ToastUtils.toastShort(context, "收到极光推送，已保存！");
				} else if ("BAIDU".equals(type)) {
					ToastUtils.toastShort(context, "收到百度推送，保存成功！");					
				}
				dismisProgressDialog();
				loadRecords();
				pushButton.setClickable(true);
				
			}
		}

	}

	@Override
	public void init() {
		context = this;
		inflater = getLayoutInflater();
		receiver = new PushReceiver();
		
		userName = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");

		IntentFilter intentFilter = new IntentFilter(UPDATE_UI_TEST_PUSH);
		// This registration is undone in onDestroy together with removeIActivity, so the receiver
		// lives exactly as long as this activity. Only broadcasts sent from this app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}

		BaseApplication.getInstance().getControllerManager().addIActivity(this);
	}

	@Override
	public void initView() {

		titleBar = (TitleCustom) this.findViewById(R.id.rl_test_push_title);
		pushButton = (Button) findViewById(R.id.btn_start_test);
		listView = (ListView) findViewById(R.id.lv_test_push_data);

		titleBar.setOnclickListerForTitle(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		titleBar.setOnclickListerForThird(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showClearDialog();

			}
		});

		adapter = new PushAdapter();
		listView.setAdapter(adapter);
		pushButton.setOnClickListener(this);
		
		loadRecords();
		
	}
	
	/**
	 * Only the confirm button deletes; cancel just closes the dialog.
	 */
	public final void showClearDialog(){
		
		AlertDialogM.Builder builder = new AlertDialogM.Builder(context);
		
		builder.setTitle("提示")
		       .setMessage("是否清除全部数据！")
		       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteAllRecords();	
						dialog.cancel();
					}
				})
				   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();													
					}
				}).create().show();

	}
	
	public final void deleteAllRecords(){
		
		SQLiteDatabase sd = DbUtils.getDb(context);
		// Removes every row whose _id is positive, then the reload leaves just the header row.
		sd.delete("t_push_test", "_id > 0", null);
		ToastUtils.toastShort(context, "清空成功！");
		loadRecords();
	}
	
	public final void loadRecords(){
		
		// Each call replaces the list with a fresh one holding only the header, so repeated loads
		// do not pile up rows.
		if (records!=null) {
			records = new ArrayList<PushRecord>();
			PushRecord pr = new PushRecord ("ID","订单时间","请求时间","收到请求时间","秒数","网络","推送","账号");
			records.add(pr);
		}
		
		SQLiteDatabase sd = DbUtils.getDb(context);
		// Newest requests first, ordered by the stored request time text.
		String sql = "select * from t_push_test order by requsetTime desc";
		Cursor cursor = sd.rawQuery(sql, null);
		int count = cursor.getCount();
		if (count>0) {
			while (cursor.moveToNext()) {
				
				String id = cursor.getString(cursor.getColumnIndex("_id")); 
				String orderTime = cursor.getString(cursor.getColumnIndex("orderTime")); 
				String requestTime = cursor.getString(cursor.getColumnIndex("requsetTime")); 
				String saveTime = cursor.getString(cursor.getColumnIndex("saveTime"));		
				String take = cursor.getString(cursor.getColumnIndex("take"));		
				String netType = cursor.getString(cursor.getColumnIndex("netType"));		
				String typeStr = cursor.getString(cursor.getColumnIndex("typeStr"));		
				String userName = cursor.getString(cursor.getColumnIndex("userName"));	
				
				// Only the JPUSH tag is relabelled for display; BAIDU and any other value are
				// shown as stored.
				if ("JPUSH".equals(typeStr)) {
					typeStr = "极光";
				}
				PushRecord  pr = new PushRecord(id,orderTime,requestTime,saveTime,take,netType,typeStr,userName);
				records.add(pr);
			}

		}
		cursor.close();
		
		// The adapter reads records directly, so this makes the list show the new contents.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void refresh(Message message) {
		int id = message.what;
		switch (id) {
		// 46 is the failure id put into the task JSON in startPushRequest; the completion id 45
		// falls to default and does nothing here.
		case 46:
			Toast.makeText(this, "网络访问出错啦："+message.arg2, Toast.LENGTH_SHORT).show();
			dismisProgressDialog();
			pushButton.setClickable(true);
			break;
	
		default:
			break;
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_start_test:
			sendTestPush();
			break;
		default:
			break;
		}

	}

	public final void sendTestPush() {
		
		// With no network the call returns silently, with no toast and the button left enabled.
		if (NetUtils.isNetworkAvailable(context)) {
			String name = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
			if (!"demo".equals(name) && !"demo2".equals(name)) {
				ToastUtils.toastShort(context, "测试需要登陆demo或demo2账号。");
				return;
			}
			// The button stays unclickable until PushReceiver gets the update broadcast, or
			// refresh() gets the failure, either of which dismisses the progress dialog and
			// re-enables it.
			pushButton.setClickable(false);
			showProgressDialog("正在请求推送，请稍候...");
			// Rows are saved right after the task starts, without waiting for its result, so a
			// failed request still leaves its two rows.
			startPushRequest();
			saveTestRecords();
		}

	}
	
	
	public final void startPushRequest() {
		JSONObject jobj = new JSONObject();
		
		try {
			// These ids tell the task which message what values to report back; 46 is the one
			// refresh handles.
			jobj.put(BasicTask.COMPLETED_ID_FIELD, 45);
			jobj.put(BasicTask.FAILED_ID_FIELD, 46);
			
			String userName = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
			if (userName==null) {
				ToastUtils.toastShort(context, "测试需要登陆demo或demo2账号。");
			} else if (userName.equals("demo")) {
				jobj.put(BasicTask.REQUEST_URL_FIELD, Software.TEST_PUSH_URL_1);
				// The JSON goes to the controller manager's task 2, with the request URL chosen by
				// account: demo uses TEST_PUSH_URL_1 and demo2 uses TEST_PUSH_URL_2.
				BaseApplication.getInstance().getControllerManager().startTask(2, jobj);
			} else if (userName.equals("demo2")) {
				jobj.put(BasicTask.REQUEST_URL_FIELD, Software.TEST_PUSH_URL_2);
				BaseApplication.getInstance().getControllerManager().startTask(2, jobj);
			}  else {
				ToastUtils.toastShort(context, "测试需要登陆demo或demo2账号。");
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}	

	}
	
	public final void saveTestRecords(){
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);    

	    // Stays empty when the connectivity service is unavailable; otherwise it holds the active
	    // network's type name.
	    String strNetworkType = "";
	    if (manager != null) {    
	        NetworkInfo networkInfo = manager.getActiveNetworkInfo();    
	        strNetworkType = networkInfo.getTypeName();
	 
	    } 
	    
	    // The same timestamp goes into both rows and is also kept in the static
	    // VConsts.REQUEST_TIME, where code outside this class can read it.
	    VConsts.REQUEST_TIME = DateTime.getTimeString();
	  
	    // Only the request time, network, account and channel are set here; orderTime, saveTime
	    // and take are left unset at insert time.
	    ContentValues values = new ContentValues();
	    values.put("requsetTime", VConsts.REQUEST_TIME);
	    values.put("netType", strNetworkType);
	    values.put("userName", userName);
	    values.put("typeStr", "BAIDU");	
	    SQLiteDatabase sd = DbUtils.getDb(context);
		sd.insert("t_push_test", null, values);
		
		// A second row with the same values but the JPUSH tag, so each test writes one row per
		// channel, BAIDU first.
		ContentValues values1 = new ContentValues();
		values1.put("requsetTime", VConsts.REQUEST_TIME);
		values1.put("netType", strNetworkType);
		values1.put("userName", userName);
		values1.put("typeStr", "JPUSH");	
		SQLiteDatabase sd1 = DbUtils.getDb(context);
		sd1.insert("t_push_test", null, values1);	
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, matched by the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Removal from the controller manager comes first inside the try; any exception is
			// caught and printed, so teardown never throws out of onDestroy.
			BaseApplication
			.getInstance().getControllerManager()
			.removeIActivity(TestPushActivity.this);
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * Entry point for opening this screen from any context.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, TestPushActivity.class);
		context.startActivity(intent);
	}

}
