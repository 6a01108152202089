/*
 * Shows the sub-types of one car category, fetches a dynamic code for the selected sub-type, and
 * displays it as a QR image and as text. initView picks the sub-type saved for this category, or
 * else the first item. Item clicks and the update label send new requests. Responses arrive
 * through refresh(Message) and land in handleCarCodeResponse. Each success restarts a shared Timer
 * that requests again every refreshInterval. The firstUpdate flag decides which label the next
 * response shows, and a RECEIVE_SCAN broadcast receiver shows a toast when a scanned content
 * matches the current carCode.
 */
package com.milatec.android.ui.car_certif;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.CarTypeAdapter;
import com.milatec.android.bean.MainCarTypeBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.ListViewForScrollView;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 提供车辆信息的认证
 *
 */
public class CarTypeActivity extends BaseActivity implements IActivity, View.OnClickListener {
	/**
	 * Static, so it is shared by every instance. startRefreshTimer cancels any existing timer
	 * before creating a new one, and onDestroy cancels it.
	 */
	public static Timer refreshTimer = null;
	public Context context;
    public static final String RECEIVE_SCAN = "RECEIVE_SCAN";
	/**
	 * Set in init. getInstance returns this value, which is null before the first onCreate. The
	 * code requests pass this value as the target for their responses.
	 */
	public static CarTypeActivity instance;
	public TextView carNameText,codeText,updateText,titleText;
	public ImageView carImage,codeImage;
	public ListViewForScrollView carTypeList;
	/**
	 * selectedCarId starts as "1" and is kept until initView or an item click replaces it. The
	 * refresh timer and the update label always request with this value.
	 */
	public String carId,bigCarName,selectedCarId = "1",carCode;
	//二维码的宽和高
	public int qrHeight = 200,qrWidth = 200;
	// 60秒钟刷新一次二维码
	public long refreshInterval = (long) 60 * 1000,firstUpdateDelay=3000;
	public String carUrl = "",carName = "专车";
	//为true时先显示已更新提示，延时后恢复为定时刷新提示
	public volatile boolean firstUpdate = true;
	public CarTypeAdapter carTypeAdapter;
	public MainCarTypeBean carTypeBean;
	
	public CarTypeActivity() {
	}

	/**
	 * Returns the context field, which only init assigns, so it is null for an instance that has
	 * not been created yet.
	 */
	public static Context getActivityContext(CarTypeActivity carTypeActivity) {
		return carTypeActivity.context;
	}

	public static CarTypeActivity getInstance() {
		if (null != instance) {
			return CarTypeActivity.instance;
		}
		return null;
	}

	/**
	 * @Description 启动该Activity的入口
	 * @param context
	 *            上下文环境
	 */
	public static void setStartActivity(Context context, String datasString,String carId,String bigCarName) {
		Intent intent = new Intent(context, CarTypeActivity.class);
		intent.putExtra("data", datasString);
		intent.putExtra("car_id", carId);
		intent.putExtra("big_car_name", bigCarName);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_code);
		initStatusBar(R.color.actionbar_bg);

		// init must run first, because initView and registerScanReceiver use context and instance.
		init();
		initView();
	}

	/**
	 * 初始化成员方法
	 */
	public void init() {
		context = this;
		instance = this;
        registerScanReceiver();
	}

	/**
	 * 初始化界面.
	 */
	public void initView() {
		String dataList = getIntent().getStringExtra("data");
		carId = getIntent().getStringExtra("car_id");
		bigCarName = getIntent().getStringExtra("big_car_name");
		carTypeList = (ListViewForScrollView) findViewById(R.id.dynamic_code_lv);
		// When the network is available, item 0 is read without a size check, so the parsed list
		// must not be empty.
		carTypeBean = MainCarTypeBean.getBean(dataList);
		carTypeAdapter = new CarTypeAdapter(CarTypeActivity.this, carTypeBean.items, carId);
		carTypeList.setAdapter(carTypeAdapter);
		carTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		titleText = (TextView) findViewById(R.id.car_type_title);
		titleText.setText("请选择要提供认证的"+bigCarName+"类型");
		carNameText = (TextView) findViewById(R.id.car_name_tv);
		codeText = (TextView) findViewById(R.id.code_tv);
		updateText = (TextView) findViewById(R.id.update_tv);
		carImage = (ImageView) findViewById(R.id.car_imv);
		codeImage = (ImageView) findViewById(R.id.code_imv);
		updateText.setOnClickListener(this);
		carTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Without network the click is ignored, and selection, adapter and stored
						// choice stay unchanged.
						if (NetUtils.isNetworkAvailable(getActivityContext(CarTypeActivity.this))) {
							selectedCarId = carTypeBean.items.get(position).car_id;
							carName = carTypeBean.items.get(position).car_name;
							carUrl = carTypeBean.items.get(position).car_url;
							carTypeAdapter.setSelectedPosition(position,true);
							carTypeAdapter.notifyDataSetInvalidated();
							// false makes the response show the every-minute label at once instead
							// of the timed "updated" label.
							firstUpdate = false;
							AllHttpRequest.requestDynamicCode(selectedCarId, true,getInstance(),getUrlHead());
							// Saves the chosen sub-type under the category carId; getSmallCarId
							// reads it back on the next entry.
							DbUtils.saveSelectCarType(getActivityContext(CarTypeActivity.this), carId,selectedCarId);
						}
					}
				});
		//如果没有选中某一辆车证明是第一次进入该界面，直接将列表的第一个Item的信息显示出来
		if (NetUtils.isNetworkAvailable(context)) {
            String smallCarId = DbUtils.getSmallCarId(context, carId);
			//证明还没有选中某一辆车
			if(StringUtils.strIsEmtry(smallCarId)){
				carName = carTypeBean.items.get(0).car_name;
				carUrl = carTypeBean.items.get(0).car_url;
				smallCarId = carTypeBean.items.get(0).car_id;
				selectedCarId = smallCarId;
			}else{
                // isSelect makes the first non-matching item fall back to item 0 only once, and a
                // later match overrides that and stops the loop. Example: ids [a,b,c] with b
                // stored gives a at i=0, then b at i=1. A stored id not in the list leaves item 0
                // selected.
                boolean isSelect = false;
				for(int i=0;i<carTypeBean.items.size();i++){
                    String car_type_id = carTypeBean.items.get(i).car_id;
                    //如果符合条件
					if(car_type_id.equals(DbUtils.getSmallCarId(context, carId))){
						carName = carTypeBean.items.get(i).car_name;
						carUrl = carTypeBean.items.get(i).car_url;
                        smallCarId = car_type_id;
						selectedCarId = car_type_id;
						break;
					}else{
						if(!isSelect){
							carName = carTypeBean.items.get(0).car_name;
							carUrl = carTypeBean.items.get(0).car_url;
							smallCarId = carTypeBean.items.get(0).car_id;
							selectedCarId = smallCarId;
							isSelect = true;
						}
						
					}
				}
			}
			firstUpdate = false;
			// The initial request goes out only when the network check passes; otherwise no code
			// is shown and no refresh timer starts.
			AllHttpRequest.requestDynamicCode(smallCarId,true,instance,getUrlHead());
		}

	}

	/**
	 * 204 carries a ResponseBean to handle. 205 closes the screen and shows an error toast. Other
	 * codes are ignored.
	 */
	public void refresh(Message msg) {
		switch (msg.what) {
		case 204:
			ResponseBean responseBean = (ResponseBean) msg.obj;
			handleCarCodeResponse(responseBean);
			break;
		case 205:
			finish();
			ToastUtils.toastShort(context, "获取车辆动态码出错,请重试!");
			break;

		default:
			break;
		}
	}

	/**
	 * Status 200 with non-empty data is parsed for "car_code" and "car_code_url", each defaulting
	 * to "". Non-200 status or empty data closes the activity with a toast. Any exception,
	 * including a JSON parse failure, goes to DbUtils.exceptionHandler and leaves the views as
	 * they were.
	 */
	public final void handleCarCodeResponse(ResponseBean response) {
		try {
			dismissLoadingProgressDialog();
			String returnData = response.getData();
			int statusCode = response.getStatus();
			if (200 == statusCode) {
				if (!StringUtils.strIsEmtry(returnData)) {
					JSONObject jObject = new JSONObject(returnData);
					carCode = SafeJSONObject.getString(jObject, "car_code", "");
					String carQrCode = SafeJSONObject.getString(jObject, "car_code_url", "");
					// 生成二维码
					Bitmap codeBtp = StringUtils.createQRCode(carQrCode,qrWidth,qrHeight);
					// 显示二维码
					codeImage.setImageBitmap(codeBtp);
					//显示车辆图像
					BaseApplication.imageLoader.displayImage(carUrl, carImage,BaseApplication.options);
					//在界面上显示车辆名字
					carNameText.setText(carName);
					// 显示车辆动态码
					codeText.setText(StringUtils.addSpace(StringUtils.getStarString(carCode, 4),4," "));
					// firstUpdate is true only when the refresh timer made the request. The
					// "updated" label then shows, and a one-shot Timer posts what=1 to
					// updateHandler after firstUpdateDelay, so the label change happens on the
					// handler's thread.
					if(firstUpdate){
						setUpdateText(R.string.updated_text,R.drawable.select_icon);
						final Timer sleepTime = new Timer();
						sleepTime.schedule(new TimerTask() {
							@Override
							public void run() {
								// Cancelling inside run ends this one-shot Timer's thread after
								// its single task.
								sleepTime.cancel();
								Message msg = new Message();
								msg.what = 1;
								updateHandler.sendMessage(msg);
							}
						}, firstUpdateDelay);
					}else {
						setUpdateText(R.string.updated_every_minute_text,R.drawable.refresh_icon);
					}
					// 开启定时刷新动态码的任务
					startRefreshTimer();
				} else {
					finish();
					ToastUtils.toastShort(context,"获取二维码信息失败,请重试！");
				}
			} else {
				finish();
				ToastUtils.toastShort(context, response.getInfo());
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	@SuppressLint("HandlerLeak")
    public Handler updateHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				setUpdateText(R.string.updated_every_minute_text,R.drawable.refresh_icon);
			}
		};
	};
	
	/**
	 * Despite the parameter names, oldId is a string resource and newId is a drawable resource.
	 * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
	 * size first.
	 */
	public void setUpdateText(int oldId,int newId) {
		updateText.setText(getResources().getString(oldId));
		Drawable drawable = getResources().getDrawable(newId);
		drawable.setBounds(0, 0,
				drawable.getMinimumWidth(), drawable.getMinimumHeight());
		updateText.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 
	 * @Description 开启刷新车辆动态码的任务
	 */
	public final void startRefreshTimer() {
		try {
			if (null != refreshTimer) {
				refreshTimer.cancel();
				refreshTimer = null;
			}

			refreshTimer = new Timer();
			// The first run comes one refreshInterval after scheduling, then it repeats every
			// refreshInterval on the Timer thread. Setting firstUpdate true makes the resulting
			// response show the timed "updated" label.
			refreshTimer.schedule(new TimerTask() {
				public void run() {
					if (NetUtils.isNetwork(getActivityContext(CarTypeActivity.this))) {
						firstUpdate = true;
						// 从服务器上面获取车辆动态码并更新界面
						AllHttpRequest.requestDynamicCode(selectedCarId,false,getInstance(),getUrlHead());
					} else {
						ToastUtils.toastShort(getActivityContext(CarTypeActivity.this),"请检查网络，定时刷新二维码失败!");
					}
				}
			}, refreshInterval, refreshInterval);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_tv:
			// A manual refresh resets firstUpdate, so its response shows the every-minute label
			// and restarts the timer countdown.
			if (NetUtils.isNetworkAvailable(context)) {
				firstUpdate = false;
				AllHttpRequest.requestDynamicCode(selectedCarId, true, instance,
						getUrlHead());
			}
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the static timer stops the background requests for this screen. The
		// unregister pairs with the registration in init.
		if (null != refreshTimer) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		context.unregisterReceiver(scanReceiver);
		carTypeBean = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Adds this activity to the controller manager while it is in the foreground; onPause
		// removes it.
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		// 统计时长
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		// 统计时长
		MobclickAgent.onPause(context);
	}
	
	//注册收到二维码扫描接口的BroadcastReceiver
    public final void registerScanReceiver() {
        // Receives only the RECEIVE_SCAN action.
        IntentFilter intentFilter = new IntentFilter(RECEIVE_SCAN);
        // As in CarCertifActivity: only broadcasts sent from this app reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(scanReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(scanReceiver, intentFilter);
        }
    }

    public BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String _action = intent.getAction();
            if (RECEIVE_SCAN.equals(_action)) {
                String scanTitle = intent.getStringExtra("scan_title");
                String scanContent = intent.getStringExtra("scan_content");
                String scanInfo = intent.getStringExtra("show_info");
                // A null scanned content, or one that differs from the code on screen, is ignored
                // without any toast.
                if(scanContent != null && scanContent.equals(carCode)){
                	ToastUtils.toastBigCustom(getActivityContext(CarTypeActivity.this), scanTitle, scanInfo);
                }
            }
        }
    };

}
