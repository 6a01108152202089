/*
 * Shows the top-level car categories parsed from the "carDataList" extra in a two-column grid.
 * Tapping a category while online records its id and name and requests that category's sub-type
 * list. The response comes back through refresh(Message). A successful, non-empty reply opens
 * CarTypeActivity with the data, id and name, and failures only show a toast.
 */
package com.milatec.android.ui.car_certif;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milatec.android.R;
import com.milatec.android.adapter.MainCarTypeAdapter;
import com.milatec.android.bean.MainCarTypeBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.MyItemDecoration;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

/**
 * 提供车辆信息的认证的总集合
 *
 */
public class CarTypeMainActivity extends BaseActivity implements IActivity{
	/**
	 * Unlike CarTypeActivity, instance is not static. It is set in init and passed to
	 * requestDataList as the target for the response.
	 */
	public CarTypeMainActivity instance;
	public Context context;
	public MainCarTypeBean carTypeBean = null;
	public String carId,carName;
	public RecyclerView carTypeRecycler;
	public MainCarTypeAdapter adapter;

	public static Context getActivityContext(CarTypeMainActivity carTypeMainActivity) {
		return carTypeMainActivity.context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_certif);
		initStatusBar(R.color.actionbar_bg);

		init();
		initView();
	}

	@Override
	public void init() {
		context = this;
		instance = this;
	}

	@Override
	public void initView() {
		String dataList = getIntent().getStringExtra("carDataList");
		// The grid reads items directly, so the extra must parse into a bean with a non-null items
		// list.
		carTypeBean = MainCarTypeBean.getBean(dataList);
		carTypeRecycler = (RecyclerView) findViewById(R.id.car_certif_recyclerview);
        //设置为GridView布局
		carTypeRecycler.setLayoutManager(new GridLayoutManager(context,2));
		//添加菜单选项的颜色分隔线
		carTypeRecycler.addItemDecoration(new MyItemDecoration(context,true));

		adapter = new MainCarTypeAdapter(context,carTypeBean.items);
		carTypeRecycler.setAdapter(adapter);
		adapter.setItemClickListener(new MainCarTypeAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				if (NetUtils.isNetworkAvailable(getActivityContext(CarTypeMainActivity.this))) {
					//拿到选中的车辆类型ID
					carId = carTypeBean.items.get(postion).car_id;
					carName = carTypeBean.items.get(postion).car_name;
					// 获取所有车辆类型的信息
					AllHttpRequest.requestDataList(carId,
							instance, getUrlHead());
				}
			}
		});
	}

	@Override
	public void refresh(Message msg) {
		// 202 carries a ResponseBean to handle. 203 closes this screen with an error toast. Other
		// codes are ignored.
		switch (msg.what) {
		case 202:
			ResponseBean responseBean = (ResponseBean) msg.obj;
			handleCarTypeResponse(responseBean);
			break;
		case 203:
			finish();
			ToastUtils.toastShort(context, "获取车辆类型信息出错!");
			break;

		default:
			break;
		}
	}

	/**
	 * 打开动态码Activity
	 */
	public final void handleCarTypeResponse(ResponseBean response) {
		// Here a failure only shows a toast and the grid stays open, unlike the failure paths in
		// CarTypeActivity, which finish.
		try{
			dismissLoadingProgressDialog();
			String carType = response.getData();
			int statusCode = response.getStatus();
			if (200 == statusCode) {
					if(!StringUtils.strIsEmtry(carType)){
						CarTypeActivity.setStartActivity(context, carType,carId,carName);
					}else{
						ToastUtils.toastShort(context, "暂时没有车辆类型信息,请重试！");
					}
				} else {
					ToastUtils.toastShort(context,response.getInfo());
				}
		}
			catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including a configuration change that recreates this screen.
		DbUtils.cleanSelectCarType(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Adds this activity to the controller manager while it is in the foreground; onPause
		// removes it.
		BaseApplication.getInstance().getControllerManager()
				.addIActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
	}
}
